/*
 * Builds the control options dialog, with a left column for controller, control mode, movement
 * keys and mouse tuning, and a right column for weapon keys. All values come from the selected
 * ControlsConfig in GameConfig. buildLayout creates the widgets and keeps them in fields. prepare
 * records the current binding type, refreshes the controller list and copies the config into the
 * widgets through loadSettings, which also calls applyControlMode to relabel and hide rows for the
 * control type and for whether a device is attached. saveSettings writes combo values back into
 * that config, saves it, applies it to input and returns to OPTIONS_MAIN, and a CONTROLLERS_UPDATE
 * message repeats the refresh that prepare does.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.KeyBinding;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.input.mapping.ControllerMapping;
import com.brimeno.shoot.model.creature.controllable.ControlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Control settings dialog. With controller selection, control mode, mouse settings and key bindings
 */
public final class ControlOptionsScreen extends DialogPanelBase {

    /**
     * Screen id handed to the superclass constructor; saveSettings navigates by the same kind of
     * id ("OPTIONS_MAIN").
     */
    private static String screenName = "CONTROL_OPTIONS";

    /**
     * One KeyBinding widget per action, down to flamethrowerBinding. Each is created in
     * buildLayout, reloaded in loadSettings and handed its config entry again in saveSettings.
     * They are package-private, so other classes in this package can reach them.
     */
    KeyBinding moveForwardBinding;

    KeyBinding moveBackwardBinding;

    KeyBinding strafeLeftBinding;

    KeyBinding strafeRightBinding;

    KeyBinding cursorUpBinding;

    KeyBinding cursorDownBinding;

    KeyBinding cursorLeftBinding;

    KeyBinding cursorRightBinding;

    KeyBinding runWalkBinding;

    KeyBinding flashlightBinding;

    KeyBinding chatBinding;

    KeyBinding fireBinding;

    KeyBinding meleeBinding;

    KeyBinding nextWeaponBinding;

    KeyBinding prevWeaponBinding;

    KeyBinding machineGunBinding;

    KeyBinding shotGunBinding;

    KeyBinding bounceBabyBinding;

    KeyBinding hotStuffBinding;

    KeyBinding railGunBinding;

    KeyBinding bigMamaBinding;

    KeyBinding disperserBinding;

    KeyBinding blasterBinding;

    KeyBinding flamethrowerBinding;

    /**
     * Combo fields. Their values are cast back in saveSettings to Boolean, Float or ControlType,
     * so their items must keep carrying those types.
     */
    ComboBox autoSwitchWeaponToggle;

    ComboBox mouseSmoothToggle;

    ComboBox smoothAmountBox;

    ComboBox mouseSensitivityBox;

    ComboBox controlModeBox;

    ComboBox controllerBox;

    /**
     * Binding type captured in prepare. It is null until prepare runs, so saveSettings needs
     * prepare to have been called first.
     */
    String previousControlType;

    public ControlOptionsScreen(BaseMenu gui) {
        // The screen id is fixed, so every instance registers under CONTROL_OPTIONS.
        super(gui, screenName);
    }

