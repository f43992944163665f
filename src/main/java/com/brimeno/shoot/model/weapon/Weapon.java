/*
 * Holds one shared, fixed definition per weapon kind in a static registry, and turns a definition
 * into a player's firing behavior. The static initializer runs create for ids 1 to 9, appends each
 * result to weapons, then indexes that list into weaponsByType by type. getAll, getByType,
 * getIndex and pickRandom all read this state, which is built once at class load. Each definition
 * stores its stats, its visual resource indices, its pickup link and its list position as order.
 * Subclasses supply only createBehavior, which pairs the shared definition with a player and
 * bulletUtil in a new behavior object.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The subclasses shown are final and add no state. create fills every field after construction, so
 * a Weapon is complete only once create returns.
 */
public abstract class Weapon {
    /**
     * These are the ids passed to create in the static block. Each one selects one switch case,
     * and the order of the calls fixes each weapon's list position.
     */
    private static int slot1               = 1;
    private static int slot2               = 2;
    private static int slot3               = 3;
    private static int slot4               = 4;
    private static int slot5               = 5;
    private static int slot6               = 6;
    private static int slot7               = 7;
    private static int slot8               = 8;
    private static int slot9               = 9;
    /**
     * Holds the definitions in creation order. Each element's index equals its order field because
     * create reads the size before the element is added. Static field initializers run in textual
     * order before the static block, so this list exists when create uses it.
     */
    private static List weapons = new ArrayList();
    /**
     * Maps each type to its definition and is filled from weapons. Keys are autoboxed Integer
     * types, so if two definitions shared a type, only the later one would remain.
     */
    private static HashMap weaponsByType = new HashMap();
    /**
     * Copied from pickableType.subType, so lookup keys match the pickup item's subtype.
     */
    protected int type;
    /**
     * Links the definition to the pickup item kind whose subType becomes type.
     */
    private PickableType pickableType;
    protected int score;
    private Color2 color;
    protected String displayName;
    protected float minSpeed;
    protected float maxSpeed;
    /**
     * Holds the starting ammo. Because it is a short it tops out at 32767; the values set in
     * create range from 50 to 200.
     */
    protected short ammo;
    private short pickupAmmo;
    /**
     * Set to 1 for most definitions, 2 for HOT STUFF and 8 for SHOT GUN.
     */
    protected int bulletCount;
    /**
     * fireRate and fireInterval are set independently in create: MACHINE GUN has 270 and 3, BOUNCE
     * BABY has 13 and 13. Neither one is derived from the other.
     */
    protected float fireRate;
    protected float fireInterval;
    protected boolean piercing;
    protected float knockback;
    protected float spread;

    /**
     * Gives this definition's index in weapons. It is assigned at the end of create, and getIndex
     * returns it.
     */
    private int order;
    /**
     * sprite, animation, projectile and icon are separate indices. sprite and animation match in
     * every case except FLAMETHROWER, which pairs sprite 8 with animation 11.
     */
    private int sprite;
    private int animation;
    private int projectile;
    private int icon;
    static {
        // Each create call sees the current list size, so the nine definitions get orders 0
        // through 8. For example, slot3 is created while two items exist and gets order 2.
        weapons.add(create(slot1));
        weapons.add(create(slot2));
        weapons.add(create(slot3));
        weapons.add(create(slot4));
        weapons.add(create(slot5));
        weapons.add(create(slot6));
        weapons.add(create(slot7));
        weapons.add(create(slot8));
        weapons.add(create(slot9));
        // Built after all nine adds, so each map value is the same object held in the list, not a
        // second instance.
        Iterator iterator = weapons.iterator();
        while(iterator.hasNext()) {
            Weapon weapon;
            weaponsByType.put((weapon = (Weapon)iterator.next()).type, weapon);
        }
    }
    /**
     * Returns the live registry list itself rather than a copy, so changes made through it alter
     * pickRandom's choices and the match between index and order.
     */
    public static List getAll() {
        return weapons;
    }
    /**
     * Returns null for a type with no definition. The int is boxed to an Integer, which matches
     * the keys stored by the static block.
     */
    public static Weapon getByType(int type) {
        return (Weapon)weaponsByType.get(type);
    }
    /**
     * Maps a type to its list position through order, or returns -1 when no definition has that
     * type. For example, the shot-gun type yields 1 because that definition was created second.
     */
    public static int getIndex(int type) {
        Weapon weapon;
        if ((weapon = getByType(type)) != null) {
            Weapon match = weapon;
            return weapon.order;
        } else {
            return -1;
        }
    }

