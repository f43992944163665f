/*
 * Shows a button with a scaled preview of a texture split into its variation grid, where selected
 * cells use a different background. Clicking the button opens a VariationPicker, and
 * VariationCallback stores the new indices, calls the callback and rebuilds the preview.
 * setTexture and setPathSelection set the texture and selection from outside and also rebuild the
 * preview.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.texture.TextureChooserDialog;
import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.variation.SelectionCallback;
import com.brimeno.shoot.editor.display.variation.VariationPicker;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.Point2;

public final class VariationProperty extends PropertyRow {
  public VariationProperty(String prop, final float cellSize, SelectionCallback SelectionCallback) {
    super(prop, EditorLayout.skin);
    callback = SelectionCallback;
    this.cellSize = cellSize;
    picker = new VariationPicker();
    previewButton = new Button(EditorLayout.skin, "variation-property");
    previewButton.addListener(new VariationClickListener(this));
    previewButton.defaults().pad(2);
    // The extra 2 in each direction leaves room for the 2-pixel default padding around the
    // content.
    add(previewButton).width(cellSize + 2).height(cellSize + 2);
    add().expandX();
  }

  final void updatePreview() {
    // Clearing also drops the cell defaults, so padding is set again before content is added.
    previewButton.clear();
    previewButton.defaults().pad(2);
    if (texture != null) {
      TextureManager assetManager = GameEngine.getAssetReloader();
      String textureName = texture.getResource().path;
      Texture2 original = assetManager.loadOrCreate(textureName, null, null);
      // The width-to-height ratio picks which side is limited to the cell size.
      float aspectRatio = (float)original.getWidth()/original.getHeight();
      int cstX,cstY;
      // Example: a 256x128 image with a cell size of 64 has ratio 2, so it gets width 64 and
      // height 32. A smaller image keeps its own width, because of the min.
      if (aspectRatio > 1) {
        //width is the base
        cstX = Math.min(original.getWidth(),(int)cellSize);
        cstY = (int)(cstX / aspectRatio);
      } else {
        //height is the base
        cstY = Math.min(original.getHeight(),(int)cellSize);
        cstX = (int)(cstY * aspectRatio);
      }
      // The grid size gives the number of columns in x and rows in y. Cells are added row by row
      // over the texture drawable.
      Point2 selection = original.getGridSize();
      Table selectRegion = new Table();
      selectRegion.defaults().fill().expand();
      selectRegion.setBackground(texture.getDrawable());
      for (int y = 0; y < selection.y; y++) {
        for (int x = 0; x < selection.x; x++) {
          // Row-major index. Example: in a 3-column grid, column 1 of row 1 is 1 * 3 + 1 = 4.
          int pos = y * selection.x + x;
          Table cell = new Table(EditorLayout.skin);
          boolean selected = isIndexSelected(pos);
          if (selected) {
            cell.setBackground(EditorLayout.skin.getDrawable("variation-select-small"));
          } else {
            cell.setBackground(EditorLayout.skin.getDrawable("variation-unselect-small"));
          }
          selectRegion.add(cell);
        }
        // A row break is added only between rows, so no empty row follows the last one.
        if (y < selection.y - 1) {
          selectRegion.row();
        }
      }
      previewButton.add(selectRegion).width(cstX).height(cstY);
    }
  }

  /**
   * Linear search over the current selection. Duplicate indices make no difference.
   */
  private boolean isIndexSelected(int pos) {
    for (int n=0;n<selectedIndices.length;n++) {
      if (selectedIndices[n] == pos) { return true;}
    }
    return false;
  }

  /**
   * Looks up a texture item from the resource at the path. A null path clears the texture, and the
   * preview then shows nothing.
   */
  public void setPathSelection(String path, int[] selectedIndices) {
    if (path != null) {
      TextureItem reference = TextureChooserDialog.obtainItem(ResourceLoader.findResource(path));
      setTexture(reference, selectedIndices);
    } else {
      setTexture(null, selectedIndices);
    }
  }

  /**
   * Both fields are set before the preview is rebuilt, because updatePreview reads them.
   */
  public void setTexture(TextureItem texture, int[] selectedIndices) {
    this.texture = texture;
    this.selectedIndices = selectedIndices;
    updatePreview();
  }

  private int[] getSelectedIndices() { return selectedIndices;}


  private Button previewButton;
  VariationPicker picker;
  TextureItem     texture;
  int[]           selectedIndices;
  SelectionCallback callback;
  private float cellSize;
}
