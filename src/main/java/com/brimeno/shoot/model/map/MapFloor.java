/*
 * A map sprite of floor type that registers itself as an obstacle once it is added to a map and
 * marks any texture it is given as persistent. A copy is made by writing the floor to XML and
 * reading that XML back into a new floor, which then receives a fresh registry id.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

public class MapFloor extends MapSprite {
    @Override
    public final EntityType getEntityType() {
        return EntityType.FLOOR;
    }
    
    @Override
    public final void onAddedToMap(GameMap map) {
        super.onAddedToMap(map);
        map.addObstacle(this);
    }
    
    @Override
    public final void setTexture(Texture2 texture) {
        super.setTexture(texture);
        texture.setPersistent(true);
    }
    
    public MapFloor copyFloor() {
        MapFloor c = new MapFloor();
        Node node = XmlUtil.parse(toXmlString()).getFirstChild();
        
        c.readXml(node, true);
        // The id is set after readXml, so it replaces any id read from the XML.
        c.setId(EntityRegistry.nextId());
        return c;
    }
    
    @Override
    public MapSprite copy() {
        return copyFloor();
    }
    
    @Override
    public Entity copyEntity() {
        return copyFloor();
    }
    
    @Override
    public Object clone() {
        return copyFloor();
    }
}
