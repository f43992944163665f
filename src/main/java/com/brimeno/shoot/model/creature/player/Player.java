package com.brimeno.shoot.model.creature.player;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.effect.TimedEffect;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.entity.traits.Moving;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.lighting.Flashlight;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.network.model.NetPlayerBaseInfo;
import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.brimeno.shoot.network.model.NetPlayerPos;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

/**
 * A player of a game: a creature with a client id, a team, an account, a weaponry, a flashlight,
 * an armor and a skin. Its physics body moves it; PlayerSync keeps it in step with the network.
 * Remote players created from the network are plain Players; the local one is a
 * ControllablePlayer and bots are BotPlayers.
 */
public class Player extends Creature implements Moving {
	/** State codes of Creature: 0 spawning, 1 dead, 2 alive. */
	private static final int STATE_SPAWNING = 0;
	/**
	 * State codes stored in Creature's state; only STATE_ALIVE counts as alive.
	 */
	private static final int STATE_DEAD = 1;
	private static final int STATE_ALIVE = 2;

	/** Radius of the body, the same 0.35 the bots sweep their path with. */
	private static final float BODY_RADIUS = 0.35f;
	/** Collision category of players; walls, projectiles, pickups and blockers all mask it. */
	private static final short CATEGORY_PLAYER = 4;
	/** Walls (1), projectiles (2), players (4), pickups (16), explosions (64), blockers (128, 256). */
	private static final short MASK_PLAYER = 471;

	/**
	 * Starting maximum speed; reset and respawn keep any value set through setMaxSpeed.
	 */
	private static final float DEFAULT_MAX_SPEED = 4.5f;
	/** Two pain sounds are at least this far apart, in nanoseconds. */
	private static final long PAIN_INTERVAL = 400000000L;
	/** Health drops below this many points play no pain sound. */
	private static final float PAIN_THRESHOLD = 5f;
	/** Walk sway advance per unit travelled. */
	private static final float WALK_STEP = 6f;

	protected int clientId;
	protected int teamId;
	protected PlayerWeaponry controller;
	protected Flashlight light;
	protected PlayerView skin;
	protected PlayerArmor armor;
	protected PlayerSync sync;
	protected boolean running;

	/** Unit vector the player faces, a quarter turn from its orientation. */
	protected Vector2f facingDirection;
	/** Unit vector of the body's motion. */
	protected Vector2f velocityDirection;
	/** Unit vector the weapon aims at. */
	protected Vector2f aimDirection;
	/** The velocity direction turned a quarter turn. */
	protected Vector2f sideDirection;

	private AccountType accountType;
	private String accountId;
	private String accountExternalId;
	private boolean local;
	private boolean spawned;
	private float maxSpeed;
	private float speedMultiplier;
	private boolean godMode;
	private float walkAngle;
	private List<TimedEffect> items;
	private boolean startable;
	private long lastPainTime;
	private SoundEffect painSound;
	private SoundEffect jumpSound;

	/**
	 * The parts are built before createController runs. That method is overridable and runs inside
	 * this constructor, so a subclass override sees its own fields still at their default values.
	 */
	public Player(int clientId, String pseudo) {
		super();
		this.clientId = clientId;
		this.pseudo = pseudo;
		this.teamId = 0;
		// Facing (0, 1) is orientation 0 turned a quarter turn. Side (-1, 0) is velocity (0, 1)
		// turned: (-y, x).
		this.facingDirection = new Vector2f(0f, 1f);
		this.velocityDirection = new Vector2f(0f, 1f);
		this.aimDirection = new Vector2f(0f, 1f);
		this.sideDirection = new Vector2f(-1f, 0f);
		this.accountType = AccountType.NOT_LOGGED;
		this.accountId = "";
		this.accountExternalId = "";
		// Players start as local.
		this.local = true;
		this.maxSpeed = DEFAULT_MAX_SPEED;
		this.speedMultiplier = 1f;
		this.items = new ArrayList<TimedEffect>();
		this.startable = true;
		this.sync = new PlayerSync(this);
		this.armor = new PlayerArmor();
		this.skin = new PlayerView(this);
		this.skin.applySkins(PlayerSkins.BASE);
		this.light = new Flashlight(position);
		// Created last, so an override can reach the sync, armor, skin and light.
		this.controller = createController();
	}

