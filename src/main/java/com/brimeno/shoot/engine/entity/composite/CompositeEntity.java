package com.brimeno.shoot.engine.entity.composite;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.entity.composite.elements.BaseElement;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.effect.AltExplosion;
import com.brimeno.shoot.model.effect.Explosion;
import com.brimeno.shoot.model.effect.RayOcclusionCallback;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.entity.traits.Attackable;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.entity.traits.Networked;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.lighting.BlockerCollideType;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.network.model.NetEntityState;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Composite game entity, have many optional sprites or blocker children, and a
 * list of links that propagate state to other entities.
 *
 */
public class CompositeEntity extends Entity implements Updatable, Collidable, Attackable, Networked {

    /**
     * Sprite element type identifier.
     */
    private final static short SPRITE_TYPE = 0;

    /**
     * Blocker element type identifier.
     */
    private final static short BLOCKER_TYPE = 1;

    /**
     * Link element type identifier.
     */
    private final static short LINK_TYPE = 2;

    /**
     * This composite entity is active, it will contribute to rendering and have collisions.
     */
    private boolean active;

    /**
     * This composite entity may be destroyed by colliding with bullets.
     */
    private boolean destroyable;

    /**
     * This composite entity has been destroyed.
     */
    private boolean destroyed;

    /**
     * Elements composing this composite entity.
     */
    protected List<BaseElement> elements;

    /**
     * Sprites of this composite entity.
     */
    protected List<SpriteElement> sprites;

    /**
     * Blockers of this composite entity.
     */
    protected List<BlockerElement> blockers;

    /**
     * Links of this entity that may propagate state changes to other entities.
     */
    protected List<EntityLink> links;

    /**
     * Entity health points, only interesting if this composite entity is destroyable by bullets.
     */
    private float health;

    /**
     * Damages of explosion caused by this composite entity when destroyed by bullets.
     */
    private int expDamage;

    /**
     * Diameter of explosion caused by this composite entity when destroyed by bullets.
     */
    private int expDiameter;

    /**
     * Build instance.
     */
    public CompositeEntity() {
        elements = new ArrayList();
        sprites = new ArrayList();
        blockers = new ArrayList();
        links = new ArrayList();
        health = 20.0f;
        destroyable = false;
        expDamage = 20;
        expDiameter = -1;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Disposes elements before the lists are nulled; links are cleared but not nulled, and any
        // later use of the other lists throws.
        init();
        elements = null;
        sprites = null;
        blockers = null;
    }

    /**
     * Dispose all elements and clear elements, sprites, blockers and links.
     */
    private void init() {
        // Disposes each element once through the elements list, since sprites and blockers are
        // also held there.
        for (int i = 0; i < elements.size(); ++i) {
            ((BaseElement) elements.get(i)).dispose();
        }
        elements.clear();
        sprites.clear();
        blockers.clear();
        links.clear();
    }

    /**
     * Add a blocker to this composite entity.
     * @param blocker Blocker to add.
     */
    public final void addBlocker(BlockerElement blocker) {
        blockers.add(blocker);
        elements.add(blocker);
        // Reapplies the current rotation and position to all elements so the new blocker matches
        // the entity.
        setRotation(orientation);
        setPosition2(position);
        // Sprites are told whether any blocker exists, so this must follow every blocker add or
        // remove.
        refreshSpriteStates();
    }

    /**
     * Remove a blocker from this composite entity.
     * @param blocker Blocker to remove.
     */
    public final void removeBlocker(BlockerElement blocker) {
        blockers.remove(blocker);
        elements.remove(blocker);
        refreshSpriteStates();
    }

    /**
     * Pushes the blocker-present flag to every sprite; it must also run after sprite changes so
     * new sprites get it.
     */
    private void refreshSpriteStates() {
        boolean containsBlockers = !blockers.isEmpty();
        for (int i = 0; i < sprites.size(); ++i) {
            ((SpriteElement) sprites.get(i)).getSprite().setBlockersPresent(containsBlockers);
        }
    }

    /**
     * @return This composite entity blockers.
     */
    public final List getBlockers() {
        return blockers;
    }

    /**
     * Add a sprite to this composite entity.
     * @param sprite Sprite element to add.
     */
    public final void addSprite(SpriteElement sprite) {
        sprites.add(sprite);
        elements.add(sprite);
        sprite.setRotation(orientation);
        sprite.setPosition(position.x, position.y);
        refreshSpriteStates();
    }

    /**
     * Remove a sprite from this composite entity.
     * @param sprite Sprite element to remove.
     */
    public final void removeSprite(SpriteElement sprite) {
        sprites.remove(sprite);
        elements.remove(sprite);
        refreshSpriteStates();
    }

    /**
     * @return Links of this composite entity.
     */
    public final List getLinks() {
        return links;
    }

