/*
 * Swaps in different particle classes and ember type for the three hooks Explosion's constructor
 * calls; damage, timing, light and body behave exactly as in Explosion.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.effect.decal.BothFowAbovePlayerEffect;
import com.brimeno.shoot.model.effect.decal.BothFowFireEffect;

public class AltExplosion extends Explosion {

    @Override
    protected final Class getSmokeParticleType() {
        return BothFowAbovePlayerEffect.class;
    }

    @Override
    protected final ParticleType getEmberParticleType() {
        return ParticleType.burnOverLightFowBoth;
    }

    @Override
    protected final Class getCoreParticleType() {
        return BothFowFireEffect.class;
    }



}
