/*
 * Base for the type-specific payload inside a pickup entity: each instance owns an animated sprite
 * drawn on the floor and a circular sensor fixture whose radius comes from the subclass's
 * getRadius. The owning PickableEntity attaches the fixture to its body, syncs the sprite node to
 * its own position and toggles the active flag on both. When the item is picked, onPicked queues
 * messages back to the owner: first a PICKED message, then a delayed one that either respawns the
 * pickup or destroys it.
 */
package com.brimeno.shoot.model.entity.pickable;

import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.BodyConfig;
import com.brimeno.shoot.engine.collision.FixtureConfig;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.map.GameMap;

public abstract class PickableElement implements Updatable {
    private PickableType type;
    private FixtureConfig fixture;
    protected AnimatedSprite visual;
    protected PickableEntity owner;
    /**
     * Read by onPicked: zero or more schedules a respawn, while any negative value schedules
     * destruction instead.
     */
    protected int respawnTime;
    protected boolean active;

    public PickableElement() {
        visual = new AnimatedSprite();
        visual.blendMode = BlendMode.NORMAL;
        visual.fowType = FowDrawType.VISIBLE_ONLY;
        visual.layer = LayerLevel.ONFLOOR;

        // sensor fixture: own category 16, reacts only to category 4
        fixture = new FixtureConfig();
        fixture.isSensor = true;
        fixture.filter.categoryBits = 16;
        fixture.filter.maskBits = 4;

        CircleShape shape;
        fixture.shape = shape = new CircleShape();

        // getRadius is abstract, so the sensor size is decided by the subclass.
        shape.setRadius(getRadius());
    }

    /**
     * Returns null when no game is running, so callers must check the result before using it.
     */
    protected static GameMap getMap() {
        if (Game.current != null) {
            return Game.current.getLevel().getLevel();
        } else {
            return null;
        }
    }

    public void setType(PickableType type) {
    }

    /**
     * Builds a new instance of the runtime subclass through its no-arg constructor and copies the
     * sprite, fixture, active flag and respawn time. The owner is not copied, so the copy needs
     * setOwner before onPicked can run. Any reflection failure is rethrown as a RuntimeException.
     */
    public PickableElement copy() {
        try {
            PickableElement elem = getClass().newInstance();
            elem.visual = visual.copy();
            elem.fixture = fixture.copy();
            elem.active = active;
            elem.respawnTime = respawnTime;
            return elem;
        } catch (Exception e) {
            throw new RuntimeException("Error cloning PickableElement", e);
        }
    }

    /**
     * True once the sprite has a scene node, which syncBody creates through ensureNode.
     */
    public final boolean hasBody() {
        if (visual.getNode() != null) {
            return true;
        } else {
            return false;
        }
    }

    private void setRespawnTime(int time) {
        respawnTime = time;
    }

    /**
     * Both messages are addressed from the owner to itself with type 4.
     * PickableEntity.handleMessage dispatches type-4 messages on the PickableState they carry.
     */
    protected final void onPicked(GenericAttributes extraInfo2) {
        EntityMessage msg;
        msg = GameEngine.getEntities().createMessage(owner.getId(), owner.getId(), (short) 4, PickableState.PICKED, true);
        msg.extraInfo2 = extraInfo2;
        GameEngine.getEntities().sendMessage(msg);
        // Zero also counts as respawning. For example, respawnTime 30 queues RESPAWN with a delay
        // of 30000, while -1 queues DESTROY with a delay of 5000.
        if (respawnTime >= 0) {
            msg = GameEngine.getEntities().createMessage(owner.getId(), owner.getId(), (short) 4, PickableState.RESPAWN, true);
            GameEngine.getEntities().sendMessage(msg, respawnTime * 1000);
        } else {
            msg = GameEngine.getEntities().createMessage(owner.getId(), owner.getId(), (short) 4, PickableState.DESTROY, true);
            GameEngine.getEntities().sendMessage(msg, 5000);
        }
    }

    public abstract void applyToCreature(Creature creature);

    public abstract void applyAttributes(GenericAttributes attr);

    public abstract void init();

    public final void setOwner(PickableEntity owner) {
        this.owner = owner;
    }

    /**
     * Creates the sprite node if it is missing, then copies the entity's position and rotation
     * onto it; cull exemption is set on every call.
     */
    public void syncBody(PickableEntity entity) {
        visual.ensureNode();
        visual.getNode().setPosition3(entity.getPosition());
        visual.getNode().setRotation(entity.getRotation2());
        visual.getNode().setCullExempt(true);
    }

    public void onAttach(PickableEntity pickableEntity) {
    }

    private boolean isActive() {
        return active;
    }

    /**
     * Keeps the flag and the sprite's activity in step; the owner calls this from its own
     * setActive.
     */
    public void setActive(boolean active) {
        this.active = active;
        visual.setActive(active);
    }

    /**
     * destroyFixtures runs first so the body carries only this element's sensor after the call.
     */
    public final void attachTo(BodyConfig body) {
        body.destroyFixtures();
        body.addFixture(fixture);
    }

    private Shape createShape() {
        CircleShape shape = new CircleShape();
        shape.setRadius(getRadius());
        return shape;
    }

    public abstract float getRadius();

    @Override
    public abstract void updateState(long gameTime, float delta);

    public void setPosition(float x, float y) {
        visual.setPosition(x, y);
    }

    public void setRotation(float rotation) {
        visual.updateScale(rotation);
    }

    public void dispose() {
        visual.dispose();
    }

    /**
     * Emits an empty self-closing tag, e.g. tag "element" gives <element/>, so no element state
     * goes into the XML.
     */
    protected static String toXml(String tag) {
        StringBuilder b = new StringBuilder();
        b.append("<").append(tag).append("/>");
        return b.toString();
    }

    public static void reset() {
    }

    /**
     * The base class reads only RESPAWN_TIME from the attributes.
     */
    public void readAttributes(GenericAttributes attrs) {
        setRespawnTime(attrs.getInt(GenType.RESPAWN_TIME));
    }

    /**
     * The base class writes only RESPAWN_TIME; PickableEntity.buildAttributes relies on this to
     * overwrite its own -1.
     */
    public void writeAttributes(GenericAttributes attrs) {
        attrs.set(GenType.RESPAWN_TIME, respawnTime);
    }

    /**
     * Delegates to copy, so a clone is a new subclass instance with a copied sprite and fixture.
     */
    @Override
    public Object clone() {
        return copy();
    }
}
