/*
 * Receives the set of allowed texture rotations from a rotation editor and stores it on the bound
 * tile.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.RotationListener;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.util.Utils;

final class ArrayChangeListener implements RotationListener {


	@Override public final void onRotationChanged(int[] angles) {
		((TileEntity)panel.entity).setTexRotations(angles);
		
		// If the tile's current rotation is no longer allowed, the orientation slider moves to the
		// first allowed angle; with {90, 270} and rotation 0 it becomes 90. An empty array throws
		// here.
		if (!Utils.containsInt(angles, ((TileEntity)panel.entity).getRotation())) {
			panel.orientationProperty2.setClampedValue(angles[0]);
		}
		panel.pushChanges();
		
	}
	

	private ObjectPropertiesPanel panel;


	ArrayChangeListener(ObjectPropertiesPanel panel) {
		this.panel = panel;
	}
	
}
