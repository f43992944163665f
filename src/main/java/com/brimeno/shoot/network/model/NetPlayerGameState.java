package com.brimeno.shoot.network.model;

import com.brimeno.shoot.network.NetClass;

/**
 * Represent the current state of the player according to the current party.
 * 
 */
public class NetPlayerGameState implements NetClass {

    public void dispose() {
    }

    public boolean forceUpdate;

    public int currentWeaponIndex;

    public short[] weaponsAmmo;

    public boolean flashLightOn;

    public float health;
    public float armor;

    public int state;

    public int teamId;

    /**
     * Transient, so serializers that honour the keyword do not send this time.
     */
    public transient long worldTime;

}
