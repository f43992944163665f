/*
 * Lists the level kinds with a short name, label and public flag. Each kind delegates its editor
 * brush types and editor-removal cleanup to its own LevelTypeBehavior instance.
 */
package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.network.NetClass;

public enum LevelType implements NetClass {
	DEATHMATCH("DM", "deathmatch", true, new NoEditLevelBehavior()),
	CTF("CTF", "capture the flag", true, new EditableLevelBehavior()),
	DOMINATION("DOM", "Domination", false, new NoEditLevelBehavior());

	private LevelType(String shortName, String label, boolean publicType, LevelTypeBehavior behavior) {
		this.shortName = shortName;
		this.label = label;
		this.publicType = publicType;
		this.behavior = behavior;
	}
	
	public final boolean isPublicType() {
		return this.publicType;
	}
	
	public final String getLabel() {
		return this.label;
    }
	
	public final String getShortName() {
		return this.shortName;
	}	
	
	/**
	 * A null from the behaviour becomes an empty array, so callers can always loop over the
	 * result.
	 */
	public final String[] getBrushTypes() {
		String[] types = this.behavior.getBrushTypes();
		if (types == null) {
			types = new String[0];
		}
		return types;
	}
	
	public final void onEditorRemove(EditorMap map) {
		this.behavior.onEditorRemove(map);
	}	
	
	private String label;
	
	private String shortName;
	
	private boolean publicType;
	
	private LevelTypeBehavior behavior;
	
}
