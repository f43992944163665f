package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.engine.entity.Entity;

/**
 * Base of every properties panel shown in the right column: a table bound to the entity that an
 * editor model edits, either the brush template or an entity placed in the map.
 */
public abstract class EntityPropertyBase extends Table {

	/**
	 * Set by bindEntityOnMap with the editor model's visible flag: true while the bound entity is
	 * the brush template shown under the cursor in tool mode, false while it is an entity selected
	 * in the map.
	 */
	private boolean onMap;

	/**
	 * True while init() fills the fields: the widgets fire their change listeners when set, and
	 * those writes only give the entity back its own values.
	 */
	private boolean refreshing;

	public EntityPropertyBase() {
		// EditorLayout.skin must be loaded before any panel is built.
		super(EditorLayout.skin);
	}

	/**
	 * Binds the entity and records which of the two kinds it is; init() then shows its values.
	 */
	public final void bindEntityOnMap(Entity entity, boolean onMap) {
		// Set before bindEntity, so bindEntity implementations can already read isOnMap.
		this.onMap = onMap;
		bindEntity(entity);
	}

	public final boolean isOnMap() {
		return onMap;
	}

	/**
	 * Fills the fields from the bound entity.
	 */
	public final void init() {
		refreshing = true;
		// finally clears the flag even if refreshValues throws. Otherwise pushChanges would never
		// mark the map again.
		try {
			refreshValues();
		} finally {
			refreshing = false;
		}
	}

	/**
	 * Called by the listeners once they wrote a field into the entity. The template only shapes
	 * the next placed entities; a change to an entity of the map marks the map as modified.
	 */
	public void pushChanges() {
		// The map is marked only for a placed entity (onMap false), and only outside init().
		if (!onMap && !refreshing) {
			EditorSession.getInstance().markModified();
		}
	}

	/**
	 * Lets subclasses skip their own side effects while init() fills the fields.
	 */
	protected final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Runs inside init(), with isRefreshing true.
	 */
	public abstract void refreshValues();

	public abstract void bindEntity(Entity entity);
}
