/*
 * Holds a polygon and its vertex list for the sidebar, and opens the polygon tool when the toggle
 * is pressed. EditButtonListener pushes the tool, and EditListResultListener stores the edited
 * list, notifies the listener and unchecks the toggle. The package-private fields are shared with
 * those classes.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.tools.PolygonTool;
import com.brimeno.shoot.util.math.polygon.Polygon;

import java.util.List;

/**
 * Row in the sidebar with a toggle button that opens the polygon vertex editor
 */
public final class EditListProperty extends PropertyRow {
  public EditListProperty(String prop, ChangeListener listener) {
    super(prop, EditorLayout.skin);
    this.listener = listener;
    // The toggle style lets the button stay checked while the editor is open.
    editButton = new TextButton("edit", EditorLayout.skin, "toggle");
    editButton.addListener(new EditButtonListener(this));
    editor = new PolygonTool();
    add(editButton).expandX();
  }

  /**
   * Keeps both the polygon, which is handed to the editor, and its vertex list, which getList
   * returns until an edit replaces it.
   */
  public final void setList(Polygon vertices) {
    this.list = vertices.getVertices();
    source = vertices;
  }

  /**
   * After an accepted edit this returns the editor's result list rather than the polygon's own
   * vertices.
   */
  public final List getList() { return list; }

  TextButton editButton;
  ChangeListener listener;
  List         list;
  Polygon      source;
  PolygonTool  editor;
}
