/*
 * Editor version of a particle system entity that can be placed on a map, picked by clicking near
 * its position, mirrored around a pivot, and copied. Placing it registers it with the listener
 * and, if it is enabled, restarts its particle system with a time-based seed. Removing it stops
 * the system. Mirroring moves the entity through EditorUtils, then negates each emitter's
 * orientation and horizontal offset so the emission is mirrored too. Copies are made by an XML
 * round trip and get a new registry id.
 */
package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.model.particles.ParticleSystemEntity;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Particle system entity.
 * <p>
 * Used in editor.
 */
public class MirrorParticleEntity extends ParticleSystemEntity implements EditableEntity {
    /**
     * True after addToMap and false after removeFromMap.
     */
    private boolean registered;

    /**
     * Serializes this entity to XML, reads it into a new instance and assigns a fresh registry id,
     * so the copy has the same settings and a different id.
     */
    private MirrorParticleEntity createCopy() {
        MirrorParticleEntity mirrorParticleEntity = new MirrorParticleEntity();
        mirrorParticleEntity.readXml(XmlUtil.parse(this.toXmlString()).getFirstChild(), true);
        mirrorParticleEntity.setId(EntityRegistry.nextId());
        return mirrorParticleEntity;
    }

    @Override
    public boolean containsPoint(Vector2f point) {
        // The hit test is a circle of radius 0.3 around the position, with the boundary included.
        // A point 0.3 away counts; one 0.31 away does not.
        return this.position.distance(point) <= 0.3f;
    }

    @Override
    public void addToMap(MapChangeListener listener) {
        super.addToMap(listener);
        listener.addMirrorParticleEntity(this);
        // Seeding from System.nanoTime gives each placement a different random sequence. A
        // disabled entity is not restarted.
        if (this.enabled) {
            this.particleSystem.restartWithRandomSeed(System.nanoTime());
        }
        this.registered = true;
    }

    @Override
    public void removeFromMap(MapChangeListener listener) {
        super.removeFromMap(listener);
        listener.removeMirrorParticleEntity(this);
        // Stopped unconditionally, whether or not the entity was enabled.
        this.particleSystem.stop();
        this.registered = false;
    }

    @Override
    public boolean isRegistered() {
        return this.registered;
    }

    @Override
    public void flipHorizontal(Vector2f pivot) {
        EditorUtils.mirrorXAround(this, pivot, true);
        // Each emitter's orientation is negated and its x offset flipped while y is kept. An
        // emitter at π/4 with offset (0.5, 0.2) ends at -π/4, passed through normalizeAngle with
        // 2π, with offset (-0.5, 0.2).
        for (int index = 0; index < this.particleSystem.getEmitters().size(); ++index) {
            ParticleEmitter emitter = (ParticleEmitter) this.particleSystem.getEmitters().get(index);
            emitter.setOrientation(Utils.normalizeAngle(-emitter.getOrientation(), 6.2831855f));
            emitter.setOffsetXY(-emitter.getOffset().x, emitter.getOffset().y);
        }
    }

    @Override
    public void flipVertical(Vector2f pivot) {
        // The entity turns to π minus its angle, a horizontal mirror plus a half turn, so each
        // emitter's orientation and x offset are negated as in flipHorizontal.
        EditorUtils.mirrorYAround(this, pivot, true);
        for (int index = 0; index < this.particleSystem.getEmitters().size(); ++index) {
            ParticleEmitter emitter = (ParticleEmitter) this.particleSystem.getEmitters().get(index);
            emitter.setOrientation(Utils.normalizeAngle(-emitter.getOrientation(), 6.2831855f));
            emitter.setOffsetXY(-emitter.getOffset().x, emitter.getOffset().y);
        }
    }

    /**
     * All three copy methods return the same kind of XML-based copy with a new id.
     */
    @Override
    public ParticleSystemEntity copy() {
        return this.createCopy();
    }

    @Override
    public Entity copyEntity() {
        return this.createCopy();
    }

    @Override
    public Object clone() {
        return this.createCopy();
    }
}
