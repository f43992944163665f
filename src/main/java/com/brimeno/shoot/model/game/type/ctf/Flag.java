/*
 * Models a capture-the-flag pod and its ball: the pod owns three floor sprites and a team-tinted
 * point light, while a FlagBall created with the flag holds the part players pick up. When the
 * entity is added to a map, createVisuals, the ball body and activation run in that order; the
 * sprite fields stay null until then, and setPosition, setRotation and changeState use them
 * without checks. State moves between INITIAL, ONFLOOR and ONPLAYER through entity messages, and
 * toNetState packs the same state plus the carrier's client id. Team colour, XML persistence and
 * copying all go through teamId.
 */
package com.brimeno.shoot.model.game.type.ctf;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.traits.Networked;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.map.MapItem;
import com.brimeno.shoot.model.map.MapNode;
import com.brimeno.shoot.model.map.NavMap;
import com.brimeno.shoot.network.model.NetEntityState;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Vector2f;

import org.w3c.dom.Node;

public class Flag extends Entity implements Updatable, Networked, MapNode, MapItem {
    /**
     * Its being non-null is what isCreated tests.
     */
    protected Sprite baseSprite = null;
    /**
     * Starts INITIAL and is changed only by changeState.
     */
    protected FlagState state = FlagState.INITIAL;
    private Sprite podLight = null;
    private Sprite podSprite = null;
    /**
     * Built together with the flag and given a back-reference to it, but its sprites, light and
     * body only exist after createVisuals and createBody.
     */
    private FlagBall ball = new FlagBall(this);
    /**
     * One-based team number: setTeamId indexes teamColors with teamId - 1, so the default 1
     * selects the first colour.
     */
    private int teamId = 1;
    /**
     * Non-null only after an ONPLAYER message named a known player; INITIAL and ONFLOOR clear it.
     */
    private Player carrier = null;
    private PointLight light = null;
    /**
     * Nav-map node index filled in by visit; stays -1 until then.
     */
    private int tileIndex = -1;

    /**
     * Returns the ball's own vector rather than a copy, so writing to it changes the stored
     * position without moving the sprites or body.
     */
    public final Vector2f getBallPosition() {
        return this.ball.getPosition();
    }

    @Override
    public final EntityType getEntityType() {
        return EntityType.FLAG;
    }

    private void setCarrier(Player player) {
        this.carrier = player;
    }

    public final Player getCarrier() {
        return this.carrier;
    }

    private void changeState(FlagState flagState) {
        FlagState flagState2;
        // These side effects run even when the state does not change; only the ball's applyState
        // is limited to real transitions.
        switch (flagState) {
            case INITIAL:
                this.carrier = null;
                // Returning to INITIAL puts the ball back on the pod position and relights the
                // pod.
                this.ball.setPosition(this.position.x, this.position.y);
                this.podLight.setActive(true);
                break;
            case ONFLOOR:
                // Falls through so ONFLOOR, like ONPLAYER, also switches the pod light off.
                this.carrier = null;
            case ONPLAYER:
                this.podLight.setActive(false);
                break;
        }
        flagState2 = this.state;
        this.state = flagState;
        // Skipping the ball update on a repeated state avoids replaying the pick sound and
        // re-toggling the body.
        if (flagState2 != flagState) {
            this.ball.applyState(flagState);
        }
    }

    public final FlagState getState() {
        return this.state;
    }

    @Override
    public final boolean handleMessage(EntityMessage entityMessage) {
        switch (entityMessage.type) {
            // Type 4 carries the new FlagState in extraInfo; it is consumed here and reported as
            // handled even when nothing changes.
            case 4:
                FlagState flagState = (FlagState) entityMessage.extraInfo;
                switch (flagState) {
                    case INITIAL:
                    case ONFLOOR:
                        changeState(flagState);
                        break;
                    case ONPLAYER:
                        // ONPLAYER needs the carrier's CLIENT_ID in extraInfo2, the same shape
                        // toNetState writes; with no attributes or an unknown player the state
                        // stays as it was.
                        GenericAttributes genericAttributes = (GenericAttributes) entityMessage.extraInfo2;
                        if (genericAttributes != null) {
                            Player playerById = Game.current.getPlayerById(genericAttributes.getInt(GenType.CLIENT_ID));
                            if (playerById != null) {
                                changeState(flagState);
                                // The carrier is assigned after changeState, whose ONPLAYER branch
                                // leaves carrier untouched, so the ball starts following this
                                // player on its next update.
                                setCarrier(playerById);
                                break;
                            }
                        }
                        break;
                }
                return true;
            default:
                return super.handleMessage(entityMessage);
        }
    }

