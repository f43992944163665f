/*
 * Reads keyboard, mouse and one chosen gamepad through LWJGL and feeds their values into the input
 * controls of every bound mapping. init creates the devices and builds the table of usable
 * controllers. Each updateState then calls updateDevices, which sums this frame's mouse deltas,
 * folds gamepad events into a per-input value array, reads each control and updates its press and
 * hold times, and then sets rumble from the camera shake. For rebinding, beginListening drops
 * stale events, and captureNextInput is polled until it returns a released key, button, wheel
 * turn, axis push or hat direction, at which point listening ends. requestReset defers recreating
 * the mouse and keyboard to the end of the next device update.
 */
package com.brimeno.shoot.engine.input.controllers;

import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.config.binding.InputBinding;
import com.brimeno.shoot.engine.input.GamePadInputs;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputMapping;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.MouseInputs;
import com.brimeno.shoot.engine.input.gamepad.ControllerManager;
import com.brimeno.shoot.engine.input.mapping.ControllerMapping;
import com.brimeno.shoot.engine.input.gamepad.GameController;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.util.Log2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

public final class LwjglInputManager extends BaseInputManager {
    /**
     * Per-frame totals keyed by MouseInputs X, Y and wheel. They are zeroed at the start of each
     * read in updateDevices, so they hold deltas, not positions.
     */
    private HashMap mouseValues;
    /**
     * One slot per GamePadInputs value, indexed by ordinal. Unlike the mouse totals, these persist
     * between frames and change only when a controller event arrives, so a held button stays at 1.
     */
    private float[] gamePadValues;
    /**
     * While true, updateDevices skips reading controls, so an input pressed for rebinding does not
     * also act in the game.
     */
    private boolean listening;
    /**
     * Set when the left button is down as listening starts, so the release of that same click is
     * swallowed instead of being captured as a binding.
     */
    private boolean mouseHeld;
    /**
     * Set by requestReset and cleared once the mouse and keyboard have been recreated at the end
     * of updateDevices.
     */
    private boolean resetRequested;
    /**
     * Controller whose events are read. It is null when the selected type has no matching device,
     * which turns off gamepad reading, capture and rumble.
     */
    private GameController activeController;
    private boolean controllersDirty;
    private ControllerManager controllers;

    /**
     * Seeding the mouse totals with zeros means the Float unboxing in updateDevices never meets a
     * missing key.
     */
    public LwjglInputManager() {
        this.mouseValues = new HashMap();
        this.gamePadValues = new float[GamePadInputs.values().length];
        this.controllers = new ControllerManager();
        this.resetMouseValues();
        this.listening = false;
    }

    @Override
    public final void requestReset() {
        this.resetRequested = true;
    }

    @Override
    public final void init(boolean graphical) {
        super.init(graphical);
        Log2.info("[InputManager] init start ...");
        try {
            // An existing mouse and keyboard are destroyed before being created again, and the
            // controller manager is destroyed alongside the mouse.
            if (Mouse.isCreated()) {
                Mouse.setGrabbed(false);
                Mouse.destroy();
                this.controllers.destroy();
            }

            if (Keyboard.isCreated()) {
                Keyboard.destroy();
            }

            Mouse.create();
            Keyboard.create();
            // The controller table and active controller are built only when the controller
            // manager is not already created. The listener lets the manager report controller
            // changes back through this instance.
            if (!this.controllers.isCreated()) {
                this.controllers.create();
                this.controllers.setListener(new ControllerListener(this));
                this.refreshControllers(this.controllers.getControllers());
                this.selectController(GameConfig.getInstance().selectedBinding.getType());
            }
        } catch (LWJGLException e) {
            throw new RuntimeException("can't create input", e);
        }

        Mouse.setGrabbed(true);
        Log2.info("[InputManager] init end ...");
    }

    @Override
    public final boolean hasController(String controllerType) {
        // Also true for a type listed without a mapping, because refreshControllers stores null
        // for those; selectController then sets activeController to null.
        return this.controllersByName.containsKey(controllerType);
    }

    @Override
    public final void selectController(String deviceCode) {
        // An unknown or unmatched code clears the active controller, which disables gamepad
        // events, reading and rumble.
        if (this.hasController(deviceCode)) {
            this.activeController = (GameController) this.controllersByName.get(deviceCode);
        } else {
            this.activeController = null;
        }

    }

    /**
     * Maps each ControllerMapping type name to the first connected controller that the mapping
     * accepts. As a field initializer it is ready before the constructor body runs.
     */
    private Map controllersByName = new HashMap();

