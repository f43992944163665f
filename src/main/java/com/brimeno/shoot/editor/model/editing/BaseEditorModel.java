/*
 * Defines the shared lifecycle of an editor model. The constructor runs the subclass init hook.
 * getView builds the property view lazily and binds the edited entity to the map according to the
 * stored visibility flag. activate and deactivate bracket the onActivate and onDeactivate hooks.
 * Entity state moves through XML: loadFromXml and copyEntityState read XML into the template,
 * recreateEntity resets the current entity from a fresh instance of its class, and saveToFile
 * writes a prepared copy plus an optional PNG preview, while the input callbacks are empty
 * defaults for subclasses to override.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertyBase;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

public abstract class BaseEditorModel {

    @SuppressWarnings("unused") 
    private static float rotationStep = 0.15f;
    /**
     * Both rotate hooks return this by default; it is the same -1 that the rotation-limit getters
     * return.
     */
    private static float defaultRotation = - 1f;
    
    private EntityPropertyBase view;
    private boolean active;
    @SuppressWarnings("unused") 
    private boolean saveAllowed = true;
    
    /**
     * Kept apart from the view so that a visibility chosen before the view exists is applied when
     * getView first builds it.
     */
    private boolean visible;



    /**
     * init runs from this constructor, before any subclass field initializer or constructor body,
     * so subclass init code must not depend on subclass fields.
     */
    public BaseEditorModel() {
        init();
    }
    
    
    public final EntityPropertyBase getView() {
        if (view == null) {
            view = createView();
            setVisible(visible);
        }
        return view;
    }
    /**
     * Reports the stored visibility flag; there is no separate setting behind it.
     */
    public final boolean isAutoEnabled() {
    	return this.visible;
    }
    
    
    public abstract EntityPropertyBase createView();


    /**
     * With a view, rebinds the current entity on the map with the new visibility and reinitializes
     * the view; without one, only the flag is stored until getView applies it.
     */
    public final void setVisible(boolean visible) {
    	this.visible = visible;
        if (this.hasView()) {
            this.view.bindEntityOnMap(this.getEntity(), visible);   
            this.view.init();
        }
    }


    private boolean hasView() {
        if (view != null) {
            return true;
        }
        return false;
    }




    /**
     * Reads the first child of the parsed XML into the template entity, not into the entity
     * currently returned by getEntity.
     */
    public final void loadFromXml(String xml) {
    	Entity e = getTemplate();
    	e.readXml(XmlUtil.parse(xml).getFirstChild(), true);
    }
    
    private void loadFromEntity(Entity entity) {
    	Entity e = getTemplate();
    	e.readXml(XmlUtil.parse(entity.toXmlString()).getFirstChild(), true);
    }


    /**
     * Copies the edited entity's state into the template by serializing it to XML and reading it
     * back; after reset in EntityEditorModel both are the same object, so the entity reads its own
     * XML.
     */
    public final void copyEntityState() {
        Entity e = this.getEntity();
        loadFromEntity(e);
    }



    public abstract void reset();
    public abstract Entity getTemplate();
    public abstract void setEntity(Entity entity);
    
    protected abstract Entity getEntity();

    public void draw() {
    }

    public void drawOverlay() {
    }

    public void update() {
    }

    /**
     * Resets the edited entity to the defaults of its class: a new instance is created
     * reflectively and its XML is read into the existing entity, so the object itself is kept.
     * This needs an accessible no-argument constructor, and any failure is only printed.
     */
    public final void recreateEntity() {
        try {
            Entity e = getEntity();
            if (e != null) {
                Entity ee = e.getClass().newInstance();
                Entity eee = getEntity();
                eee.readXml(XmlUtil.parse(ee.toXmlString()).getFirstChild(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected abstract void init();


    public final boolean isActive() {
        return active;
    }
    /**
     * The flag is set before onActivate and cleared after onDeactivate, so both hooks see
     * isActive() as true.
     */
    public final void activate() {
        this.active = true;
        onActivate(); // this is overriden
        
    }
    public final void deactivate() {
        onDeactivate();
        this.active = false;     
    }
    

    private void setSaveAllowed(boolean saveEnabled) {
        this.saveAllowed = saveEnabled;
    }
    private boolean getSaveAllowed() {
        return saveAllowed;
    }
    

    protected void onActivate() {
    }
    protected void onDeactivate() {        
    }


    @SuppressWarnings("unused") 
    public void onMouseExit() {
    }
    public void onMouseEnter() {    
    }
    public void onKey(int c) {
        
    }


    @SuppressWarnings("unused") 
    public void notifyMoved(float x, float y, int button) {
    }
    @SuppressWarnings("unused") 
    public void onDrag(float x, float y) {
    }


    public float getLeftRotationLimit() { 
        return - 1;
    }
    public float getRightRotationLimit() {
        return - 1;
    }

    @SuppressWarnings("unused") 
    public void onFocusChanged(boolean focused) {
    }

    public float onRotateLeft() {
        return defaultRotation;
    }
    public float onRotateRight() {
        return defaultRotation;
    }



    @SuppressWarnings("unused") 
    public void onPointerMove(float x, float y) {
    
    }
    
    @SuppressWarnings("unused") 
    public void onEntitySet(Entity entity) {
    }


    /**
     * Removes a non-null entity from the session map and from the controller; null is ignored.
     */
    public void registerEntity(Entity e) {
        if (e != null) {
            e.removeFromMap(EditorSession.getInstance().getMap());
            EditorController.getInstance().removeEntity(e);
        }
    }



    public void registerEntities(java.util.List entities) {
        // create copy of list which is safe to modify during iterating it
        java.util.List copyOfEntities = new java.util.ArrayList();
        copyOfEntities.addAll(entities);
        
        // Each element is cast to Entity, so a non-Entity element throws ClassCastException after
        // the earlier elements were already removed; null elements pass through as no-ops.
        for (int i = 0; i < copyOfEntities.size(); i++) {
            registerEntity((Entity) copyOfEntities.get(i));
        }
        copyOfEntities.clear();
    }




    /**
     * Adds step to a and normalizes the sum with period 2π through Utils.normalizeAngle; for
     * example, a = 1.0 and step = 0.05 give 1.05 before normalizing.
     */
    protected static float wrapAngle(float a, float step) {    
        float rotation = a + step;
        rotation = Utils.normalizeAngle(rotation, 6.2831855f);    
        return rotation;
    }




    /**
     * getEntity must return non-null, because the copy is taken outside the try block; failures
     * there propagate, while write failures are only printed.
     */
    public final void saveToFile(String file) {
        Entity e = getEntity();

        Entity copy = e.copyEntity(); // need to modify entity before saving it into file
        // The file receives a copy with id 0 and rotation 0, plus whatever a subclass override
        // resets, so the edited entity itself is unchanged.
        resetIdentity(copy);
        
        String xml = copy.toXmlString();         
        copy.dispose();
        copy = null;
        
        try {
            OutputStream out = ResourceLoader.openResourceOutput(file);
            // No charset is given, so the writer uses the platform default.
            OutputStreamWriter writer = new OutputStreamWriter(out);
            writer.write(xml);
            writer.close();
            out.close();
            
            // write preview image if provided
        	byte[] imgData = this.getPreviewImage();
	        if (imgData != null) {
	        	// Every case-insensitive ".xml" is replaced, so "maps/Base.XML" becomes
	        	// "maps/Base.png"; a path without ".xml" stays the same, and the PNG then goes to
	        	// the path just written.
	        	String path = file.replaceAll("(?i)\\.xml", ".png");
	            OutputStream png = ResourceLoader.openResourceOutput(path);
	            png.write(imgData);
	            png.close();
	            imgData = null;
	        }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }



    /**
     * saveToFile calls this only on the copy; subclasses extend it to clear more state before
     * serialization.
     */
    protected void resetIdentity(Entity e) {
        e.setId(0L);
        e.setRotation(0f);
    }




    protected static Entity cloneEntity(Entity e) {
        return e.copyEntity();
    }



    /**
     * A null result makes saveToFile skip the PNG.
     */
    protected byte[] getPreviewImage() {
    	return null;
    }
}
