package com.brimeno.shoot.engine.input.mapping;

import com.brimeno.shoot.engine.input.GamePadInputs;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registry of the input device types the controls can be configured for, and the description of
 * each game controller type: the controller names it matches, the stick smoothing and sensitivity
 * it starts with, the names of its inputs, and the inputs its controls use where they differ from
 * the gamepad defaults of ControlsConfig. The keyboard and mouse type has no mapping.
 */
public final class ControllerMapping {

    /**
     * Type of the keyboard and mouse, which has no controller mapping.
     */
    private static final String KEYBOARD_MOUSE = "KEYBOARD_MOUSE";

    /**
     * Registration order, keyboard and mouse first; findType walks this list, so it also sets
     * which mapping wins when several match a name.
     */
    private static List<String> types = new ArrayList<String>();

    /**
     * The keyboard and mouse type has no entry here, so getMapping returns null for it.
     */
    private static Map<String, ControllerMapping> mappings = new HashMap<String, ControllerMapping>();

    private final String type;

    private final String friendlyName;

    /**
     * Lower case parts of the controller names this mapping applies to.
     */
    private final String[] namePatterns;

    private final boolean mouseSmooth;

    private final float mouseSmoothAmount;

    private final float mouseSensibility;

    /**
     * Inputs of the controls that differ from the gamepad defaults, by control name.
     */
    private final Map<String, InputMapping> controls = new HashMap<String, InputMapping>();

    /**
     * Names shown for the inputs of this controller; an axis has one name per direction.
     */
    private final Map<String, String> inputNames = new HashMap<String, String>();

    private ControllerMapping(String type, String friendlyName, String[] namePatterns, boolean mouseSmooth,
            float mouseSmoothAmount, float mouseSensibility) {
        this.type = type;
        this.friendlyName = friendlyName;
        this.namePatterns = namePatterns;
        this.mouseSmooth = mouseSmooth;
        this.mouseSmoothAmount = mouseSmoothAmount;
        this.mouseSensibility = mouseSensibility;
    }

    /**
     * Registers the device types; calling it again does nothing.
     */
    public static void init() {
        // init always adds KEYBOARD_MOUSE first, so a non-empty list means the types are already
        // registered.
        if (!types.isEmpty()) {
            return;
        }
        types.add(KEYBOARD_MOUSE);
        // The gamepad defaults of ControlsConfig follow the Xbox 360 pad layout (left stick on
        // axes 0 and 1, right stick on axes 2 and 3, triggers on axis 4), so it needs no control
        // of its own.
        ControllerMapping xbox = new ControllerMapping("XBOX360", "Xbox 360 Controller",
                new String[] { "xbox 360", "x-box 360", "xbox360" }, true, 0.6f, 0.6f);
        // Patterns are compared with the lower-cased controller name, so they must be lower case.
        // Each direction of an axis gets its own name; both triggers share axis 4, one per
        // direction.
        xbox.nameInput(GamePadInputs.AXIS_0, InputActiveType.NEGATIVE, "Left stick up");
        xbox.nameInput(GamePadInputs.AXIS_0, InputActiveType.POSITIVE, "Left stick down");
        xbox.nameInput(GamePadInputs.AXIS_1, InputActiveType.NEGATIVE, "Left stick left");
        xbox.nameInput(GamePadInputs.AXIS_1, InputActiveType.POSITIVE, "Left stick right");
        xbox.nameInput(GamePadInputs.AXIS_2, InputActiveType.NEGATIVE, "Right stick up");
        xbox.nameInput(GamePadInputs.AXIS_2, InputActiveType.POSITIVE, "Right stick down");
        xbox.nameInput(GamePadInputs.AXIS_3, InputActiveType.NEGATIVE, "Right stick left");
        xbox.nameInput(GamePadInputs.AXIS_3, InputActiveType.POSITIVE, "Right stick right");
        xbox.nameInput(GamePadInputs.AXIS_4, InputActiveType.NEGATIVE, "Right trigger");
        xbox.nameInput(GamePadInputs.AXIS_4, InputActiveType.POSITIVE, "Left trigger");
        // Button and POV inputs pass no direction, since inputKey ignores it for them.
        xbox.nameInput(GamePadInputs.BUTTON_1, null, "A");
        xbox.nameInput(GamePadInputs.BUTTON_2, null, "B");
        xbox.nameInput(GamePadInputs.BUTTON_3, null, "X");
        xbox.nameInput(GamePadInputs.BUTTON_4, null, "Y");
        xbox.nameInput(GamePadInputs.BUTTON_5, null, "LB");
        xbox.nameInput(GamePadInputs.BUTTON_6, null, "RB");
        xbox.nameInput(GamePadInputs.BUTTON_7, null, "Back");
        xbox.nameInput(GamePadInputs.BUTTON_8, null, "Start");
        xbox.nameInput(GamePadInputs.BUTTON_9, null, "Left stick click");
        xbox.nameInput(GamePadInputs.BUTTON_10, null, "Right stick click");
        xbox.nameInput(GamePadInputs.POV_LEFT, null, "D-pad left");
        xbox.nameInput(GamePadInputs.POV_RIGHT, null, "D-pad right");
        xbox.nameInput(GamePadInputs.POV_UP, null, "D-pad up");
        xbox.nameInput(GamePadInputs.POV_DOWN, null, "D-pad down");
        register(xbox);
    }

