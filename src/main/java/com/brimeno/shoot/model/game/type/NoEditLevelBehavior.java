/*
 * Level behavior with no editor brushes: getBrushTypes returns null and editor removal does
 * nothing.
 */
package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.editor.model.EditorMap;

final class NoEditLevelBehavior implements LevelTypeBehavior {
	
	NoEditLevelBehavior() { }
	
	@Override
	public String[] getBrushTypes() {
		return null;
	}

	@Override
	public void onEditorRemove(EditorMap map) { }

}