    /**
     * Rebuilds the type table from the controller list. Every controller is polled and logged,
     * then each mapping type is paired with a match. Types with no mapping are stored with a null
     * device, and types with a mapping but no match are left out. Finally the config's active type
     * is set to the selected type, falling back to KEYBOARD_MOUSE when that type is not in the
     * table.
     */
    final void refreshControllers(List controllers) {
        this.controllersByName.clear();

        int i;
        GameController controller;
        for (i = 0; i < controllers.size(); ++i) {
            controller = (GameController) controllers.get(i);
            controller.poll();
            Log2.info(new StringBuilder("[InputManager] Controller found: ").append(controller.getName()).append(" (").append(controller.getType()).append(")").toString());
        }

        List names = ControllerMapping.getTypes();

        for (i = 0; i < names.size(); ++i) {
            String name = (String) names.get(i);
            ControllerMapping mapping = ControllerMapping.getMapping(name);
            if (mapping != null) {
                controller = this.findMatchingController(mapping);
                if (controller != null) {
                    this.controllersByName.put(name, controller);
                    Log2.info(new StringBuilder("[InputManager] Controller usable: ").append(controller.getName()).append(" (").append(controller.getType()).append(")").toString());
                }
            } else {
                this.controllersByName.put(name, null);
            }
        }

        String selectedType = GameConfig.getInstance().getSelectedType();
        GameConfig.getInstance().setActiveType(selectedType);
        if (!this.hasController(selectedType)) {
            GameConfig.getInstance().setActiveType("KEYBOARD_MOUSE");
        }

    }

    /**
     * Returns the first controller in list order whose name the mapping accepts, or null. Each
     * controller is polled before its name is checked.
     */
    private GameController findMatchingController(ControllerMapping mapping) {
        List controllers = this.controllers.getControllers();

        for (int i = 0; i < controllers.size(); ++i) {
            GameController controller = (GameController) controllers.get(i);
            controller.poll();
            if (mapping.matches(controller.getName())) {
                return controller;
            }
        }

        return null;
    }

    @Override
    public final void updateState(long elapsed, float deltaTime) {
        super.updateState(elapsed, deltaTime);
        // On each update every rumbler gets the same strength, the current camera shake. With no
        // active controller, nothing rumbles.
        if (this.activeController != null) {
            for (int i = 0; i < this.activeController.getRumblerCount(); ++i) {
                this.activeController.setRumblerStrength(i, Camera.getInstance().getShake());
            }
        }

    }

    @Override
    public final void applyInput(ControlsConfig binding) {
        // After every handler has the config, the local player (if a game and player exist) takes
        // its sensitivity, aim, invert-axes flag and scheme from the config fields passed here. A
        // player whose state is 2 is also made the level's active player.
        super.applyInput(binding);
        Game game = Game.current;
        if (game != null) {
            ControllablePlayer player = game.getLocalPlayer();
            if (player != null) {
                player.setSensitivity(binding.mouseSensibility);
                player.updateAim(binding.mouseSmoothAmount);
                player.setInvertAxes(binding.mouseSmooth);
                player.setScheme(binding.controlType);
                if (player.getState() == 2) {
                    game.getLevel().setActivePlayer(player);
                }
            }
        }

    }

    @Override
    public final void beginListening() {
        // Key repeat is turned off, so holding a key yields one press and one release while a
        // binding is captured.
        this.listening = true;
        Keyboard.enableRepeatEvents(false);

        // Queued keyboard, mouse and controller events are read and dropped, so input from before
        // listening began cannot be captured.
        while (Keyboard.next()) {
            Keyboard.getEventKey();
            Keyboard.poll();
        }

        while (true) {
            while (Mouse.next()) {
                Mouse.getEventButton();
                Mouse.getEventDWheel();
                Mouse.poll();
            }

            if (this.activeController != null) {
                this.controllers.poll();

                while (this.controllers.next()) {
                    this.controllers.getEventButtonState();
                }
            }

            // A left click that is still down, such as the one that opened the rebinding prompt,
            // would otherwise be captured when it is released.
            if (Mouse.isButtonDown(0)) {
                this.mouseHeld = true;
            }

            return;
        }
    }