    /**
     * Add a link to this composite entity.
     * @param link Link to add.
     */
    public final void addLink(EntityLink link) {
        links.add(link);
    }

    /**
     * Remove a link from this composite entity.
     * @param link Link to remove.
     */
    public final void removeLink(EntityLink link) {
        links.remove(link);
    }

    /**
     * Remove link to specific entity.
     * @param entity Entity whose link must be removed.
     */
    public final void removeLinkTo(Entity entity) {
        for (int i = 0; i < links.size(); ++i) {
            // Removes only the first link to that entity; further links to the same id stay.
            if (((EntityLink) links.get(i)).getEntityId() == entity.getId()) {
                links.remove(i);
                return;
            }
        }
    }

    /**
     * Removes every link without disposing anything.
     */
    public final void clearLinks() {
        links.clear();
    }

    /**
     * @return Sprites of this composite entity.
     */
    public final List getSprites() {
        return sprites;
    }

    /**
     * Refresh sprites and their blocker state.
     */
    public final void refreshSprites() {
        for (int i = 0; i < sprites.size(); ++i) {
            ((SpriteElement) sprites.get(i)).getSprite().notifyChanged();
        }
        refreshSpriteStates();
    }

    public final int getExpDamage() {
        return expDamage;
    }

    public final void setExpDamage(int xExpDamage) {
        expDamage = xExpDamage;
    }

    public final int getExpDiameter() {
        return expDiameter;
    }

    public final void setExpDiameter(int xExpDiameter) {
        expDiameter = xExpDiameter;
    }

    @Override
    public void setPosition(float px, float py) {
        super.setPosition(px, py);
        for (int i = 0; i < elements.size(); ++i) {
            ((BaseElement) elements.get(i)).setPosition(px, py);
        }
    }

    @Override
    public final void setRotation(float xAngle) {
        super.setRotation(xAngle);
        for (int i = 0; i < elements.size(); ++i) {
            ((BaseElement) elements.get(i)).setRotation(xAngle);
        }
    }

    /**
     * Activate this composite entity: the composite entity is rendered, have
     * collisions. Its links listen for messages to trigger state changes.
     * @param xActive <em>true</em> to activate this composite entity.
     */
    public final void setActive(boolean xActive) {
        active = xActive;
        for (int i = 0; i < elements.size(); ++i) {
            ((BaseElement) elements.get(i)).setActive(xActive);
        }
    }

    /**
     * @return <em>true</em> if this composite entity is active, rendered,
     * collidable, and its links listen for messages.
     */
    public final boolean isActive() {
        return active;
    }

    /**
     * @return <em>true</em> if this composite entity has been destroyed.
     */
    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Make this composite entity destroyable or not by bullets.
     * @param xDestroyable <em>true</em> for destroyable by bullets.
     */
    public final void setDestroyable(boolean xDestroyable) {
        destroyable = xDestroyable;
        // Re-runs activation with the unchanged flag so elements pick up the new destroyable
        // state.
        setActive(active);
    }

    /**
     * @return <em>true</em> if this composite entity may be destroyed by
     * bullets.
     */
    public final boolean isDestroyable() {
        return destroyable;
    }

    /**
     * Set this composite entity health level (only meaningful if it is
     * destroyable by bullets).
     * @param xHealth Health level.
     */
    public final void setHealth(float xHealth) {
        health = xHealth;
    }

    /**
     * @return Health level of this composite entity (only meaningful if it is
     * destroyable by bullets).
     */
    public final float getHealth() {
        return health;
    }

    @Override
    public final void onAddedToMap(GameMap xMap) {
        super.onAddedToMap(xMap);
        for (int i = 0; i < elements.size(); ++i) {
            ((BaseElement) elements.get(i)).enter(xMap);
        }
        refreshSprites();
        // Elements must enter the map and sprites be refreshed before activation.
        setActive(true);
    }

    public final boolean needsUpdate() {
        boolean needsUpdate = false;
        for (int i = 0; i < sprites.size(); ++i) {
            // True if any sprite needs updates; blockers never cause updates.
            needsUpdate |= ((SpriteElement) sprites.get(i)).needsUpdate();
        }
        return needsUpdate;
    }

    @Override
    public void updateState(long gameTime, float interpolatedTime) {
        for (int i = 0; i < sprites.size(); ++i) {
            ((SpriteElement) sprites.get(i)).updateState(gameTime, interpolatedTime);
        }
    }

