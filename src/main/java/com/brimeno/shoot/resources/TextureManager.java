package com.brimeno.shoot.resources;

import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * takes care of stored textures and their lifecycle
 */
public final class TextureManager {

    private static String defaultGroup = "GLOBAL";

    private HashMap textures = new HashMap();

    /**
     * Every new texture is tagged with the current group; it starts as the default.
     */
    private String group = "GLOBAL";


    public TextureManager() {
    }

    /**
     * sets the group of new textures, null selects the default group
     */
    public final void setActiveGroup(String newGroup) {
        if (newGroup == null)
            group = defaultGroup;
        else
            group = newGroup;
    }


    public final boolean hasTexture(String textureId) {
        if (textures.get(textureId) != null)
            return true;
        else
            return false;
    }

    /**
     * returns a texture, loading it if it is not cached yet
     */
    public final Texture2 getTexture(String textureId) {
        return loadOrCreate(textureId, null, null);
    }


    public final Texture2 loadTexture(String path, Color2 bgColor) {
        //create texture
        return loadOrCreate(path, null, bgColor);
    }

    public final Texture2 loadTextureInGroup(String path, String aGroup) {
        Texture2 texture = null;
        // The old group is restored afterwards, but not if loading throws, leaving the given group
        // current.
        String oldGroup = this.group;
        setActiveGroup(aGroup);
        texture = loadOrCreate(path, null, null);
        setActiveGroup(oldGroup);
        return texture;

    }


    /**
     * useful to create a texture from the text file for example
     * or a in memory content
     */
    public final Texture2 loadTextureFrom(String lookupKey, InputStream is) {
        //create texture
        return loadOrCreate(lookupKey, is, null);
    }

    /**
     * tries to load a texture with id resourceId. first in cache,
     * and if not found, tries to create it in resource lookup
     */
    public final Texture2 loadOrCreate(final String resourceId, InputStream is, final Color2 bgColor) {
        //load from cache first
        Texture2 texture = (Texture2) textures.get(resourceId);

        //not found? try to create
        if (texture == null) {
            try {
                // A caller stream skips the resource lookup, so in-memory content may use any key.
                if (is == null) {
                    is = ResourceLoader.openResource(resourceId);
                }
                //create it
                texture = createTexture(resourceId, is, false, bgColor);

            } catch (final Exception e) {
                // Any failure while opening or building the texture is rethrown with the id.
                throw new RuntimeException("can't get texture " + resourceId + " ... needs to be created first", e);
            }
        }
        //return
        return (Texture2) textures.get(resourceId);
    }

    private static Texture2 newTexture(String resourceId, InputStream is, boolean pinned, String group, Color2 bgColor) {
        return new Texture2(resourceId, is, pinned, group, bgColor);
    }


    private Texture2 createTexture(String resourceId, InputStream is, boolean pinned, Color2 bgColor) {
        Texture2 texture = (Texture2) textures.get(resourceId);
        if (texture == null) {
            // pinned is always stored as false here, whatever is passed.
            texture = newTexture(resourceId, is, false, group, bgColor);
            textures.put(resourceId, texture);
        } else {
            // Only reached when the texture was added between the lookup and creation.
            texture.reload();
        }
        return texture;
    }


    public final void releaseGroup(String group) {
        //get all matching
        ArrayList group2remove = new ArrayList();
        Texture2 texture = null;
        //locate elements
        for (final Iterator it = textures.values().iterator(); it.hasNext(); ) {
            texture = (Texture2) it.next();
            if (texture.getGroup().equals(group))
                group2remove.add(texture);
        }
        //dispose elements
        for (final Iterator it = group2remove.iterator(); it.hasNext(); ) {
            texture = (Texture2) it.next();
            disposeById(texture.getId());
        }
    }

    public final void dispose() {
        disposeTextures(true);
    }

    private void disposeById(String textureId) {
        unloadTexture((Texture2) textures.get(textureId));
    }

    public final void unloadTexture(final Texture2 texture) {
        texture.dispose();
        textures.remove(texture.getId());
    }

    /**
     * disposes the textures; quick clears the whole cache, otherwise only
     * textures that are not pinned are removed from it
     */
    public final void disposeTextures(boolean quick) {
        Texture2 texture = null;
        // In quick mode every texture is disposed and the map is cleared in one step.
        boolean disposeAll = quick;
        ArrayList stack = new ArrayList();
        for (final Iterator it = textures.values().iterator(); it.hasNext(); ) {
            texture = (Texture2) it.next();
            //check if any texture is non pinned
            if (!disposeAll && texture.isPersistent() == false) {
                stack.add(texture);
            } else {
                texture.dispose();
            }
        }
        //check quick method
        if (quick) {
            textures.clear();
        } else {
            //do the removal
            for (final Iterator it2 = stack.iterator(); it2.hasNext(); ) {
                texture = (Texture2) it2.next();
                disposeById(texture.getId());
            }
        }
    }

    /**
     * reloads the content of textures, removing those that fail to reload
     */
    public final void reload() {
        Texture2 texture;
        ArrayList mustRemove = new ArrayList();
        for (final Iterator it = textures.values().iterator(); it.hasNext(); ) {
            texture = (Texture2) it.next();
            // Textures that fail to reload are collected and removed after iteration, again to
            // avoid changing the map mid-loop.
            if (texture.reload() == false) {
                mustRemove.add(texture);
            }
        }
        //dispose removed textures
        for (final Iterator it2 = mustRemove.iterator(); it2.hasNext(); ) {
            texture = (Texture2) it2.next();
            disposeById(texture.getId());
        }
    }


}