    @Override
    public final void buildLayout(WidgetContainer cont) {
        super.showMessage(cont, "OPTIONS - CONTROLS");
        // Values read here only seed the widgets; prepare and loadSettings overwrite them from
        // whichever binding is selected at that time.
        ControlsConfig b = GameConfig.getInstance().selectedBinding;
        SettingsPanel settingsPanel = new SettingsPanel(cont);
        settingsPanel.setLabelWidth(310);
        settingsPanel.setItemWidth(250);
        // Left column at x=50. The right column below uses the same widths at x=640, so the rows
        // of the two columns line up.
        settingsPanel.setPosition(50, 200);
        // The controller list holds only devices available at build time. It is rebuilt in prepare
        // and on CONTROLLERS_UPDATE.
        controllerBox = new ComboBox(settingsPanel, "Controller", getControllerChoices(), "KEYBOARD_MOUSE");
        // The listener gets this screen, so it can reach the package-private methods such as
        // loadSettings and saveSettings.
        controllerBox.addClickListener(new SaveControlsListener(this));
        // Items carry ControlType values, and the initial value b.controlType selects the matching
        // entry.
        controlModeBox = new ComboBox(settingsPanel, "Control mode", new ComboItem[]{new ComboItem("FPS", ControlType.FPS),
                new ComboItem("Classic", ControlType.CLASSIC)}, b.controlType);
        controlModeBox.addClickListener(new ControlTypeChangeListener(this));
        fireBinding = new KeyBinding(settingsPanel, "Fire", b.primFire, b);
        meleeBinding = new KeyBinding(settingsPanel, "Melee attack", b.meleeAttack, b);
        moveForwardBinding = new KeyBinding(settingsPanel, "Move forward", b.forward, b);
        moveBackwardBinding = new KeyBinding(settingsPanel, "Move backward", b.backward, b);
        strafeLeftBinding = new KeyBinding(settingsPanel, "Strafe left", b.strafeLeft, b);
        strafeRightBinding = new KeyBinding(settingsPanel, "Strafe right", b.strafeRight, b);
        cursorUpBinding = new KeyBinding(settingsPanel, "Cursor up", b.lookTop, b);
        cursorDownBinding = new KeyBinding(settingsPanel, "Cursor down", b.lookBottom, b);
        cursorLeftBinding = new KeyBinding(settingsPanel, "Cursor left", b.lookLeft, b);
        cursorRightBinding = new KeyBinding(settingsPanel, "Cursor right", b.lookRight, b);
        runWalkBinding = new KeyBinding(settingsPanel, "Run/walk", b.run, b);
        flashlightBinding = new KeyBinding(settingsPanel, "Flashlight", b.flashlight, b);
        chatBinding = new KeyBinding(settingsPanel, "Chat", b.chat, b);
        // Sensitivity and smoothing boxes hold Float values. They are built by the helpers below,
        // so their labels and stored values stay consistent.
        mouseSensitivityBox = createSensitivityCombo(settingsPanel, "Mouse sensitivity", b.mouseSensibility);
        mouseSmoothToggle = new ComboBox(settingsPanel, "Mouse smooth", new ComboItem[]{new ComboItem("yes", Boolean.TRUE),
                new ComboItem("no", Boolean.FALSE)}, b.mouseSmooth);
        smoothAmountBox = createSmoothCombo(settingsPanel, "Smooth amount", b.mouseSmoothAmount);
        SettingsPanel settingsPanel2 = new SettingsPanel(cont);
        settingsPanel2.setLabelWidth(310);
        settingsPanel2.setItemWidth(250);
        settingsPanel2.setPosition(640, 200);
        // An invisible empty item takes the first row of the right column, so "Auto switch weapon"
        // starts one row down, level with "Control mode" on the left.
        new SettingsItem(settingsPanel2, "").setVisible(false);
        autoSwitchWeaponToggle = addCheckbox(settingsPanel2, "Auto switch weapon", Boolean.valueOf(b.weaponAutoSwitch));
        nextWeaponBinding = new KeyBinding(settingsPanel2, "Next weapon", b.nextWeapon, b);
        prevWeaponBinding = new KeyBinding(settingsPanel2, "Prev. weapon", b.prevWeapon, b);
        machineGunBinding = new KeyBinding(settingsPanel2, "Machine gun", b.weapon1, b);
        shotGunBinding = new KeyBinding(settingsPanel2, "Shot gun", b.weapon2, b);
        bounceBabyBinding = new KeyBinding(settingsPanel2, "Bounce baby", b.weapon3, b);
        hotStuffBinding = new KeyBinding(settingsPanel2, "Hot Stuff", b.weapon4, b);
        railGunBinding = new KeyBinding(settingsPanel2, "Rail gun", b.weapon5, b);
        bigMamaBinding = new KeyBinding(settingsPanel2, "Big mama", b.weapon6, b);
        disperserBinding = new KeyBinding(settingsPanel2, "Disperser", b.weapon7, b);
        blasterBinding = new KeyBinding(settingsPanel2, "Blaster", b.weapon8, b);
        flamethrowerBinding = new KeyBinding(settingsPanel2, "Flamethrower", b.weapon9, b);
        // BACK, APPLY and the Escape key each get a listener bound to this screen.
        addButton("BACK", new BackToOptionsMainListener(this));
        addButton("APPLY", new ApplyControlsListener(this));
        addKeyListener(new EscapeToOptionsMainListener(this));
    }

