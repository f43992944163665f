/*
 * Describes one placeable entity kind for the editor palette, and also keeps a static cache of
 * OpenGL blend state. An instance ties a name and an image name to an entity class. It is linked
 * later to a palette, a BaseEditorModel handler and a brush button. matches picks out entities of
 * that class, and dispatch hands an entity to the handler. The static methods record whether
 * blending is on and which source and destination factors are set, so repeated calls with the same
 * settings issue no GL calls.
 */
package com.brimeno.shoot.editor.model.palette;

import com.brimeno.shoot.editor.display.gui.brush.BrushButton;
import com.brimeno.shoot.editor.model.editing.BaseEditorModel;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.enums.BlendMode;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class EntityDescriptor
{
    private String           name, label;
    private String           imageName;

    private boolean          active;
    private boolean          deletable, movable;

    private ResourcePalette  palette;
    private BaseEditorModel  handler;
    private BrushButton      panel;

    private Class            type;
    
    public static int        blendSrc, blendDst;
    public static boolean    enabled;


    /**
     * Entries built here start deletable, movable and inactive; the label, panel, handler and
     * palette are set afterwards.
     */
    public EntityDescriptor(String name, String imageName, Class type) {
        this.name = name;
        this.imageName = imageName;
        this.type = type;

        deletable = true;
        movable = true;
    }


    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }


    public final void setPanel(BrushButton panel) {
        this.panel = panel;
    }

    public final BrushButton getPanel() {
        return panel;
    }


    /**
     * A null type matches nothing; otherwise any instance of the type or of a subclass matches.
     */
    public final boolean matches(Entity entity) {
        return (type != null && type.isInstance(entity)) ? true : false;
    }

    public final Class getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public final String getImageName() {
        return imageName;
    }


    public final boolean isActive() {
        return active;
    }

    private void setActive(boolean active) {
        this.active = active;
    }


    public final boolean isDeletable() {
        return deletable;
    }

    public final void lockDeletable(boolean value) {
        this.deletable = false;
    }


    public final boolean isMovable() {
        return movable;
    }

    public final void lockMovable(boolean value) {
        this.movable = false;
    }


    protected final void setHandler(BaseEditorModel handler) {
        this.handler = handler;
    }

    public final BaseEditorModel getHandler() {
        return handler;
    }


    /**
     * Linking a palette is the only path in this class that marks the descriptor active.
     */
    protected final void attachPalette(ResourcePalette pal) {
        palette = pal;
        setActive(true);
    }

    public final ResourcePalette getPalette() {
        return palette;
    }


    /**
     * The handler must have been set through setHandler first.
     */
    public final void dispatch(Entity entity) {
        handler.onEntitySet(entity);
    }

    /**
     * Leaves deletable and movable false, since boolean fields default to false, unlike the other
     * constructor.
     */
    public EntityDescriptor() {}
    
    
    public static void applyBlend(BlendMode mode) {
        if (mode == BlendMode.OFF) {
            disableBlend();
        }
        else {
            EntityDescriptor.setBlendFunc(mode.getSrcFactor(), mode.getDstFactor());
        }
    }
    
    public static void applyDefaultBlend() {
        EntityDescriptor.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    /**
     * Alpha always uses ONE, ONE, so only the color factors vary; the GL call is skipped when both
     * cached factors already match.
     */
    public static void setBlendFunc(int src, int dst) {
        if (!EntityDescriptor.enabled) {
            GL11.glEnable(GL11.GL_BLEND);
            EntityDescriptor.enabled = true;
        }
        
        if (EntityDescriptor.blendSrc != src || EntityDescriptor.blendDst != dst) {
            GL14.glBlendFuncSeparate(src, dst, GL11.GL_ONE, GL11.GL_ONE);
            EntityDescriptor.blendSrc = src;
            EntityDescriptor.blendDst = dst;
        }
    }
    
    public static void disableBlend() {
        if (EntityDescriptor.enabled) {
            GL11.glDisable(GL11.GL_BLEND);
            EntityDescriptor.enabled = false;
        }
    }
    
    /**
     * Setting the cached factors to -1 makes the next setBlendFunc issue glBlendFuncSeparate, and
     * marking blending enabled makes disableBlend really call glDisable.
     */
    public static void reset() {
        EntityDescriptor.blendSrc = EntityDescriptor.blendDst = -1;
        EntityDescriptor.enabled = true;
        EntityDescriptor.disableBlend();
    }
}