    private void createBallBody() {
        this.ball.createBody();
    }

    public final boolean isCreated() {
        return this.baseSprite != null;
    }

    @Override
    public final void draw(Color2 color2) {
        GLPrimitiveDrawer.drawCircle(this.position, 1.0f, color2, 4.0f);
    }

    @Override
    public final void drawMarker(Color2 color2, boolean z, float f) {
    }

    // texture size in pixels converted to world units (64 px per unit)
    @Override
    public final float getWidth() {
        // A 128-pixel-wide texture gives 128 * 0.015625 = 2.0 units; baseSprite must exist, so
        // this needs createVisuals first.
        return this.baseSprite.getTexture().getSize().x * 0.015625f;
    }

    @Override
    public final float getHeight() {
        // Same conversion on the texture height, e.g. 64 px becomes 1.0 unit.
        return this.baseSprite.getTexture().getSize().y * 0.015625f;
    }

    public final void createVisuals() {
        TextureManager assetReloader = GameEngine.getAssetReloader();
        // All three pod sprites share one texture and differ only in the last constructor
        // argument; the light sprite goes on its own light layer.
        this.baseSprite = new Sprite(assetReloader.loadOrCreate("/textures/core/mt_2x2_flag-pod.png", null, null), FowDrawType.VISIBLE_ONLY, 0);
        this.podSprite = new Sprite(assetReloader.loadOrCreate("/textures/core/mt_2x2_flag-pod.png", null, null), FowDrawType.VISIBLE_ONLY, 1);
        this.podLight = new Sprite(assetReloader.loadOrCreate("/textures/core/mt_2x2_flag-pod.png", null, null), FowDrawType.VISIBLE_ONLY, 2);
        LayerManager instance = LayerManager.getInstance();
        instance.addMesh(this.baseSprite, LayerLevel.ONFLOOR, BlendMode.NORMAL);
        instance.addMesh(this.podSprite, LayerLevel.ONFLOOR, BlendMode.NORMAL);
        instance.addMesh(this.podLight, LayerLevel.ONFLOOR_LIGHT, BlendMode.NORMAL);
        // The point light starts off and is switched on by setActive once the entity is added to a
        // map.
        this.light = new PointLight();
        this.light.setActive(false);
        this.light.setOuterRadius(2.0f);
        this.light.setAffectedByFow(true);
        GameEngine.getLighting().addLight(this.light);
        // Ball visuals must exist before setRotation and setTeamId below, since those forward to
        // the ball's sprites and light.
        this.ball.createVisuals();
        setPosition2(this.position);
        setRotation(this.orientation);
        // Re-applies the team id already held, possibly read from XML before visuals existed, now
        // that there are sprites to colour.
        setTeamId(this.teamId);
    }

    public final void setActive(boolean z) {
        // Only baseSprite is checked; before createVisuals or after dispose this does nothing.
        if (isCreated()) {
            this.baseSprite.setActive(z);
            this.podSprite.setActive(z);
            this.podLight.setActive(z);
            this.light.setActive(z);
            // The ball toggles just its two sprites here; its point light is driven by the flag
            // state.
            this.ball.setActive(z);
        }
    }

    public final int getTeamId() {
        return this.teamId;
    }

    public final void setTeamId(int i) {
        this.teamId = i;
        // Before visuals exist only the number is stored and createVisuals applies the colours
        // later; a teamId of 0 or less, or beyond teamColors, puts the index out of range.
        if (this.podSprite != null) {
            this.podSprite.setColors(TeamDeathmatchType.teamColors[i - 1]);
            this.podLight.setColors(TeamDeathmatchType.teamColors[i - 1]);
            this.light.setColor(TeamDeathmatchType.teamColors[i - 1]);
            this.ball.setTeam(i);
        }
    }