    /**
     * Builds the same right-hand column as buildLayout and assigns the same fields. Calling it
     * after buildLayout would make those fields point at the new widgets.
     */
    private void buildWeaponPanel(WidgetContainer cont, ControlsConfig b) {
        SettingsPanel settingsPanel = new SettingsPanel(cont);
        settingsPanel.setLabelWidth(310);
        settingsPanel.setItemWidth(250);
        settingsPanel.setPosition(640, 200);
        new SettingsItem(settingsPanel, "").setVisible(false);
        autoSwitchWeaponToggle = addCheckbox(settingsPanel, "Auto switch weapon", Boolean.valueOf(b.weaponAutoSwitch));
        nextWeaponBinding = new KeyBinding(settingsPanel, "Next weapon", b.nextWeapon, b);
        prevWeaponBinding = new KeyBinding(settingsPanel, "Prev. weapon", b.prevWeapon, b);
        machineGunBinding = new KeyBinding(settingsPanel, "Machine gun", b.weapon1, b);
        shotGunBinding = new KeyBinding(settingsPanel, "Shot gun", b.weapon2, b);
        bounceBabyBinding = new KeyBinding(settingsPanel, "Bounce baby", b.weapon3, b);
        hotStuffBinding = new KeyBinding(settingsPanel, "Hot Stuff", b.weapon4, b);
        railGunBinding = new KeyBinding(settingsPanel, "Rail gun", b.weapon5, b);
        bigMamaBinding = new KeyBinding(settingsPanel, "Big mama", b.weapon6, b);
        disperserBinding = new KeyBinding(settingsPanel, "Disperser", b.weapon7, b);
        blasterBinding = new KeyBinding(settingsPanel, "Blaster", b.weapon8, b);
        flamethrowerBinding = new KeyBinding(settingsPanel, "Flamethrower", b.weapon9, b);
    }

    /**
     * Lists only the controller types for which input reports a connected device, keeping the
     * order of ControllerMapping.getTypes. A type without a mapping is labelled "Keyboard/Mouse".
     * If nothing matches, the result is an empty array, not null.
     */
    private static ComboItem[] getControllerChoices() {
        ComboItem[] list = null;
        List<ComboItem> tempList = new ArrayList();
        List<String> controllers = ControllerMapping.getTypes();
        for(int i = 0; i < controllers.size(); i++) {
            String id = (String)controllers.get(i);
            if (GameEngine.getInput().hasController(id)) {
                ControllerMapping m = ControllerMapping.getMapping(id);
                if (m != null) tempList.add(new ComboItem(m.getFriendlyName(), id));
                else tempList.add(new ComboItem("Keyboard/Mouse", id));
            }
        }
        // toArray with a presized array returns that same array, filled.
        list = (ComboItem[])tempList.toArray(new ComboItem[tempList.size()]);
        return list;
    }

    /**
     * Builds the same left-hand column as buildLayout and reassigns the same widget fields and
     * listeners.
     */
    private void buildControlPanel(WidgetContainer cont, ControlsConfig b) {
        SettingsPanel settingsPanel = new SettingsPanel(cont);
        settingsPanel.setLabelWidth(310);
        settingsPanel.setItemWidth(250);
        settingsPanel.setPosition(50, 200);
        controllerBox = new ComboBox(settingsPanel, "Controller", getControllerChoices(), "KEYBOARD_MOUSE");
        controllerBox.addClickListener(new SaveControlsListener(this));
        controlModeBox = new ComboBox(settingsPanel, "Control mode", new ComboItem[]{new ComboItem("FPS", ControlType.FPS),
                new ComboItem("Classic", ControlType.CLASSIC)}, b.controlType);
        controlModeBox.addClickListener(new ControlTypeChangeListener(this));
        fireBinding = new KeyBinding(settingsPanel, "Fire", b.primFire, b);
        meleeBinding = new KeyBinding(settingsPanel, "Melee attack", b.meleeAttack, b);
        moveForwardBinding = new KeyBinding(settingsPanel, "Move forward", b.forward, b);
        moveBackwardBinding = new KeyBinding(settingsPanel, "Move backward", b.backward, b);
        strafeLeftBinding = new KeyBinding(settingsPanel, "Strafe left", b.strafeLeft, b);
        strafeRightBinding = new KeyBinding(settingsPanel, "Strafe right", b.strafeRight, b);
        cursorUpBinding = new KeyBinding(settingsPanel, "Cursor up", b.lookTop, b);
        cursorDownBinding = new KeyBinding(settingsPanel, "Cursor down", b.lookBottom, b);
        cursorLeftBinding = new KeyBinding(settingsPanel, "Cursor left", b.lookLeft, b);
        cursorRightBinding = new KeyBinding(settingsPanel, "Cursor right", b.lookRight, b);
        runWalkBinding = new KeyBinding(settingsPanel, "Run/walk", b.run, b);
        flashlightBinding = new KeyBinding(settingsPanel, "Flashlight", b.flashlight, b);
        chatBinding = new KeyBinding(settingsPanel, "Chat", b.chat, b);
        mouseSensitivityBox = createSensitivityCombo(settingsPanel, "Mouse sensitivity", b.mouseSensibility);
        mouseSmoothToggle = new ComboBox(settingsPanel, "Mouse smooth", new ComboItem[]{new ComboItem("yes", Boolean.TRUE),
                new ComboItem("no", Boolean.FALSE)}, b.mouseSmooth);
        smoothAmountBox = createSmoothCombo(settingsPanel, "Smooth amount", b.mouseSmoothAmount);
    }

