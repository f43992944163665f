/*
 * Wraps one PNG resource as a drawable for the texture chooser. The texture is loaded at
 * construction and reloaded into the same Texture object, so drawables already handed out show the
 * new pixels. The class also carries static gameplay handlers for chat, player force, player
 * death, player visibility, map-load failure, entity messages and respawn. Both shorter death
 * overloads funnel into the nine-argument form, which does nothing unless the game contains the
 * dead player.
 */
package com.brimeno.shoot.editor.display.texture;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.actions.PlayerRespawnAction;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.EntityNetMessage;
import com.brimeno.shoot.network.messages.player.PlayerDeath;
import com.brimeno.shoot.network.messages.player.PlayerForce;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

public class TextureItem {
    private ResourceEntry resource;
    private TextureRegionDrawable drawable;

    /**
     * Creating a Texture uploads it to the GPU, so this must run where the GL context is current.
     */
    public TextureItem(ResourceEntry resource) {
        this.resource = resource;
        FileHandle file = EditorUtils.resolveFileHandle(resource);
        Texture texture = new Texture(file);
        this.drawable = new TextureRegionDrawable(new TextureRegion(texture));
    }

    public final TextureRegionDrawable getDrawable() {
        return this.drawable;
    }

    public final String getName() {
        return this.resource.name;
    }

    public final ResourceEntry getResource() {
        return resource;
    }

    /**
     * New data is loaded into the existing texture rather than a new one, so the drawable and
     * every widget using it keep a valid reference. The null arguments mean no preloaded pixmap
     * and no forced format, and false means no mipmaps.
     */
    public final void reload() {
        FileHandle file = EditorUtils.resolveFileHandle(this.resource);
        TextureData textureData = new FileTextureData(file, null, null, false);
        this.drawable.getRegion().getTexture().load(textureData);
    }

    /**
     * Leaves resource and drawable null, so the instance methods here have nothing to work on.
     */
    public TextureItem() {
    }

    /**
     * Does nothing when the game has no local player.
     */
    public static void setInputEnabled(Game game, boolean enabled) {
        ControllablePlayer player = game.getLocalPlayer();
        if (player != null) {
            player.setControlEnabled(enabled);
        }
    }

    /**
     * Wraps the chat data in a message with the id "CHAT_MESSAGE" and broadcasts it to the menus.
     */
    public static void postChatMessage(ChatMessage data) {
        Message message = new Message();
        message.id = "CHAT_MESSAGE";
        message.data = data;
        BaseMenu.broadcastMessage(message);
    }

    /**
     * One chat line yields three outputs: chat text "who: message", an entity message to the chat
     * entity with code 10, and the world message "who says: message" with a beep.
     */
    public static void receiveChatMessage(ChatMessage message) {
        GameSession.getWorld().addChatText(message.who + ": " + message.message);
        EntityMessage entityMessage = GameEngine.getEntities()
                .createMessage(EntityRegistry.CHAT_ID, (short) 10, message);
        GameEngine.getEntities().sendMessage(entityMessage);
        TextureFolderPane.showChatMessage(message.message, message.who);
    }

    /**
     * A force for an unknown player id is ignored.
     */
    public static void applyPlayerForce(MultiplayerGame game, PlayerForce force) {
        Player player = game.getPlayerById(force.playerId);
        if (player != null) {
            game.onPlayerMoved(player, force.force, true);
        }
    }

    /**
     * Ids are resolved to players here. An unknown killer id gives a null killer, so the
     * kill-message branch is skipped.
     */
    public static void handlePlayerDeath(Game game, PlayerDeath death) {
        handlePlayerDeath(game, game.getPlayerById(death.deadPlayerId), game.getPlayerById(death.killerPlayerId),
                death.bulletId, death.bulletPos, death.deathType, death.deathDirection, death.power,
                death.damagerType);
    }

    /**
     * The player's target id is used as the bullet id, and no bullet position is passed.
     */
    public static void handlePlayerDeath(Game game, Player player, Creature killer, DeathType type, float direction,
            float power, DamagerType damagerType) {
        handlePlayerDeath(game, player, killer, player.getTargetId(), null, type, direction, power, damagerType);
    }

    /**
     * A killer that is null or not a Player only kills the player. With a Player killer the
     * message, onKill and the kill record always follow, even for a self-kill. The two personal
     * messages need killer != player: the active player killing B sees "You killed B", and an
     * active player killed by A sees "A killed you".
     */
    public static void handlePlayerDeath(Game game, Player player, Creature killer, long bulletId,
            Vector2f bulletPos, DeathType type, float direction, float power, DamagerType damagerType) {
        if (game.containsPlayer(player)) {
            player.kill(type, direction, power);
            if (killer instanceof Player) {
                String message = TextureFolderPane.getKillMessage(((Player) killer).getClientId(),
                        player.getClientId());
                GameSession.getWorld().addMessage(message);
                game.getGameType().onKill(player, (Player) killer);
                GameSession.getLogin().getAchievements().recordKill(player, (Player) killer, damagerType);
                if (killer == game.getLevel().getActivePlayer() && killer != player) {
                    game.getWorld().showMessage("You killed " + player.getPseudo(), Color2.HIGHLIGHT);
                } else if (player == game.getLevel().getActivePlayer() && killer != player) {
                    game.getWorld().addTextMessage(killer.getPseudo() + " killed you");
                }
                // the projectile that caused the death is moved to its final position and detonated
                GameplayScreen screen;
                Projectile projectile;
                // A bullet id of zero or less skips the lookup. A found projectile explodes only
                // when its state is 1, and its position is overwritten only when bulletPos is
                // given.
                if ((screen = game.getLevel()) != null && bulletId > 0L
                        && (projectile = screen.getEffects().findBullet(bulletId)) != null
                        && projectile.getState() == 1) {
                    if (bulletPos != null) {
                        projectile.setPosition2(bulletPos);
                    }
                    projectile.explode(null);
                }
            }
        }
    }

    /**
     * Remote players are shown and local ones hidden, then the game's own local player is shown
     * again. Any other non-remote player stays hidden.
     */
    public static void refreshPlayerVisibility(Game game) {
        List players = game.getPlayers();
        for (int i = 0; i < players.size(); i++) {
            Player player = (Player) players.get(i);
            if (player.isRemote()) {
                player.setShown(true);
            } else {
                player.setShown(false);
            }
        }
        if (game.getLocalPlayer() != null) {
            game.getLocalPlayer().setShown(true);
        }
    }

    /**
     * When isEnded loads the current map again, only scene message 103 is posted. Otherwise a
     * multiplayer game is left, or a single-player game is reset and scene message 109 is posted,
     * and then an error is shown.
     */
    public static void onMapLoadFailed(Game game) {
        if (game.isEnded()) {
            SceneManager.post(new SceneMessage(103));
            return;
        }
        if (game instanceof MultiplayerGame) {
            ((MultiplayerGame) game).returnToLobby();
        } else {
            Game.destroyInstance();
            SceneManager.post(new SceneMessage(109));
        }
        GameSession.getWorld().showError("Can't load map", true);
    }

    /**
     * Forwards the wrapped entity message unchanged to the engine's entity system.
     */
    public static void dispatchNetMessage(EntityNetMessage message) {
        GameEngine.getEntities().sendMessage(message.message);
    }

    /**
     * A player not in the game is ignored; the attributes go to the PlayerRespawnAction handler.
     */
    public static void respawnPlayer(Game game, Player player, GenericAttributes attributes) {
        if (game.containsPlayer(player)) {
            game.notifyHandler(PlayerRespawnAction.class, player, attributes);
        }
    }
}
