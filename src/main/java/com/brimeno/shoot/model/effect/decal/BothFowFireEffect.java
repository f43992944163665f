/*
 * Fire effect variant whose animation uses the BOTH fog-of-war draw mode.
 */
package com.brimeno.shoot.model.effect.decal;

import com.brimeno.shoot.model.enums.FowDrawType;

public class BothFowFireEffect extends FireEffect {

    @Override
    protected final FowDrawType getFowDrawType() {
        return FowDrawType.BOTH;
    }
}