    /**
     * Passes the list size, nine here, as the bound to MathUtil.randomInt and returns the chosen
     * definition's type rather than the object. An index outside 0 to size-1 would make
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public static int pickRandom() {
        Weapon weapon;
        return (weapon = (Weapon)weapons.get(MathUtil.randomInt(weapons.size()))).type;
    }

    /**
     * Each subclass returns a new behavior bound to the given player, this definition and
     * bulletUtil. One definition instance is shared by every behavior built from it, so it holds
     * no per-player data.
     */
    public abstract FirearmWeapon createBehavior(Player player, BulletUtil bulletUtil);

    /**
     * Builds and fills the definition for one slot id. Ids 1 to 9 each pick a concrete subclass
     * and a pickable type. Any other id matches no case, leaves weapon null and makes the order
     * assignment below throw NullPointerException.
     */
    private static Weapon create(int id) {
        Weapon weapon = null;
        switch(id) {
        case 1:
            (weapon = new MachineGunWeapon()).pickableType = PickableType.W_MACHINE_GUN;
            // Must come after pickableType is set, since type is read from it; every case keeps
            // this order.
            weapon.type = weapon.pickableType.subType;
            // The color is parsed from a six-digit hex string by Utils.parseHexColor.
            weapon.color = Utils.parseHexColor("cc00ff");
            weapon.score = 90;
            weapon.displayName = "MACHINE GUN";
            weapon.minSpeed = 5.0F;
            weapon.maxSpeed = 10.0F;
            weapon.ammo = 200;
            weapon.pickupAmmo = 50;
            weapon.bulletCount = 1;
            weapon.fireRate = 270.0F;
            weapon.fireInterval = 3.0F;
            weapon.piercing = false;
            weapon.knockback = 0.0F;
            weapon.spread = 0.0F;
            weapon.sprite = 0;
            weapon.animation = 0;
            weapon.projectile = 1;
            weapon.icon = 9;
            break;
        case 2:
            (weapon = new ShotGunWeapon()).pickableType = PickableType.W_SHOT_GUN;
            weapon.type = weapon.pickableType.subType;
            weapon.color = Utils.parseHexColor("ffff00");
            weapon.score = 1000;
            weapon.displayName = "SHOT GUN";
            weapon.minSpeed = 0.0F;
            weapon.maxSpeed = 3.0F;
            weapon.ammo = 80;
            weapon.pickupAmmo = 10;
            weapon.bulletCount = 8;
            weapon.fireRate = 270.0F;
            weapon.fireInterval = 4.5F;
            weapon.piercing = false;
            weapon.knockback = 0.0F;
            weapon.spread = 0.0F;
            weapon.sprite = 1;
            weapon.animation = 1;
            weapon.projectile = 2;
            weapon.icon = 10;
            break;
        case 3:
            (weapon = new BounceBabyWeapon()).pickableType = PickableType.W_BOUNCE_BABY;
            weapon.type = weapon.pickableType.subType;
            weapon.color = Utils.parseHexColor("45cbff");
            weapon.score = 150;
            weapon.displayName = "BOUNCE BABY";
            weapon.minSpeed = 1.0F;
            weapon.maxSpeed = 10.0F;
            weapon.ammo = 150;
            weapon.pickupAmmo = 30;
            weapon.bulletCount = 1;
            weapon.fireRate = 13.0F;
            weapon.fireInterval = 13.0F;
            weapon.piercing = false;
            weapon.knockback = 0.0F;
            weapon.spread = 0.0F;
            weapon.sprite = 2;
            weapon.animation = 2;
            weapon.projectile = 3;
            weapon.icon = 11;
            break;
        case 4:
            (weapon = new HotStuffWeapon()).pickableType = PickableType.W_RED_PLASMA;
            weapon.type = weapon.pickableType.subType;
            weapon.color = Utils.parseHexColor("ff0000");
            weapon.score = 80;
            weapon.displayName = "HOT STUFF";
            weapon.minSpeed = 0.0F;
            weapon.maxSpeed = 10.0F;
            weapon.ammo = 200;
            weapon.pickupAmmo = 40;
            weapon.bulletCount = 2;
            weapon.fireRate = 22.0F;
            weapon.fireInterval = 5.0F;
            weapon.piercing = true;
            weapon.knockback = 0.0F;
            weapon.spread = 0.0F;
            weapon.sprite = 3;
            weapon.animation = 3;
            weapon.projectile = 4;
            weapon.icon = 12;
            break;
        case 5:
            (weapon = new RailGunWeapon()).pickableType = PickableType.W_RAIL_GUN;
            weapon.type = weapon.pickableType.subType;
            weapon.color = Utils.parseHexColor("0fef32");
            weapon.score = 2400;
            weapon.displayName = "RAIL GUN";
            weapon.minSpeed = 0.0F;
            weapon.maxSpeed = 12.0F;
            weapon.ammo = 50;
            weapon.pickupAmmo = 10;
            weapon.bulletCount = 1;
            weapon.fireRate = 270.0F;
            weapon.fireInterval = 80.0F;
            weapon.piercing = false;
            weapon.knockback = 0.0F;
            // RAIL GUN and BLASTER are the only definitions with a non-zero spread, 0.1; knockback
            // is 0 in all nine cases.
            weapon.spread = 0.1F;
            weapon.sprite = 4;
            weapon.animation = 4;
            weapon.projectile = 5;
            weapon.icon = 13;
            break;
        case 6:
            (weapon = new BigMamaWeapon()).pickableType = PickableType.W_BIG_MAMA;
            weapon.type = weapon.pickableType.subType;
            weapon.color = Utils.parseHexColor("71d3ff");
            weapon.score = 1000;
            weapon.displayName = "BIG MAMA";
            weapon.minSpeed = 0.0F;
            weapon.maxSpeed = 9.0F;
            weapon.ammo = 50;
            weapon.pickupAmmo = 15;
            weapon.bulletCount = 1;
            weapon.fireRate = 17.5F;
            weapon.fireInterval = 55.0F;
            weapon.piercing = false;
            weapon.knockback = 0.0F;
            weapon.spread = 0.0F;
            weapon.sprite = 5;
            weapon.animation = 5;
            weapon.projectile = 6;
            weapon.icon = 14;
            break;
        case 7:
            (weapon = new DisperserWeapon()).pickableType = PickableType.W_ROCKET_LAUNCHER;
            weapon.type = weapon.pickableType.subType;
            weapon.color = Utils.parseHexColor("ff8400");
            weapon.score = 1000;
            weapon.displayName = "DISPERSER";
            weapon.minSpeed = 4.0F;
            weapon.maxSpeed = 10.0F;
            weapon.ammo = 60;
            weapon.pickupAmmo = 10;
            weapon.bulletCount = 1;
            weapon.fireRate = 9.0F;
            weapon.fireInterval = 145.0F;
            weapon.piercing = false;
            weapon.knockback = 0.0F;
            weapon.spread = 0.0F;
            weapon.sprite = 6;
            weapon.animation = 6;
            weapon.projectile = 7;
            weapon.icon = 15;
            break;
        case 8:
            (weapon = new BlasterWeapon()).pickableType = PickableType.W_BLASTER;
            weapon.type = weapon.pickableType.subType;
            weapon.color = Utils.parseHexColor("71ffce");
            weapon.score = 180;
            weapon.displayName = "BLASTER";
            weapon.minSpeed = 2.0F;
            weapon.maxSpeed = 15.0F;
            weapon.ammo = 60;
            weapon.pickupAmmo = 8;
            weapon.bulletCount = 1;
            weapon.fireRate = 22.0F;
            weapon.fireInterval = 45.0F;
            weapon.piercing = false;
            weapon.knockback = 0.0F;
            weapon.spread = 0.1F;
            weapon.sprite = 7;
            weapon.animation = 7;
            // In cases 1 to 7, icon is projectile plus 8, for example projectile 1 with icon 9.
            // BLASTER's 18 and 19 and FLAMETHROWER's 22 and 23 do not follow that offset, so
            // neither value can be computed from the other.
            weapon.projectile = 18;
            weapon.icon = 19;
            break;
        case 9:
            (weapon = new FlameThrowerWeapon()).pickableType = PickableType.W_FLAME_THROWER;
            weapon.type = weapon.pickableType.subType;
            weapon.color = Utils.parseHexColor("ff5531");
            weapon.score = 100;
            weapon.displayName = "FLAMETHROWER";
            weapon.minSpeed = 0.0F;
            weapon.maxSpeed = 6.0F;
            weapon.ammo = 120;
            weapon.pickupAmmo = 30;
            weapon.bulletCount = 1;
            weapon.fireRate = 8.0F;
            weapon.fireInterval = 14.0F;
            weapon.piercing = false;
            weapon.knockback = 0.0F;
            weapon.spread = 0.0F;
            weapon.sprite = 8;
            weapon.animation = 11;
            weapon.projectile = 22;
            weapon.icon = 23;
        }

        // order is read before the static block adds this weapon to the list, so it equals the
        // index the weapon will occupy. For example, the first call sees size 0.
        weapon.order = weapons.size();
        return weapon;
    }

