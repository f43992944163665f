/*
 * Above-player effect variant whose sprite uses the BOTH fog-of-war draw mode.
 */
package com.brimeno.shoot.model.effect.decal;

import com.brimeno.shoot.model.enums.FowDrawType;

public class BothFowAbovePlayerEffect extends AbovePlayerEffect {

    @Override
    protected final FowDrawType getFowDrawType() {
        return FowDrawType.BOTH;
    }
}
