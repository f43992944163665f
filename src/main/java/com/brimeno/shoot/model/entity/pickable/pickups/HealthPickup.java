/*
 * Health pickup that heals any Creature up to its health limit; it has no light of its own, only a
 * square light blocker and a pickup sound. The constructor builds the blocker and onAttach creates
 * the sound, keyed by entity id. syncBody places the blocker at the entity and registers it with
 * the engine's lighting. setPosition, setRotation and setActive keep the blocker in step with the
 * element, and dispose releases both the sound and the blocker.
 */
package com.brimeno.shoot.model.entity.pickable.pickups;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.entity.pickable.PickableElement;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.math.Vector2f;

public final class HealthPickup extends PickableElement {
    private static int healthBase = 20, healthLimit = 25;
    private int healAmount;
    private SoundEffect sound;
    private LightBlocker occluder;

    @Override
    public final float getRadius() {
        return .25f;
    }

    public HealthPickup() {
        visual.texturePath = "/textures/map/pickable/mt0_4x8_pickables.png";
        visual.textureIndices[0] = 0; // visual sprite
        // Defaults of 25 health and 20 respawn apply only without a map; a map supplies both
        // values.
        healAmount = 25;
        respawnTime = 20;
        if (getMap() != null) {
            healAmount = getMap().getHealthAmount();
            respawnTime = getMap().getHealthRespawn();
        }
        // The blocker is a square 0.4 units on a side, centred on the pickup and 0.18 tall; it
        // casts shadows and is affected by fog of war.
        occluder = new LightBlocker();
        final Vector2f pts[] = new Vector2f[4];
        pts[0] = new Vector2f(-.2f, -.2f);
        pts[1] = new Vector2f(+.2f, -.2f);
        pts[2] = new Vector2f(+.2f, +.2f);
        pts[3] = new Vector2f(-.2f, +.2f);
        occluder.setShapePoints(pts);
        occluder.setTopHeight(.18f);
        occluder.setAffectedByFow(true);
        occluder.setCastShadows(true);
    }

    @Override
    public final void onAttach(final PickableEntity arch) {
        super.onAttach(arch);
        // The sound name includes the entity id, so each attached pickup owns its own effect;
        // applyAttributes needs it to exist before it plays.
        sound = new SoundEffect("health_" + arch.getId(),
                new String[] {"fx/items/pickup-health.wav"}, .6f, 1.0f, 2,
                20f);
    }

    @Override
    public final void syncBody(final PickableEntity arch) {
        super.syncBody(arch);
        occluder.setPosition(arch.getPosition().x, arch.getPosition().y);
        occluder.update(arch.getRotation2());
        GameEngine.getLighting().addBlocker(occluder);

        // Activation comes last, after the blocker has been positioned and registered.
        setActive(true);
    }

    @Override
    public final void init() {
    }

    private HealthPickup copyPickup() {
        // Builds on the base copy, then sets healAmount on the result.
        final HealthPickup r = (HealthPickup) super.copy();
        r.healAmount = healAmount;
        return r;
    }

    private int getHealAmount() {
        return healAmount;
    }

    private void setHealAmount(final int healAmount) {
        this.healAmount = healAmount;
    }

    @Override
    public final void updateState(final long timeElapsed, final float dt) {
    }

    @Override
    public final void applyToCreature(final Creature creature) {
        float val = creature.getHealth();
        // Example: health 90, limit 100, heal 25 gives 115, which is clamped to 100. A creature
        // already at or above the limit keeps its health but still consumes the pickup.
        if (val < creature.getHealthLimit()) {
            val += healAmount;
            val = Math.min(creature.getHealthLimit(), val);
        }
        creature.setHealth(val);
        creature.setFlagA(true);
        onPicked(null);
    }

    @Override
    public final void applyAttributes(final GenericAttributes param) {
        // The attribute set is not read; only the sound plays, at the owner's position.
        sound.playAt(owner.getPosition());
    }

    @Override
    public final void dispose() {
        super.dispose();
        // sound is null if onAttach never ran.
        if (sound != null)
            sound.dispose();
        GameEngine.getLighting().removeBlocker(occluder);
        if (occluder != null) {
            occluder.dispose();
            occluder = null;
        }
    }

    @Override
    public final void setPosition(final float x, final float y) {
        super.setPosition(x, y);
        occluder.setPosition(x, y);
    }

    @Override
    public final void setRotation(final float angle) {
        super.setRotation(angle);
        occluder.update(angle);
    }

    @Override
    public final void setActive(final boolean enabled) {
        super.setActive(enabled);
        occluder.setActive(enabled);
    }

    @Override
    public final PickableElement copy() {
        return copyPickup();
    }

    @Override
    public final Object clone() {
        return copyPickup();
    }

}
