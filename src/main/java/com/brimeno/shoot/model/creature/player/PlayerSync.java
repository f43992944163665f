/*
 * Bridges a Player and its network messages: the apply methods copy received position, base info
 * and game state onto the player, and the create methods build outgoing messages from the player's
 * current values. A lifeId byte, advanced modulo 64, tags position packets, and packets whose
 * lifeId differs are dropped unless they force an update. A forced position snaps the player;
 * otherwise rotation is blended and position snaps only when drift exceeds two units. applyPlayer
 * registers a changed entity id, then applies position before game state.
 */
package com.brimeno.shoot.model.creature.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.network.model.NetPlayerBaseInfo;
import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.brimeno.shoot.network.model.NetPlayerPos;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

public class PlayerSync {
	Player player;
	byte lifeId;
	Vector2f targetPosition;
	NetPlayerBaseInfo baseInfo;
	long lastUpdate;
	
	public PlayerSync(Player player) {
		this.player = player;
		
		this.targetPosition = new Vector2f();
		this.baseInfo = new NetPlayerBaseInfo();
	}
	
	/**
	 * returns the offset between the player and the last received position
	 */
	public Vector2f getTargetPosition() {
		// Cleared to zero after a snap, and left untouched by forced updates.
		return targetPosition;
	}
	
	public void applyPos(NetPlayerPos pos) {
		if(pos == null) {
			return;
		}
		
		// forceUpdate lets the sender override a lifeId mismatch, and the local lifeId is then
		// adopted from the packet.
		if(pos.lifeId != lifeId && !pos.forceUpdate) {
			return;
		}
		
		lifeId = pos.lifeId;
		
		final float UPDATE_SPEED = 0.2f;
		
		float diffTimeSec = 0.0f;
		// Divides the time gap by 1,000,000 and then by 1000, then scales it by UPDATE_SPEED; a
		// gap of 50,000,000 gives 0.05, then 0.01. A zero timestamp, or one not in the past,
		// leaves 0.
		if(pos.worldTime != 0) {
			long now = GameEngine.getTimer().getClock().getWorldTime();
			if(now > pos.worldTime) {
				diffTimeSec = (float) ((now - pos.worldTime) / 1000000.0);
				diffTimeSec /= 1000.0f;
				diffTimeSec *= UPDATE_SPEED;
			}
		}
		
		if(pos.forceUpdate) {
			player.setPosition2(pos.position);
			player.setRotation(pos.orientation);
		}
		else {
			// Static scratch vector, so its contents are only meaningful within this call.
			Vector2f targetPosTmp = Vector2f.TMP_VECTOR2;
			targetPosTmp.set(pos.position);
			
			// Extrapolates the sent orientation by rotateSpeed over the scaled gap.
			float targetRotation = pos.orientation + pos.rotateSpeed * diffTimeSec;
			
			// Stores the offset between the received and current position in targetPosition;
			// beyond 2 units the player jumps to the packet position and the offset is cleared,
			// otherwise position is left unchanged here.
			targetPosTmp.sub(player.getPosition(), this.targetPosition);
			float len = this.targetPosition.length();
			if(len > 2.0f) {
				/* tolerance overflow, let's bring player to server-side point */
				player.setPosition2(targetPosTmp);
				this.targetPosition.setZero();
			}
			
			// Rotation moves 20% of the way toward the target on each packet; current 1.0 with
			// target 2.0 becomes 1.2.
			player.setRotation(player.getRotation2() + (targetRotation - player.getRotation2()) * UPDATE_SPEED);
		}

		// Velocity is taken as sent; facing is rebuilt from rotation plus pi/2, and the side
		// direction is facing turned as (-y, x). Rotation 0 gives facing (0,1) and side (-1,0).
		Vector2f playerVel = player.getVelocityDirection();
		player.getVelocity().set(pos.speedVector);
		playerVel.set(
				MathUtil.cos(player.getRotation2() + (float) Math.PI / 2f), 
				MathUtil.sin(player.getRotation2() + (float) Math.PI / 2f));
		player.getSideDirection().set(-playerVel.y, playerVel.x);
		
		player.setRotateSpeed(pos.rotateSpeed);
		player.setRunning(pos.running);
	}
	
	protected void applyBaseInfo(NetPlayerBaseInfo baseInfo) {
		this.player.setAccountType(baseInfo.accountType);
		this.player.setAccountId(baseInfo.accountId);
		this.player.setAccountExternalId(baseInfo.accountExternalId);

		// Skin is reapplied only when one is sent and it differs, avoiding a redundant applySkins
		// call.
		if (baseInfo.skinType != null
				&& baseInfo.skinType != this.player.skin.getSkinType()) {
			this.player.skin.applySkins(baseInfo.skinType);
		}
		
		this.player.setPseudo(baseInfo.pseudo);	
		
		// Health limit and max health come from base info only when flagB is set outside exclude
		// mode.
		if(this.player.isFlagB() && !Game.current.isExcludeMode()) {
			this.player.setHealthLimit(baseInfo.infMaxHealth);
			this.player.setMaxHealth(baseInfo.infInitialHealth);
		}
	}
	
