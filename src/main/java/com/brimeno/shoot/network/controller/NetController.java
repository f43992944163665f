/*
 * Shared base for the game's KryoNet endpoints: it is a KryoNet Listener and is ticked as an
 * Updatable. Subclasses supply start, stop, send, message handling and the per-connection
 * ConnectionModel lookup. This class keeps what they share: the Kryo class registration list, a
 * byte counter that sendMessage2 feeds and updateState turns into a smoothed bandwidth figure, and
 * an error slot. An exception passed to setError is not thrown where it was caught. Instead it is
 * rethrown, wrapped in a RuntimeException, from the next updateState call, on whichever thread
 * ticks the controller.
 */
package com.brimeno.shoot.network.controller;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.creature.player.PlayerSkins;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.pickable.PickableState;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.ctf.FlagState;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.serializers.FireWeaponSerializer;
import com.brimeno.shoot.network.serializers.GamePlayerPosUpdateSerializer;
import com.brimeno.shoot.network.serializers.GamePlayerStateUpdateSerializer;
import com.brimeno.shoot.network.serializers.NetGameStatsSerializer;
import com.brimeno.shoot.network.serializers.NetPlayerArraySerializer;
import com.brimeno.shoot.network.serializers.NetPlayerBaseInfoArraySerializer;
import com.brimeno.shoot.network.serializers.NetPlayerBaseInfoSerializer;
import com.brimeno.shoot.network.serializers.NetPlayerGameStateSerializer;
import com.brimeno.shoot.network.serializers.NetPlayerPosSerializer;
import com.brimeno.shoot.network.serializers.NetPlayerSerializer;
import com.brimeno.shoot.network.serializers.NetPlayerStatsSerializer;
import com.brimeno.shoot.network.serializers.ScoreDataSerializer;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.EntityNetMessage;
import com.brimeno.shoot.network.messages.game.GameElementsUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerPosUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStatsUpdate;
import com.brimeno.shoot.network.messages.game.GameWorldUpdate;
import com.brimeno.shoot.network.messages.game.NetStatusMessage;
import com.brimeno.shoot.network.messages.general.Ack;
import com.brimeno.shoot.network.messages.general.DownloadRequest;
import com.brimeno.shoot.network.messages.general.DownloadResponse;
import com.brimeno.shoot.network.messages.general.HostInfo;
import com.brimeno.shoot.network.messages.general.PingUpdate;
import com.brimeno.shoot.network.messages.general.ServerOffsetRequest;
import com.brimeno.shoot.network.messages.login.LoginStatus;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.messages.login.PlayerLogout;
import com.brimeno.shoot.network.messages.player.BulletExplode;
import com.brimeno.shoot.network.messages.player.BulletIdUpdate;
import com.brimeno.shoot.network.messages.player.BulletUpdate;
import com.brimeno.shoot.network.messages.player.FireWeapon;
import com.brimeno.shoot.network.messages.player.MeleeAttack;
import com.brimeno.shoot.network.messages.player.MeleeHit;
import com.brimeno.shoot.network.messages.player.PlayerChangeTeam;
import com.brimeno.shoot.network.messages.player.PlayerDeath;
import com.brimeno.shoot.network.messages.player.PlayerForce;
import com.brimeno.shoot.network.messages.player.PlayerReady;
import com.brimeno.shoot.network.messages.player.PlayerRespawn;
import com.brimeno.shoot.network.messages.player.PlayerUpdate;
import com.brimeno.shoot.network.model.ConnectionModel;
import com.brimeno.shoot.network.model.NetEntityState;
import com.brimeno.shoot.network.model.NetGameState;
import com.brimeno.shoot.network.model.NetGameStats;
import com.brimeno.shoot.network.model.NetMapInfo;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.network.model.NetPlayerBaseInfo;
import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.brimeno.shoot.network.model.NetPlayerPos;
import com.brimeno.shoot.network.model.NetPlayerStats;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.network.model.ServerPlayer;
import com.brimeno.shoot.util.Smoother;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.IntervalTimer;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.serializers.MapSerializer;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class NetController extends Listener implements Updatable
{
	private static int port = 59555;
	private static boolean debugEnabled = false;
	private static final int defaultCapacity = 25;
	/**
	 * Settings singleton fetched in the constructor; getNetwork returns this same object.
	 */
	public NetSettings network;
	protected NetManager networkHandler;
	private Exception error;
	/**
	 * Smooths successive per-interval byte counts; its result becomes bandwidth.
	 */
	private Smoother latencyAverage = new Smoother(4);
	/**
	 * Decides when updateState closes a counting interval and samples pendingBytes.
	 */
	private IntervalTimer rateLimiter = new IntervalTimer(1.0F);
	/**
	 * Bytes sent through sendMessage2 since the last interval closed; updateState resets it to
	 * zero.
	 */
	protected int pendingBytes = 0;
	/**
	 * Last smoothed bytes-per-interval value, read through getBandwidth; it stays 0 until the
	 * first interval closes.
	 */
	private float bandwidth;
	/**
	 * Holds PendingEvent objects added by recordEvent; a concurrent queue lets adds come from a
	 * different thread than the one reading.
	 */
	private ConcurrentLinkedQueue eventQueue;

	public NetController(NetManager networkHandler)
	{
		this.network = NetSettings.getInstance();
		this.networkHandler = networkHandler;
		this.eventQueue = new ConcurrentLinkedQueue();
	}

	public final NetSettings getNetwork()
	{
		return this.network;
	}

	public final NetManager getNetworkHandler()
	{
		return this.networkHandler;
	}

	public abstract void start();

	public abstract void send(AbstractMessage message);

	public abstract void stop();

	/**
	 * A stored error is rethrown first, so no bandwidth sampling happens once an error is set.
	 * Otherwise, when the interval timer fires, the bytes counted since the previous sample are
	 * smoothed into bandwidth and the counter restarts at zero. All sends between two firings land
	 * in one sample.
	 */
	@Override
	public void updateState(long time, float delta)
	{
		if (this.error != null)
		{
			throw new RuntimeException(this.error);
		}
		else
		{
			if (this.rateLimiter.tick(time))
			{
				this.bandwidth = this.latencyAverage.smooth(this.pendingBytes);
				this.pendingBytes = 0;
			}
		}
	}

	private void recordEvent(Connection connection, Object message)
	{
		PendingEvent event = new PendingEvent();
		GameEngine.getTimer().getTime();
		this.eventQueue.add(event);
	}

	public abstract void onEvent(Connection connection, Object msg);

	/**
	 * Registers every type that crosses the network with Kryo. Kryo gives registered classes
	 * sequential ids in call order, so client and server must run this same list in the same
	 * order. Inserting, removing or reordering a line changes the ids and breaks compatibility
	 * with peers that use the other order. Types that need a custom serializer get it here at
	 * registration.
	 */
	public static void registerClasses(Kryo kryo)
	{
		kryo.register(HashMap.class, new MapSerializer());
		kryo.register(Object[].class);
		kryo.register(String[].class);
		kryo.register(Vector2f.class);
		kryo.register(long[].class);
		kryo.register(int[].class);
		kryo.register(byte[].class);
		kryo.register(short[].class);
		kryo.register(Object.class);
		kryo.register(HostInfo.class);
		kryo.register(ServerDescription.class);
		kryo.register(ServerPlayer.class);
		kryo.register(ServerPlayer[].class);
		kryo.register(AccountType.class);
		kryo.register(PlayerSkins.class);
		kryo.register(PlayerLogin.class);
		kryo.register(PlayerLogout.class);
		kryo.register(LoginStatus.class);
		// ScoreDataSerializer is built per class with the Kryo instance passed in, so
		// GameElementsUpdate and GameWorldUpdate each get their own serializer instance.
		kryo.register(GameElementsUpdate.class, new ScoreDataSerializer(kryo, GameElementsUpdate.class));
		kryo.register(GameStateUpdate.class);
		kryo.register(GameStateType.class);
		kryo.register(GameWorldUpdate.class, new ScoreDataSerializer(kryo, GameWorldUpdate.class));
		kryo.register(NetPlayer.class, new NetPlayerSerializer());
		kryo.register(NetPlayerPos.class, new NetPlayerPosSerializer());
		kryo.register(NetPlayerPos[].class);
		kryo.register(NetPlayerGameState.class, new NetPlayerGameStateSerializer());
		kryo.register(NetPlayerGameState[].class);
		kryo.register(NetPlayerBaseInfo.class, new NetPlayerBaseInfoSerializer());
		kryo.register(NetPlayer[].class, new NetPlayerArraySerializer());
		kryo.register(NetPlayerBaseInfo[].class, new NetPlayerBaseInfoArraySerializer());
		kryo.register(NetGameStats.class, new NetGameStatsSerializer());
		kryo.register(NetGameState.class);
		kryo.register(NetMapInfo.class);
		kryo.register(NetMapInfo[].class);
		kryo.register(NetPlayerStats.class, new NetPlayerStatsSerializer());
		kryo.register(NetPlayerStats[].class);
		kryo.register(PlayerReady.class);
		kryo.register(PlayerUpdate.class);
		kryo.register(PlayerDeath.class);
		kryo.register(PlayerRespawn.class);
		kryo.register(PlayerForce.class);
		kryo.register(FireWeapon.class, new FireWeaponSerializer());
		kryo.register(BulletExplode.class);
		kryo.register(BulletUpdate.class);
		kryo.register(BulletIdUpdate.class);
		kryo.register(EntityMessage.class);
		kryo.register(EntityNetMessage.class);
		kryo.register(NetEntityState.class);
		kryo.register(NetEntityState[].class);
		kryo.register(NetStatusMessage.class);
		kryo.register(ChatMessage.class);
		kryo.register(DownloadRequest.class);
		kryo.register(DownloadResponse.class);
		kryo.register(PingUpdate.class);
		kryo.register(PlayerChangeTeam.class);
		kryo.register(LevelType.class);
		kryo.register(GameMode.class);
		kryo.register(FlagState.class);
		kryo.register(PickableState.class);
		kryo.register(PickableType.class);
		kryo.register(DeathType.class);
		kryo.register(MeleeAttack.class);
		kryo.register(MeleeHit.class);
		kryo.register(ServerOffsetRequest.class);
		kryo.register(GamePlayerPosUpdate.class, new GamePlayerPosUpdateSerializer());
		kryo.register(GamePlayerStateUpdate.class, new GamePlayerStateUpdateSerializer());
		kryo.register(GameStatsUpdate.class);
		kryo.register(Ack.class);
		kryo.register(GenericAttributes.class);
		kryo.register(GenericAttributes[].class);
		kryo.register(GenType.class);
		kryo.register(DamagerType.class);
	}

	/**
	 * When Game.current is null this returns NO_STATE instead of failing; otherwise it asks the
	 * current game through getState2.
	 */
	protected static GameStateType getGameStateType()
	{
		Game game = Game.current;
		return game != null ? game.getState2() : GameStateType.NO_STATE;
	}

	/**
	 * Sends on the model's connection and adds the returned byte count to pendingBytes for the
	 * bandwidth figure. A model whose connection is null is skipped silently and counts nothing.
	 * The type test comes before the important flag, so an AbstractSafeMessage goes through
	 * sendSafe even when marked important. Other important messages go straight over TCP, and the
	 * rest use the model's sendUnsafe path.
	 */
	protected final void sendMessage2(ConnectionModel model, AbstractMessage message)
	{
		Connection connection;
		if ((connection = model.getConnection()) != null)
		{
			NetManager handler = this.networkHandler;
			int sentBytes;
			if (message instanceof AbstractSafeMessage)
			{
				sentBytes = model.sendSafe((AbstractSafeMessage) message);
			}
			else if (message.important)
			{
				sentBytes = connection.sendTCP(message);
			}
			else
			{
				sentBytes = model.sendUnsafe(message);
			}

			this.pendingBytes += sentBytes;
		}
	}

	protected abstract Kryo getKryo();

	public final float getBandwidth()
	{
		return this.bandwidth;
	}

	/**
	 * Stores the exception for the next updateState to rethrow; a later call replaces an earlier
	 * one, and passing null clears it.
	 */
	public final void setError(Exception error)
	{
		this.error = error;
	}

	protected abstract void handleMessage(Connection connection, AbstractMessage message);

	public abstract ConnectionModel getNetModel(Connection connection);

	public abstract void update(long time);
}
