/*
 * Holds a blood HUD plus an ordered list of entities, and routes message calls to the
 * AnnouncementHud or InfoMessageHud found among them. init, updateState and draw handle the blood
 * HUD first and then the entities in insertion order. Base-class init and updateState run before
 * that work, and the base-class draw runs after it. The local player and the focused player are
 * tracked separately; getCurrentPlayer decides which one every attachPlayer call receives. init
 * must run before draw, because it fetches the layer manager that draw uses.
 */
package com.brimeno.shoot.model.world;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.hud.AnnouncementHud;
import com.brimeno.shoot.model.hud.BloodHud;
import com.brimeno.shoot.model.hud.InfoMessageHud;
import com.brimeno.shoot.util.Color2;

import java.util.ArrayList;
import java.util.List;

/**
 * What is drawn over every scene: the message box (with its beep and chat history) and the HUD
 * elements, attached to the local player or to the player the camera follows.
 */
public final class World2 extends com.brimeno.shoot.model.message.World2 implements Updatable {
    /**
     * Returned by getAlphaScale; only the constructor sets it, to 1.0.
     */
    private float scale;
    private Player player;
    private Player focusedPlayer;
    private List entities;
    private LayerManager hud;
    private BloodHud background;
    private AnnouncementHud messageHandler;
    private InfoMessageHud textSink;

    public World2() {
        this.entities = new ArrayList();
        this.scale = 1.0f;
        (this.background = new BloodHud()).setWorld(this);
    }

    /**
     * The most recently added AnnouncementHud or InfoMessageHud replaces any earlier one as
     * message target. Entities added after init are not initialized by it.
     */
    public final void addEntity(final Entity entity) {
        this.entities.add(entity);
        entity.setWorld(this);
        if (entity instanceof AnnouncementHud) {
            this.messageHandler = (AnnouncementHud) entity;
        } else if (entity instanceof InfoMessageHud) {
            this.textSink = (InfoMessageHud) entity;
        }
    }

    @Override
    public final void addMessage(final String s) {
        // With no AnnouncementHud added, the message is dropped without notice.
        if (this.messageHandler != null) {
            this.messageHandler.addMessage(s);
        }
    }

    public final void showMessage(final String s, final Color2 color2) {
        if (this.messageHandler != null) {
            this.messageHandler.showColoredMessage(s, color2);
        }
    }

    public final void addTextMessage(final String s) {
        if (this.textSink != null) {
            this.textSink.addMessage(s);
        }
    }

    @Override
    public final void init() {
        super.init();
        this.hud = LayerManager.getInstance();
        this.background.init();
        // getCurrentPlayer may still be null if no player has been set, so entities must accept a
        // null player.
        this.background.attachPlayer(this.getCurrentPlayer());
        for (int i = 0; i < this.entities.size(); ++i) {
            final Entity entity = (Entity) this.entities.get(i);
            entity.init();
            entity.attachPlayer(this.getCurrentPlayer());
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.background.dispose();
        for (int i = 0; i < this.entities.size(); ++i) {
            ((Entity) this.entities.get(i)).dispose();
        }
        // After dispose the list is empty, so entities must be added again before the next init.
        this.entities.clear();
        this.player = null;
        this.focusedPlayer = null;
    }

    public final float getAlphaScale() {
        return this.scale;
    }

    /**
     * Focus is reset to the same player, so any earlier focusOn choice is dropped.
     */
    public final void setLocalPlayer(final Player player) {
        this.player = player;
        this.focusedPlayer = player;
        this.background.attachPlayer(this.player);
        for (int i = 0; i < this.entities.size(); ++i) {
            ((Entity) this.entities.get(i)).attachPlayer(this.player);
        }
    }

    /**
     * The HUD follows the given player (the one the camera shows) without changing the local
     * player.
     */
    public final void focusOn(final Player player) {
        // The comparison is by identity, so refocusing the same player does nothing. Passing null
        // makes getCurrentPlayer fall back to the local player.
        if (this.focusedPlayer != player) {
            this.focusedPlayer = player;
            this.rebindPlayer();
        }
    }

    private void rebindPlayer() {
        this.background.attachPlayer(this.getCurrentPlayer());
        for (int i = 0; i < this.entities.size(); ++i) {
            ((Entity) this.entities.get(i)).attachPlayer(this.getCurrentPlayer());
        }
    }

    /**
     * A chat line goes to the message box and to the history the chat widget shows again.
     */
    public final void addChatText(final String s) {
        // The line is added to the history before it is shown as a non-error typed message.
        this.addToHistory(s);
        this.addTypedMessage(s, false);
    }

    public final void showMessage(final String s, final boolean isError) {
        this.addTypedMessage(s, isError);
    }

    /**
     * An error line in the message box, with the beep when asked.
     */
    public final void showError(final String s, final boolean beep) {
        this.addTypedMessage(s, true);
        if (beep) {
            this.beep();
        }
    }

    public final void showNetStatus(final String s, final boolean isError) {
        this.addTypedMessage(s, isError);
    }

    /**
     * A banner is an announcement at the center of the screen.
     */
    public final void showBanner(final String s) {
        // This goes through addMessage, so it is dropped when no AnnouncementHud has been added.
        this.addMessage(s);
    }

    @Override
    public final void updateState(final long n, final float n2) {
        // Inactive items are skipped, and the base-class state is updated first.
        super.updateState(n, n2);
        if (this.background.isActive()) {
            this.background.updateState(n, n2);
        }
        for (int i = 0; i < this.entities.size(); ++i) {
            final Entity entity = (Entity) this.entities.get(i);
            if (entity.isActive()) {
                entity.updateState(n, n2);
            }
        }
    }

    @Override
    public final void draw() {
        // The draw order is the blood HUD, the HUD_BACK and HUD_FRONT layers, the active entities,
        // and finally the base-class drawing after all of them.
        EntityDescriptor.applyDefaultBlend();
        if (this.background.isActive()) {
            this.background.draw();
        }
        this.hud.drawLevel(LayerLevel.HUD_BACK);
        this.hud.drawLevel(LayerLevel.HUD_FRONT);
        for (int i = 0; i < this.entities.size(); ++i) {
            final Entity entity = (Entity) this.entities.get(i);
            if (entity.isActive()) {
                entity.draw();
            }
        }
        super.draw();
    }

    public final BloodHud getHud() {
        return this.background;
    }

    public final Player getLocalPlayer() {
        return this.player;
    }

    /**
     * The player the HUD shows: the focused one, else the local player.
     */
    public final Player getCurrentPlayer() {
        return this.focusedPlayer != null ? this.focusedPlayer : this.player;
    }
}
