package com.brimeno.shoot.display.gui;

import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.gl.FadeEffect;
import com.brimeno.shoot.model.gl.shader.PanelShader;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A single screen within a menu flow.
 *
 * <p>Owns a collection of {@link MenuScreen} widgets, one of which
 * is the currently active widget.  Handles showing/hiding widgets
 * with fade transitions, and delegates input, updates and
 * rendering to the active widget.
 */
public final class GuiScreen implements MessageHandler, Updatable
{
    // -- State --

    /**
     * The currently visible widget, or {@code null} when none
     * is shown.
     */
    private MenuScreen activeWidget;

    /**
     * Menu that owns this screen; supplies the panel shader, binding stack, input source and
     * input-state reset used here.
     */
    private BaseMenu host;

    /**
     * All widgets attached to this screen.
     */
    private List widgets;

    /**
     * Fast lookup by widget ID.
     */
    private Hashtable widgetsById;

    /**
     * Bounds copied from the active widget and passed along
     * with its input.
     */
    private BoundingBox focusTracker;

    /**
     * ID of the widget waiting to become active during a fade
     * transition.
     */
    private String pendingId;

    /**
     * Background fade effect.
     */
    private FadeEffect fader;

    /**
     * Whether the background fade is updated and drawn.
     */
    private boolean active;

    /**
     * Whether a widget transition is in progress.
     */
    private boolean transitioning;

    /**
     * Current transition progress.  0 = fully hidden,
     * 1 = fully visible.
     */
    private float transitionProgress;

    /**
     * Transition offset; reset to zero while transitioning.
     */
    private float transitionOffset;

    /**
     * True when the old widget is fading out so the new one
     * can take over.
     */
    private boolean switching;


    /**
     * Starts with no active widget and progress at 1, so a widget activated immediately draws
     * fully opaque.
     */
    public GuiScreen(BaseMenu host)
    {
        this.host = host;
        this.widgets = new ArrayList();
        this.widgetsById = new Hashtable();
        this.focusTracker = new BoundingBox();
        // Background fade is only updated and drawn while the screen is active; see setActive.
        this.fader = new FadeEffect(0.75f, 80.0f);
        this.transitionProgress = 1.0f;
    }


    // ----------------------------------------------------------
    // Visibility
    // ----------------------------------------------------------

    public final void setActive(boolean active) {
        this.active = active;
    }


    private boolean isActive() {
        return active;
    }


    // ----------------------------------------------------------
    // Lifecycle
    // ----------------------------------------------------------

    public final void dispose()
    {
        // Each widget is disposed before the list and lookup table are cleared, so the screen can
        // be refilled afterwards.
        for (int i = 0; i < widgets.size(); i++)
        {
            MenuScreen w = (MenuScreen) widgets.get(i);
            w.dispose();
        }
        widgets.clear();
        widgetsById.clear();
    }


    /**
     * Recalculate layout for every widget.
     */
    public final void pack()
    {
        for (int i = 0; i < widgets.size(); i++)
        {
            MenuScreen w = (MenuScreen) widgets.get(i);
            w.pack();
        }
    }


    // ----------------------------------------------------------
    // Attach / detach
    // ----------------------------------------------------------

    /**
     * Attaches every widget.
     */
    public final void onShow()
    {
        for (int i = 0; i < widgets.size(); i++)
        {
            MenuScreen w = (MenuScreen) widgets.get(i);
            w.onAttach();
        }
    }


    /**
     * Detaches every widget.
     */
    public final void onHide()
    {
        for (int i = 0; i < widgets.size(); i++)
        {
            MenuScreen w = (MenuScreen) widgets.get(i);
            w.onDetach();
        }
    }


    // ----------------------------------------------------------
    // Widget management
    // ----------------------------------------------------------

    /**
     * Add a widget to this screen and show its root component.
     */
    public final void addWidget(MenuScreen widget)
    {
        widgets.add(widget);
        // A second widget with the same ID replaces the first in the lookup but both stay in the
        // list, so both still get pack, attach and messages.
        widgetsById.put(widget.getId(), widget);
        widget.showRoot();
    }


    /**
     * Forward raw input to the active widget.
     */
    public final void dispatchInput(Message msg)
    {
        if (activeWidget != null)
        {
            activeWidget.dispatchInput(msg);
        }
    }


