package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.display.dialog.RepeatTimerTask;

/**
 * Manages mouse hover state and scroll events for a target {@link Actor}.
 * <p>
 * Attach a {@code HoverListener} to a UI actor to detect when the
 * mouse enters/leaves its bounds and to give it scroll focus. The most
 * recently entered listener is remembered statically. Subclass and
 * override the protected hooks to react to hover changes or scroll
 * actions.
 */
public class HoverListener extends InputListener {
    /**
     * Marker value for "no position" outside the actor bounds.
     */
    private static float NO_POSITION = -1;

    /**
     * The listener most recently entered, or {@code null}.
     */
    private static HoverListener active;
    /**
     * The actor this listener is attached to (defines hover bounds).
     */
    private Actor actor;
    /**
     * {@code true} if the mouse is currently over the actor.
     */
    private boolean hovered = false;
    /**
     * Helper task scheduled by {@link #dispatch(int, float)}.
     */
    private RepeatTimerTask helper;


    /**
     * Creates a hover listener bound to the given actor.
     *
     * @param actor the actor whose hover state this listener tracks
     */
    public HoverListener(Actor actor) {
        // Assign values
        this.actor = actor;
        // Create helper
        this.helper = new RepeatTimerTask(this);
    }

    /**
     * Forces the currently active hover (if any) to exit, clearing its
     * state.
     */
    public static void exitActive() {
        // Exit hoverable
        if (active != null && active.hovered)
            active.exit(null, NO_POSITION, NO_POSITION, 0, null);
    }

    /**
     * Recomputes hover state based on the event coordinates, updating
     * scroll focus when hovered.
     *
     * @param event the input event
     * @param mx    the touch x coordinate in actor space
     * @param my    the touch y coordinate in actor space
     */
    private void updateHover(InputEvent event, float mx, float my) {
        // Check if is over panel
        if (this.contains(mx, my)) {
            // Check hover
            if (!this.hovered) {
                // Set hovered
                this.hovered = true;
                // Set as active hovered
                active = this;
                // Callback
                onEnter();
            }
            // Set scroll focus
            if (this.actor.getStage().getScrollFocus() != this.actor)
                this.actor.getStage().setScrollFocus(this.actor);
        } else {
            // Check hover
            if (this.hovered) {
                // Set hovered
                this.hovered = false;
                // Callback
                onExit();
            }
        }
    }
    /**
     * Returns the actor this listener is bound to.
     *
     * @return the target actor
     */
    public final Actor getActor() {
        // The returned actor is the one whose size defines the hover bounds.
        return this.actor;
    }

    /**
     * Handles mouse movement events and forwards them to the
     * {@link #onHover(float, float, boolean, boolean)} callback.
     *
     * @param event the input event
     * @param mx    the touch x coordinate in actor space
     * @param my    the touch y coordinate in actor space
     * @return the value returned by {@code onHover}
     */
    @Override
    public final boolean mouseMoved(InputEvent event, float mx, float my) {
        // Update hover state
        this.updateHover(event, mx, my);
        // Execute listener
        return this.onHover(mx, my, false, this.hovered);
    }

    /**
     * Handles touch-drag events and forwards them to the
     * {@link #onHover(float, float, boolean, boolean)} callback.
     *
     * @param event   the input event
     * @param mx      the touch x coordinate in actor space
     * @param my      the touch y coordinate in actor space
     * @param pointer the pointer index
     */
    @Override
    public final void touchDragged(InputEvent event, float mx, float my, int pointer) {
        // Update hover state
        this.updateHover(event, mx, my);
        // Execute listener
        this.onHover(mx, my, true, this.hovered);
    }

    /**
     * Callback invoked on every mouse move or drag.
     * <p>
     * Override to handle the hover gesture. The default implementation
     * returns {@code false}.
     *
     * @param mx       the touch x coordinate in actor space
     * @param my       the touch y coordinate in actor space
     * @param drag     {@code true} if the event is a drag rather than a
     *                 plain move
     * @param hovering whether the actor is currently under the pointer
     * @return {@code true} if the event was handled
     */
    protected boolean onHover(float mx, float my, boolean drag, boolean hovering) {
        // Returning false by default leaves mouse-move events unhandled, so other listeners still
        // receive them.
        return false;
    }

