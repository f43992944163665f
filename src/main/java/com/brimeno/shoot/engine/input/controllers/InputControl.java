package com.brimeno.shoot.engine.input.controllers;

import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.MouseInputs;

/**
 * One bound control. It is active while its value says so, and triggered marks that the current
 * press has already been consumed, so a held input fires once per press.
 */
public abstract class InputControl {
    protected InputType type;
    protected boolean active;
    private boolean triggered;
    protected int code;
    protected String name;
    protected String id;
    protected float value;
    private long startTime;
    private long holdTime;
    private boolean changed;

    public InputControl(String name, InputType type, int code) {
        this.code = code;
        this.name = name;
        this.type = type;
        this.active = false;
        this.triggered = false;
    }

    public final String getId() {
        return this.id;
    }

    public abstract void setValue(float value);

    @Override
    public abstract String toString();

    public final void markTriggered() {
        this.triggered = true;
    }

    /**
     * Consumes the press only if it is active and not yet consumed; calling it again during the
     * same hold does nothing.
     */
    public final void triggerIfActive() {
        if (isPendingTrigger()) {
            this.triggered = true;
        }
    }

    public final int getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final float getValue() {
        return this.value;
    }

    public final InputType getType() {
        return this.type;
    }

    private void setType(InputType type) {
        this.type = type;
    }

    public final boolean isPendingTrigger() {
        return this.active && !this.triggered;
    }

    /**
     * Releasing clears the trigger flag, so the next press can be consumed again.
     */
    public final void setActive(boolean active) {
        this.active = active;
        if (!active)
            this.triggered = false;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long value) {
        this.startTime = value;
    }

    private long getHoldTime() {
        return this.holdTime;
    }

    /**
     * @return true if the last value read differs from the one before it, or is a mouse motion
     *         (pointer or wheel) other than zero.
     */
    public final boolean hasChanged() {
        return this.changed;
    }

    /**
     * Records whether the value just read is a change, given the value it replaced.
     */
    protected final void updateChanged(float previous) {
        boolean motion = this.type == InputType.MOUSE && this.value != 0
                && (this.code == MouseInputs.MOUSE_X.value || this.code == MouseInputs.MOUSE_Y.value
                        || this.code == MouseInputs.MOUSE_WHEEL.value);
        this.changed = this.value != previous || motion;
    }

    /**
     * Clears the change and the press, so that an input still held is only seen again once it
     * changes.
     */
    public final void reset() {
        this.changed = false;
        setActive(false);
    }

    public final void setHoldTime(long value) {
        this.holdTime = value;
    }
}