    // ----------------------------------------------------------
    // Queries
    // ----------------------------------------------------------

    public final boolean hasActive()
    {
        if (activeWidget != null)
        {
            return true;
        }
        return false;
    }


    public final boolean isActiveWidget(MenuScreen widget)
    {
        if (activeWidget == widget)
        {
            return true;
        }
        return false;
    }


    /**
     * Whether the currently active widget is an instance of the
     * given class.
     */
    public final boolean isActiveOfType(Class type)
    {
        if (hasActive() && type.isInstance(activeWidget))
        {
            return true;
        }
        return false;
    }


    /**
     * Depth of this screen; always zero.
     */
    public final float getZ()
    {
        return 0.0f;
    }


    // ----------------------------------------------------------
    // Update
    // ----------------------------------------------------------

    @Override
    public final void updateState(long frameNumber, float delta)
    {
        if (active)
        {
            fader.updateState(frameNumber, delta);
        }

        if (transitioning)
        {
            if (switching)
            {
                // Fade-out phase: progress falls at 8 per second, e.g. from 1 to 0 in 0.125 s. The
                // swap happens on the first frame that starts at 0, not the frame that reaches it.
                if (!(transitionProgress <= 0.0f))
                {
                    transitionProgress -= 8.0f * delta;
                    transitionProgress = Math.max(
                            transitionProgress, 0.0f
                    );
                }
                else
                {
                    transitionProgress = 0.0f;
                    // Activating with a null pending ID clears transitioning inside activate;
                    // otherwise the fade-in branch below takes over next frame with progress at 0.
                    activate(pendingId);
                    switching = false;
                    transitionOffset = 0.0f;
                }
            }
            else
            {
                // Fade-in phase: progress rises at 12 per second, about 0.083 s from 0 to 1; the
                // transition ends one frame after reaching 1.
                if (transitionProgress >= 1.0f)
                {
                    transitionProgress = 1.0f;
                    transitioning = false;
                }
                else
                {
                    transitionProgress += 12.0f * delta;
                    transitionProgress = Math.min(
                            transitionProgress, 1.0f
                    );
                }
                transitionOffset = 0.0f;
            }
        }

        if (activeWidget != null)
        {
            // The active widget keeps updating during both fade phases, so the outgoing widget
            // animates while it fades.
            activeWidget.updateState(frameNumber, delta);
        }
    }


    /**
     * Draw the screen background and active widget.
     *
     * @return {@code true} if there was a widget to draw
     */
    public final boolean render()
    {
        if (active)
        {
            fader.draw();
        }

        if (activeWidget != null)
        {
            PanelShader shader;
            shader = host.getGlResources();
            // Transition progress doubles as panel opacity, so the widget border and background
            // fade with it.
            shader.setOpacity(transitionProgress);

            // The shader binding must be popped after drawing so later rendering is not left with
            // this opacity.
            host.pushBinding(shader);
            EntityDescriptor.applyDefaultBlend();

            activeWidget.drawBorder();
            activeWidget.drawBackground();

            host.popBinding();

            return true;
        }
        return false;
    }


    // ----------------------------------------------------------
    // Widget switching
    // ----------------------------------------------------------

    /**
     * Request a change to a different widget by ID.
     *
     * @param id       ID of the widget to activate
     *                 (or {@code null} for "no widget")
     * @param immediate  if {@code true}, switch instantly without
     *                   a fade transition
     * @return the widget being activated, or {@code null}
     */
    public final MenuScreen setActiveWidget(
            String id, boolean immediate)
    {
        // The background fade is decided before any early return, so it reacts even when the
        // requested widget is already active.
        adjustFade(id, immediate);

        // Requesting the already active widget only refocuses it; no fade or reactivation happens.
        if (activeWidget != null
                && activeWidget.getId().equals(id))
        {
            if (activeWidget != null)
            {
                activeWidget.setFocused(true);
            }
            return activeWidget;
        }

        if (immediate)
        {
            transitionProgress = 1.0f;
            return activate(id);
        }

        // Clears the host's next widget before the fade-out starts.
        host.setFocus((Widget) null);
        pendingId = id;
        transitioning = true;
        switching = true;
        if (activeWidget != null)
        {
            // With nothing shown there is nothing to fade out, so progress starts at 0 and the
            // swap happens on the next update.
            transitionProgress = 1.0f;
        }
        else
        {
            transitionProgress = 0.0f;
        }
        if (pendingId != null)
        {
            // Returns the widget that will become active after the fade; it is not active yet. An
            // unknown ID returns null.
            return (MenuScreen) widgetsById.get(pendingId);
        }
        return null;
    }


