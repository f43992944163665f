/*
 * Base for game creatures: it keeps health measured against a maximum and a limit, a life state,
 * and the id of the projectile that last hit it. applyDamage lowers health, and at zero or below
 * it calls onKilled, which marks the creature dead. canAttack and isCollidable then stay false
 * until respawnFrom sets it alive again with full health. When health is set above the maximum,
 * the creature sends itself a type 6 message delayed by 1000. Each arrival of that message removes
 * one point and sends the next, until health is no longer above the maximum. Subclasses supply
 * updateBehavior and may override the kill, collision and health-change hooks.
 */
package com.brimeno.shoot.model.creature;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.MovingEntity;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.effect.ExhaustEffect;
import com.brimeno.shoot.model.effect.RayOcclusionCallback;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.entity.PlayerLife;
import com.brimeno.shoot.model.entity.traits.Attackable;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.util.math.Vector2f;

public abstract class Creature extends MovingEntity implements Collidable,
		Attackable {
	/**
	 * State codes kept in state. BotPlayer tests the raw numbers 0 and 2 directly, so these values
	 * must stay as they are.
	 */
	private static int STATE_SPAWNING = 0;
	private static int STATE_DEAD = 1;
	private static int STATE_ALIVE = 2;
	/**
	 * Holds the id of the projectile that last hit this creature, or 0 when the last damager was
	 * not a projectile. Only onDamagerHit writes it.
	 */
	private long targetId;

	protected float health;
	/**
	 * Stored and exposed only; nothing in this class caps health at this value.
	 */
	private float healthLimit;
	private float maxHealth;

	/**
	 * True while a decay message is pending. While it is set, setHealth does not start a second
	 * chain of messages. It is cleared when health is no longer above the maximum, and on respawn.
	 */
	private boolean healthLocked = false;
	protected int state;
	protected String pseudo;

	protected Body body;
	private boolean flagA;
	private boolean flagB;

	protected Vector2f force;

	/**
	 * Starts in the spawning state with 100 of 100 health, so it cannot attack or collide until
	 * respawnFrom runs.
	 */
	public Creature() {
		this.maxHealth = 100;
		this.healthLimit = 125;
		this.health = maxHealth;
		setState(STATE_SPAWNING);
		pseudo = "Creature";
		force = new Vector2f();
	}

	/**
	 * Add a force vector to current force
	 * 
	 * @param f
	 *            the new vector to add.
	 */
	public final void addForce(final Vector2f f) {
		// Writes force + f back into force, so successive calls add up.
		force.add(f, force);
	}

	/**
	 * 
	 * @return the id of the dealer if exists or 0
	 */
	public final long getTargetId() {
		return targetId;
	}

	@Override
	public final void onDamagerHit(Damager damager) {

		if (damager instanceof Projectile) {
			Projectile projectile = (Projectile) damager;
			targetId = projectile.getId();
		} else {
			targetId = 0;
		}

	}

	public final boolean isFlagA() {
		return flagA;
	}

	public final void setFlagA(final boolean flagA) {
		this.flagA = flagA;
	}

	public final boolean isFlagB() {
		return flagB;
	}

	public final void setFlagB(final boolean b) {
		this.flagB = b;
	}

	protected abstract void updateBehavior();

	public final Body getBody() {
		return body;
	}

	public final float getHealth() {
		return health;
	}

	public final void setHealth(final float health) {
		setHealthNotify(health, false);
	}

	/**
	 * With notify false and no decay pending, this checks whether the new value is above the
	 * maximum and, if so, starts the one-point-per-message decay. With notify true it only stores
	 * the value.
	 */
	public final void setHealthNotify(float health, boolean notify) {
		this.health = health;

		if (!notify && !healthLocked) {
			scheduleHealthTick(false);
		}

	}

	public float getHealthLimit() {
		return healthLimit;
	}

	public final void setHealthLimit(float healthLimit) {
		this.healthLimit = healthLimit;
	}

	public float getMaxHealth() {
		return maxHealth;
	}

	public final void setMaxHealth(float maxHealth) {
		this.maxHealth = maxHealth;
	}

	@Override
	public final boolean canAttack() {
		if (state == STATE_ALIVE) {
			return true;
		}
		return false;
	}

	@Override
	public void applyDamage(Damager damager, float amount, boolean negative) {
		// Example: health 30 and amount 45 give -15, so onKilled receives an overkill of 15 and
		// then sets health to 0.
		health -= amount;
		
		if (health <= 0) {
			onKilled(damager, Math.abs(health));
			// Runs after the kill is recorded, so the killer's creature reacts through its
			// collision hook; BotPlayer uses this to refresh its config state.
			damager.getCreature().onCollideCreature(this);
		}
	}

	@Override
	public final Vector2f findTarget(Vector2f source,
			RayOcclusionCallback callback) {
		// The callback decides whether the ray from source to this creature reached it. On a hit,
		// the live position field itself is returned.
		PhysicsWorld.getInstance().castRay(callback, source, position);
		if (callback.isTargetHit()) {
			return position;
		}
		return null;
	}

	public void onHealthChanged(float amount, Creature source) {
		// Only the locally active player shakes the camera, by amount / 100; 25 damage gives a
		// shake of 0.25.
		if (this == Game.current.getLevel().getActivePlayer()) {
			Camera.getInstance().addShake(amount / 100f);
		}
	}

	public void onKilled(Damager damager, float damage) {
		health = 0;
		setState(STATE_DEAD);
	}

	public void onCollideCreature(Creature creature) {
	}

	public final void spawnBlood(float orientation, float amount, float speed) {
		ExhaustEffect ps = (ExhaustEffect) EntityFactory.getInstance().create(
				ExhaustEffect.class);
		ps.setPosition2(getPosition());
		ps.setRotation(orientation);

		// Uses one unit per six points of amount, rounded up, so an amount of 13 gives 3.
		ps.configure((int) Math.ceil(amount / 6f), speed);
	}

	/**
	 * 
	 * Handles enqueued message linked to the creature entity If the message is
	 * processed return true else return false
	 * 
	 */
	@Override
	public boolean handleMessage(EntityMessage message) {
		boolean processed = super.handleMessage(message);

		switch (message.type) {
		// health tick back towards the maximum
		case 6:
			// Passing true makes this arrival remove one point before the next message is sent.
			scheduleHealthTick(true);
			processed = true;
			break;

		default:
			break;
		}

		return processed;
	}

	/**
	 * Example with maximum 100: setHealth(102) sends the first message without lowering health.
	 * The next two arrivals bring health to 101 and then 100, and the arrival after that finds
	 * health no longer above the maximum and clears the lock. flagA is raised on each decrement.
	 */
	private void scheduleHealthTick(boolean randomDecrease) {
		if (health > getMaxHealth()) {
			if (randomDecrease) {
				health -= 1f;
				flagA = true;
			}
			EntityMessage msg = GameEngine.getEntities().createMessage(
					this.getId(), this.getId(),
					(short) 6, null, false);
			GameEngine.getEntities().sendMessage(msg, 1000);
			healthLocked = true;
		} else {
			healthLocked = false;
		}
	}

	@Override
	public final boolean isCollidable() {
		if (state == STATE_ALIVE) {
			return true;
		} else {
			return false;
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public final int getState() {
		return state;
	}

	public final String getPseudo() {
		return pseudo;
	}

	public final void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	/**
	 * Refills to getMaxHealth, which subclasses may override. It also clears the decay lock so
	 * that a later setHealth can start a new chain.
	 */
	public void respawnFrom(PlayerLife spawnPoint) {
		setState(STATE_ALIVE);
		health = getMaxHealth();
		healthLocked = false;
		setPosition2(spawnPoint.getPosition());
		setRotation(spawnPoint.getRotation2());
	}

}
