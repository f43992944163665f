/*
 * Map entity for a pickup: it holds a static Box2D body config, a radius and an active flag, and
 * hands the type-specific payload and sprite to a PickableElement built from its PickableType.
 * setType swaps that element and rebinds the body's fixture, while setActive keeps the entity,
 * element and body in step. Contacts reach onCollision only while the pickup is active and are
 * passed to the game's pickup handling. Later state changes arrive as type-4 messages whose
 * PickableState drives activation, pickup, respawn or removal. State crosses the network and
 * copies through GenericAttributes and XML.
 */
package com.brimeno.shoot.model.entity.pickable;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.brimeno.shoot.engine.collision.BodyConfig;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Networked;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.map.MapNode;
import com.brimeno.shoot.model.map.NavMap;
import com.brimeno.shoot.network.model.NetEntityState;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Vector2f;

import org.w3c.dom.Node;

public class PickableEntity extends Entity implements Updatable, Collidable, Networked, MapNode {
    /**
     * Mirrors the activity of the element and body, and gates collisions and the network state.
     */
    protected boolean active;
    private float radius;
    private PickableElement element;
    private PickableType type;
    private BodyConfig body;
    private long timestamp;
    /**
     * Nav-map node index set by visit, and -1 until then; it is also what getLayer returns.
     */
    private int cellIndex;

    public PickableEntity() {
        super();
        body = new BodyConfig();
        body.active = true;
        body.type = BodyDef.BodyType.StaticBody;
        cellIndex = -1;
        // Ensures element is never null after construction, since most methods dereference it.
        // active is still false at this point, so the first element starts inactive.
        setType(PickableType.HEALTH);
    }

    /**
     * Builds a pickup already placed on the current level with respawnTime 0, or returns null when
     * no level map exists.
     */
    private static PickableEntity create(PickableType type) {
        GameMap levelMappa;
        PickableEntity pickable;
        if ((levelMappa = Game.getLevelMap()) != null) {
            pickable = new PickableEntity();
            pickable.setType(type);
            pickable.onAddedToMap(levelMappa);
            pickable.element.respawnTime = 0;
            return pickable;
        } else {
            return null;
        }
    }

    @Override
    public final EntityType getEntityType() {
        return EntityType.PICKABLE;
    }

    /**
     * Builds the body at the current transform and stores this entity as the Box2D body's user
     * data.
     */
    private void syncBody() {
        BodyConfig config = body;
        config.setTransform(position, orientation);
        Body build = config.build();
        build.setUserData(this);
    }

    @Override
    public final void visit(NavMap map) {
        cellIndex = map.nodeIndexAt(position);
    }

    @Override
    public final int getLayer() {
        return cellIndex;
    }

    public final boolean hasBody() {
        return element.hasBody();
    }

    public final void reattach() {
        element.syncBody(this);
    }

    @Override
    public final boolean containsPoint(Vector2f vector2f) {
        float radius = this.radius;
        return position.distance(vector2f) <= radius;
    }

    @Override
    public final float getWidth() {
        return radius * 2.0f;
    }

    @Override
    public final float getHeight() {
        return radius * 2.0f;
    }

    @Override
    public final void drawHighlight() {
    }

    @Override
    public final void draw(Color2 color2) {
        float radius = this.radius;
        Vector2f vector2f = position;
        GLPrimitiveDrawer.drawCircle(vector2f, radius, color2, 4.0f);
    }

    public PickableEntity copy() {
        PickableEntity p = new PickableEntity();
        // Copies via an XML round trip plus the element's attributes, then takes a fresh id so
        // the copy never shares the source's id.
        p.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        // buildAttributes runs on the source, so the copy takes the source element's respawn time
        // and other attributes, which the XML writes only as an empty element tag.
        p.element.readAttributes(buildAttributes());
        p.setId(EntityRegistry.nextId());
        return p;
    }

    /**
     * Deep-copies the element and body from src, then rebinds the copied element's fixture to the
     * copied body. Base fields are copied only when setId is false.
     */
    private void copyFrom(PickableEntity src, boolean setId) {
        if (!setId) {
            super.copyFrom(src);
        }
        radius = src.radius;
        orientation = src.orientation;
        active = src.active;
        type = src.type;
        element = src.element.copy();
        body = src.body.copy();
        element.attachTo(body);
    }

    @Override
    public final void onAddedToMap(GameMap map) {
        super.onAddedToMap(map);

        // reattach runs before the body is built so the sprite node exists at the entity's
        // position. The final setActive reapplies the current flag to the freshly built body and
        // to the element.
        reattach();
        element.onAttach(this);
        Vector2f vector2f = position;
        BodyConfig config = body;
        config.setTransform(vector2f, orientation);
        Body build = config.build();
        build.setUserData(this);

        setActive(active);
    }

    @Override
    public void dispose() {
        element.dispose();
        body.dispose();
    }

    public final void setType(PickableType type) {
        this.type = type;

        // Whether the old element had a node is captured before that element is disposed, so the
        // replacement is synced only when the old one was.
        boolean hasBody = false;
        boolean wasActive = active;
        if (element != null) {
            hasBody = element.hasBody();
            element.dispose();
            element = null;
        }
        element = type.createElement(this);
        if (hasBody) {
            reattach();
        }

        // Radius, fixture and active state all follow the new element. For example, switching an
        // active HEALTH pickup to ARMOR disposes the health element, builds an ArmorPickup,
        // rebinds its sensor and calls setActive(true) on it.
        radius = element.getRadius();
        element.attachTo(body);
        setActive(wasActive);
    }

