/*
 * Builds one folder's grid of texture toggles for the chooser, and also holds static gameplay
 * helpers for kill and chat messages, damage, pickups and bots. reload lists the folder's PNG
 * entries and takes each file's TextureItem from the chooser's cache. It then lays out one
 * 120-wide toggle per item, five per row, in a button group that allows none to be checked. Each
 * toggle's TextureToggleListener holds its item's index into items, so items and the toggles must
 * always be rebuilt together. The updating flag is raised while buttons change in code, so those
 * listeners skip the resulting events.
 */
package com.brimeno.shoot.editor.display.texture;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.editor.display.dialog.MapImagePicker;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.entity.traits.Attackable;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.BotProvider;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

public class TextureFolderPane {
    private String path;
    /**
     * Order matches the toggle indices held by the listeners.
     */
    protected List items;
    private Table itemTable;
    private ButtonGroup buttonGroup;
    protected TextureChooserDialog chooser;
    // set while the buttons are changed programmatically, so the toggle listeners ignore it
    boolean updating;
    private String folderName;
    /**
     * reload runs at once, so buttonGroup is set before init can be called; EditorLayout.skin must
     * already exist.
     */
    public TextureFolderPane(TextureChooserDialog chooser, String folderName) {
        this.chooser = chooser;
        this.folderName = folderName;
        items = new ArrayList();
        itemTable = new Table(EditorLayout.skin);
        itemTable.defaults().fill().pad(2.0f);
        reload();
    }

    /**
     * Clears a check left from an earlier opening. It also lowers updating, which a toggle
     * listener leaves raised after a choice.
     */
    public final void init() {
        updating = true;
        buttonGroup.uncheckAll();
        updating = false;
    }

    public final void reload() {
        items.clear();
        List allEntries = ResourceLoader.listAll(folderName, "png");
        for (int i = 0; i < allEntries.size(); i++) {
            ResourceEntry entry = (ResourceEntry) allEntries.get(i);
            // Subfolders are skipped, so only PNG files become toggles.
            if (entry.directory) {
                continue;
            }
            TextureItem item = TextureChooserDialog.obtainItem(entry);
            items.add(item);
        }
        updating = true;
        itemTable.clear();
        // A fresh group replaces the old one, whose buttons were removed with the table contents.
        buttonGroup = new ButtonGroup();
        buttonGroup.setMinCheckCount(0);
        for (int i = 0; i < items.size(); i++) {
            // Starts a new row before every fifth item: items 0 to 4 fill the first row, and i = 5
            // opens the second.
            if (i > 0 && i % 5 == 0) {
                itemTable.row();
            }
            TextureItem item = (TextureItem) items.get(i);
            MapImagePicker toggle = new MapImagePicker(EditorLayout.skin, "texture-toggle", item.getName(), item, 120, true);
            toggle.getImageButton().addListener(new TextureToggleListener(this, i));
            buttonGroup.add(toggle.getImageButton());
            itemTable.add(toggle).width(120);
        }
        // An empty cell that expands vertically sits below the last row and keeps the grid pressed
        // to the top.
        itemTable.row();
        itemTable.add().expandY();
        updating = false;
    }

    /**
     * Same listing steps as the first half of reload.
     */
    private void loadItems() {
        items.clear();
        List allEntries = ResourceLoader.listAll(folderName, "png");
        for (int i = 0; i < allEntries.size(); i++) {
            ResourceEntry entry = (ResourceEntry) allEntries.get(i);
            if (entry.directory) {
                continue;
            }
            TextureItem item = TextureChooserDialog.obtainItem(entry);
            items.add(item);
        }
    }