    /**
     * Builds the same machine-gun definition as case 1 of create but never sets order, which keeps
     * its default of 0.
     */
    private static Weapon createMachineGun() {
        Weapon weapon;
        (weapon = new MachineGunWeapon()).pickableType = PickableType.W_MACHINE_GUN;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("cc00ff");
        weapon.score = 90;
        weapon.displayName = "MACHINE GUN";
        weapon.minSpeed = 5.0F;
        weapon.maxSpeed = 10.0F;
        weapon.ammo = 200;
        weapon.pickupAmmo = 50;
        weapon.bulletCount = 1;
        weapon.fireRate = 270.0F;
        weapon.fireInterval = 3.0F;
        weapon.piercing = false;
        weapon.knockback = 0.0F;
        weapon.spread = 0.0F;
        weapon.sprite = 0;
        weapon.animation = 0;
        weapon.projectile = 1;
        weapon.icon = 9;
        return weapon;
    }

    /**
     * Sets the same fields and values as case 2 of create; order is not assigned and stays 0.
     */
    private static Weapon createShotGun() {
        Weapon weapon;
        (weapon = new ShotGunWeapon()).pickableType = PickableType.W_SHOT_GUN;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("ffff00");
        weapon.score = 1000;
        weapon.displayName = "SHOT GUN";
        weapon.minSpeed = 0.0F;
        weapon.maxSpeed = 3.0F;
        weapon.ammo = 80;
        weapon.pickupAmmo = 10;
        weapon.bulletCount = 8;
        weapon.fireRate = 270.0F;
        weapon.fireInterval = 4.5F;
        weapon.piercing = false;
        weapon.knockback = 0.0F;
        weapon.spread = 0.0F;
        weapon.sprite = 1;
        weapon.animation = 1;
        weapon.projectile = 2;
        weapon.icon = 10;
        return weapon;
    }

