package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.editing.MoveTool;
import com.brimeno.shoot.editor.model.entity.EditableEntity;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.List;

/**
 * Properties panel of a multi-selection: buttons that mirror the whole selection around the
 * centre of its bounds. It edits no single entity, so it shows none of the base fields.
 */
public final class SelectionTransformPanel extends EntityPropertiesPanel {

	public SelectionTransformPanel(MoveTool tool) {
		super();
		this.tool = tool;
	}

	/**
	 * Runs from the base constructor, before tool is assigned; the buttons read it when clicked.
	 */
	@Override protected final void buildProperties() {
		// There is no super.buildProperties call, so none of the base fields are built.
		TextButton flipHorizontalButton = new TextButton("flip horizontally", EditorLayout.skin);
		flipHorizontalButton.addListener(new SelectionFlipListener(this, true));
		add(flipHorizontalButton).height(30);
		row();

		TextButton flipVerticalButton = new TextButton("flip vertically", EditorLayout.skin);
		flipVerticalButton.addListener(new SelectionFlipListener(this, false));
		add(flipVerticalButton).height(30);
		row();
	}

	/**
	 * The buttons hold no values: they act on the selection as it is when clicked.
	 */
	@Override public final void refreshValues() {
	}

	/**
	 * Mirrors every selected entity around the centre of the selection bounds; mirroring keeps the
	 * bounds, and the entities around the selection are then told about the change.
	 */
	final void flipSelection(boolean horizontal) {
		BoundingBox bounds = tool.getBounds();
		// The centre of the bounds; for example, min (0, 2) and max (4, 6) give (2, 4).
		Vector2f center = new Vector2f((bounds.min.x + bounds.max.x) / 2f, (bounds.min.y + bounds.max.y) / 2f);
		List selected = EditorController.getInstance().getSelectedEntities();
		for (int i = 0; i < selected.size(); i++) {
			Object entity = selected.get(i);
			// Entities that are not EditableEntity are skipped and stay where they are.
			if (entity instanceof EditableEntity) {
				if (horizontal) {
					((EditableEntity)entity).flipHorizontal(center);
				} else {
					((EditableEntity)entity).flipVertical(center);
				}
			}
		}
		// This is called only after every entity has been flipped, so the tool sees the mirrored
		// positions.
		tool.captureSelection();
		tool.commitSelection();
		// The map is marked modified even when nothing in the selection could be flipped.
		EditorSession.getInstance().markModified();
	}

	private MoveTool tool;

}