	public void applyGameState(NetPlayerGameState gameState) {
		if(gameState == null) {
			return;
		}

		// flagA is saved here and restored at the end, so any change made by the calls below is
		// undone.
		boolean flagAOld = this.player.isFlagA();
		
		if(this.player.light != null) {
			// Flashlight state is applied unless the player is in state 2 outside exclude mode
			// without flagB.
			if(Game.current.isExcludeMode() || this.player.isFlagB() || this.player.getState() != 2) {
				this.player.light.setActive(gameState.flashLightOn);
			}
		}
		
		this.player.controller.applyState(gameState.weaponsAmmo, gameState.currentWeaponIndex, gameState.worldTime);
		
		// Only clients take health, armor, state and team from the packet. Pain is driven by the
		// health drop: 100 down to 70 passes 30.
		if(!NetSettings.getInstance().isServer()) {
			this.player.playPainIfFast(this.player.getHealth() - gameState.health);
			this.player.setHealthNotify(gameState.health, true);
			this.player.armor.setArmor(gameState.armor);
			this.player.setState(gameState.state);
			
			if(gameState.teamId != this.player.teamId) {
				this.player.setTeamId(gameState.teamId);
			}
		}

		this.player.setFlagA(flagAOld);
	}
	
	public void applyPlayer(NetPlayer netPlayer) {
		if(netPlayer == null) {
			return;
		}
		
		// A zero entityId is ignored; a new id re-registers the player under it in the
		// EntityRegistry.
		if(netPlayer.entityId != 0L && netPlayer.entityId != this.player.getId()) {
			this.player.setId(netPlayer.entityId);
			
			EntityRegistry.getInstance().addEntity(this.player);
		}

		if(netPlayer.playerPos != null) {
			applyPos(netPlayer.playerPos);
		}
		if(netPlayer.playerState != null) {
			applyGameState(netPlayer.playerState);
		}
	}

	/**
	 * Each flag decides whether that section is built or left null, matching applyPlayer's null
	 * checks.
	 */
	public NetPlayer createNetPlayer(boolean fullPosition, boolean networkState) {
		NetPlayer netPlayer = new NetPlayer();
		
		netPlayer.entityId = this.player.getId();
		netPlayer.clientId = this.player.clientId;
		
		netPlayer.playerPos = fullPosition ? createPlayerPos() : null;
		netPlayer.playerState = networkState ? createGameState() : null;
		
		return netPlayer;
	}

	/**
	 * Refills and returns the same NetPlayerBaseInfo instance on each call, so an earlier result
	 * held by a caller is overwritten.
	 */
	public NetPlayerBaseInfo getBaseInfo() {
		this.baseInfo.pseudo = player.getPseudo();
		baseInfo.accountType = this.player.getAccountType();
		baseInfo.accountId = this.player.getAccountId();
		baseInfo.accountExternalId = this.player.getAccountExternalId();
		baseInfo.skinType = this.player.getSkin().getSkinType();
		baseInfo.infInitialHealth = player.getMaxHealth();
		baseInfo.infMaxHealth = player.getHealthLimit();
		
		return this.baseInfo;
	}
	
	public NetPlayerPos createPlayerPos() {
		NetPlayerPos netPlayerPos = new NetPlayerPos();
		netPlayerPos.position.set(this.player.getPosition());
		netPlayerPos.speedVector.set(this.player.getVelocity());
		netPlayerPos.orientation = this.player.getRotation2();
		netPlayerPos.rotateSpeed = this.player.getRotateSpeed();
		netPlayerPos.running = this.player.running;
		// Carries this side's lifeId so the receiving applyPos can drop packets from another life.
		netPlayerPos.lifeId = this.lifeId;
		
		return netPlayerPos;
	}
	
	public NetPlayerGameState createGameState() {
		NetPlayerGameState state = new NetPlayerGameState();
		state.health = this.player.getHealth();
		state.armor = this.player.armor.getArmor();
		state.state = this.player.getState();
		state.teamId = this.player.teamId;
		if(this.player.light != null) {
			state.flashLightOn = this.player.light.isActive();
		}
		else {
			state.flashLightOn = false;
		}
		
		// The controller adds its own weapon-related fields to the state.
		this.player.controller.writeState(state);
		
		return state;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * With lifeId back at 0, unforced packets tagged with another lifeId are dropped until a
	 * matching or forced one arrives.
	 */
	public void reset() {
		this.lastUpdate = 0;
		this.lifeId = 0;
	}

	public void advanceLifeId() {
		// Cycles through 0..63 from any non-negative value; 63 advances to 0.
		this.lifeId = (byte) ((this.lifeId + 1) % 64);
	}

	public byte getLifeId() {
		return lifeId;
	}

	public void setLifeId(byte lifeId) {
		this.lifeId = lifeId;
	}
}
