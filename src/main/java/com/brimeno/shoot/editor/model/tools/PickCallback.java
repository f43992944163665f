/*
 * Receives a picker's outcome: confirm passes true with the selected entity, which can be null,
 * and cancel passes false with null.
 */
package com.brimeno.shoot.editor.model.tools;

import com.brimeno.shoot.engine.entity.Entity;

public interface PickCallback
{
	void onPicked(boolean choiceMade, Entity entity);
}
