/*
 * The edited entity starts as the template that init creates once. reset points back to it and
 * marks the model visible, while setEntity swaps in another entity and marks it hidden. The
 * property panel comes from createView, reached through getView, and is stored in display, which
 * the rotation handlers use, so getView must run before any rotation. A left-button notification
 * places a selected copy of the edited entity on the session map, while drags move the edited
 * entity itself.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.display.gui.entity.EntityPropertyBase;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.contract.Updatable;

/**
 * Base class for entity-based editors. Ties an entity instance to the
 * properties panel that edits it.
 */
public abstract class EntityEditorModel extends BaseEditorModel {

    protected Entity entity;
    private Entity template;
    private EntityPropertiesPanel display;

    protected abstract EntityPropertiesPanel createDisplay();


    @Override
    protected final void init() {
        // Runs from BaseEditorModel's constructor, so createEntity runs before subclass fields are
        // initialized.
        template = createEntity();
        reset();
    }
    protected abstract Entity createEntity();
    
    @Override
    public final void reset() {
        // Shares the template object rather than copying it, so edits made through entity also
        // change the template.
        entity = template;
        this.setVisible(true);
    }

    @Override
    public final Entity getTemplate() {
        return template;
    }
    
    @Override
    public final void setEntity(Entity entity) {    	
    	this.entity = entity;
    	this.setVisible(false);
    }
    
    
    @Override
    public void draw() {
    }

    @Override
    public void update() {
        // The edited entity advances one frame on the engine clock; entities without per-frame
        // state have nothing to update.
        if (entity instanceof Updatable) {
            ((Updatable) entity).updateState(GameEngine.getTimer().getCurrentTime(), GameEngine.getTimer().getDelta());
        }
    }

    
    @Override
    public float onRotateLeft() {
        super.onRotateLeft();
        // Applies the current rotation plus 0.05 to the panel but returns the 0.15 step; the -1
        // returned by the super call is discarded.
        display.applyOrientation(wrapAngle(entity.getRotation2(), 0.05f));
        return 0.15f;
    }

    
    @Override
    public float onRotateRight() {
        super.onRotateRight();
        display.applyOrientation(wrapAngle(entity.getRotation2(), -0.05f));
        return 0.15f;
    }

    @Override
    public void notifyMoved(float x, float y, int button) {
    		// first button places a copy of the entity on the map
    		if (button == 0) {
    			Entity current = entity;
    			Entity newEntity = current.copyEntity();
    			// The copy, not the edited entity, becomes the selection and goes onto the map, so
    			// each placement adds a separate entity; x and y are not used.
    			EditorController.getInstance().setSelectedEntity(newEntity);
    			newEntity.addToMap(EditorSession.getInstance().getMap());
    		}    		
    }

    @Override
    public void onDrag(float x, float y) {
        entity.setPosition(x, y);
    }


    private EntityPropertiesPanel refreshDisplay() {
        display = createDisplay();
        return display;
    }



    @Override
    protected final Entity getEntity() {
        return entity;
    }


    

	@Override
	public final EntityPropertyBase createView() {
		display = createDisplay();
		return display;
	}


}