    @Override
    public final void drainEvents() {
        // Discards all queued keyboard and mouse events, plus controller events when a controller
        // is active, without acting on any of them.
        while (Keyboard.next()) {
            Keyboard.getEventKey();
        }

        while (true) {
            while (Mouse.next()) {
                Mouse.getEventButton();
                Mouse.getEventDWheel();
                Mouse.getEventDX();
                Mouse.getEventDY();
            }

            if (this.activeController != null) {
                while (this.controllers.next()) {
                    this.controllers.getEventButtonState();
                }
            }

            return;
        }
    }

    @Override
    public final InputBinding captureNextInput() {
        // Takes at most one keyboard event per call, and only key releases count, so a key is
        // captured on key-up. Key code 1, LWJGL's escape key, cancels listening instead of
        // producing a binding.
        InputBinding binding = null;
        boolean buttonEvent = false;
        int keyCode = 0;
        if (Keyboard.next()) {
            keyCode = Keyboard.getEventKey();
        }

        buttonEvent = Keyboard.getEventKeyState();
        // A key press, or no key event at all, falls through to the mouse queue. Only a release
        // with a nonzero code is handled here.
        if (keyCode != 0 && !buttonEvent) {
            if (keyCode != 1) {
                if (!buttonEvent) {
                    binding = new InputBinding(null, InputType.KEYBOARD, keyCode, InputActiveType.POSITIVE);
                }
            } else if (!buttonEvent) {
                this.stopListening();
            }
        } else {
            boolean mouseButtonEvent = false;
            boolean mouseWheelEvent = false;
            int mouseButtonCode = -1;
            int mouseWheelDelta = 0;

            // The whole mouse queue is drained, keeping the first button release and the first
            // nonzero wheel delta seen.
            while (Mouse.next()) {
                if (!mouseButtonEvent) {
                    mouseButtonCode = Mouse.getEventButton();
                    if (mouseButtonCode != -1 && !Mouse.getEventButtonState()) {
                        mouseButtonEvent = true;
                    }
                }

                if (!mouseWheelEvent) {
                    mouseWheelDelta = Mouse.getEventDWheel();
                    if (mouseWheelDelta != 0) {
                        mouseWheelEvent = true;
                    }
                }
            }

            // A button release takes priority over a wheel turn. While mouseHeld is set, releases
            // produce no binding; the flag is cleared once button 0 is released and up, so the
            // next click can be captured.
            if (mouseButtonEvent || mouseWheelEvent) {
                if (mouseButtonEvent && mouseButtonCode != -1) {
                    if (this.mouseHeld) {
                        if (!Mouse.isButtonDown(mouseButtonCode) && mouseButtonCode == 0) {
                            this.mouseHeld = false;
                        }
                    } else {
                        binding = new InputBinding(null, InputType.MOUSE, mouseButtonCode, InputActiveType.POSITIVE);
                    }
                } else if (mouseWheelEvent && mouseWheelDelta != 0) {
                    // The wheel direction picks the sign: a delta of +1 binds MOUSE_WHEEL as
                    // POSITIVE, and -1 binds it as NEGATIVE.
                    if (mouseWheelDelta > 0) {
                        binding = new InputBinding(null, InputType.MOUSE, MouseInputs.MOUSE_WHEEL.value, InputActiveType.POSITIVE);
                    } else {
                        binding = new InputBinding(null, InputType.MOUSE, MouseInputs.MOUSE_WHEEL.value, InputActiveType.NEGATIVE);
                    }
                }
            }
        }

        int controlCode;
        // One controller event is taken per call, and only one from the active controller counts.
        // A result here replaces any keyboard or mouse binding found earlier in the same call.
        if (this.activeController != null && this.controllers.next() && this.controllers.getEventController() == this.activeController) {
            controlCode = this.controllers.getEventControlIndex();
            boolean isAxis = this.controllers.isEventAxis();
            GamePadInputs gpInput;
            if (isAxis) {
                float axisValue = this.activeController.getAxisValue(controlCode);
                // An axis counts only once pushed past half its range: -0.7 binds the axis as
                // NEGATIVE, while 0.3 binds nothing. The binding stores the GamePadInputs ordinal
                // as its code, which readGamePadValue later uses as an index.
                if (Math.abs(axisValue) > 0.5F) {
                    gpInput = GamePadInputs.fromValue(InputType.GAMEPAD_AXIS, controlCode);
                    binding = new InputBinding(null, gpInput.type, gpInput.ordinal(), axisValue > 0.0F ? InputActiveType.POSITIVE : InputActiveType.NEGATIVE);
                }
            } else if (this.controllers.isEventButton() && !this.controllers.getEventButtonState()) {
                gpInput = GamePadInputs.fromValue(InputType.GAMEPAD_BUTTON, controlCode);
                binding = new InputBinding(null, gpInput.type, gpInput.ordinal(), InputActiveType.POSITIVE);
            } else if (this.controllers.isEventPovX()) {
                // A negative hat X picks POV_LEFT and any other value picks POV_RIGHT; hat Y
                // likewise picks POV_UP or POV_DOWN.
                gpInput = this.activeController.getPovX() < 0.0F ? GamePadInputs.POV_LEFT : GamePadInputs.POV_RIGHT;
                binding = new InputBinding(null, gpInput.type, gpInput.ordinal(), InputActiveType.POSITIVE);
            } else if (this.controllers.isEventPovY()) {
                gpInput = this.activeController.getPovY() < 0.0F ? GamePadInputs.POV_UP : GamePadInputs.POV_DOWN;
                binding = new InputBinding(null, gpInput.type, gpInput.ordinal(), InputActiveType.POSITIVE);
            }
        }

        // Any capture ends listening, which restores key repeat and lets updateDevices read
        // controls again.
        if (binding != null) {
            this.stopListening();
        }

        return binding;
    }

