package com.brimeno.shoot.engine.input.gamepad;

import com.brimeno.shoot.engine.input.listener.ControllerChangeListener;
import com.brimeno.shoot.util.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Controller;
import org.lwjgl.input.Controllers;

/**
 * Instance front end of the LWJGL Controllers: it wraps each controller in one GameController
 * and reads the controller event queue. A machine where controllers cannot be initialised is
 * taken as having none.
 */
public final class ControllerManager {

    private List<GameController> controllers = new ArrayList<GameController>();

    private Map<Controller, GameController> byDevice = new HashMap<Controller, GameController>();

    private ControllerChangeListener listener;

    private boolean created;

    /**
     * The LWJGL controllers were initialised.
     */
    private boolean available;

    /**
     * Enumerates the controllers and tells the listener, if one is set.
     */
    public final void create() throws LWJGLException {
        // Clearing first lets create run again; earlier wrappers are dropped.
        controllers.clear();
        byDevice.clear();
        try {
            Controllers.create();
            available = true;
            for (int i = 0; i < Controllers.getControllerCount(); i++) {
                Controller device = Controllers.getController(i);
                GameController controller = new GameController(device);
                controllers.add(controller);
                byDevice.put(device, controller);
            }
        } catch (LWJGLException e) {
            // A failed initialisation is logged and leaves an empty list; that exception does not
            // reach the caller.
            Log2.info("[InputManager] no game controller support: " + e.getMessage());
            available = false;
        }
        // This is set even without controller support, so isCreated means create ran, not that
        // controllers exist.
        created = true;
        if (listener != null) {
            // The listener gets a copy of the list.
            listener.onControllersChanged(getControllers());
        }
    }

    public final void destroy() {
        // Controllers.destroy is called only after a successful initialisation.
        if (available) {
            Controllers.destroy();
            available = false;
        }
        controllers.clear();
        byDevice.clear();
        created = false;
    }

    public final boolean isCreated() {
        return created;
    }

    public final void setListener(ControllerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @return The controllers found, as GameController objects.
     */
    public final List getControllers() {
        // This returns a copy, so callers cannot change the manager's list.
        return new ArrayList<GameController>(controllers);
    }

    public final void poll() {
        if (available) {
            Controllers.poll();
        }
    }

    /**
     * Moves to the next controller event.
     * @return false when there is no event left.
     */
    public final boolean next() {
        // Without controller support there is never an event.
        return available && Controllers.next();
    }

    /**
     * @return The controller of the current event.
     */
    public final GameController getEventController() {
        // Reads the current event, so call it only after next returned true. The result is null
        // for a source with no wrapper.
        return byDevice.get(Controllers.getEventSource());
    }

    public final int getEventControlIndex() {
        return Controllers.getEventControlIndex();
    }

    /**
     * @return true if the button of the current button event is pressed.
     */
    public final boolean getEventButtonState() {
        Controller source = Controllers.getEventSource();
        // False for events that are not button events; otherwise the button's pressed state is
        // read from the source controller.
        return Controllers.isEventButton() && source.isButtonPressed(Controllers.getEventControlIndex());
    }

    public final boolean isEventAxis() {
        return Controllers.isEventAxis();
    }

    public final boolean isEventButton() {
        return Controllers.isEventButton();
    }

    public final boolean isEventPovX() {
        return Controllers.isEventPovX();
    }

    public final boolean isEventPovY() {
        return Controllers.isEventPovY();
    }
}
