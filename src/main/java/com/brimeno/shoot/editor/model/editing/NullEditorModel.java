/*
 * Editor model with no entity and no view: every hook does nothing and the accessors return null.
 * getView therefore returns null and retries createView on each call, while setVisible only stores
 * the flag.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertyBase;
import com.brimeno.shoot.engine.entity.Entity;

public class NullEditorModel extends BaseEditorModel {

	@Override
	protected final void init() {
	}
	
    @Override
    public final Entity getTemplate() {
    	return null;
    }

	@Override
	protected final Entity getEntity() {
		return null;
	}

	@Override
	public void setEntity(Entity entity) {
		
	}

	public void reset() {
	}

	@Override
	public final void draw() {
	}

	@Override
	public final void update() {
	}


    public EntityPropertyBase createView() {
    	return null;
    }
}