    /**
     * Key of an input in the names: an axis is named per direction.
     */
    private static String inputKey(GamePadInputs input, InputActiveType activeType) {
        // For example, AXIS_0 with NEGATIVE gives "AXIS_0:" followed by NEGATIVE's string form,
        // and BUTTON_1 gives "BUTTON_1". An axis asked for with a null direction gets a ":null"
        // key, finds no name and falls back to the generic one.
        return input.type == InputType.GAMEPAD_AXIS ? input.name() + ":" + activeType : input.name();
    }

    private void nameInput(GamePadInputs input, InputActiveType activeType, String name) {
        inputNames.put(inputKey(input, activeType), name);
    }

    private static void register(ControllerMapping mapping) {
        // The type list and the map are always filled together, so every registered type except
        // the keyboard and mouse has a mapping.
        types.add(mapping.type);
        mappings.put(mapping.type, mapping);
    }

    /**
     * @return Every device type, the keyboard and mouse first.
     */
    public static List<String> getTypes() {
        // This is a read-only view of the live list, so types registered later show through it.
        return Collections.unmodifiableList(types);
    }

    /**
     * @return The mapping of the device type, null for the keyboard and mouse or an unknown type.
     */
    public static ControllerMapping getMapping(String type) {
        return mappings.get(type);
    }

    /**
     * @return The type of the first mapping that matches the controller name, null if none does.
     */
    public static String findType(String controllerName) {
        // Walking the list instead of the HashMap keeps the order fixed: the mapping registered
        // first wins when several match.
        for (int i = 0; i < types.size(); i++) {
            ControllerMapping mapping = mappings.get(types.get(i));
            // Skips the keyboard and mouse type, which has no mapping.
            if (mapping != null && mapping.matches(controllerName)) {
                return mapping.type;
            }
        }
        return null;
    }

    /**
     * @return true if this mapping applies to a controller of that name.
     */
    public final boolean matches(String controllerName) {
        if (controllerName == null) {
            return false;
        }
        // A fixed locale keeps lower-casing the same on every system, for example under a Turkish
        // default locale.
        String name = controllerName.toLowerCase(Locale.ENGLISH);
        for (int i = 0; i < namePatterns.length; i++) {
            // Substring match: "Controller (XBOX 360 For Windows)" lower-cases to a name
            // containing "xbox 360".
            if (name.contains(namePatterns[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return The input of the control on this controller, null where the gamepad default applies.
     */
    public final InputMapping getControlMapping(String controlName) {
        return controls.get(controlName);
    }

    /**
     * @return The name of the input on this controller, or the generic name of the input when the
     *         controller does not name it.
     */
    public final String getInputName(InputType type, GamePadInputs input, InputActiveType activeType) {
        // The key is built the same way as in nameInput, so axis names are looked up per
        // direction.
        String name = inputNames.get(inputKey(input, activeType));
        return name != null ? name : input.pres;
    }

    public final String getType() {
        return type;
    }

    public final String getFriendlyName() {
        return friendlyName;
    }

    public final boolean isMouseSmooth() {
        return mouseSmooth;
    }

    public final float getMouseSmoothAmount() {
        return mouseSmoothAmount;
    }

    public final float getMouseSensibility() {
        return mouseSensibility;
    }
}
