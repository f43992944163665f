/*
 * Enumerates the pickup kinds, tying each to the PickableElement subclass that implements it, plus
 * a display label and a subtype. Weapon kinds share WeaponPickup and are told apart by subtypes 1
 * to 9, while the others get -1. PickableEntity.setType obtains a fresh element for its type
 * through createElement.
 */
package com.brimeno.shoot.model.entity.pickable;

import com.brimeno.shoot.model.entity.pickable.pickups.ArmorPickup;
import com.brimeno.shoot.model.entity.pickable.pickups.HealthPickup;
import com.brimeno.shoot.model.entity.pickable.pickups.PowerBoostPickup;
import com.brimeno.shoot.model.entity.pickable.pickups.WeaponPickup;
import com.brimeno.shoot.network.NetClass;

public enum PickableType implements NetClass {
    HEALTH("health", HealthPickup.class),
    ARMOR("armor", ArmorPickup.class),
    QUAD_DAMAGE("quad damage", PowerBoostPickup.class),
    W_MACHINE_GUN("machine gun", WeaponPickup.class, 1),
    W_SHOT_GUN("shot gun", WeaponPickup.class, 2),
    W_BOUNCE_BABY("bounce baby", WeaponPickup.class, 3),
    W_RED_PLASMA("hot stuff", WeaponPickup.class, 4),
    W_RAIL_GUN("rail gun", WeaponPickup.class, 5),
    W_BIG_MAMA("big mama", WeaponPickup.class, 6),
    W_ROCKET_LAUNCHER("disperser", WeaponPickup.class, 7),
    W_BLASTER("blaster", WeaponPickup.class, 8),
    W_FLAME_THROWER("flamethrower", WeaponPickup.class, 9),;

    /**
     * 1 to 9 for weapon kinds, and -1 when the two-argument constructor is used.
     */
    public final int subType;
    public final String name;
    private Class elementClass;

    private PickableType(String name, Class cls) {
        this(name, cls, -1);
    }

    private PickableType(String name, Class cls, int subType) {
        this.elementClass = cls;
        this.subType = subType;
        this.name = name;
    }

    public final PickableElement createElement(PickableEntity owner) {
        try {
            // Reflective creation needs a public no-arg constructor on the element class; any
            // failure is rethrown as a RuntimeException.
            PickableElement elem = (PickableElement) elementClass.newInstance();
            elem.setType(this);
            elem.setOwner(owner);
            return elem;
        } catch (Exception e) {
            throw new RuntimeException("Can't create pickable element", e);
        }
    }

    /**
     * Labels come out in declaration order, so index i matches ordinal i; e.g. index 3 is "machine
     * gun".
     */
    public static String[] getAsStrings() {
        PickableType[] types = values();
        String[] labels = new String[types.length];
        for (int i = 0; i < types.length; ++i) {
            labels[i] = types[i].name;
        }
        return labels;
    }
}
