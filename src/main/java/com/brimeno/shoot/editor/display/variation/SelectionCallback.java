package com.brimeno.shoot.editor.display.variation;

/**
 * Callback delivered by the {@link VariationPicker} when the user
 * confirms a set of texture parts.
 * <p>
 * The {@code selection} array contains the indices of the chosen
 * cells of the picker grid.
 */
public interface SelectionCallback {

    /**
     * Invoked when the user confirms the selection.
     *
     * @param selection the indices of the selected parts
     */
    void onSelected(int[] selection);

}