    /**
     * showAim is true for FPS mode; showController is true when the config has a device. FPS with
     * keyboard shows Move/Strafe labels, hides all four cursor rows and keeps run and the mouse
     * rows. Classic with controller shows Move up/down/left/right and all four cursor rows, and
     * hides run, smoothing and sensitivity. FPS with controller shows Rotate left/right, hides
     * cursor up/down and shows sensitivity as "Aiming sensitivity".
     */
    void applyControlMode(boolean showAim, boolean showController) {
        if (showAim) {
            moveForwardBinding.setText("Move forward");
            moveBackwardBinding.setText("Move backward");
            strafeLeftBinding.setText("Strafe left");
            strafeRightBinding.setText("Strafe right");
            // In FPS mode the horizontal look keys turn rather than move a cursor, so they are
            // renamed; the rows are still hidden unless a controller is present.
            cursorLeftBinding.setText("Rotate left");
            cursorRightBinding.setText("Rotate right");
        } else {
            moveForwardBinding.setText("Move up");
            moveBackwardBinding.setText("Move down");
            strafeLeftBinding.setText("Move left");
            strafeRightBinding.setText("Move right");
            cursorLeftBinding.setText("Cursor left");
            cursorRightBinding.setText("Cursor right");
        }
        runWalkBinding.setShown(!showController);
        cursorUpBinding.setShown(showController && !showAim);
        cursorDownBinding.setShown(showController && !showAim);
        cursorLeftBinding.setShown(showController);
        cursorRightBinding.setShown(showController);
        mouseSmoothToggle.setShown(!showController);
        smoothAmountBox.setShown(!showController);
        // Hidden only in classic mode with a controller, since both terms are false there.
        mouseSensitivityBox.setShown(showAim || !showController);
        if (showController) {
            mouseSensitivityBox.setText("Aiming sensitivity");
        } else {
            mouseSensitivityBox.setText("Mouse sensitivity");
        }
    }

    /**
     * Seventeen steps from 5% to 150%. The label is the percentage and the stored value is the
     * fraction, e.g. "50%" holds 0.5f.
     */
    private ComboBox createSensitivityCombo(SettingsPanel panel, String label, float value) {
        List<ComboItem> sensibility = new ArrayList<ComboItem>();
        addPercentItem(sensibility, "5", 0.05f);
        addPercentItem(sensibility, "10", 0.1f);
        addPercentItem(sensibility, "15", 0.15f);
        addPercentItem(sensibility, "20", 0.2f);
        addPercentItem(sensibility, "30", 0.3f);
        addPercentItem(sensibility, "40", 0.4f);
        addPercentItem(sensibility, "50", 0.5f);
        addPercentItem(sensibility, "60", 0.6f);
        addPercentItem(sensibility, "70", 0.7f);
        addPercentItem(sensibility, "80", 0.8f);
        addPercentItem(sensibility, "90", 0.9f);
        addPercentItem(sensibility, "100", 1f);
        addPercentItem(sensibility, "110", 1.1f);
        addPercentItem(sensibility, "120", 1.2f);
        addPercentItem(sensibility, "130", 1.3f);
        addPercentItem(sensibility, "140", 1.4f);
        addPercentItem(sensibility, "150", 1.5f);
        // The current value is passed as a float and so is compared with Float items; a value
        // stored by saveSettings comes from one of these items.
        return new ComboBox(panel, label, (ComboItem[])sensibility.toArray(new ComboItem[sensibility.size()]), value);
    }