	/**
	 * The weaponry of this player; bots return null here and attach their AI through setAi.
	 */
	protected PlayerWeaponry createController() {
		return new PlayerWeaponry(this);
	}

	/**
	 * Makes the given weaponry, a bot's AI, the controller of this player.
	 */
	protected void setAi(PlayerWeaponry ai) {
		this.controller = ai;
	}

	// -------------------------------------------
	// identity and account
	// -------------------------------------------

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public final int getTeamId() {
		return teamId;
	}

	/**
	 * Team 0 keeps the skin's own color; teams 1 and 2 tint the body with their team color.
	 */
	public void setTeamId(int teamId) {
		this.teamId = teamId;
		// For example, team 1 takes teamColors[0]. Any id outside 1..teamColors.length, negative
		// ids included, falls back to the skin's own color.
		if (teamId > 0 && teamId <= TeamDeathmatchType.teamColors.length) {
			skin.setColor(TeamDeathmatchType.teamColors[teamId - 1]);
		} else {
			skin.setColor(SkinInfo.getSkinInfo(skin.getSkinType()).color);
		}
	}

	public final AccountType getAccountType() {
		return accountType;
	}

	public final void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public final String getAccountId() {
		return accountId;
	}

	public final void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public final String getAccountExternalId() {
		return accountExternalId;
	}

	public final void setAccountExternalId(String accountExternalId) {
		this.accountExternalId = accountExternalId;
	}

	/**
	 * True for a player that the computer drives: the game types cast such players to BotPlayer,
	 * which overrides this. A player joined over the network is not one.
	 */
	public boolean isRemote() {
		return false;
	}

	public final void setLocal(boolean local) {
		this.local = local;
	}

	public final boolean isBot() {
		return accountType == AccountType.BOT;
	}

	// -------------------------------------------
	// parts
	// -------------------------------------------

	public final PlayerWeaponry getController() {
		return controller;
	}

	public final Flashlight getLight() {
		return light;
	}

	/**
	 * Marks that the user switched the flashlight, so its state goes out with the next update.
	 */
	public final void setLightToggled(boolean lightToggled) {
		if (lightToggled) {
			// Passing false leaves the flag as it is.
			setFlagA(true);
		}
	}

	public final PlayerView getSkin() {
		return skin;
	}

	public final float getArmorValue() {
		return armor.getArmor();
	}

	public final float getArmorMax() {
		return armor.getMaxArmor();
	}

	public final void setArmor(float value) {
		armor.setArmor(value);
	}

	/**
	 * The timed effects the player holds, in the order they were picked.
	 */
	public final List<TimedEffect> getItems() {
		return items;
	}

	/**
	 * An effect of a type already held extends that one; otherwise it is added and started.
	 */
	public final void addItem(TimedEffect item) {
		// Only the first held effect of the same type is extended; the new item is neither stored
		// nor started.
		for (int i = 0; i < items.size(); i++) {
			TimedEffect held = items.get(i);
			if (held.getPickableType() == item.getPickableType()) {
				held.extendFrom(item);
				return;
			}
		}
		items.add(item);
		item.onStart();
	}

	/**
	 * Multiplies the damage of the shots this player fires (a quad damage sets 4).
	 */
	public final void setSpeedMultiplier(float speedMultiplier) {
		// Reset to 1 whenever the items are cleared: on reset, respawn, kill, death and dispose.
		this.speedMultiplier = speedMultiplier;
	}

	// -------------------------------------------
	// movement
	// -------------------------------------------