    @Override
    public final void stopListening() {
        this.listening = false;
        Keyboard.enableRepeatEvents(true);
    }

    @Override
    public final boolean isListening() {
        return this.listening;
    }

    @Override
    public final void dispose() {
        // Releases the mouse grab before destroying the mouse, keyboard and controller manager.
        Mouse.setGrabbed(false);
        Mouse.destroy();
        Keyboard.destroy();
        this.controllers.destroy();
    }

    @Override
    protected final void updateDevices(long elapsed) {
        // With no handlers nothing is read, but a pending reset below still runs. processMessages
        // pumps the window's native messages before any device state is read.
        if (this.handlers.size() > 0) {
            Display.processMessages();
            this.controllers.poll();
            // Controls are read only while the pointer is inside the window and no binding is
            // being captured. Otherwise controls keep their last values and mouse events stay
            // queued.
            if (Mouse.isInsideWindow() && !this.listening) {
                // Zeroing first turns the totals into this frame's deltas: events of +3 and +4 on
                // X give MOUSE_X 7, and a frame with no events gives 0.
                this.resetMouseValues();
                float mouseX = (Float) this.mouseValues.get(MouseInputs.MOUSE_X);
                float mouseY = (Float) this.mouseValues.get(MouseInputs.MOUSE_Y);
                float mouseWheel = (Float) this.mouseValues.get(MouseInputs.MOUSE_WHEEL);

                Iterator i;
                while (Mouse.next()) {
                    mouseX += (float) Mouse.getEventDX();
                    mouseY += (float) Mouse.getEventDY();
                    mouseWheel += (float) Mouse.getEventDWheel();
                }

                this.mouseValues.put(MouseInputs.MOUSE_X, mouseX);
                this.mouseValues.put(MouseInputs.MOUSE_Y, mouseY);
                this.mouseValues.put(MouseInputs.MOUSE_WHEEL, mouseWheel);
                int controlCode;
                // Controller events update only the slots they name, and events from other
                // controllers are consumed and ignored. A centred hat clears both directions on
                // its axis, so going from left to centre sets POV_LEFT and POV_RIGHT to 0.
                if (this.activeController != null) {
                    while (this.controllers.next()) {
                        if (this.controllers.getEventController() == this.activeController) {
                            controlCode = this.controllers.getEventControlIndex();
                            boolean isAxis = this.controllers.isEventAxis();
                            if (isAxis) {
                                float axisValue = this.activeController.getAxisValue(controlCode);
                                GamePadInputs gpInput = GamePadInputs.fromValue(InputType.GAMEPAD_AXIS, controlCode);
                                this.gamePadValues[gpInput.ordinal()] = axisValue;
                            } else if (this.controllers.isEventButton()) {
                                boolean buttonDown = this.controllers.getEventButtonState();
                                GamePadInputs gpInput = GamePadInputs.fromValue(InputType.GAMEPAD_BUTTON, controlCode);
                                this.gamePadValues[gpInput.ordinal()] = buttonDown ? 1.0F : 0.0F;
                            } else if (this.controllers.isEventPovX()) {
                                float povX = this.activeController.getPovX();
                                if (povX != 0.0F) {
                                    GamePadInputs gpInput = povX < 0.0F ? GamePadInputs.POV_LEFT : GamePadInputs.POV_RIGHT;
                                    this.gamePadValues[gpInput.ordinal()] = 1.0F;
                                } else {
                                    this.gamePadValues[GamePadInputs.POV_LEFT.ordinal()] = 0.0F;
                                    this.gamePadValues[GamePadInputs.POV_RIGHT.ordinal()] = 0.0F;
                                }
                            } else if (this.controllers.isEventPovY()) {
                                float povY = this.activeController.getPovY();
                                if (povY != 0.0F) {
                                    GamePadInputs gpInput = povY < 0.0F ? GamePadInputs.POV_UP : GamePadInputs.POV_DOWN;
                                    this.gamePadValues[gpInput.ordinal()] = 1.0F;
                                } else {
                                    this.gamePadValues[GamePadInputs.POV_UP.ordinal()] = 0.0F;
                                    this.gamePadValues[GamePadInputs.POV_DOWN.ordinal()] = 0.0F;
                                }
                            }
                        }
                    }
                }

                // Every control of every handler is read: keys as 1 or 0, mouse inputs through
                // readMouseValue, and gamepad inputs from the stored array. Controls of any other
                // type are left untouched.
                i = this.handlers.values().iterator();

                while (i.hasNext()) {
                    InputMapping impMap = (InputMapping) i.next();
                    Iterator j = impMap.getBindings().iterator();

                    while (j.hasNext()) {
                        InputControl binding = (InputControl) j.next();
                        float value;
                        if (binding.getType() == InputType.KEYBOARD) {
                            value = Keyboard.isKeyDown(binding.getCode()) ? 1.0F : 0.0F;
                            applyValue(binding, value, elapsed);
                        } else if (binding.getType() == InputType.MOUSE) {
                            value = this.readMouseValue(binding);
                            applyValue(binding, value, elapsed);
                        } else if (binding.getType() == InputType.GAMEPAD_POV || binding.getType() == InputType.GAMEPAD_BUTTON || binding.getType() == InputType.GAMEPAD_AXIS) {
                            value = this.readGamePadValue(binding);
                            applyValue(binding, value, elapsed);
                        }
                    }
                }
            }
        }

        // A requested reset recreates the mouse and keyboard after this update's reading, outside
        // the handler check, and grabs the mouse again. The controller manager is not recreated.
        if (this.resetRequested) {
            try {
                if (Mouse.isCreated()) {
                    Mouse.setGrabbed(false);
                    Mouse.destroy();
                }

                if (Keyboard.isCreated()) {
                    Keyboard.destroy();
                }

                Mouse.create();
                Keyboard.create();
            } catch (LWJGLException e) {
                throw new RuntimeException("can't create input", e);
            }

            Mouse.setGrabbed(true);
            this.resetRequested = false;
        }

    }

