/*
 * After the base spawn, bends the passed velocity toward this particle: each axis gains its offset
 * from the anchor times size over squared distance, times delta.
 */
package com.brimeno.shoot.engine.particle.attraction;

import com.brimeno.shoot.engine.particle.Particle;
import com.brimeno.shoot.util.math.Vector2f;

public final class Attractor extends Particle {
    @Override
    public final void spawn(Vector2f anchor, Vector2f velocity, float delta) {
        super.spawn(anchor, velocity, delta);
        // inverse-square pull of the velocity along the anchor-to-attractor direction
        float dx = this.position.x - anchor.x;
        float dy = this.position.y - anchor.y;
        float f = this.size / (dx * dx + dy * dy);
        velocity.x += dx * f * delta;
        velocity.y += dy * f * delta;
    }
}