	public final Vector2f getFacingDirection() {
		return facingDirection;
	}

	public final Vector2f getVelocityDirection() {
		return velocityDirection;
	}

	public final Vector2f getAimDirection() {
		return aimDirection;
	}

	public final void setAimDirection(Vector2f aimDirection) {
		this.aimDirection.set(aimDirection);
	}

	public final Vector2f getSideDirection() {
		return sideDirection;
	}

	/**
	 * Phase of the walk sway, advanced by the distance walked.
	 */
	public final float getWalkAngle() {
		return walkAngle;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public final void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	/**
	 * A player in god mode takes no damage.
	 */
	public final void setGodMode(boolean godMode) {
		this.godMode = godMode;
	}

	/**
	 * Stops the player where it stands.
	 */
	public final void freeze() {
		// The wanted speed is cleared as well, so the next updateBehavior does not set the body
		// moving again.
		speedVector.setZero();
		rotateSpeed = 0f;
		// body is null before onInitialize and after disposeParts.
		if (body != null) {
			body.setLinearVelocity(0f, 0f);
			body.setAngularVelocity(0f);
		}
	}

	public final void playJumpSound() {
		if (jumpSound != null) {
			jumpSound.playAt(position);
		}
	}

	/**
	 * Plays a pain sound for a health drop of at least PAIN_THRESHOLD points, at most once per
	 * PAIN_INTERVAL.
	 */
	public final void playPainIfFast(float amount) {
		// For example, a 4.9-point drop plays nothing. PAIN_INTERVAL is 0.4 s, so of two hits 0.3
		// s apart, only the first is heard.
		if (painSound != null && amount >= PAIN_THRESHOLD) {
			long now = GameEngine.getTimer().getCurrentTime();
			if (now - lastPainTime > PAIN_INTERVAL) {
				painSound.playAt(position);
				lastPainTime = now;
			}
		}
	}

	// -------------------------------------------
	// lifecycle
	// -------------------------------------------

	@Override
	public boolean isAlive() {
		return state == STATE_ALIVE;
	}

	public final boolean isSpawned() {
		return spawned;
	}

	public final void setSpawned(boolean spawned) {
		this.spawned = spawned;
	}

	/**
	 * Adds the player to a gameplay screen: builds its body, sprites, lights, sounds and weapons,
	 * then resets it to its start state.
	 */
	public void onInitialize(GameplayScreen screen, BaseGameType gameType) {
		// Releases any parts from an earlier initialisation, so joining a new screen does not
		// leave the old body, light or sounds behind.
		disposeParts();
		createBody();
		skin.initSprites();
		armor.initSprites();
		GameEngine.getLighting().addLight(light);
		// The entity id in the sound names gives each player its own sound instances.
		painSound = new SoundEffect("player:pain:" + getId(), new String[] {
				"fx/player/pain-1.wav", "fx/player/pain-2.wav", "fx/player/pain-3.wav",
				"fx/player/pain-4.wav", "fx/player/pain-5.wav", "fx/player/pain-6.wav" });
		jumpSound = new SoundEffect("player:jump:" + getId(), new String[] { "fx/player/jump.wav" });
		// The controller is initialised before reset(true), which resets it.
		controller.initialize(screen.getEffects());
		reset(true);
	}

	private void createBody() {
		CircleShape shape = new CircleShape();
		shape.setRadius(BODY_RADIUS);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		// With no friction and no restitution, the body neither slows against nor bounces off what
		// it touches.
		fixtureDef.friction = 0f;
		fixtureDef.restitution = 0f;
		fixtureDef.filter.categoryBits = CATEGORY_PLAYER;
		fixtureDef.filter.maskBits = MASK_PLAYER;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		// Free rotation, so the angular velocity set each update turns the body.
		bodyDef.fixedRotation = false;
		// No damping is needed, since updateBehavior sets the velocity directly each update.
		bodyDef.linearDamping = 0f;
		bodyDef.position.set(position);
		bodyDef.angle = orientation;
		// The body starts out of the simulation and joins it when setShown(true) is called on
		// respawn.
		bodyDef.active = false;

		body = PhysicsWorld.getInstance().getWorld().createBody(bodyDef);
		body.setUserData(this);
		body.createFixture(fixtureDef);
		shape.dispose();
	}

	/**
	 * Takes the player back to its start state: spawning, full health, no armor, no items and its
	 * starting weapon when the game is loaded. The body, sprites and light are hidden until the
	 * next respawn.
	 */
	public void reset(boolean gameLoaded) {
		// Spawning is not alive, so updateState does not drive the body.
		setState(STATE_SPAWNING);
		health = getMaxHealth();
		armor.setArmor(0f);
		clearItems();
		freeze();
		spawned = false;
		sync.reset();
		// With gameLoaded false, the weaponry keeps its state.
		if (gameLoaded) {
			controller.reset();
		}
		setShown(false);
	}

	/**
	 * Brings the player back to life at the position its game type chose: a new life id, full
	 * health, the starting weapon, and the body, sprites and light shown again.
	 */
	public void respawn() {
		// A new life id marks this life apart from the previous one.
		sync.advanceLifeId();
		setState(STATE_ALIVE);
		health = getMaxHealth();
		armor.setArmor(0f);
		clearItems();
		freeze();
		controller.reset();
		if (body != null) {
			// Moves the body to the position chosen before the respawn.
			body.setTransform(position, orientation);
		}
		spawned = true;
		setShown(true);
		light.setActive(true);
		// Syncing here lets the directions, armor and light follow the new transform before the
		// next update.
		syncPhysics();
		setFlagA(true);
	}

	/**
	 * Kills the player with the death effect of the given type; the direction (radians) and the
	 * velocity of the fatal hit come with the death message.
	 */
	public void kill(DeathType type, float direction, float velocity) {
		health = 0f;
		setState(STATE_DEAD);
		clearItems();
		freeze();
		// A null type kills the player without a death effect.
		if (type != null) {
			type.doDeath(this, position.x, position.y);
		}
		setShown(false);
		if (light != null) {
			light.setActive(false);
		}
		setFlagA(true);
	}

	@Override
	public void onKilled(Damager damager, float damage) {
		// The Creature handling runs first; this player's items and motion are cleared afterwards.
		super.onKilled(damager, damage);
		clearItems();
		freeze();
		// The game counts the death (kill message, scores, respawn); the direction is the one of
		// the hit, from the killer to this player.
		float direction = position.sub(damager.getCreature().getPosition(), null).angle();
		Game.current.onPlayerKilled(this, damager, DeathType.BLOOD_EXPLODE, direction, damage);
	}

	/**
	 * Armor takes the damage first; a player in god mode takes none.
	 */
	@Override
	public void applyDamage(Damager damager, float amount, boolean negative) {
		// Checked before the armor, so in god mode the armor is not worn down either.
		if (godMode) {
			return;
		}
		super.applyDamage(damager, armor.applyDamage(amount), negative);
	}

	private void clearItems() {
		// Each effect is ended before the list is emptied.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).onEnd();
		}
		items.clear();
		speedMultiplier = 1f;
	}

