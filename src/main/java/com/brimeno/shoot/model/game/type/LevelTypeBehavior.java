/*
 * Per-level-type editor hooks that LevelType delegates to.
 */
package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.editor.model.EditorMap;

interface LevelTypeBehavior {

	String[] getBrushTypes();

	void onEditorRemove(EditorMap map);
	
}
