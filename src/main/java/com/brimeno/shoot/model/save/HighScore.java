package com.brimeno.shoot.model.save;

import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.network.NetClass;

import java.util.Date;

/**
 * One entry of a score list: who made it, the score, when, and whether it is the local player's
 * own. Saved with the other score data through Kryo.
 */
public class HighScore implements NetClass {

	/**
	 * Setters store values without checks, so pseudo, accountType and date stay null until set.
	 */
	private String pseudo;
	private int score;
	private boolean self;
	private AccountType accountType;
	private Date date;

	/**
	 * Kryo uses the no-argument constructor to create instances when reading saved scores.
	 */
	public HighScore() {
	}

	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
