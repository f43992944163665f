package com.brimeno.shoot.editor.display.variation;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.dialog.BaseDialog;
import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.Point2;

import java.util.ArrayList;

/**
 * Dialog for selecting parts of a texture item.
 * <p>
 * Displays the item's backing texture as a grid of checkable cells
 * based on the grid size reported by the texture. The indices of the
 * checked cells are passed to the callback when the user confirms.
 */
public final class VariationPicker extends BaseDialog {

    /**
     * The texture item whose parts are being picked.
     */
    private TextureItem selection;

    /**
     * Grid buttons corresponding to each texture part.
     */
    private ArrayList buttons;

    /**
     * Callback invoked with the selected part indices.
     */
    private SelectionCallback callback;

    /**
     * Maximum rendered width in pixels; larger textures are scaled.
     */
    private static final int MAX_SIZE = 512;
    /**
     * The texture to create the grid from
     */
    private Texture2 textures;

    /**
     * Constructs the dialog and wires the OK/Cancel buttons.
     */
    public VariationPicker() {
        // The dialog title is fixed; the same instance is reused for every texture, and each
        // open() rebuilds the content.
        super("Select the textures parts", EditorLayout.skin, true);
        // Init array
        this.buttons = new ArrayList();
        // Create default buttons
        this.button("ok", true);
        // The values true and false are the result objects that result() later casts to boolean,
        // so OK means true and Cancel means false.
        this.button("cancel", false);
        // Escape cancels
        this.key(131, false);
    }

    /**
     * Resets the button list and recreates the default OK/Cancel buttons.
     */
    private void initButtons() {
        // Init array
        this.buttons = new ArrayList();
        // Put buttons
        button("ok", true);
        // This repeats the constructor's setup and replaces the buttons list, so any grid buttons
        // built before this call are no longer listed.
        button("cancel", false);
        // Escape cancels
        this.key(131, false);
    }

    /**
     * Rebuilds the grid of part buttons, mirroring the current
     * selection.
     *
     * @param selected indices of the currently selected parts
     */
    private void buildGrid(int[] selected) {
        // Retrieve the content table
        Table content = this.getContentTable();
        // Clear all
        content.clear();
        // The list is emptied so that list positions again match grid cells from index 0.
        // Otherwise result() would report indices left over from the previous texture.
        this.buttons.clear();
        // calculate size
        int width = this.selection.getDrawable().getRegion().getTexture().getWidth();
        // Width and height come from the whole backing texture, not from the drawable's region.
        int height = this.selection.getDrawable().getRegion().getTexture().getHeight();
        // A texture narrower than MAX_SIZE keeps its native width and height unchanged.
        int displayWidth = Math.min(width, MAX_SIZE);
        // Scale the height proportionally
        if (displayWidth == MAX_SIZE) {
            // Only the height is rescaled to keep the aspect ratio. For example, a 1024x768
            // texture is shown at 512 x (512 * 768/1024) = 512x384.
            height = (int) ((float) MAX_SIZE * ((float) height / (float) width));
        }
        // Retrieve grid size
        Point2 point = this.textures.getGridSize();
        // Create container
        Table table = new Table();
        // Each cell fills and expands, so the cells split the scaled area evenly over the texture
        // background.
        table.defaults().fill().expand();
        // Set background
        table.setBackground(this.selection.getDrawable());
        // Create group
        ButtonGroup group = new ButtonGroup();
        // A high maximum lets any number of cells be checked at once, not just one.
        group.setMaxCheckCount(1000);
        // The minimum is 0 while cells are created and prefilled. It is raised to 1 only
        // afterwards, so the user can never uncheck the last cell.
        group.setMinCheckCount(0);
        // Loop for each part
        for (int i = 0; i < point.y; i++) {
            // Cells are added row by row, so a cell's index is i * point.x + j. For example, in a
            // 4x2 grid, row 1, column 2 is index 6. The selected indices passed to open() must
            // follow the same layout.
            for (int j = 0; j < point.x; j++) {
                // Create button
                Button box = new Button(EditorLayout.skin, "variation-picker");
                // Add to table
                table.add(box);
                // Add to collection
                this.buttons.add(box);
                // Append to group
                group.add(box);
            }
            // Start a new row except after the last one
            if (i < point.y - 1) {
                // Create row
                table.row();
            }
        }
        // Loop over already enabled
        for (int i = 0; i < selected.length; i++) {
            ((Button) this.buttons.get(selected[i])).setChecked(true);
        }
        // Set minimum
        group.setMinCheckCount(1);
        // Add table
        content.add(table).width(displayWidth).height(height);
    }

    /**
     * Opens the picker bound to a texture item.
     *
     * @param texture  the item whose parts will be edited
     * @param selected indices of the currently selected parts
     * @param callback the callback invoked on confirmation
     */
    public final void open(TextureItem texture, int[] selected, SelectionCallback callback) {
        // Assign callback
        this.callback = callback;
        // Assign selection
        this.selection = texture;
        // Create the texture
        this.textures = GameEngine.getAssetReloader().loadOrCreate(texture.getResource().path, null, null);
        // Build grid
        this.buildGrid(selected);
        // Show
        this.show(EditorLayout.stage);
    }

    /**
     * Handles the dialog result: on confirmation, gathers the indices of
     * all checked cells and passes them to the callback.
     *
     * @param object the button result ({@code true} for OK)
     */
    @Override
    protected final void result(Object object) {
        // Retrieve result
        boolean result = (boolean) object;
        // Check result
        if (result) {
            // Create storage
            ArrayList selected = new ArrayList();
            // Loop for all buttons
            for (int i = 0; i < this.buttons.size(); i++) {
                // Retrieve button
                Button button = (Button) this.buttons.get(i);
                // Check state
                if (button.isChecked()) {
                    // Append state
                    selected.add(i);
                }
            }
            // Create array
            int[] indices = new int[selected.size()];
            // Loop over all
            for (int i = 0; i < selected.size(); i++) {
                // Copy over value
                indices[i] = (int) selected.get(i);
            }
            // Forward to callback
            this.callback.onSelected(indices);
        }
    }

}
