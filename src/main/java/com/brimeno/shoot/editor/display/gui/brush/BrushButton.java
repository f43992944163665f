/*
 * Builds a toggle image button for one palette brush: an optional label and listener, the brush
 * image at its natural size, the brush name below it, and for indexes 0 to 7 a keyboard hint in
 * the corner. The button registers itself on its descriptor and, when clicked, asks the editor
 * controller to select the tool at its index.
 */
package com.brimeno.shoot.editor.display.gui.brush;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.util.EditorUtils;

public final class BrushButton extends ImageButton {
	
	/**
	 * Hint letters indexed by brush position; index 0 shows "(E)" and index 7 shows "(H)".
	 */
	private static final String[] hotkeys = {"E", "R", "T", "Y", "D", "F", "G", "H"};
	
	public BrushButton(EntityDescriptor item, Skin skin, int i) {
		super(skin, "toggle");
		if (item.getLabel() != null)
			EditorUtils.attachNameAndListener(this, item.getLabel());
		getImage().setScaling(Scaling.none);
		if (item.getImageName() != null)
			getImage().setDrawable(skin.getDrawable(item.getImageName()));
		this.item = item;
		this.item.setPanel(this);
		index = i;
		row();
		setSkin(skin);
		add(item.getName());
		String[] hotkeys = BrushButton.hotkeys;
		// only the first eight brushes get a hotkey hint
		if (i < 8) {
			Label label = new Label("(" + hotkeys[i] + ")", skin);
			// Added as child 0 and placed by hand at (2, 56) rather than in a table cell, so it
			// overlays the image instead of taking a layout slot.
			addActorAt(0, label);
			label.setPosition(2, 56);
			label.setColor(1, 1, 1, 0.8f);
		}
		addListener(new BrushClickListener(this));
	}

	public final int getSelectedIndex() {
		return index;
	}

	/**
	 * Package-private so BrushClickListener can read it when the button is clicked.
	 */
	int index;

	private EntityDescriptor getItem() {
		return item;
	}

	private EntityDescriptor item;
}