    /**
     * Sets the same fields and values as case 3 of create; order is not assigned and stays 0.
     */
    private static Weapon createBounceBaby() {
        Weapon weapon;
        (weapon = new BounceBabyWeapon()).pickableType = PickableType.W_BOUNCE_BABY;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("45cbff");
        weapon.score = 150;
        weapon.displayName = "BOUNCE BABY";
        weapon.minSpeed = 1.0F;
        weapon.maxSpeed = 10.0F;
        weapon.ammo = 150;
        weapon.pickupAmmo = 30;
        weapon.bulletCount = 1;
        weapon.fireRate = 13.0F;
        weapon.fireInterval = 13.0F;
        weapon.piercing = false;
        weapon.knockback = 0.0F;
        weapon.spread = 0.0F;
        weapon.sprite = 2;
        weapon.animation = 2;
        weapon.projectile = 3;
        weapon.icon = 11;
        return weapon;
    }

    /**
     * Sets the same fields as case 4 of create, including piercing true; order stays 0.
     */
    private static Weapon createHotStuff() {
        Weapon weapon;
        (weapon = new HotStuffWeapon()).pickableType = PickableType.W_RED_PLASMA;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("ff0000");
        weapon.score = 80;
        weapon.displayName = "HOT STUFF";
        weapon.minSpeed = 0.0F;
        weapon.maxSpeed = 10.0F;
        weapon.ammo = 200;
        weapon.pickupAmmo = 40;
        weapon.bulletCount = 2;
        weapon.fireRate = 22.0F;
        weapon.fireInterval = 5.0F;
        weapon.piercing = true;
        weapon.knockback = 0.0F;
        weapon.spread = 0.0F;
        weapon.sprite = 3;
        weapon.animation = 3;
        weapon.projectile = 4;
        weapon.icon = 12;
        return weapon;
    }