    @Override
    protected final void parseXmlNode(Node item) {
        super.parseXmlNode(item);
        if (item.getNodeName().equals("sprites")) {
            NodeList spritesInfo = item.getChildNodes();
            for (int i = 0; i < spritesInfo.getLength(); ++i) {
                SpriteElement sprite = new SpriteElement(this);
                sprite.fromXml(spritesInfo.item(i));
                // Refreshes the sprite before addSprite, which then applies position, rotation and
                // blocker state.
                sprite.getSprite().notifyChanged();
                addSprite(sprite);
            }
        } else if (item.getNodeName().equals("blockers")) {
            NodeList blockersInfo = item.getChildNodes();
            for (int i = 0; i < blockersInfo.getLength(); ++i) {
                BlockerElement blocker = new BlockerElement(this);
                blocker.fromXml(blockersInfo.item(i));
                addBlocker(blocker);
            }
        } else if (item.getNodeName().equals("links")) {
            NodeList linksInfo = item.getChildNodes();
            for (int i = 0; i < linksInfo.getLength(); ++i) {
                EntityLink link = new EntityLink(this);
                link.fromXml(linksInfo.item(i));
                addLink(link);
            }
        } else if (item.getNodeName().equals("destroyable")) {
            // Boolean.valueOf yields false for anything other than "true", case ignored.
            this.destroyable = Boolean.valueOf(item.getTextContent()).booleanValue();
        } else if (item.getNodeName().equals("health")) {
            // A malformed number throws NumberFormatException from the valueOf calls here and
            // below.
            health = Float.valueOf(item.getTextContent());
        } else if (item.getNodeName().equals("expDammage")) {
            expDamage = Integer.valueOf(item.getTextContent());
        } else if (item.getNodeName().equals("expDiameter")) {
            expDiameter = Integer.valueOf(item.getTextContent());
        }
    }

    @Override
    public final EntityType getEntityType() {
        return EntityType.ENTITY_COMPOSITE;
    }

    @Override
    protected final void writeXmlBody(StringBuffer buffer) {
        super.writeXmlBody(buffer);
        // Health is written as its current value, which may be reduced by damage.
        buffer.append("<destroyable>" + destroyable + "</destroyable>");
        buffer.append("<health>" + health + "</health>");
        buffer.append("<expDammage>" + expDamage + "</expDammage>");
        buffer.append("<expDiameter>" + expDiameter + "</expDiameter>");
        buffer.append("<sprites>");
        for (int i = 0; i < sprites.size(); ++i) {
            // Invalid elements are skipped so they are dropped on reload.
            if (((SpriteElement) sprites.get(i)).isValid()) {
                ((SpriteElement) sprites.get(i)).toXml(buffer);
            }
        }
        buffer.append("</sprites>");
        buffer.append("<blockers>");
        for (int i = 0; i < blockers.size(); ++i) {
            if (((BlockerElement) blockers.get(i)).isValid()) {
                ((BlockerElement) blockers.get(i)).toXml(buffer);
            }
        }
        buffer.append("</blockers>");
        buffer.append("<links>");
        for (int i = 0; i < links.size(); ++i) {
            if (((EntityLink) links.get(i)).isValid()) {
                buffer.append(((EntityLink) links.get(i)).toXml("link"));
            }
        }
        buffer.append("</links>");
    }

    @Override
    protected final void onLoading() {
        super.onLoading();
        // Clears existing elements before XML parsing so reloading does not duplicate children.
        init();
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        // Positions and rotates all elements parsed from XML in one pass.
        setPosition2(position);
        setRotation(orientation);
    }

    @Override
    public final void onCollision(Collidable otherEntity, ContactInfo ci) {
        // Only an active, destroyable entity reports damage, and only for Damager contacts.
        if (active && destroyable) {
            if (otherEntity instanceof Damager) {
                Damager damager = (Damager) otherEntity;
                Game.current.onHit(damager, this, true);
            }
        }
    }

    @Override
    public final boolean canCollideWith(Collidable otherEntity) {
        return true;
    }

    @Override
    public final boolean isCollidable() {
        return true;
    }

    @Override
    public final boolean canAttack() {
        return destroyable;
    }

    @Override
    public final void onDamagerHit(Damager damager) {
    // NOP
    }

    @Override
    public final void applyDamage(Damager source, float power, boolean instantKill) {
        if (destroyable) {
            // Once health reaches zero, further hits do nothing, so the destroy message is sent
            // only once.
            if (health > 0) {
                health -= power;
                if (health <= 0) {
                    // Health clamps to exactly 0, which toNetState relies on to report the
                    // destroyed state.
                    health = 0;
                    GenericAttributes attrs = new GenericAttributes();
                    // The damage source's creature is cast to Player; any other creature type
                    // throws ClassCastException.
                    attrs.set(GenType.CLIENT_ID, ((Player) source.getCreature()).getClientId());
                    // Sends message type 4 with code 2 to itself, carrying the attacking client id
                    // for the destroy handling.
                    EntityMessage msg = GameEngine.getEntities().createMessage(getId(), getId(),
                            (short) 4, Short.valueOf((short) 2), attrs, true);
                    // Destruction is delayed by 500 units unless it is an instant kill.
                    GameEngine.getEntities().sendMessage(msg, instantKill ? 0 : 500);
                }
            }
        }
    }