    public final PickableType getType() {
        return type;
    }

    /**
     * Toggles the entity, element and body together; the message handlers below rely on it.
     */
    public final void setActive(boolean active) {
        this.active = active;
        element.setActive(active);
        body.setActive(active);
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        element.setPosition(x, y);
        BodyConfig body = this.body;
        // The body takes the position that super.setPosition has just updated.
        body.setTransform(position, orientation);
    }

    @Override
    public final void setRotation(float rotation) {
        super.setRotation(rotation);
        element.setRotation(rotation);
        // Passes the new rotation argument directly rather than reading the orientation field.
        body.setTransform(position, rotation);
    }

    public final void onCreatureTouched(Creature creature) {
        // The effect is applied before deactivation, so the element is still active when it acts
        // on the creature.
        element.applyToCreature(creature);
        setActive(false);
    }

    private void applyAttributes(GenericAttributes attr) {
        element.applyAttributes(attr);
    }

    private void init() {
    }

    @Override
    public final boolean handleMessage(EntityMessage msg) {
        // The base handler always runs first, and the result is true if either it or the type-4
        // branch handled the message.
        boolean superResult = super.handleMessage(msg);
        boolean ownResult = false;
        switch (msg.type) {
            case 4:
                ownResult = true;
                // For type 4, extraInfo must be a PickableState.
                switch ((PickableState) msg.extraInfo) {
                    case ACTIVATE:
                        setActive(true);
                        break;
                    case DEACTIVATE:
                        setActive(false);
                        break;
                    case PICKED:
                        setActive(false);
                        // PickableElement.onPicked sets extraInfo2 to the attributes passed into
                        // it.
                        GenericAttributes extraInfo2 = (GenericAttributes) msg.extraInfo2;
                        element.applyAttributes(extraInfo2);
                        break;
                    case RESPAWN:
                        setActive(true);
                        break;
                    case DESTROY:
                        setActive(false);
                        GameMap levelMap;

                        // Removal from the map and the registry happens only while a level map
                        // exists; dispose runs either way.
                        if ((levelMap = Game.getLevelMap()) != null) {
                            levelMap.removeEntity(this);
                            EntityRegistry.getInstance().removeEntity(this);
                        }
                        dispose();
                        break;
                    default:
                        ownResult = false;
                        break;
                }
                break;
            default:
                break;
        }

        return superResult || ownResult;
    }

    @Override
    public void updateState(long gameTime, float delta) {
        element.updateState(gameTime, delta);
    }

    @Override
    public final void onCollision(Collidable collidable, ContactInfo contactInfo) {
        // Inactive pickups ignore contacts, so a picked item cannot be picked again until RESPAWN
        // or ACTIVATE re-enables it.
        if (active) {
            Game.current.onPickup(this, collidable);
        }
    }

    @Override
    public final boolean canCollideWith(Collidable collidable) {
        return false;
    }

    public final boolean isActive() {
        return active;
    }

    @Override
    public final boolean isCollidable() {
        return active;
    }

    @Override
    public final NetEntityState toNetState() {
        NetEntityState state = new NetEntityState();
        state.id = getId();
        state.state = active ? PickableState.ACTIVATE : PickableState.DEACTIVATE;
        // The full attribute set is attached only while isInitialized is false. After that the
        // state carries just the id and ACTIVATE or DEACTIVATE.
        if (!isInitialized()) {
            state.extraData = buildAttributes();
        }
        return state;
    }

    private GenericAttributes buildAttributes() {
        GenericAttributes attrs = new GenericAttributes();
        attrs.set(GenType.ENTITY_ID, getId());
        attrs.set(GenType.PICKABLE_TYPE, type);
        attrs.set(GenType.POSITION, position);
        attrs.set(GenType.ORIENTATION, orientation);
        // -1 is written first; element.writeAttributes then writes RESPAWN_TIME again with the
        // element's own value.
        attrs.set(GenType.RESPAWN_TIME, -1);
        element.writeAttributes(attrs);
        return attrs;
    }

    public final PickableElement getElement() {
        return element;
    }

    public final void readAttributes(GenericAttributes attrs) {
        setId(attrs.getLong(GenType.ENTITY_ID));
        // setType must come before element.readAttributes because it replaces the element; reading
        // earlier would fill the discarded one.
        setType((PickableType) attrs.get(GenType.PICKABLE_TYPE, PickableType.class));
        setPosition2(attrs.getVector2f(GenType.POSITION));
        setRotation(attrs.getFloat(GenType.ORIENTATION));
        element.readAttributes(attrs);
    }

    @Override
    protected final void parseXmlNode(Node node) {
        super.parseXmlNode(node);
        // The base parser sees each node first. The type node holds the enum constant name, e.g.
        // W_SHOT_GUN, not the display label.
        if (node.getNodeName().equals("active")) {
            active = Boolean.parseBoolean(node.getTextContent());
        } else if (node.getNodeName().equals("type")) {
            setType(PickableType.valueOf(node.getTextContent()));
        }
    }

    @Override
    protected final void writeXmlBody(StringBuffer sb) {
        super.writeXmlBody(sb);
        sb.append("<active>" + active + "</active>");
        // type is written with the enum's default toString, which gives the constant name that
        // valueOf in parseXmlNode reads back.
        sb.append("<type>" + type + "</type>");
        sb.append(PickableElement.toXml("element"));
    }

    @Override
    public Entity copyEntity() {
        return copy();
    }

    @Override
    public Object clone() {
        return copy();
    }
}
