/*
 * Keys for GenericAttributes; each constant's ordinal picks its slot, so reordering constants
 * moves values between keys.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.network.NetClass;

public enum GenType implements NetClass {
    IS_WEAPON,IS_FIRST_PICK,CLIENT_ID,WEAPONS_AMMO,WEAPON_INDEX,WORLD_TIME,PICKABLE_TYPE,ENTITY_ID,POSITION,ORIENTATION,AMOUNT,RESPAWN_TIME,NB_LIVES,TEAM_ID,IS_FIRST_RESPAWN
}