    /**
     * Tests whether a point lies inside the actor's bounds.
     *
     * @param mx the x coordinate in actor space
     * @param my the y coordinate in actor space
     * @return {@code true} if the point is within the actor's bounds
     */
    private boolean contains(float mx, float my) {
        // The bounds include 0 and exclude width and height. Any negative coordinate, such as
        // NO_POSITION (-1), always counts as outside, which is what lets exitActive() and
        // forceExit() clear the hover through exit().
        return !(mx < 0 || my < 0 || mx >= this.actor.getWidth() || my >= this.actor.getHeight());
    }

    /**
     * Handles scroll wheel events and forwards them to
     * {@link #onScroll(InputEvent, float, float, int)} when hovered.
     *
     * @param event  the input event
     * @param mx     the touch x coordinate in actor space
     * @param my     the touch y coordinate in actor space
     * @param amount the scroll amount
     * @return the value returned by {@code onScroll}, or {@code false}
     * if not hovered
     */
    @Override
    public final boolean scrolled(InputEvent event, float mx, float my, int amount) {
        // Handle only if is hovering
        if (!this.hovered) return false;
        // Execute listener
        return this.onScroll(event, mx, my, amount);
    }


    /**
     * Fired when the mouse enters this actor's bounding box
     *
     * @param event   the input event
     * @param mx      the touch x coordinate in actor space
     * @param my      the touch y coordinate in actor space
     * @param pointer the pointer index
     * @param fromActor the actor the pointer came from
     */
    public final void enter(InputEvent event, float mx, float my, int pointer, Actor fromActor) {
        // Check mouse over actor
        if (this.contains(mx, my) && !this.hovered) {
            // Set hover
            this.hovered = true;
            // Set as active hover
            active = this;
            // Trigger callback
            this.onEnter();
            // Notify hover (not a drag)
            this.onHover(mx, my, false, this.hovered);
        }
    }

    /**
     * Fired when the mouse exits this actor's bounding box
     *
     * @param event  the input event
     * @param x      the touch x coordinate in actor space
     * @param y      the touch y coordinate in actor space
     * @param pointer the pointer index
     * @param toActor the actor the pointer moved to
     */
    @Override
    public final void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        // Check mouse over actor
        if (!this.contains(x, y) && this.hovered) {
            // Pass hovered state
            this.hovered = false;
            // Execute callback
            this.onExit();
        }
    }

    /**
     * Callback invoked on each scroll wheel event while hovered.
     * <p>
     * Override to react to scrolling. The default implementation
     * delegates to {@link InputListener#scrolled}.
     *
     * @param event  the input event
     * @param mx     the touch x coordinate in actor space
     * @param my     the touch y coordinate in actor space
     * @param amount the scroll amount
     * @return {@code true} if the event was handled
     */
    protected boolean onScroll(InputEvent event, float mx, float my, int amount) {
        // The InputListener default returns false, so scrolling is not consumed unless a subclass
        // overrides this.
        return super.scrolled(event, mx, my, amount);
    }

    /**
     * Callback fired when the mouse enters the actor
     */
    protected void onEnter() {
    }

    /**
     * Callback fired when the mouse exits the actor
     */
    protected void onExit() {
    }

    /**
     * Schedules the helper task with a key code and delay.
     *
     * @param keycode the key code passed to the helper
     * @param delay   the delay passed to the helper
     */
    protected final void dispatch(int keycode, float delay) {
        // Schedule
        this.helper.scheduleKey(null, keycode, delay);
    }

    /**
     * Cancels the helper task.
     */
    protected final void cancelHelper() {
        // Execute
        this.helper.cancel();
    }

    /**
     * Returns whether the actor is currently hovered.
     *
     * @return {@code true} if hovered
     */
    public final boolean isHovered() {
        // Hover is updated on enter and exit and on every move or drag, so this value is only as
        // current as the last event received.
        return this.hovered;
    }
}
