/*
 * Represents one XML resource in a palette group. It turns the file name into a display name and
 * looks up a PNG preview beside the file. It builds a picker button only on demand and reads the
 * file's text on first use. reload clears the cached text and refreshes the button, so edits on
 * disk show up through ResourceGroup.reloadItem.
 */
package com.brimeno.shoot.editor.model.palette;

import com.brimeno.shoot.editor.display.dialog.MapImagePicker;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.Utils;

public class ResourceItem
{
    /**
     * Display name made in the constructor; it is also the button caption and the key
     * ItemNameComparator sorts on.
     */
    private String           name;
    private ResourceEntry    resource;
    private ResourceEntry    texture;
    /**
     * Cached XML text; null until the first getContent call and again after reload.
     */
    private String           content;

    /**
     * Picker button; null until getButton first runs.
     */
    private MapImagePicker   button;
    private ResourceGroup    group;
    /**
     * Width given to every picker button; ResourceGroup gives each table cell the same width of
     * 91.
     */
    private static int       BUTTON_WIDTH = 91;
    /**
     * The sound constants below are relative .wav paths grouped by folder, starting with menu
     * sounds, then player steps, blood, jump, respawn and pain clips.
     */
    private static String    SOUND_MENU_SELECT =
                                      "fx/menu_select3.wav";
    private static String    SOUND_MENU_BACK = "fx/menu_back.wav";
    private static String    SOUND_STEP_1 = "fx/player/step-1.wav";
    private static String    SOUND_STEP_2 = "fx/player/step-2.wav";
    private static String    SOUND_STEP_3 = "fx/player/step-3.wav";
    private static String    SOUND_STEP_4 = "fx/player/step-4.wav";
    private static String    SOUND_BLOOD_EXPLODE_1 =
                                      "fx/player/blood_explode1.wav";
    private static String    SOUND_BLOOD_EXPLODE_2 =
                                      "fx/player/blood_explode2.wav";
    private static String    SOUND_JUMP = "fx/player/jump.wav";
    private static String    SOUND_RESPAWN = "fx/player/respawn.wav";
    private static String    SOUND_PAIN_1 = "fx/player/pain-1.wav";
    private static String    SOUND_PAIN_2 = "fx/player/pain-2.wav";
    private static String    SOUND_PAIN_3 = "fx/player/pain-3.wav";
    private static String    SOUND_PAIN_4 = "fx/player/pain-4.wav";
    private static String    SOUND_PAIN_5 = "fx/player/pain-5.wav";
    private static String    SOUND_PAIN_6 = "fx/player/pain-6.wav";
    /**
     * Weapon sounds under fx/weaponry: switching, projectile flight and explosion, ricochets, then
     * firing sounds for each weapon folder.
     */
    private static String    SOUND_WEAPON_SWITCH =
                                      "fx/weaponry/weapons/common/weapon-switch.wav";
    private static String    SOUND_FIRE_EXPLOSION =
                                      "fx/weaponry/weapons/common/fire-explosion.wav";
    private static String    SOUND_PLASMA_FLY = "fx/weaponry/weapons/common/plasma-fly.wav";
    private static String    SOUND_DISPERSER_FLY =
                                      "fx/weaponry/weapons/disperser/disperser-fly.wav";
    private static String    SOUND_PLASMA_EXPLOSION =
                                      "fx/weaponry/weapons/common/plasma-explosion.wav";
    private static String    SOUND_RICOCHET_1 = "fx/weaponry/weapons/common/bullet-ricochet-1.wav";
    private static String    SOUND_RICOCHET_3 = "fx/weaponry/weapons/common/bullet-ricochet-3.wav";
    private static String    SOUND_RICOCHET_4 = "fx/weaponry/weapons/common/bullet-ricochet-4.wav";
    private static String    SOUND_RICOCHET_5 = "fx/weaponry/weapons/common/bullet-ricochet-5.wav";
    private static String    SOUND_BIGMAMA_FIRE =
                                      "fx/weaponry/weapons/bigmama/w-bigmama-fire.wav";
    private static String    SOUND_BOUNCE_FIRE = "fx/weaponry/weapons/bounce/w-bounce-fire.wav";
    private static String    SOUND_HOTSTUFF_FIRE = "fx/weaponry/weapons/hotstuff/fire1.wav";
    private static String    SOUND_MACHINEGUN_FIRE =
                                      "fx/weaponry/weapons/machinegun/w-mg-fire.wav";
    private static String    SOUND_RAILGUN_FIRE = "fx/weaponry/weapons/railgun/w-railgun-fire.wav";
    private static String    SOUND_DISPERSER_FIRE =
                                      "fx/weaponry/weapons/disperser/disperser-fire.wav";
    private static String    SOUND_SHOTGUN_FIRE = "fx/weaponry/weapons/shotgun/w-shotgun-fire.wav";
    private static String    SOUND_FLAMETHROWER_1 =
                                      "fx/weaponry/weapons/fthrower/fthrower-1.wav";
    private static String    SOUND_FLAMETHROWER_2 =
                                      "fx/weaponry/weapons/fthrower/fthrower-2.wav";
    private static String    SOUND_FLAMETHROWER_3 =
                                      "fx/weaponry/weapons/fthrower/fthrower-3.wav";
    private static String    SOUND_FLAMETHROWER_4 =
                                      "fx/weaponry/weapons/fthrower/fthrower-4.wav";
    private static String    WEAPON_MELEE = "fx/weaponry/weapons/melee.wav";