    /**
     * Label p% maps to 0.5 + p/200, e.g. "40%" holds 0.7f and "0%" holds 0.5f. Stored amounts
     * therefore range from 0.5 to 1.0, not from 0 to 1.
     */
    private ComboBox createSmoothCombo(SettingsPanel panel, String label,
                                       float value) {
        List<ComboItem> smooth = new ArrayList<ComboItem>();
        addPercentItem(smooth, "0", 0.5f);
        addPercentItem(smooth, "10", 0.55f);
        addPercentItem(smooth, "20", 0.6f);
        addPercentItem(smooth, "30", 0.65f);
        addPercentItem(smooth, "40", 0.7f);
        addPercentItem(smooth, "50", 0.75f);
        addPercentItem(smooth, "60", 0.8f);
        addPercentItem(smooth, "70", 0.85f);
        addPercentItem(smooth, "80", 0.9f);
        addPercentItem(smooth, "90", 0.95f);
        addPercentItem(smooth, "100", 1f);
        return new ComboBox(panel, label, (ComboItem[])smooth.toArray(new ComboItem[smooth.size()]), value);
    }

    private static void addPercentItem(List<ComboItem> items, String text, float value) {
        // Appends the percent sign and boxes the float, which is why saveSettings casts these
        // values to Float.
        items.add(new ComboItem(text + "%", Float.valueOf(value)));
    }

    /**
     * The local binds is fetched before any selectBinding call, so all writes below go to that
     * same object.
     */
    void saveSettings() {
        ControlsConfig binds = GameConfig.getInstance().selectedBinding;
        // previousControlType is captured in prepare. The binding set is reselected only when the
        // type differs from what it was on entering this screen.
        if (!previousControlType.equals(binds.getType())) GameConfig.getInstance().selectBinding(binds.getType());
        // Each key widget is handed its current entry from binds, in the same pairing that
        // loadSettings uses.
        fireBinding.setBorderRenderer(binds.primFire);
        meleeBinding.setBorderRenderer(binds.meleeAttack);
        moveForwardBinding.setBorderRenderer(binds.forward);
        moveBackwardBinding.setBorderRenderer(binds.backward);
        strafeLeftBinding.setBorderRenderer(binds.strafeLeft);
        strafeRightBinding.setBorderRenderer(binds.strafeRight);
        cursorUpBinding.setBorderRenderer(binds.lookTop);
        cursorDownBinding.setBorderRenderer(binds.lookBottom);
        cursorLeftBinding.setBorderRenderer(binds.lookLeft);
        cursorRightBinding.setBorderRenderer(binds.lookRight);
        runWalkBinding.setBorderRenderer(binds.run);
        flashlightBinding.setBorderRenderer(binds.flashlight);
        chatBinding.setBorderRenderer(binds.chat);
        nextWeaponBinding.setBorderRenderer(binds.nextWeapon);
        prevWeaponBinding.setBorderRenderer(binds.prevWeapon);
        machineGunBinding.setBorderRenderer(binds.weapon1);
        shotGunBinding.setBorderRenderer(binds.weapon2);
        bounceBabyBinding.setBorderRenderer(binds.weapon3);
        hotStuffBinding.setBorderRenderer(binds.weapon4);
        railGunBinding.setBorderRenderer(binds.weapon5);
        bigMamaBinding.setBorderRenderer(binds.weapon6);
        disperserBinding.setBorderRenderer(binds.weapon7);
        blasterBinding.setBorderRenderer(binds.weapon8);
        flamethrowerBinding.setBorderRenderer(binds.weapon9);
        // The casts require the types used when the items were built; any other value type would
        // throw ClassCastException here.
        binds.weaponAutoSwitch = ((Boolean)autoSwitchWeaponToggle.getValue()).booleanValue();
        binds.mouseSensibility = ((Float)mouseSensitivityBox.getValue()).floatValue();
        binds.mouseSmoothAmount = ((Float)smoothAmountBox.getValue()).floatValue();
        binds.mouseSmooth = ((Boolean)mouseSmoothToggle.getValue()).booleanValue();
        binds.controlType = (ControlType)controlModeBox.getValue();
        // The config is fully updated before it is saved and before input picks it up, so both see
        // the same values.
        GameConfig.getInstance().save();
        GameEngine.getInput().applyInput(binds);
        // Leaves the screen only after saving and applying.
        screen.showScreen("OPTIONS_MAIN");
    }