    @Override
    public final boolean handleMessage(EntityMessage msg) {
        switch (msg.type) {
            case 4:
                // Code 0 restores, 1 destroys silently, 2 destroys and spawns explosions for the
                // killer if known.
                switch ((Short) msg.extraInfo) {
                    case 0:
                        setDestroyed(false);
                        break;
                    case 1:
                        setDestroyed(true);
                        break;
                    case 2:
                        GenericAttributes attrs = (GenericAttributes) msg.extraInfo2;
                        Player player = null;
                        if (attrs != null) {
                            int pid = attrs.getInt(GenType.CLIENT_ID);
                            player = Game.current.getPlayerById(pid);
                        }
                        // Without a matching player it is destroyed without explosions.
                        if (player != null) {
                            spawnBulletsFor(player);
                        } else {
                            setDestroyed(true);
                        }
                        break;
                }
                return true;

            default:
                return super.handleMessage(msg);
        }
    }

    /**
     * Mark this composite entity destroyed or restored, and notify linked entities.
     * @param xDestroyed <em>true</em> to mark this composite entity destroyed.
     */
    public final void setDestroyed(boolean xDestroyed) {
        destroyed = xDestroyed;
        // Reactivates even when marking destroyed, so destruction does not hide elements here.
        setActive(true);
        for (int i = 0; i < links.size(); ++i) {
            EntityLink link = (EntityLink) links.get(i);
            // Links receive the inverse: restoring sends INITIAL_STATE, destroying sends each
            // link's own action.
            link.sendStateChange(!xDestroyed);
        }
    }

    /**
     * Spawn bullets attributed to specified player.
     * @param player Player to which attribute spawned bullets.
     */
    private void spawnBulletsFor(Creature player) {
        setDestroyed(true);
        // Seeded by entity id so every peer derives the same explosion random values.
        Random rnd = new Random(getId());
        for (int i = 0; i < blockers.size(); ++i) {
            BlockerElement blocker = (BlockerElement) blockers.get(i);
            // Only blockers that collide with player bullets produce explosions.
            if (blocker.getBlocker().getCollideType() == BlockerCollideType.PLAYER_BULLETS) {
                Explosion explosion = (Explosion) EntityFactory.getInstance().create(
                        (Class<? extends Explosion>) ((Game.current.getLevel().getActivePlayer() == player) ? AltExplosion.class : Explosion.class));
                explosion.addChild(player);
                explosion.setRotation(0.0f);
                explosion.setPosition2(blocker.getBlocker().getCenter());
                // Explosion damage defaults to expDamage 20 and is not reset to -1 by the shown
                // code; when it is -1, damage is 20 times the blocker radius.
                if (expDamage == -1) {
                    explosion.setDamageScale(20 * blocker.getBlocker().getShape().getRadius());
                } else {
                    explosion.setDamageScale(expDamage);
                }
                explosion.setBlastRadius(getExplosionRadius(blocker));
                explosion.tick(GameEngine.getTimer().getCurrentTime(), rnd.nextLong());
            }
        }
    }

    /**
     * @param blocker Blocker whose explosion radius must be computed.
     * @return Radius of explosion fired by specified blocker.
     */
    protected final float getExplosionRadius(BlockerElement blocker) {
        // -1 means derive from the shape: radius r gives 4r. Otherwise the diameter is halved,
        // e.g. 60 gives 30.
        return expDiameter == -1 ? blocker.getBlocker().getShape().getRadius() * 4.0f : expDiameter / 2.0f;
    }

    @Override
    public final Vector2f findTarget(Vector2f origin, RayOcclusionCallback callback) {
        // Initial squared-distance bound; blockers farther than about 316 units are never chosen.
        float bMin = 100000.0f;
        Vector2f bTarget = null;
        for (int i = 0; i < blockers.size(); ++i) {
            BlockerElement blocker = (BlockerElement) blockers.get(i);
            // The callback is reused for each ray; isTargetHit is read right after each cast.
            PhysicsWorld.getInstance().castRay(callback, origin, blocker.getBlocker().getCenter());
            if (callback.isTargetHit()) {
                // Squared distances avoid a square root and preserve ordering.
                float dist = origin.distanceSquared(blocker.getBlocker().getCenter());
                if (dist < bMin) {
                    bMin = dist;
                    bTarget = blocker.getBlocker().getCenter();
                }
            }
        }
        return bTarget;
    }

    @Override
    public final NetEntityState toNetState() {
        // Only destroyable entities are networked; others return null.
        if (destroyable) {
            NetEntityState state = new NetEntityState();
            state.id = getId();
            // State 1 means health is exactly zero (destroyed), 0 otherwise.
            state.state = health == 0 ? (short) 1 : 0;
            return state;
        }
        return null;
    }
}
