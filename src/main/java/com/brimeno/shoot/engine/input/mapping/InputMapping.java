/*
 * Holds the gamepad input that a controller mapping gives one control, with the input type copied
 * from that input so the two cannot disagree.
 */
package com.brimeno.shoot.engine.input.mapping;

import com.brimeno.shoot.engine.input.GamePadInputs;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputType;

/**
 * The gamepad input that a controller mapping gives to one control.
 */
public final class InputMapping {

    public final InputType type;

    public final GamePadInputs gamePadInput;

    /**
     * For an axis, the direction that activates the control.
     */
    public final InputActiveType activeType;

    public InputMapping(GamePadInputs gamePadInput, InputActiveType activeType) {
        this.type = gamePadInput.type;
        this.gamePadInput = gamePadInput;
        this.activeType = activeType;
    }
}