    private static String    SOUND_QUAD = "fx/weaponry/weapons/quad.wav";
    /**
     * Item, weapon and ammo pickup sounds, followed by flag, score, fan, ambient and achievement
     * sounds.
     */
    private static String    SOUND_PICKUP_ARMOR = "fx/items/pickup-armor.wav";
    private static String    SOUND_PICKUP_HEALTH = "fx/items/pickup-health.wav";
    private static String    SOUND_WEAPON_PICKUP =
                                      "fx/weaponry/weapons/common/weapon-pickup.wav";
    private static String    SOUND_AMMO_PICKUP = "fx/weaponry/weapons/common/weapon-ammo-pickup.wav";
    private static String    SOUND_FLAG_PICK = "fx/flag-pick.wav";
    private static String    SOUND_TEAM_SCORE = "fx/team-score.wav";
    /**
     * Holds the same path as SOUND_TEAM_SCORE.
     */
    private static String    SOUND_TEAM_SCORE_ALT =
                                      "fx/team-score.wav";
    private static String    SOUND_SCORE_ITEM = "fx/score_item.wav";
    private static String    SOUND_FAN = "fx/fan4.wav";
    private static String    SOUND_AMBIENT_1 = "fx/ambient1.wav";
    private static String    SOUND_AMBIENT_2 = "fx/ambient2.wav";
    private static String    SOUND_AMBIENT_3 = "fx/ambient3.wav";
    private static String    SOUND_ACHIEVEMENT = "fx/achievement.wav";

    /**
     * Announcer voice clips; all sit under the female folder except SOUND_VOICE_POWER_BOOST, which
     * is under male.
     */
    private static String    SOUND_VOICE_BLUE_TEAM_SCORES =
                                      "female/blue-team-scores.wav";
    private static String    SOUND_VOICE_RED_TEAM_SCORES =
                                      "female/red-team-scores.wav";
    private static String    SOUND_VOICE_ENEMY_YOUR_FLAG =
                                      "female/enemy-your-flag.wav";
    private static String    SOUND_VOICE_TEAM_ENEMY_FLAG =
                                      "female/team-enemy-flag.wav";
    private static String    SOUND_VOICE_BLUE_FLAG_RETURNED =
                                      "female/blue-flag-returned.wav";
    private static String    SOUND_VOICE_RED_FLAG_RETURNED =
                                      "female/red-flag-returned.wav";