    /**
     * Sets the same fields as case 5 of create, including spread 0.1; order stays 0.
     */
    private static Weapon createRailGun() {
        Weapon weapon;
        (weapon = new RailGunWeapon()).pickableType = PickableType.W_RAIL_GUN;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("0fef32");
        weapon.score = 2400;
        weapon.displayName = "RAIL GUN";
        weapon.minSpeed = 0.0F;
        weapon.maxSpeed = 12.0F;
        weapon.ammo = 50;
        weapon.pickupAmmo = 10;
        weapon.bulletCount = 1;
        weapon.fireRate = 270.0F;
        weapon.fireInterval = 80.0F;
        weapon.piercing = false;
        weapon.knockback = 0.0F;
        weapon.spread = 0.1F;
        weapon.sprite = 4;
        weapon.animation = 4;
        weapon.projectile = 5;
        weapon.icon = 13;
        return weapon;
    }

    /**
     * Sets the same fields and values as case 6 of create; order is not assigned and stays 0.
     */
    private static Weapon createBigMama() {
        Weapon weapon;
        (weapon = new BigMamaWeapon()).pickableType = PickableType.W_BIG_MAMA;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("71d3ff");
        weapon.score = 1000;
        weapon.displayName = "BIG MAMA";
        weapon.minSpeed = 0.0F;
        weapon.maxSpeed = 9.0F;
        weapon.ammo = 50;
        weapon.pickupAmmo = 15;
        weapon.bulletCount = 1;
        weapon.fireRate = 17.5F;
        weapon.fireInterval = 55.0F;
        weapon.piercing = false;
        weapon.knockback = 0.0F;
        weapon.spread = 0.0F;
        weapon.sprite = 5;
        weapon.animation = 5;
        weapon.projectile = 6;
        weapon.icon = 14;
        return weapon;
    }

