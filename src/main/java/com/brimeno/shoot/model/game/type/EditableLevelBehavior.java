/*
 * Level behavior that offers flag and checkpoint brushes in the editor, and detaches the map's
 * areas and flags when the editor removes it.
 */
package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.brushes.CheckpointBrush;
import com.brimeno.shoot.editor.model.brushes.FlagBrush;

final class EditableLevelBehavior implements LevelTypeBehavior {

	EditableLevelBehavior() { }
	
	@Override
	public String[] getBrushTypes() {
		// Brushes are named by class simple name, flag first.
		String[] tools = new String[] {
				FlagBrush.class.getSimpleName(),
				CheckpointBrush.class.getSimpleName(),
		};
		return tools;
	}

	@Override
	public void onEditorRemove(EditorMap map) {
		map.detachEntities(map.getAreas());
		map.detachEntities(map.getFlags());
	}

}