	/**
	 * Called by the game for each remaining player when a player leaves; bots drop what they
	 * knew about it.
	 */
	public void forgetPlayer(Player player) {
	}

	/**
	 * Shows the weapon just picked up in the player's hands when it has none usable.
	 */
	public final void notifyWeaponPicked(int weaponType) {
		// A null current weapon short-circuits before hasAmmo is called.
		if (controller.getCurrentWeapon() == null || !controller.getCurrentWeapon().hasAmmo()) {
			controller.selectWeapon(Weapon.getIndex(weaponType));
		}
	}

	/**
	 * Takes the life id sent by the server with a respawn.
	 */
	public final void applyLife(byte lifeId) {
		sync.setLifeId(lifeId);
	}

	public final byte getNetFlags() {
		return sync.getLifeId();
	}

	/**
	 * Whether the game can start for this player; until it can, the player does not move.
	 */
	public final void setStartable(boolean startable) {
		this.startable = startable;
	}

	/**
	 * Shows or hides the sprites, the weapon and the body of the player.
	 */
	public final void setShown(boolean shown) {
		// Without a body nothing is changed, so calls made before onInitialize are ignored.
		if (body != null) {
			skin.setActive(shown);
			controller.setActive(shown);
			body.setActive(shown);
		}
	}

	/**
	 * Fires the weapon at weaponIndex from the given position and angle, with the bullet ids to
	 * give the bullets (null: new ones), the latency in seconds and the shared random seed.
	 * Returns the ids of the bullets fired.
	 */
	public final long[] findNearbyEntities(Vector2f origin, float angle, int weaponIndex,
			long[] bulletIds, float latency, long seed) {
		return controller.shootWeapon(origin, angle, weaponIndex, bulletIds, latency, seed,
				speedMultiplier);
	}