    /**
     * Adjust the background fade based on whether we are
     * showing or hiding a widget.
     */
    private void adjustFade(String id, boolean immediate)
    {
        if (!active)
        {
            return;
        }

        // Background fades in only when going from no widget to a widget, and out only when going
        // from a widget to none; widget-to-widget swaps leave it alone.
        if (activeWidget == null && id != null)
        {
            if (immediate)
            {
                fader.finishFade(1);
            }
            else
            {
                fader.start(1);
            }
        }
        if (activeWidget != null && id == null)
        {
            if (immediate)
            {
                fader.finishFade(0);
            }
            else
            {
                fader.start(0);
            }
        }
    }


    /**
     * Immediately activate the widget with the given ID.
     *
     * @return the newly activated widget, or {@code null}
     */
    private MenuScreen activate(String id)
    {
        if (activeWidget != null)
        {
            // The outgoing widget is closed before the lookup, so an unknown ID still closes it.
            activeWidget.onClose();
        }

        if (id != null)
        {
            // An ID absent from the table yields null here and the calls that follow throw.
            activeWidget = (MenuScreen) widgetsById.get(id);
            // Input state is cleared before the new widget sees input, so a press that triggered
            // the switch is not replayed into it.
            host.clearInputState();
            syncFocus();
            // The first input pass always reports a mouse as present, unlike refreshActive, which
            // takes it from the caller.
            activeWidget.handleInput(host.getInput(), true, focusTracker);
            activeWidget.prepare();
            activeWidget.setFocused(true);
        }
        else
        {
            // Switching to no widget ends any transition, since there is nothing to fade in.
            transitioning = false;
            activeWidget = null;
            host.clearInputState();
        }
        return activeWidget;
    }


    /**
     * Find a widget by its string ID.
     */
    public final MenuScreen getWidget(String id)
    {
        return (MenuScreen) widgetsById.get(id);
    }


    /**
     * Current transition progress.
     */
    public final float getTransitionProgress()
    {
        return transitionProgress;
    }


    // ----------------------------------------------------------
    // Input handling
    // ----------------------------------------------------------

    /**
     * Copy the active widget's hit-box into the focus tracker.
     */
    private void syncFocus()
    {
        BoundingBox hitBox = activeWidget.getHitBox();
        focusTracker.copyFrom(hitBox);
    }


    /**
     * @return whether the active widget is closable;
     *         {@code false} when there is none
     */
    protected final boolean isActiveClosable()
    {
        if (activeWidget == null)
        {
            return false;
        }
        return activeWidget.isClosable();
    }


    /**
     * Re-evaluate the active widget's input and repack, unless
     * a fade-out is in progress.
     */
    public final void refreshIfIdle()
    {
        // Skipped only while the old widget is fading out; refreshing during fade-in still
        // happens.
        if (!transitioning || !switching)
        {
            refreshActive(false);
            pack();
        }
    }


    /**
     * Re-evaluate the active widget's input.
     */
    public final void refreshActive(boolean hasMouse)
    {
        if (activeWidget != null)
        {
            syncFocus();
            activeWidget.handleInput(
                    host.getInput(), hasMouse, focusTracker);
        }
    }


    // ----------------------------------------------------------
    // Message handling
    // ----------------------------------------------------------

    /**
     * Forward entity messages to every attached widget.
     *
     * @return {@code true} if any widget consumed the message
     */
    @Override
    public final boolean handleMessage(EntityMessage msg)
    {
        // Messages reach every attached widget, not just the active one, but only while some
        // widget is active. Every widget is visited even after one handles the message.
        if (activeWidget != null)
        {
            boolean handled = false;
            for (int i = 0; i < widgets.size(); i++)
            {
                MenuScreen w = (MenuScreen) widgets.get(i);
                handled |= w.handleMessage(msg);
            }
            return handled;
        }
        return false;
    }
}
