package com.brimeno.shoot.model.world;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.hud.AnnouncementHud;
import com.brimeno.shoot.model.world.hud.Background;
import com.brimeno.shoot.model.hud.InfoMessageHud;
import com.brimeno.shoot.util.Color2;

import java.util.ArrayList;
import java.util.List;

public final class World2 implements Updatable {
    private float scale;
    private Player player;
    private List entities;
    private LayerManager hud;
    private Background background;
    private AnnouncementHud messageHandler;
    private InfoMessageHud textSink;

    public World2() {
        this.entities = new ArrayList();
        this.scale = 1.0f;
        (this.background = new Background()).setWorld(this);
    }

    public final void addEntity(final Entity entity) {
        this.entities.add(entity);
        entity.setWorld(this);
        if (entity instanceof AnnouncementHud) {
            this.messageHandler = (AnnouncementHud) entity;
        } else if (entity instanceof InfoMessageHud) {
            this.textSink = (InfoMessageHud) entity;
        }
    }

    public final void addMessage(final String s) {
        if (this.messageHandler != null) {
            this.messageHandler.addMessage(s);
        }
    }

    public final void addMessage(final String s, final Color2 color2) {
        if (this.messageHandler != null) {
            this.messageHandler.showColoredMessage(s, color2);
        }
    }

    public final void addTextMessage(final String s) {
        if (this.textSink != null) {
            this.textSink.addMessage(s);
        }
    }

    public final void init() {
        this.hud = LayerManager.getInstance();
        this.background.init();
        this.background.attachPlayer(this.player);
        for (int i = 0; i < this.entities.size(); ++i) {
            final Entity entity = (Entity) this.entities.get(i);
            entity.init();
            entity.attachPlayer(this.player);
        }
    }

    public final void dispose() {
        this.background.dispose();
        for (int i = 0; i < this.entities.size(); ++i) {
            ((Entity) this.entities.get(i)).dispose();
        }
        this.entities.clear();
        this.player = null;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setPlayer(final Player player) {
        this.player = player;
        this.background.attachPlayer(this.player);
        for (int i = 0; i < this.entities.size(); ++i) {
            ((Entity) this.entities.get(i)).attachPlayer(this.player);
        }
    }

    private void rebindPlayer() {
        this.background.attachPlayer(this.player);
        for (int i = 0; i < this.entities.size(); ++i) {
            ((Entity) this.entities.get(i)).attachPlayer(this.player);
        }
    }

    @Override
    public final void updateState(final long n, final float n2) {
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

    public final void draw() {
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
    }

    public final Background getBackground() {
        return this.background;
    }

    public final Player getPlayer() {
        return this.player;
    }
}