	// -------------------------------------------
	// update
	// -------------------------------------------

	/**
	 * Runs once the player is on a gameplay screen (initialize has built its body and parts).
	 */
	@Override
	public void updateState(long time, float delta) {
		super.updateState(time, delta);
		// Creature's update still runs for a player without a body.
		if (body == null) {
			return;
		}
		// Order: effects and sway, then the wanted motion goes to the body, then position and
		// directions are read back, then the parts follow.
		updateLogic(time, delta);
		if (state == STATE_ALIVE) {
			// A dead or spawning player is not driven.
			updateBehavior();
		}
		syncPhysics();
		controller.updateState(time, delta);
		armor.updateState(time, delta);
		skin.updateSprites();
	}

	@Override
	public final void update() {
		updateState(GameEngine.getTimer().getCurrentTime(), GameEngine.getTimer().getDelta());
	}

	/**
	 * Per-frame game logic: the timed effects run and expire, and the walk sway advances.
	 */
	public void updateLogic(long time, float delta) {
		// Walking backwards, so a removal does not skip the next item.
		for (int i = items.size() - 1; i >= 0; i--) {
			TimedEffect item = items.get(i);
			item.updateState(time, delta);
			if (!item.isActive()) {
				item.onEnd();
				items.remove(i);
			}
		}
		if (state == STATE_ALIVE && body != null) {
			// For example, at speed 4.5 with a delta of 0.016, the sway advances by 4.5 × 0.016 ×
			// 6 = 0.432 radians. The sum stays non-negative, so the modulo keeps it in [0, 2π).
			walkAngle += body.getLinearVelocity().len() * delta * WALK_STEP;
			walkAngle %= (float) (Math.PI * 2);
		}
	}

	/**
	 * Drives the body from the wanted velocity and rotation speed, and pushes it with the forces
	 * added since the last update (dashes, knockbacks, blasts).
	 */
	@Override
	protected void updateBehavior() {
		if (body == null) {
			return;
		}
		// Until the game can start, the wanted motion is discarded every update.
		if (!startable) {
			speedVector.setZero();
			rotateSpeed = 0f;
		}
		body.setLinearVelocity(speedVector);
		body.setAngularVelocity(rotateSpeed);
		// Forces are applied once and cleared, so each push acts for one update only.
		if (!force.isZero()) {
			body.applyForceToCenter(force, true);
			force.setZero();
		}
	}

