/*
 * Holds the descriptive data of a map: name, type, id, level types, recommended player count,
 * validity, lock state and two preview images. The metadata comes from fromXml. The images are
 * loaded on demand through the engine's asset reloader, from entries of the map's archive when the
 * path ends with .map. The image getters drop a cached texture once its GL id is 0, so callers
 * must then reload it with load or loadBigImage.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.resources.texture.Texture2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MapInfo {
    private String name;
    private MapType mapType = MapType.USER;
    private String id;
    /**
     * A raw list filled by addLevelType. getLevelTypes hands out the list itself, so callers see
     * any later additions.
     */
    private List levelTypes = new ArrayList();
    private int recommendedNbPlayers;
    private Texture2 bigImage, smallImage;
    protected String path;
    protected ResourceEntry resource;
    private boolean valid = true;
    
    protected boolean locked;
    
    /**
     * fromXml ignores a name equal to this default and then falls back to the resource name.
     */
    private static String defaultName = "Untitled";
    
    public MapInfo() {
    }
    
    public final void setMapType(MapType type) {
        mapType = type;
    }
    
    public final MapType getMapType() {
        return mapType;
    }
    
    public final boolean isValid() {
        return valid;
    }
    
    public final void setLocked(boolean val) {
        locked = val;
    }
    
    public final boolean isLocked() {
        return locked;
    }
    
    public final void addLevelType(LevelType type) {
        levelTypes.add(type);
    }
    
    public final List getLevelTypes() {
        return levelTypes;
    }
    
    public final String getPath() {
        return path;
    }
    
    public final void setPath(String path) {
        this.path = path;
    }
    
    public final ResourceEntry getResource() {
        return resource;
    }
    
    public final void setResource(ResourceEntry resource) {
        this.resource = resource;
        // resource must not be null here, since its path is read straight away; path follows it so
        // that loadImage looks in the same place.
        path = resource.path;
    }
    
    public final String getName() {
        return name;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final String getId() {
        return id;
    }
    
    public final void setId(String id) {
        this.id = id;
    }
    
    public final int getRecommendedNbPlayers() {
        return recommendedNbPlayers;
    }
    
    private void setRecommendedNbPlayers(int n) {
        recommendedNbPlayers = n;
    }
    
    public final Texture2 getBigImage() {
        // A GL id of 0 is taken to mean the texture is no longer loaded, so the cached reference
        // is cleared and null is returned.
        if (bigImage != null && bigImage.getGlTextureId() == 0) {
            bigImage = null;
        }
        return bigImage;
    }
    
    public final Texture2 loadBigImage() {
        bigImage = loadImage("map-big.png");
        return bigImage;
    }
    
    public final Texture2 getPreview() {
        if (smallImage != null && smallImage.getGlTextureId() == 0) {
            smallImage = null;
        }
        return smallImage;
    }
    
    public final Texture2 load() {
        smallImage = loadImage("map-small.png");
        return smallImage;
    }
    
    private Texture2 loadImage(String filename) {
        // Builds the texture key from the id and file name; for example, id abc and map-small.png
        // give map:abc:map-small.png, so each map's images are cached separately.
        String name = "map:" + id + ":" + filename;
        
        // A texture already known under that key is reused without reopening the archive.
        if (GameEngine.getAssetReloader().hasTexture(name)) {
            return GameEngine.getAssetReloader().loadOrCreate(name, null, null);
        }
        
        // Only paths ending in .map are read from an archive; any other path gives null.
        if (path.endsWith(".map")) {
            InputStream inputStream
                = ResourceLoader.openZipEntry(resource, filename);
            Texture2 texture
                = GameEngine.getAssetReloader().loadOrCreate(name, 
                    inputStream, null);
            return texture;
        }
        else {
            return null;
        }
    }
    
    public final void releaseImage() {
        // Releases only the big image; the small preview stays cached.
        if (bigImage != null) {
            GameEngine.getAssetReloader().unloadTexture(bigImage);
            bigImage = null;
        }
    }

    public final void fromXml(NodeList nodeList) {
        for (int i = 0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String name = node.getNodeName();
            if (name.equals("name")) {
                String tmp = node.getTextContent();
                // Skipping the placeholder name lets the resource-name fallback below apply.
                if (!tmp.equals(defaultName)) {
                    this.name = tmp;
                }
            }
            else if (name.equals("recommendedNbPlayers")) {
                setRecommendedNbPlayers(
                        Integer.parseInt(node.getTextContent()));
            }
            else if (name.equals("valid")) {
                valid = Boolean.parseBoolean(node.getTextContent());
            }
        }
        // resource must be set when no usable name was read, because it is dereferenced here.
        if (this.name == null) {
            this.name = resource.name;
        }
    }
}
