package com.brimeno.shoot.editor.display.dialog.color;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.dialog.BaseDialog;
import com.brimeno.shoot.editor.display.dialog.EditableTextField;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;

/**
 * Dialog for picking an opaque color: a preview swatch, hue, saturation and value sliders and the
 * hex value ("RRGGBB"). "ok" hands the color to the callback given to open, "cancel" and escape
 * drop it.
 */
public final class ColorPickerDialog extends BaseDialog {

    /**
     * The color being edited; alpha stays 1.
     */
    final Color color = new Color(1f, 1f, 1f, 1f);

    /**
     * Set by each open, so the latest caller gets the result.
     */
    private ColorCallback callback;

    /**
     * Its background is the white drawable tinted by the table color, so the swatch shows the
     * color as it is.
     */
    private Table swatch;
    /**
     * All three sliders run from 0 to 1 in steps of 0.001, and their values go to hsvToRgb as they
     * are.
     */
    Slider hueSlider;
    Slider saturationSlider;
    Slider valueSlider;
    EditableTextField hexField;

    public ColorPickerDialog(Skin skin) {
        super("Color", skin, true);

        Table contents = getContentTable();
        contents.defaults().pad(2f);

        // The swatch spans both columns, the label column and the slider column.
        swatch = new Table(skin);
        swatch.setBackground(skin.getDrawable("white"));
        contents.add(swatch).colspan(2).height(40f).fill().expandX();
        contents.row();

        hueSlider = new Slider(0f, 1f, 0.001f, false, skin);
        saturationSlider = new Slider(0f, 1f, 0.001f, false, skin);
        valueSlider = new Slider(0f, 1f, 0.001f, false, skin);
        // One listener serves all three sliders, since any move recomputes the color from all
        // three.
        ColorSliderListener sliderListener = new ColorSliderListener(this);
        hueSlider.addListener(sliderListener);
        saturationSlider.addListener(sliderListener);
        valueSlider.addListener(sliderListener);

        contents.add("hue").left();
        contents.add(hueSlider).width(200f);
        contents.row();
        contents.add("saturation").left();
        contents.add(saturationSlider).width(200f);
        contents.row();
        contents.add("value").left();
        contents.add(valueSlider).width(200f);
        contents.row();

        hexField = new EditableTextField("", skin);
        hexField.addListener(new HexFieldListener(this));
        contents.add("hex").left();
        contents.add(hexField).width(80f).left();
        contents.row();

        button("ok", true);
        button("cancel", false);
        // Escape gives result(false), the same as cancel.
        key(Input.Keys.ESCAPE, false);
    }

    /**
     * Shows the dialog on the editor stage, starting from the given color.
     */
    public final void open(Color initial, ColorCallback callback) {
        this.callback = callback;
        // The alpha of the initial color is dropped; the dialog edits an opaque color.
        applyColor(initial.r, initial.g, initial.b);
        show(EditorLayout.stage);
    }

    /**
     * Moves the three sliders to the given color, then keeps the exact color rather than the one
     * rounded to the slider steps.
     */
    final void applyColor(float r, float g, float b) {
        // Each setValue fires the slider listener, which recomputes the color from the slider
        // values, some still old. showColor runs last, so the exact color replaces those rounded
        // in-between colors.
        float[] hsv = EditorUtils.rgbToHsv(r, g, b);
        hueSlider.setValue(hsv[0]);
        saturationSlider.setValue(hsv[1]);
        valueSlider.setValue(hsv[2]);
        showColor(r, g, b);
    }

    /**
     * Takes the color from the sliders.
     */
    final void readSliders() {
        float[] rgb = EditorUtils.hsvToRgb(hueSlider.getValue(), saturationSlider.getValue(), valueSlider.getValue());
        showColor(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Shows the color in the swatch and the hex field.
     */
    private void showColor(float r, float g, float b) {
        color.set(r, g, b, 1f);
        swatch.setColor(color);
        hexField.setText(toHex(color));
    }

    /**
     * This method is called when a button is clicked, or {@code key} is called.
     */
    @Override
    protected final void result(Object object) {
        // The dialog is hidden whatever the answer.
        hide();
        // Only ok passes true; the callback may be null if the dialog is shown without open.
        if ((Boolean) object && callback != null) {
            // A copy, so later edits in the dialog do not change the color the receiver holds.
            callback.onColorChanged(new Color(color));
        }
    }

    /**
     * Formats the red, green and blue channels as "RRGGBB", for example 1, 0.5, 0 gives "FF8000".
     */
    public static String toHex(Color color) {
        // Each channel from 0 to 1 maps to 0 to 255. For example, 0.5 * 255 = 127.5 rounds to 128,
        // which is "80".
        int r = Math.round(color.r * 255f);
        int g = Math.round(color.g * 255f);
        int b = Math.round(color.b * 255f);
        return String.format("%02X%02X%02X", r, g, b);
    }

    /**
     * Reads "RRGGBB" into an opaque color, or returns null when the text is not of that form.
     */
    public static Color parseHex(String hex) {
        // Surrounding spaces are ignored.
        Color2 parsed = Utils.parseHexColor(hex.trim());
        if (parsed == null) {
            return null;
        }
        // Any alpha that was parsed is dropped.
        return new Color(parsed.r, parsed.g, parsed.b, 1f);
    }
}