    /**
     * Sets the same fields as case 7 of create, with the W_ROCKET_LAUNCHER pickable type; order
     * stays 0.
     */
    private static Weapon createDisperser() {
        Weapon weapon;
        (weapon = new DisperserWeapon()).pickableType = PickableType.W_ROCKET_LAUNCHER;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("ff8400");
        weapon.score = 1000;
        weapon.displayName = "DISPERSER";
        weapon.minSpeed = 4.0F;
        weapon.maxSpeed = 10.0F;
        weapon.ammo = 60;
        weapon.pickupAmmo = 10;
        weapon.bulletCount = 1;
        weapon.fireRate = 9.0F;
        weapon.fireInterval = 145.0F;
        weapon.piercing = false;
        weapon.knockback = 0.0F;
        weapon.spread = 0.0F;
        weapon.sprite = 6;
        weapon.animation = 6;
        weapon.projectile = 7;
        weapon.icon = 15;
        return weapon;
    }

    /**
     * Sets the same fields as case 8 of create, including projectile 18 and icon 19; order stays
     * 0.
     */
    private static Weapon createBlaster() {
        Weapon weapon;
        (weapon = new BlasterWeapon()).pickableType = PickableType.W_BLASTER;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("71ffce");
        weapon.score = 180;
        weapon.displayName = "BLASTER";
        weapon.minSpeed = 2.0F;
        weapon.maxSpeed = 15.0F;
        weapon.ammo = 60;
        weapon.pickupAmmo = 8;
        weapon.bulletCount = 1;
        weapon.fireRate = 22.0F;
        weapon.fireInterval = 45.0F;
        weapon.piercing = false;
        weapon.knockback = 0.0F;
        weapon.spread = 0.1F;
        weapon.sprite = 7;
        weapon.animation = 7;
        weapon.projectile = 18;
        weapon.icon = 19;
        return weapon;
    }

    /**
     * Sets the same fields as case 9 of create, including animation 11; order stays 0.
     */
    private static Weapon createFlameThrower() {
        Weapon weapon;
        (weapon = new FlameThrowerWeapon()).pickableType = PickableType.W_FLAME_THROWER;
        weapon.type = weapon.pickableType.subType;
        weapon.color = Utils.parseHexColor("ff5531");
        weapon.score = 100;
        weapon.displayName = "FLAMETHROWER";
        weapon.minSpeed = 0.0F;
        weapon.maxSpeed = 6.0F;
        weapon.ammo = 120;
        weapon.pickupAmmo = 30;
        weapon.bulletCount = 1;
        weapon.fireRate = 8.0F;
        weapon.fireInterval = 14.0F;
        weapon.piercing = false;
        weapon.knockback = 0.0F;
        weapon.spread = 0.0F;
        weapon.sprite = 8;
        weapon.animation = 11;
        weapon.projectile = 22;
        weapon.icon = 23;
        return weapon;
    }

    /**
     * This is the key used by weaponsByType and the value that pickRandom returns.
     */
    public final int getType() {
        return this.type;
    }

    public final PickableType getPickableType() {
        return this.pickableType;
    }

    private int getScore() {
        return this.score;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    private float getMinSpeed() {
        return this.minSpeed;
    }

    private float getMaxSpeed() {
        return this.maxSpeed;
    }

    /**
     * Returns the starting ammo from create, between 50 and 200 across the nine definitions.
     */
    public final short getAmmo() {
        return this.ammo;
    }

    /**
     * Returns the pickup amount, which ranges from 8 for BLASTER to 50 for MACHINE GUN.
     */
    public final short getPickupAmmo() {
        return this.pickupAmmo;
    }

    private int getBulletCount() {
        return this.bulletCount;
    }

    private float getFireRate() {
        return this.fireRate;
    }

    private float getFireInterval() {
        return this.fireInterval;
    }

    private boolean isPiercing() {
        return this.piercing;
    }

    /**
     * Returns the same value getIndex gives for this definition's type, which is also its index in
     * getAll.
     */
    public final int getOrder() {
        return this.order;
    }

    public final int getAnimation() {
        return this.animation;
    }

    public final int getProjectile() {
        return this.projectile;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getSprite() {
        return this.sprite;
    }

    /**
     * Returns the Color2 object held by the definition, so every caller receives the same
     * instance.
     */
    public final Color2 getColor() {
        return this.color;
    }
}