    /**
     * Same layout steps as the second half of reload; items must be filled first.
     */
    private void buildItemTable() {
        updating = true;
        itemTable.clear();
        buttonGroup = new ButtonGroup();
        buttonGroup.setMinCheckCount(0);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0 && i % 5 == 0) {
                itemTable.row();
            }
            TextureItem item = (TextureItem) items.get(i);
            MapImagePicker toggle = new MapImagePicker(EditorLayout.skin, "texture-toggle", item.getName(), item, 120, true);
            toggle.getImageButton().addListener(new TextureToggleListener(this, i));
            buttonGroup.add(toggle.getImageButton());
            itemTable.add(toggle).width(120);
        }
        itemTable.row();
        itemTable.add().expandY();
        updating = false;
    }

    public final Table getItemTable() {
        return itemTable;
    }

    /**
     * Leaves every field null, so init, reload and getItemTable have nothing to work on.
     */
    public TextureFolderPane() {
    }

    /**
     * A null killer, or one identical to dead, gives the self-inflicted form; dead must not be
     * null. For example, killer A and dead B give "A killed B".
     */
    public static String getKillMessage(Creature killer, Creature dead) {
        if (killer != null && killer != dead) {
            return killer.getPseudo() + " killed " + dead.getPseudo();
        }
        return dead.getPseudo() + " died by his own will ...";
    }

    /**
     * Returns null when no game is current. An unknown killer id resolves to null and falls back
     * to the self-inflicted message.
     */
    public static String getKillMessage(int killerId, int deadId) {
        Game game = Game.current;
        if (game != null) {
            return getKillMessage(game.getPlayerById(killerId), game.getPlayerById(deadId));
        }
        return null;
    }

    /**
     * Formats the line as "who says: message" and plays a beep after adding it.
     */
    public static void showChatMessage(String message, String who) {
        GameSession.getWorld().addMessage(who + " says: " + message);
        GameSession.getWorld().beep();
    }

    /**
     * Does nothing to an invulnerable target. Only Player targets have hits recorded and get
     * marked as hurt. The damage number appears only when the hit player is the local player.
     */
    public static void applyDamage(Game game, Damager damager, Attackable target, boolean broadcast) {
        if (target.canAttack()) {
            target.onDamagerHit(damager);
            target.applyDamage(damager, damager.getDamage(), broadcast);
            if (target instanceof Player) {
                Player player = (Player) target;
                // The game type sees the hit after the damage is applied, with the damager's
                // owning creature as the attacker.
                game.getGameType().onHit(player, damager.getCreature(), damager);
                player.setFlagA(true);
                if (game.getWorld().getLocalPlayer() == player) {
                    game.getWorld().getHud().showDamage(damager.getDamage());
                }
            }
        }
    }

    public static void onPickableCollision(PickableEntity entity, Collidable other) {
        // Only a creature whose state equals 2 triggers the pickup; any other collidable is
        // ignored.
        if (other instanceof Creature && ((Creature) other).getState() == 2) {
            entity.onCreatureTouched((Creature) other);
        }
    }

    /**
     * Appends to the game's bot list without checking for an existing bot of the same name.
     */
    public static BotPlayer addBot(BotProvider game, String name, BotLevel level) {
        BotPlayer bot = new BotPlayer(name, level);
        game.getBots().add(bot);
        return bot;
    }

    public static void killPlayer(Player player, DeathType type, float direction, float power) {
        player.kill(type, direction, power);
    }

    /**
     * Every bot in the list is notified in list order, with the same player and amount.
     */
    public static void notifyBots(BotProvider game, Player player, float amount) {
        List bots = game.getBots();
        for (int i = 0; i < bots.size(); i++) {
            BotPlayer bot = (BotPlayer) bots.get(i);
            bot.notifyPlayer(player, amount);
        }
    }

    /**
     * Identity, type, position and rotation come from their own attribute keys before the element
     * reads the rest. The entity is activated before it is added to the level map.
     */
    public static void spawnPickable(GenericAttributes attributes) {
        PickableEntity entity = new PickableEntity();
        entity.setId(attributes.getLong(GenType.ENTITY_ID));
        entity.setType((PickableType) attributes.get(GenType.PICKABLE_TYPE, PickableType.class));
        entity.setPosition2(attributes.getVector2f(GenType.POSITION));
        entity.setRotation(attributes.getFloat(GenType.ORIENTATION));
        entity.getElement().readAttributes(attributes);
        entity.setActive(true);
        entity.onAddedToMap(Game.getLevelMap());
    }
}