    @Override
    public final void prepare() {
        // The superclass runs first; then the type is recorded before loadSettings, so
        // saveSettings can later compare against the value on entry.
        super.prepare();
        previousControlType = GameConfig.getInstance().selectedBinding.getType();
        // The list is refreshed before loadSettings so that setValue(b.getType()) can find the
        // current device among the connected ones.
        controllerBox.setItems(getControllerChoices());
        loadSettings(GameConfig.getInstance().selectedBinding);
    }

    /**
     * Copies one ControlsConfig into the widgets. It is called from both prepare and the
     * CONTROLLERS_UPDATE handler, so the screen never shows stale values after a device change.
     */
    void loadSettings(ControlsConfig b) {
        // Both combos are matched by value: the binding type string and the ControlType.
        controllerBox.setValue(b.getType());
        controlModeBox.setValue(b.controlType);
        fireBinding.setBinding(b.primFire, b);
        meleeBinding.setBinding(b.meleeAttack, b);
        moveForwardBinding.setBinding(b.forward, b);
        moveBackwardBinding.setBinding(b.backward, b);
        strafeLeftBinding.setBinding(b.strafeLeft, b);
        strafeRightBinding.setBinding(b.strafeRight, b);
        cursorUpBinding.setBinding(b.lookTop, b);
        cursorDownBinding.setBinding(b.lookBottom, b);
        cursorLeftBinding.setBinding(b.lookLeft, b);
        cursorRightBinding.setBinding(b.lookRight, b);
        runWalkBinding.setBinding(b.run, b);
        flashlightBinding.setBinding(b.flashlight, b);
        chatBinding.setBinding(b.chat, b);
        // Row visibility and labels depend on the mode and on b.hasDevice(), so they follow
        // whichever config is loaded.
        boolean showAim = b.controlType == ControlType.FPS;
        applyControlMode(showAim, b.hasDevice());
        nextWeaponBinding.setBinding(b.nextWeapon, b);
        prevWeaponBinding.setBinding(b.prevWeapon, b);
        machineGunBinding.setBinding(b.weapon1, b);
        shotGunBinding.setBinding(b.weapon2, b);
        bounceBabyBinding.setBinding(b.weapon3, b);
        hotStuffBinding.setBinding(b.weapon4, b);
        railGunBinding.setBinding(b.weapon5, b);
        bigMamaBinding.setBinding(b.weapon6, b);
        disperserBinding.setBinding(b.weapon7, b);
        blasterBinding.setBinding(b.weapon8, b);
        flamethrowerBinding.setBinding(b.weapon9, b);
        // The boxed values match the Boolean and Float items built in buildLayout and in the combo
        // helpers.
        autoSwitchWeaponToggle.setValue(Boolean.valueOf(b.weaponAutoSwitch));
        mouseSmoothToggle.setValue(Boolean.valueOf(b.mouseSmooth));
        smoothAmountBox.setValue(Float.valueOf(b.mouseSmoothAmount));
        mouseSensitivityBox.setValue(Float.valueOf(b.mouseSensibility));
    }

    @Override
    public final void dispatchInput(Message m) {
        // The superclass handles the message first; only the device-change case is added here.
        super.dispatchInput(m);
        if (m.id.equals("CONTROLLERS_UPDATE")) {
            // Rebuilds the device list and reloads from the selected config, which replaces any
            // unsaved edits in the widgets with the stored values.
            controllerBox.setItems(getControllerChoices());
            loadSettings(GameConfig.getInstance().selectedBinding);
        }
    }
}
