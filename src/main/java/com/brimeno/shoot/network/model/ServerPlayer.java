/*
 * Name, account type and account id of one player on a server; the copy constructor copies these
 * three fields and is used by ServerDescription.init to duplicate player lists.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.network.NetClass;

/**
 * Represents a player on a server.
 * 
 */
public class ServerPlayer implements NetClass {

	public ServerPlayer() {
	}

	public ServerPlayer(ServerPlayer player) {
		pseudo = player.pseudo;
		accountType = player.accountType;
		accountId = player.accountId;
	}

	public String pseudo;
	public AccountType accountType;
	public String accountId;
}