    private void resetMouseValues() {
        this.mouseValues.put(MouseInputs.MOUSE_X, 0.0F);
        this.mouseValues.put(MouseInputs.MOUSE_Y, 0.0F);
        this.mouseValues.put(MouseInputs.MOUSE_WHEEL, 0.0F);
    }

    /**
     * Adds queued mouse deltas to the current totals without zeroing them first, and folds
     * active-controller events into the gamepad array by the same rules as updateDevices.
     */
    private void readDeviceDeltas() {
        float mouseX = (Float) this.mouseValues.get(MouseInputs.MOUSE_X);
        float mouseY = (Float) this.mouseValues.get(MouseInputs.MOUSE_Y);
        float mouseWheel = (Float) this.mouseValues.get(MouseInputs.MOUSE_WHEEL);

        while (Mouse.next()) {
            mouseX += (float) Mouse.getEventDX();
            mouseY += (float) Mouse.getEventDY();
            mouseWheel += (float) Mouse.getEventDWheel();
        }

        this.mouseValues.put(MouseInputs.MOUSE_X, mouseX);
        this.mouseValues.put(MouseInputs.MOUSE_Y, mouseY);
        this.mouseValues.put(MouseInputs.MOUSE_WHEEL, mouseWheel);
        if (this.activeController != null) {
            while (this.controllers.next()) {
                if (this.controllers.getEventController() == this.activeController) {
                    int controlCode = this.controllers.getEventControlIndex();
                    boolean isAxis = this.controllers.isEventAxis();
                    if (isAxis) {
                        float axisValue = this.activeController.getAxisValue(controlCode);
                        GamePadInputs gpInput = GamePadInputs.fromValue(InputType.GAMEPAD_AXIS, controlCode);
                        this.gamePadValues[gpInput.ordinal()] = axisValue;
                    } else if (this.controllers.isEventButton()) {
                        boolean buttonDown = this.controllers.getEventButtonState();
                        GamePadInputs gpInput = GamePadInputs.fromValue(InputType.GAMEPAD_BUTTON, controlCode);
                        this.gamePadValues[gpInput.ordinal()] = buttonDown ? 1.0F : 0.0F;
                    } else if (this.controllers.isEventPovX()) {
                        float povX = this.activeController.getPovX();
                        if (povX != 0.0F) {
                            GamePadInputs gpInput = povX < 0.0F ? GamePadInputs.POV_LEFT : GamePadInputs.POV_RIGHT;
                            this.gamePadValues[gpInput.ordinal()] = 1.0F;
                        } else {
                            this.gamePadValues[GamePadInputs.POV_LEFT.ordinal()] = 0.0F;
                            this.gamePadValues[GamePadInputs.POV_RIGHT.ordinal()] = 0.0F;
                        }
                    } else if (this.controllers.isEventPovY()) {
                        float povY = this.activeController.getPovY();
                        if (povY != 0.0F) {
                            GamePadInputs gpInput = povY < 0.0F ? GamePadInputs.POV_UP : GamePadInputs.POV_DOWN;
                            this.gamePadValues[gpInput.ordinal()] = 1.0F;
                        } else {
                            this.gamePadValues[GamePadInputs.POV_UP.ordinal()] = 0.0F;
                            this.gamePadValues[GamePadInputs.POV_DOWN.ordinal()] = 0.0F;
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads one control according to its type and passes the value to applyValue, as the
     * per-control loop in updateDevices does.
     */
    private void pollControl(InputControl binding, long elapsed) {
        float value;
        if (binding.getType() == InputType.KEYBOARD) {
            value = Keyboard.isKeyDown(binding.getCode()) ? 1.0F : 0.0F;
            applyValue(binding, value, elapsed);
        } else if (binding.getType() == InputType.MOUSE) {
            value = this.readMouseValue(binding);
            applyValue(binding, value, elapsed);
        } else if (binding.getType() == InputType.GAMEPAD_POV || binding.getType() == InputType.GAMEPAD_BUTTON || binding.getType() == InputType.GAMEPAD_AXIS) {
            value = this.readGamePadValue(binding);
            applyValue(binding, value, elapsed);
        }

    }

    /**
     * Y is negated, so a summed Y delta of 5 reads as -5. Codes other than X, Y and wheel are
     * treated as mouse button indices and read as 1 while the button is held.
     */
    private float readMouseValue(InputControl binding) {
        MouseInputs m = MouseInputs.fromValue(binding.getCode());
        float value;
        switch (m) {
            case MOUSE_X:
                value = (Float) this.mouseValues.get(MouseInputs.MOUSE_X);
                break;
            case MOUSE_Y:
                value = -(Float) this.mouseValues.get(MouseInputs.MOUSE_Y);
                break;
            case MOUSE_WHEEL:
                value = (Float) this.mouseValues.get(MouseInputs.MOUSE_WHEEL);
                break;
            default:
                value = Mouse.isButtonDown(m.value) ? 1.0F : 0.0F;
        }

        return value;
    }

    /**
     * The control's code is a GamePadInputs ordinal, as stored by captureNextInput, so this
     * returns that input's last value from the array. A code outside the enum's range throws on
     * the array access.
     */
    private float readGamePadValue(InputControl binding) {
        GamePadInputs g = GamePadInputs.values()[binding.getCode()];
        return this.gamePadValues[g.ordinal()];
    }

    /**
     * Keeps press timing in step with the active flag that setValue leaves behind. On a new press,
     * the start time becomes elapsed and hold is 0. While still held, hold is elapsed minus start,
     * so start 1000 and elapsed 1250 give 250. On release, both go back to 0. The protected active
     * field is read directly because this class shares the package.
     */
    private static void applyValue(InputControl binding, float value, long elapsed) {
        boolean wasActive = binding.active;
        binding.setValue(value);
        if (wasActive) {
            if (!binding.active) {
                binding.setHoldTime(0L);
                binding.setStartTime(0L);
            } else {
                binding.setHoldTime(elapsed - binding.getStartTime());
            }
        } else if (binding.active) {
            binding.setStartTime(elapsed);
            binding.setHoldTime(0L);
        }

    }
}
