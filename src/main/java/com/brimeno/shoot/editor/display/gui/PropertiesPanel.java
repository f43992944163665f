/*
 * Side panel that shows one entity descriptor's property view in a vertical scroll pane, with a
 * title above it and a row of buttons below. The buttons call EditorController: the brush button
 * removes the selected entity, save binds the tool listener and reset refreshes the tool.
 * showProperties swaps the widget in the scroll pane and uses the descriptor's flags to decide
 * which of the title and buttons are visible.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.entity.EntityPropertyBase;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;

public final class PropertiesPanel extends Table {
	private Skin skin;
	private ScrollPane scrollPane;
	private Label titleLabel;
	private Table buttonTable;
	private TextButton brushButton;
	private TextButton saveButton;
	private TextButton resetButton;
	
	public PropertiesPanel(Skin skin) {
		super(skin);
		this.skin = skin;
		
		defaults().fill().expandX();
		
		setBackground(skin.getDrawable("status-back"));

		scrollPane = new ScrollPane(null, skin);
		scrollPane.setFadeScrollBars(true);
		scrollPane.setFlickScroll(false);
		// Only vertical scrolling is allowed; ScrollFocusListener drops the stage's scroll focus
		// when the pointer leaves.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setupFadeScrollBars(0.5f, 0.5f);
		scrollPane.addListener(new ScrollFocusListener(this, scrollPane));

		titleLabel = new Label("PROPERTIES", skin, "important");
		
		buttonTable = new Table(skin);
		buttonTable.defaults().fill().expand().pad(0);
		buttonTable.setBackground("status-back");

		brushButton = new TextButton("use as creation brush (C)", skin);
		brushButton.addListener(new BrushClickListener(this));
		// The brush button spans both columns, so save and reset share the row below it.
		buttonTable.add(brushButton).colspan(2);
		buttonTable.row();

		saveButton = new TextButton("save", skin);
		saveButton.addListener(new SaveClickListener(this));
		resetButton = new TextButton("reset", skin);
		resetButton.addListener(new ResetClickListener2(this));

		buttonTable.add(saveButton);
		buttonTable.add(resetButton);

		add(titleLabel).pad(4);
		row();
		add(scrollPane).expandY();
		row();
		add(buttonTable);
	}

	public final void showProperties(EntityDescriptor descriptor) {
		EntityPropertyBase propertyBase;
		// A null descriptor, or one whose handler returns no view, hides the title and every
		// button.
		if (descriptor == null) {
			propertyBase = null;
		} else {
			propertyBase = descriptor.getHandler().getView();
		}
		scrollPane.setWidget(propertyBase);

		if (propertyBase == null) {
			titleLabel.setVisible(false);
			buttonTable.setVisible(false);
		} else {
			titleLabel.setVisible(true);
			buttonTable.setVisible(true);

			// A view already on the map offers reset only if the descriptor is deletable; a view
			// not on the map offers the brush only if it is movable.
			if (propertyBase.isOnMap()) {
				brushButton.setVisible(false);
				resetButton.setVisible(descriptor.isDeletable());
			} else {
				brushButton.setVisible(descriptor.isMovable());
				resetButton.setVisible(false);
			}

			if (descriptor.isActive()) {
				saveButton.setVisible(true);
			} else {
				saveButton.setVisible(false);
			}
		}
	}
}
