/*
 * Lists the kinds of entity a map can hold, pairing for each the class used in the running game
 * with the class used in the level editor. Entity.getName and Entity.toXmlString write the
 * constant's name, so renaming a constant changes saved files and entity names. getGameClass and
 * getEditorClass pick the class for the current context.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.editor.model.entity.FlagEntity;
import com.brimeno.shoot.editor.model.entity.FlippableItem;
import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.editor.model.entity.MirrorParticleEntity;
import com.brimeno.shoot.editor.model.entity.PathItem;
import com.brimeno.shoot.editor.model.entity.PickableItem;
import com.brimeno.shoot.editor.model.entity.PointEntity;
import com.brimeno.shoot.editor.model.entity.TextItem;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.engine.entity.composite.CompositeEntity;
import com.brimeno.shoot.model.entity.PlayerLife;
import com.brimeno.shoot.model.entity.TextEntity;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.game.type.ctf.BotCheckpoint;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.map.MapDoor;
import com.brimeno.shoot.model.map.MapFloor;
import com.brimeno.shoot.model.map.Wall;
import com.brimeno.shoot.model.particles.ParticleSystemEntity;

public enum EntityType {
    /**
     * The base Entity class serves as both its game and its editor class.
     */
    ENTITY(Entity.class, Entity.class),
    FLOOR(MapFloor.class, TileEntity.class),
    WALL(Wall.class, PathItem.class),
    PICKABLE(PickableEntity.class, PickableItem.class),
    RESPAWN_POINT(PlayerLife.class, FlippableItem.class),
    LIGHT(PointLight.class, LightEntity.class),
    /**
     * Doors use the same class in the game and in the editor.
     */
    DOOR(MapDoor.class,MapDoor.class),
    PARTICLE_SYSTEM(ParticleSystemEntity.class, MirrorParticleEntity.class),
    /**
     * The editor class is written fully qualified because it shares its simple name with the
     * imported game class.
     */
    ENTITY_COMPOSITE(CompositeEntity.class, com.brimeno.shoot.editor.model.entity.CompositeEntity.class),
    TEXT(TextEntity.class,TextItem.class),
    FLAG(Flag.class, FlagEntity.class),
    BOT_CHECKPOINT(BotCheckpoint.class,PointEntity.class);

    private Class gameClass;
    private Class editorClass;

    private EntityType(Class gameClass, Class editorClass) {
        this.gameClass = gameClass;
        this.editorClass = editorClass;
    }

    public final Class getGameClass() {
        return gameClass;
    }

    public final Class getEditorClass() {
        return editorClass;
    }
}