    private static String    SOUND_VOICE_YOU_WIN = "female/you-win.wav";
    private static String    SOUND_VOICE_YOU_LOSE = "female/you-loose.wav";
    private static String    SOUND_VOICE_BLUE_TEAM_WINS =
                                      "female/blue-team-wins.wav";
    private static String    SOUND_VOICE_RED_TEAM_WINS =
                                      "female/red-team-wins.wav";
    private static String    SOUND_VOICE_GAME_TIED = "female/the-game-is-tied.wav";
    private static String    SOUND_VOICE_FIGHT = "female/fight.wav";
    private static String    SOUND_VOICE_NEW_HIGHSCORE =
                                      "female/new-highscore.wav";
    private static String    SOUND_VOICE_POWER_BOOST =
                                      "male/power-boost.wav";
    private static String    SOUND_VOICE_30_SECONDS_LEFT =
                                      "female/30-seconds-left.wav";
    private static String    SOUND_VOICE_10_SECONDS_LEFT =
                                      "female/10-seconds-left.wav";
    /**
     * Countdown clips for three, two and one.
     */
    private static String    SOUND_VOICE_3 = "female/3.wav";
    private static String    SOUND_VOICE_2 = "female/2.wav";
    private static String    SOUND_VOICE_1 = "female/1.wav";

    /**
     * Clips announcing how many opponents or frags are left, from one to three.
     */
    private static String    SOUND_VOICE_1_OPPONENT_LEFT =
                                      "female/1-opponent-left.wav";
    private static String    SOUND_VOICE_2_OPPONENTS_LEFT =
                                      "female/2-opponents-left.wav";
    private static String    SOUND_VOICE_3_OPPONENTS_LEFT =
                                      "female/3-opponents-left.wav";
    private static String    SOUND_VOICE_1_FRAG_LEFT =
                                      "female/1-frag-left.wav";
    private static String    SOUND_VOICE_2_FRAGS_LEFT =
                                      "female/2-frags-left.wav";
    private static String    SOUND_VOICE_3_FRAGS_LEFT =
                                      "female/3-frags-left.wav";

    /**
     * The display name is the file name with every ".xml" removed (case-sensitive), and
     * underscores and hyphens turned into spaces, so red_base-v2.xml becomes red base v2. The
     * preview is requested from ResourceLoader.locateEntry with the resource's type and the path
     * with each .xml, in any case, replaced by .png. For example, maps/Arena.XML is looked up as
     * maps/Arena.png.
     */
    public ResourceItem(ResourceGroup group, ResourceEntry resource) {
        this.group = group;
        this.resource = resource;
        this.name = resource.name;
        this.name = name.replace(".xml", "").replace("_", " ").replace("-", " ");

        String texturePath = resource.path.replaceAll("(?i)\\.xml", ".png");
        this.texture = ResourceLoader.locateEntry(resource.type, texturePath);
    }
    
    /**
     * getButton treats a null texture as having no preview and falls back to the palette icon.
     */
    private ResourceEntry getTexture() {
        return texture;
    }
    
    public final ResourceEntry getResource() {
        return resource;
    }

    public final String getName() {
        return name;
    }

    /**
     * Drops the cached XML text so the next getContent call rereads the file, and refreshes the
     * button only if it has already been created.
     */
    public final void reload() {
        content = null;
        if (button != null) {
            button.reload();
        }
    }

    /**
     * The button is created once, on the first call, so the click listener is attached only once.
     * It shows the preview texture when one was found; otherwise it shows the palette's icon,
     * which is null when the palette has no icon name.
     */
    public final MapImagePicker getButton() {
        if (button == null) {
            if (texture != null) {
                button =  new MapImagePicker(EditorLayout.skin, "texture-button", name, texture, BUTTON_WIDTH, true);
            }
            else {
                button =  new MapImagePicker(EditorLayout.skin, "texture-button", name, group.getPalette().getIcon(), BUTTON_WIDTH, true);
            }
            button.addListener(new ItemClickListener(this));
        }
        return button;
    }

    /**
     * Reads the whole entry as text on the first call and keeps it until reload clears it.
     */
    public final String getContent() {
        if (content == null) {
            content = Utils.readStreamText(ResourceLoader.openEntry(resource));
        }
        return content;
    }

    /**
     * Leaves every instance field null.
     */
    private ResourceItem() {}
}
