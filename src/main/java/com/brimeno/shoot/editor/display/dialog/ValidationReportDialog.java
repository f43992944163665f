/*
 * Each call to show() builds a two-column report from the current map's validation results, one
 * row per result. The left column holds a pass or fail icon, and the right holds the result's
 * title above its wrapped label. The map is read from the editor session when show() runs, so the
 * report reflects whatever map is open at that moment. The ok button and Escape both produce true,
 * which result() passes on to the base dialog.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.util.EditorUtils;

import java.util.List;

/**
 * Dialog displaying the validation report of the current {@link EditorMap}
 * 
 */
public final class ValidationReportDialog extends BaseDialog {
	/**
	 * Stored by show() and read by rebuildReport, so rebuildReport needs show() to have run first.
	 */
	private EditorMap map;

	public ValidationReportDialog() {
		super("Validation report", EditorLayout.skin, true);

		button("ok", true);
		key(Keys.ESCAPE, true);
	}

	public final void show() {
		map = EditorSession.getInstance().getMap();

		Table contents = getContentTable();
		// Cleared first so that showing the dialog again does not stack rows from an earlier
		// report.
		contents.clear();

		for (EditorUtils item : (List<EditorUtils>) map.getValidationResults()) {
			Image itemImage = new Image(EditorLayout.skin.getDrawable(item.isValidated() ? "toolbar-pass" : "toolbar-fail"));
			// Scaling.none keeps the icon at its own size inside the 32-wide column.
			itemImage.setScaling(Scaling.none);
			contents.add(itemImage).width(32f).minHeight(32f).top();

			Label itemLabel = new Label(item.getValidationItems().getLabel(), EditorLayout.skin);
			itemLabel.setWrap(true);

			Table textTable = new Table();
			textTable.defaults().fill().expand().left();
			textTable.add(new Label(item.getValidationItems().getTitle(), EditorLayout.skin, "big")).minHeight(30f).top();
			// row() returns the new row's cell defaults, so the minimum height of 30 applies to
			// the label row.
			textTable.row().minHeight(30f);
			textTable.add(itemLabel).top();
			textTable.row().minHeight(30f);

			contents.add(textTable).width(300f).minHeight(39f).top();
			contents.row();
		}

		// The dialog is added to the editor stage only after all its rows exist.
		show(EditorLayout.stage);
	}

	/**
	 * Builds the same rows as show() from the stored map, without adding the dialog to the stage
	 * again.
	 */
	private void rebuildReport() {
		Table contents = getContentTable();
		
		contents.clear();

		for (EditorUtils item : (List<EditorUtils>) map.getValidationResults()) {
			Image itemImage = new Image(EditorLayout.skin.getDrawable(item.isValidated() ? "toolbar-pass" : "toolbar-fail"));
			itemImage.setScaling(Scaling.none);
			contents.add(itemImage).width(32f).minHeight(32f).top();

			Label itemLabel = new Label(item.getValidationItems().getLabel(), EditorLayout.skin);
			itemLabel.setWrap(true);

			Table textTable = new Table();
			textTable.defaults().fill().expand().left();
			textTable.add(new Label(item.getValidationItems().getTitle(), EditorLayout.skin, "big")).minHeight(30f).top();
			textTable.row().minHeight(30f);
			textTable.add(itemLabel).top();
			textTable.row().minHeight(30f);

			contents.add(textTable).width(300f).minHeight(39f).top();
			contents.row();
		}
	}

	@Override
	protected final void result(Object object) {
		super.result(object);
		// Here <code>object</code> is the button to which this
		// dialog responds
	}

}
