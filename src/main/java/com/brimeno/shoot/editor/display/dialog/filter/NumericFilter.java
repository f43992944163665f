package com.brimeno.shoot.editor.display.dialog.filter;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;

/**
 * Text field filter of the numeric property fields: only digits, the minus sign and the decimal
 * point can be typed. The fields' own listeners parse the text and reject what is not a number.
 */
public final class NumericFilter implements TextFieldFilter {

    @Override
    public final boolean acceptChar(TextField textField, char c) {
        // Only single characters are checked, so text such as "1-2..3" can still be typed. Parsing
        // decides whether it is a number.
        return Character.isDigit(c) || c == '-' || c == '.';
    }
}
