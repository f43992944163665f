/*
 * Declares the callbacks a map receives when content is added to it or removed from it. There is
 * one add and one remove for each kind of item, from pickables and lights to doors and points.
 * Entities call these from their own map hooks: MapDoor, for example, calls addDoor from addToMap
 * and calls removeDoor from removeFromMap just before disposing itself.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.editor.model.entity.PathItem;
import com.brimeno.shoot.editor.model.entity.PickableItem;
import com.brimeno.shoot.editor.model.entity.FlippableItem;
import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.editor.model.entity.TextItem;
import com.brimeno.shoot.editor.model.entity.MirrorParticleEntity;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.editor.model.entity.FlagEntity;
import com.brimeno.shoot.editor.model.entity.PointEntity;

public interface MapChangeListener {
    void addPickableItem(PickableItem pickableItem);
    void removePickableItem(PickableItem pickableItem);
    
    void addFlippableItem(FlippableItem flippableItem);
    void removeFlippableItem(FlippableItem flippableItem);
    
    void addLightEntity(LightEntity obj);
    /**
     * This is the only remove callback here that returns a value, a LightEntity; every other add
     * or remove returns nothing.
     */
    LightEntity removeLightEntity(LightEntity lightEntity);
    
    void addPathItem(PathItem pathItem);
    void removePathItem(PathItem pathItem);	
    
    void addTileEntity(TileEntity tileEntity);
    void removeTileEntity(TileEntity tileEntity);
    
    /**
     * The door callbacks take MapDoor from this package, while the other callbacks take editor
     * entity types.
     */
    void addDoor(MapDoor mapDoor);
    void removeDoor(MapDoor mapDoor);
    
    void addTextItem(TextItem textItem);
    void removeTextItem(TextItem textItem);
    
    void addMirrorParticleEntity(MirrorParticleEntity mirrorEntity);
    void removeMirrorParticleEntity(MirrorParticleEntity mirrorEntity);
    
    void addCompositeEntity(CompositeEntity t);
    void removeCompositeEntity(CompositeEntity compositeEntity);
    
    void addFlagEntity(FlagEntity t);
    void removeFlagEntity(FlagEntity flagEntity);
    
    void addPointEntity(PointEntity pointEntity);
    void removePointEntity(PointEntity pointEntity);
}
