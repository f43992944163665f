/*
 * Extends GameEngine with a network manager, a world and a login model: createComponents builds
 * them, initEngine connects the login and initialises the world, restart rebuilds the world, and
 * disposeComponents releases the network and login unless asked to persist them. The static
 * getters reach these through the engine's shared instance by casting it to GameSession.
 */
package com.brimeno.shoot;

import com.brimeno.shoot.engine.EngineFactory;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.model.input.handler.MenuInputHandler;
import com.brimeno.shoot.model.world.World2;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.util.Log2;

/**
 * Implementation of {@link GameEngine} for Shoot.
 *
 *
 */
public final class GameSession extends GameEngine {

	public GameSession(EngineFactory engineFactory) {
		super(engineFactory);
	}

	
	/**
	 * @return Shoot singleton
	 */
	private static GameSession current() {
		return (GameSession) instance;
	}

	private World2 world;
	private LoginModel login;
	private NetManager network;

	@Override
	protected final void createComponents() {
		super.createComponents();
		network = new NetManager();
		world = new World2();
		// The login model is built on the network manager created two lines above, so the network
		// must exist first.
		login = LoginModel.create(network);
	}

	@Override
	public final void restart() {
		super.restart();
		world.dispose();
		world.init();
	}

	@Override
	public final void disposeComponents(boolean persist) {
		super.disposeComponents(persist);

		// With persist true the network and login are kept; the world is not touched here in
		// either case.
		if (network != null && !persist) {
			network.dispose();
			network = null;
		}

		if (login != null && !persist) {
			login.dispose();
			login = null;
		}
	}

	@Override
	protected final void onFrameStats() {
		super.onFrameStats();

		float ping = network.getPing();
		// A ping of zero is not logged.
		if (ping != 0) {
			Log2.debug("Ping: " + Math.round(ping));
		}
	}

	@Override
	protected final boolean initEngine() {

		// The login connection is opened before the base engine initialises, and its result is
		// handled with a null chain handler only after the input handlers and sound range are set
		// up.
		login.connect();

		boolean created = super.initEngine();
		world.init();

		// Bind the input handler
		input.bindHandler("INGAME_INPUT_HANDLER", new IngameInputHandler(
				settings));
		input.bindHandler("MENU_INPUT_HANDLER", new MenuInputHandler());
		// Sounds farther than 15 units from the listener are not played.
		resourceLoader.initRange(15);

		login.handleResult((ChainHandler) null);
		return created;
	}

	/**
	 * @return the world
	 */
	public static World2 getWorld() {
		return current().world;
	}


	/**
	 * @return the login
	 */
	public static LoginModel getLogin() {
		return ((GameSession) instance).login;
	}


	/**
	 * @return the network
	 */
	public static NetManager getNetwork() {
		return ((GameSession) instance).network;
	}

}
