/*
 * Base for menu screens drawn over a running game. When pausesGame returns true, prepare pauses
 * the game, disables the local player's controls and records this in pausedByOverlay. The final
 * onClose reads that flag rather than calling pausesGame again, so it releases exactly the pause
 * that prepare set. drawBorder dims the whole screen with a translucent black quad before the
 * usual border.
 */
package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.resources.texture.Texture3;

import org.lwjgl.opengl.GL11;

/**
 * A widget implementation that has some specifics for showing on top of a
 * game the user already started.
 */
public abstract class GameOverlayWidget extends MenuScreen {
	
	private BaseGameType session;
	protected Game game;
	/**
	 * Set only in prepare, so onClose never unpauses a game this overlay did not pause.
	 */
	private boolean pausedByOverlay;
	public ChatScreen screen2;
	
	public GameOverlayWidget(ChatScreen screen, String widgetName) {
		super(screen, widgetName);
		screen.getGameType();
		this.game = screen.getGame();
		this.screen2=  screen;
	}
	
	/**
	 * 
	 * @return True if the widget should pause the {@link Game} and disable the local player's controls.
	 */
	protected boolean pausesGame() {
		return true;
	}
	
	protected boolean isDismissable() {
		return false;
	}
	
	static private float getDimAlpha() {
		return 0.5F;
	}
	
	/**
	 * Overridden to draw the dimmed background.
	 */
	@Override
	public final void drawBorder() {
		// A hidden overlay draws neither the dim layer nor the border.
		if(!isVisible()) {
			return;
		}
		
		ScreenInfo s = GameEngine.getRenderer();
		
		Texture3.unbind();
		EntityDescriptor.applyDefaultBlend();
		// Black at alpha 0.5 halves the brightness of the game behind, and the quad spans the
		// renderer's full ortho width and height.
		GL11.glColor4f(0.0f, 0.0f, 0.0f, getDimAlpha());
		
		GL11.glBegin(GL11.GL_QUADS);
		
			GL11.glVertex2f(0.0f, 0.0f);
			GL11.glVertex2f(s.getOrthoWidth(), 0.0f);
			GL11.glVertex2f(s.getOrthoWidth(), s.getOrthoHeight());
			GL11.glVertex2f(0.0f, s.getOrthoHeight());
			
		GL11.glEnd();
		
		super.drawBorder();
	}
	
	private void drawBackground2() {
		ScreenInfo s = GameEngine.getRenderer();
		
		Texture3.unbind();
		EntityDescriptor.applyDefaultBlend();
		GL11.glColor4f(0.0f, 0.0f, 0.0f, getDimAlpha());
		
		GL11.glBegin(GL11.GL_QUADS);
		
			GL11.glVertex2f(0.0f, 0.0f);
			GL11.glVertex2f(s.getOrthoWidth(), 0.0f);
			GL11.glVertex2f(s.getOrthoWidth(), s.getOrthoHeight());
			GL11.glVertex2f(0.0f, s.getOrthoHeight());
			
		GL11.glEnd();
	}
	
	@Override
	public void prepare() {
		super.prepare();
		if(pausesGame()) {
			game.setPaused(true);
			ControllablePlayer player = game.getLocalPlayer();
			// With no local player the game is still paused, and only the control change is
			// skipped.
			if(player != null) {
				player.setControlEnabled(false);
			}
			pausedByOverlay = true;
		} else {
			pausedByOverlay = false;
		}
	}
	
	// final close so we ensure the pause is let go.
	
	@Override
	public final void onClose() {
		super.onClose();
		if(pausedByOverlay) {
			game.setPaused(false);
			ControllablePlayer player = game.getLocalPlayer();
			if(player != null) {
				player.setControlEnabled(true);
			}
		}
	}

}
