/*
 * Base map entity holding a position, an orientation, a numeric id and an optional string map of
 * editor attributes. Ids come from EntityRegistry: either newly generated, or read from XML, in
 * which case the registry's counter is pushed past them. readXml calls the onLoading hook, hands
 * every child node to parseXmlNode, collects editor attributes, then calls onLoaded and marks the
 * entity initialized. toXmlString writes the same shape back. Placing the entity on a map
 * registers it with both the map and the registry singleton, and removal undoes both.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.engine.entity.contract.Locatable;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Entity implements IdentifiedEntity, MessageHandler, Locatable {
    protected Vector2f position;
    protected float orientation;
    protected long id;
    /**
     * Created lazily by setProperty or replaced by readXml; while null, no editorAttributes
     * element is written to the saved XML.
     */
    private HashMap editorAttributes;
    /**
     * Set only at the end of readXml, so an entity built with new or copyEntity reports false.
     */
    private boolean initialized;

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final String getName() {
        // Lower-cased type name joined to the id, e.g. an ENTITY with id 105 gives "entity_105".
        return this.getEntityType().toString().toLowerCase() + "_" + String.valueOf(this.id);
    }

    public Entity() {
        this.position = new Vector2f();
        this.orientation = 0.0F;
    }

    public final void copyFrom(Entity entity) {
        // Copies only the transform; id, editor attributes and the initialized flag stay as they
        // were. The position is copied into this entity's own vector, so the two entities do not
        // share it.
        this.position.set(entity.position);
        this.orientation = entity.orientation;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final void setId(long id) {
        this.id = id;
    }

    private void generateId() {
        this.id = EntityRegistry.nextId();
    }

    @Override
    public final float getRotation2() {
        return this.orientation;
    }

    @Override
    public void setRotation(float rot) {
        this.orientation = rot;
    }

    @Override
    public final Vector2f getPosition() {
        return this.position;
    }

    @Override
    public final void setPosition2(Vector2f pos) {
        this.setPosition(pos.x, pos.y);
    }

    public void setPosition(float x, float y) {
        this.position.set(x, y);
    }

    public boolean containsPoint(Vector2f p) {
        boolean contains = false;
        // Inclusive hit test: a point at distance 0.2 counts as inside, one at 0.21 does not;
        // drawMarker passes the same 0.2 when drawing the marker circle.
        if(this.position.distance(p) <= 0.2F) {
            contains = true;
        }

        return contains;
    }

    public void draw(Color2 color) {
        this.drawMarker(color, true, 1.0F);
    }

    public void drawDetails(Color2 color, boolean selected) {
        this.draw(color);
    }

    public float getWidth() {
        return 0.0F;
    }

    public float getHeight() {
        return 0.0F;
    }

    public void drawHighlight() {
        this.drawMarker(Color2.HIGHLIGHT, false, 1.0F);
    }

    public void drawMarker(Color2 color, boolean draw, float alpha) {
        GLPrimitiveDrawer.drawCircleWidth(this.position, 0.2F, color, 4.0F, alpha);
    }

    public void onAddedToMap(GameMap map) {
        // Registers with both the given map and the registry singleton, unlike addToMap, which
        // touches only the registry.
        map.addEntity(this);
        EntityRegistry.getInstance().addEntity(this);
    }

    public final void unregister() {
        // When no level map is loaded nothing happens, so the entity also stays in the registry.
        GameMap levelMap = Game.getLevelMap();
        if(levelMap != null) {
            this.onRemovedFromMap(levelMap);
        }

    }

    private void onRemovedFromMap(GameMap map) {
        map.removeEntity(this);
        EntityRegistry.getInstance().removeEntity(this);
    }

    public void addToMap(MapChangeListener map) {
        EntityRegistry.getInstance().addEntity(this);
    }

    public void removeFromMap(MapChangeListener map) {
        EntityRegistry.getInstance().removeEntity(this);
    }

    public EntityType getEntityType() {
        return EntityType.ENTITY;
    }

    public Entity copyEntity() {
        // Builds a new object of the runtime class through its no-argument constructor and gives
        // it a fresh registry id rather than this one's. Only position and orientation are copied;
        // editor attributes are not carried over and the copy is registered nowhere.
        Entity e = null;

        try {
            e = (Entity)this.getClass().newInstance();
            e.id = EntityRegistry.nextId();
        } catch (Exception ex) {
        }

        e.copyFrom(this);
        return e;
    }

    @Override
    public void dispose() {
    }

    public final String getProperty(String key) {
        return this.editorAttributes != null?(String)this.editorAttributes.get(key):null;
    }

    public final void setProperty(String key, String value) {
        if(this.editorAttributes == null) {
            this.editorAttributes = new HashMap();
        }

        this.editorAttributes.put(key, value);
    }

    public final void removeEditorAttribute(String key) {
        if(this.editorAttributes != null) {
            this.editorAttributes.remove(key);
        }

    }

    public final void readXml(Node node, boolean readEditorAttributes) {
        // A missing id attribute draws a new id from the registry. A present one is kept and
        // reported to updateNextId so later ids start above it: loading id 250 while the counter
        // is at 100 moves it to 251. A non-numeric id makes Long.parseLong throw before any hook
        // runs.
        String idStr = XmlUtil.getAttribute(node, "id");
        if(idStr == null) {
            this.generateId();
        } else {
            this.id = Long.parseLong(idStr);
            EntityRegistry.updateNextId(this.id);
        }

        this.onLoading();
        NodeList children = node.getChildNodes();

        for(int i = 0; i < children.getLength(); ++i) {
            Node childNode = children.item(i);
            // Every child, including text nodes and the editorAttributes element itself, goes to
            // the overridable parser first.
            this.parseXmlNode(childNode);
            if(readEditorAttributes && childNode.getNodeName().equals("editorAttributes")) {
                // A new map per editorAttributes element, so a second such element replaces the
                // first one's entries; only element children are kept, keyed by tag name with
                // their text as value.
                this.editorAttributes = new HashMap();
                NodeList attrNodes = childNode.getChildNodes();

                for(int j = 0; j < attrNodes.getLength(); ++j) {
                    Node attrNode = attrNodes.item(j);
                    if(attrNode.getNodeType() == Node.ELEMENT_NODE) {
                        this.editorAttributes.put(attrNode.getNodeName(), attrNode.getTextContent());
                    }
                }
            }
        }

        // onLoaded runs after every child has been parsed, and only then is the entity flagged
        // initialized.
        this.onLoaded();
        this.initialized = true;
    }

    public final String toXmlString() {
        StringBuffer sb = new StringBuffer();
        // The type is written by enum constant name, e.g. <entity type="ENTITY" id="105">.
        sb.append("<entity type=\"" + this.getEntityType() + "\" id=\"" + this.id + "\">");
        this.writeXmlBody(sb);
        sb.append("</entity>");
        return sb.toString();
    }

    protected void writeXmlBody(StringBuffer sb) {
        if(this.editorAttributes != null) {
            sb.append("<editorAttributes>");
            ArrayList keys = new ArrayList();
            keys.addAll(this.editorAttributes.keySet());
            // Sorted keys give the same output for the same attributes whatever the hash order.
            // Keys become tag names unchanged; only values pass through escapeXml.
            Collections.sort(keys);

            for(String key : (List<String>)keys) {
                sb.append("<" + key + ">" + escapeXml((String)this.editorAttributes.get(key)) + "</" + key + ">");
            }

            sb.append("</editorAttributes>");
        }

        // Written under the tag name position, which parseXmlNode reads back through
        // Vector2f.fromXml.
        sb.append(this.position.toXml("position"));
        sb.append("<orientation>" + this.orientation + "</orientation>");
    }

    // Escapes markup characters so attribute values survive a save/load round trip.
    private static String escapeXml(String value) {
        if(value == null) {
            return null;
        }

        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    protected void parseXmlNode(Node node) {
        if(node.getNodeName().equals("position")) {
            this.position.fromXml(node);
        } else if(node.getNodeName().equals("orientation")) {
            // Float.parseFloat throws on non-numeric text, which ends readXml before onLoaded and
            // before the initialized flag is set.
            this.orientation = Float.parseFloat(node.getTextContent());
        }

    }

    private void readNodeAndAttributes(Node childNode, boolean attributes) {
        this.parseXmlNode(childNode);
        if(attributes && childNode.getNodeName().equals("editorAttributes")) {
            this.editorAttributes = new HashMap();
            NodeList attrNodes = childNode.getChildNodes();

            for(int j = 0; j < attrNodes.getLength(); ++j) {
                Node attrNode = attrNodes.item(j);
                this.editorAttributes.put(attrNode.getNodeName(), attrNode.getTextContent());
            }
        }

    }

    protected void onLoading() {
    }

    public boolean isVisible2() {
        return true;
    }

    protected void onLoaded() {
    }

    @Override
    public boolean handleMessage(EntityMessage message) {
        return false;
    }

    @Override
    public Object clone() {
        // Yields copyEntity's result, so the clone carries a new id.
        return this.copyEntity();
    }
}