	/**
	 * Reads position and angle back from the body and derives the facing, velocity and side
	 * directions; the armor and the flashlight follow.
	 */
	protected void syncPhysics() {
		if (body != null) {
			position.set(body.getPosition());
			orientation = body.getAngle();
			// 0.0001 on the squared length is a speed of 0.01. Below it, the last direction is
			// kept, so a player standing still keeps its side direction, and a near-zero vector is
			// never normalised.
			if (body.getLinearVelocity().len2() > 0.0001f) {
				velocityDirection.set(body.getLinearVelocity()).nor();
			}
		}
		// Orientation 0 gives (cos π/2, sin π/2) = (0, 1), the constructor's facing.
		facingDirection.set(MathUtil.cos(orientation + (float) Math.PI / 2f),
				MathUtil.sin(orientation + (float) Math.PI / 2f));
		// For example, velocity (1, 0) gives side (0, 1).
		sideDirection.set(-velocityDirection.y, velocityDirection.x);
		armor.setPosition(position.x, position.y);
		if (light != null) {
			light.setPosition(position);
			light.setRotation(orientation);
		}
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if (body != null) {
			// The body keeps the current orientation.
			body.setTransform(position, orientation);
		}
	}

	@Override
	public void setRotation(float rotation) {
		super.setRotation(rotation);
		if (body != null) {
			// The body takes the rotation passed in.
			body.setTransform(position, rotation);
		}
	}

	/**
	 * Draws the body outline and the facing and aim directions.
	 */
	public void renderDebug() {
		// A spawning player has no outline drawn.
		if (state == STATE_SPAWNING) {
			return;
		}
		GLPrimitiveDrawer.drawCircleWidth(position, BODY_RADIUS, Color2.DEBUG_OUTLINE, 1f, 1f);
	}

	// -------------------------------------------
	// collisions
	// -------------------------------------------

	@Override
	public void onCollision(Collidable collidable, ContactInfo collisionInfo) {
		if (collidable instanceof Creature) {
			onCollideCreature((Creature) collidable);
		}
	}

	@Override
	public boolean canCollideWith(Collidable collidable) {
		// Depends only on this player; the other collidable does not matter.
		return isCollidable();
	}

	// -------------------------------------------
	// network
	// -------------------------------------------

	public NetPlayer toNetPlayer(boolean fullPosition, boolean networkState) {
		return sync.createNetPlayer(fullPosition, networkState);
	}

	public void applyNetPlayer(NetPlayer netPlayer) {
		sync.applyPlayer(netPlayer);
	}

	/**
	 * Applies the account, skin and name first, then the position and state.
	 */
	public final void applyNetPlayerInfo(NetPlayer netPlayer, NetPlayerBaseInfo baseInfo) {
		if (baseInfo != null) {
			// A null base info applies only the player state.
			sync.applyBaseInfo(baseInfo);
		}
		sync.applyPlayer(netPlayer);
	}

	public void applyNetPos(NetPlayerPos pos) {
		sync.applyPos(pos);
	}

	public final void applyNetGameState(NetPlayerGameState gameState) {
		sync.applyGameState(gameState);
	}

	public final NetPlayerBaseInfo getNetBaseInfo() {
		return sync.getBaseInfo();
	}

	public final NetPlayerPos getNetPos() {
		return sync.createPlayerPos();
	}

	public final NetPlayerGameState getNetGameState() {
		return sync.createGameState();
	}

	public final long getNetTimestamp() {
		return sync.getLastUpdate();
	}

	public final void setNetTimestamp(long timestamp) {
		sync.setLastUpdate(timestamp);
	}

	// -------------------------------------------
	// disposal
	// -------------------------------------------

	private void disposeParts() {
		// The null checks let this run before the parts exist and run again after they are gone.
		skin.dispose();
		armor.dispose();
		GameEngine.getLighting().removeLight(light);
		if (painSound != null) {
			painSound.dispose();
			painSound = null;
		}
		if (jumpSound != null) {
			jumpSound.dispose();
			jumpSound = null;
		}
		if (body != null) {
			PhysicsWorld.getInstance().destroyBody(body);
			body = null;
		}
	}

	@Override
	public void dispose() {
		// Effects end first, then the weaponry and parts; Creature is disposed last.
		clearItems();
		controller.dispose();
		disposeParts();
		super.dispose();
	}
}