    @Override
    public final void onAddedToMap(GameMap gameMap) {
        // Order matters: sprites and lights first, then the ball's physics body, then activation,
        // which touches the sprites and lights built in the first step.
        super.onAddedToMap(gameMap);
        createVisuals();
        createBallBody();
        setActive(true);
    }

    /**
     * The ball is disposed last; its own null checks allow dispose before onAddedToMap.
     */
    @Override
    public void dispose() {
        super.dispose();
        // Nulling each field after removal lets dispose run twice, and clearing baseSprite makes
        // isCreated false so setActive becomes a no-op.
        if (this.baseSprite != null) {
            LayerManager.getInstance().removeMesh(this.baseSprite);
            this.baseSprite = null;
        }
        if (this.podSprite != null) {
            LayerManager.getInstance().removeMesh(this.podSprite);
            this.podSprite = null;
        }
        if (this.podLight != null) {
            LayerManager.getInstance().removeMesh(this.podLight);
            this.podLight = null;
        }
        if (this.light != null) {
            GameEngine.getLighting().removeLight(this.light);
            this.light = null;
        }
        this.ball.dispose();
    }

    @Override
    public final void setPosition(float f, float f2) {
        super.setPosition(f, f2);
        // Needs createVisuals to have run, as the sprites and light are used without null checks.
        this.baseSprite.setPosition(f, f2);
        this.podSprite.setPosition(f, f2);
        this.podLight.setPosition(f, f2);
        this.light.setPosition(f, f2);
        // This also moves the ball, so a carried ball sits on the pod until its next update puts
        // it back on the carrier.
        this.ball.setPosition(f, f2);
    }

    @Override
    public final void setRotation(float f) {
        super.setRotation(f);
        this.baseSprite.setRotation(f);
        this.podSprite.setRotation(f);
        this.podLight.setRotation(f);
        this.light.setRotation(f);
        // The ball sprites take the same angle; its body keeps angle 0.
        this.ball.setAngle(f);
    }

    public Flag copy() {
        Flag flag = new Flag();
        // Round-trips through the XML form, so only what writeXmlBody and its superclass write
        // carries over; the copy has no visuals, ball body or carrier until it is added to a map.
        flag.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        // A fresh registry id keeps the copy from sharing the source's id.
        flag.setId(EntityRegistry.nextId());
        return flag;
    }

    @Override
    public final NetEntityState toNetState() {
        NetEntityState netEntityState = new NetEntityState();
        netEntityState.id = getId();
        netEntityState.state = this.state;
        if (this.carrier != null) {
            netEntityState.extraData = new GenericAttributes();
            // Only the carrier's client id is sent, which handleMessage resolves back to a Player
            // on the receiving side.
            netEntityState.extraData.set(GenType.CLIENT_ID, this.carrier.getClientId());
        } else {
            netEntityState.extraData = null;
        }
        return netEntityState;
    }

    @Override
    public void updateState(long j, float f) {
        // Only the ball needs per-tick work: following the carrier or spinning on its pod.
        this.ball.updateState(j, f);
    }

    @Override
    protected final void parseXmlNode(Node node) {
        super.parseXmlNode(node);
        if (node.getNodeName().equals("teamId")) {
            // Integer.parseInt throws on non-numeric text; the value goes through setTeamId so the
            // colours update if visuals already exist.
            setTeamId(Integer.parseInt(node.getTextContent()));
        }
    }

    @Override
    protected final void writeXmlBody(StringBuffer stringBuffer) {
        super.writeXmlBody(stringBuffer);
        // Written as a teamId element that parseXmlNode reads back, which copy depends on.
        stringBuffer.append("<teamId>" + this.teamId + "</teamId>");
    }

    @Override
    public final void visit(NavMap navMap) {
        // Caches the nav node under the pod position for getLayer.
        this.tileIndex = navMap.nodeIndexAt(this.position);
    }

    @Override
    public final int getLayer() {
        // Reports the node index from visit, or -1 before it, rather than a LayerLevel.
        return this.tileIndex;
    }

    @Override
    public Entity copyEntity() {
        return copy();
    }

    @Override
    public Object clone() {
        // Delegates to copy as well, so the clone gets a new id instead of the source's.
        return copy();
    }
}
