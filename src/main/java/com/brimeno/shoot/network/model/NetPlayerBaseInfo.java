/*
 * Plain data for a player's name, skin, account type and ids, and two health values; NetGameState
 * fills one per player, at the same index as that player's NetPlayer.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.creature.player.PlayerSkins;
import com.brimeno.shoot.network.NetClass;

/**
 * Represent the base info of a player
 * 
 */
public class NetPlayerBaseInfo implements NetClass {

    public String pseudo;
    public PlayerSkins skinType;
    public AccountType accountType;
    public String accountId;
    public String accountExternalId;

    public float infMaxHealth;
    public float infInitialHealth;
}
