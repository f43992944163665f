/*
 * Runs the game in an AWT frame whose canvas hosts the LWJGL OpenGL display. The constructor
 * captures the screen device's current mode and derives two lists: the fullscreen list holds only
 * that mode, and the windowed list holds common resolutions strictly smaller than it. init
 * disposes any previous frame, builds a new frame with icons and listeners, picks a mode with
 * findMode, sizes and shows the frame in applyMode, then creates the GL context.
 * FrameCloseListener sets closeRequested unless creatingWindow is set, and FrameResizeListener
 * records the frame bounds that applyMode waits for.
 */
package com.brimeno.shoot.engine.display;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.Display;

import com.brimeno.shoot.engine.config.binding.DisplaySettings;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.resources.ResourceLoader;

public class Display2 extends WindowManager2 {

	/**
	 * Package-private so FrameResizeListener can read its bounds.
	 */
	Frame frame;

	private Canvas canvas;
	private GraphicsDevice graphicsDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

	/**
	 * Only FrameCloseListener sets this, and nothing in this class resets it.
	 */
	boolean closeRequested;
	/**
	 * True for the duration of init, so close events fired while the frame is being built are
	 * ignored.
	 */
	boolean creatingWindow;

	/**
	 * Written by the resize listener and polled in applyMode's wait loop; volatile makes each
	 * write visible to the polling thread.
	 */
	volatile Rectangle bounds;

	/**
	 * Declared after graphicsDevice because field initializers run in textual order, and this one
	 * needs the device.
	 */
	private DisplayModeInfo defaultMode = new  DisplayModeInfo(graphicsDevice.getDisplayMode(), true);

	private List fullscreenModes = new ArrayList();

	private List windowedModes = new ArrayList();

	/**
	 * Creates the display and builds the display mode lists.
	 */
	public Display2() {
		// Field initializers have already run, so defaultMode is set before the lists are derived
		// from it.
		this.initModeLists();
	}

	@Override
	public boolean hasOwnWindow() {
		return true;
	}

	/**
	 * Builds the fullscreen and windowed display mode lists.
	 */
	private void initModeLists() {
		fullscreenModes = new ArrayList();
		fullscreenModes.add(defaultMode);
		windowedModes = this.resolutionsBelowNative();
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#init(com.brimeno.shoot.engine.config.binding.DisplaySettings)
	 */
	@Override
	public boolean init(final DisplaySettings dispSettings) {
		boolean ok;
		DisplayModeInfo selected;
		List icons;

		ok = true;
		creatingWindow = true;

		try {
			// The GL context lives in the old frame's canvas, so it is destroyed along with that
			// frame.
			if (frame != null) {
				// The previous frame is disposed before a new one is created
				dispose();
			}

			// Cleared before the new frame exists, so applyMode's wait can only end on bounds
			// recorded for this frame.
			bounds = null;
			// AWT window creation
			frame = new Frame(graphicsDevice.getDefaultConfiguration());
			frame.setLayout(new BorderLayout());
			frame.setResizable(true);
			frame.setTitle("Daedalus - no escape");

			icons = new ArrayList();
			icons.add(ImageIO.read(ResourceLoader.openResource("/textures/core/icon-16.png")));
			icons.add(ImageIO.read(ResourceLoader.openResource("/textures/core/icon-32.png")));
			icons.add(ImageIO.read(ResourceLoader.openResource("/textures/core/icon-64.png")));
			icons.add(ImageIO.read(ResourceLoader.openResource("/textures/core/icon-128.png")));
			frame.setIconImages(icons);

			canvas = new AWTGLCanvas();
			frame.add(canvas, BorderLayout.CENTER);
			frame.addWindowListener(new FrameCloseListener(this));
			frame.addComponentListener(new FrameResizeListener(this));

			// creating the OpenGL context
			Display.setParent(canvas);
			selected = this.findMode(dispSettings);
			this.applyMode(selected);
			Display.setVSyncEnabled(dispSettings.vsync);
			// Created after setParent and after the frame is shown, so the context renders into
			// the visible canvas.
			Display.create();

			this.setConfig(dispSettings);
			this.setGamma(dispSettings.gamma);

			/* Save config */
			GameConfig.getInstance().save();
		} catch (GameException e) {
			// creatingWindow is reset here as well, because the rethrow skips the reset after the
			// try block.
			ok = false;
			creatingWindow = false;
			throw e;
		} catch (Exception e) {
			ok = false;
			// Any other failure, including missing icon resources, leaves ok false.
			this.failSetup(e);
		}

		creatingWindow = false;
		return ok;
	}

	/**
	 * init disposes the display created before, and its gl context with it.
	 */
	@Override
	public boolean requiresResourceReload() {
		return true;
	}

	/**
	 * Selects video mode based on settings.
	 */
	protected final DisplayModeInfo findMode(final DisplaySettings dispSettings) {
		DisplayModeInfo dispMode;

		// Fullscreen matches screenWidth and screenHeight against the single native mode; windowed
		// matches winScreenWidth and winScreenHeight against the common list.
		if (dispSettings.fullscreen) {
			for (int i = 0; i < fullscreenModes.size(); i++) {
				dispMode = (DisplayModeInfo) fullscreenModes.get(i);
				if (dispMode.getWidth() == dispSettings.screenWidth
						&& dispMode.getHeight() == dispSettings.screenHeight) {
					return dispMode;
				}
			}

			// When nothing matches, a mode is built from the requested size with 32 bits per pixel
			// and 60 Hz.
			return new DisplayModeInfo(dispSettings.screenWidth,
					dispSettings.screenHeight, 32, 60, true);
		}

		for (int i = 0; i < windowedModes.size(); i++) {
			dispMode = (DisplayModeInfo) windowedModes.get(i);
			if (dispMode.getWidth() == dispSettings.winScreenWidth
					&& dispMode.getHeight() == dispSettings.winScreenHeight) {
				return dispMode;
			}
		}

		return new DisplayModeInfo(dispSettings.winScreenWidth,
				dispSettings.winScreenHeight, 32, 60, false);
	}

	/**
	 * Creates window.
	 */
	private void createWindow() throws IOException, LWJGLException {
		bounds = null;

		// AWT window creation
		frame = new Frame(graphicsDevice.getDefaultConfiguration());
		frame.setLayout(new BorderLayout());
		frame.setResizable(true);
		frame.setTitle("Daedalus - no escape");

		List icons = new ArrayList();
		icons.add(ImageIO.read(ResourceLoader.openResource("/textures/core/icon-16.png")));
		icons.add(ImageIO.read(ResourceLoader.openResource("/textures/core/icon-32.png")));
		icons.add(ImageIO.read(ResourceLoader.openResource("/textures/core/icon-64.png")));
		icons.add(ImageIO.read(ResourceLoader.openResource("/textures/core/icon-128.png")));
		frame.setIconImages(icons);

		canvas = new AWTGLCanvas();
		frame.add(canvas, BorderLayout.CENTER);
		frame.addWindowListener(new FrameCloseListener(this));
		frame.addComponentListener(new FrameResizeListener(this));

		// creating the OpenGL context
		Display.setParent(canvas);
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#isCloseRequested()
	 */
	@Override
	public boolean isCloseRequested() {
		return closeRequested;
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#dispose()
	 */
	@Override
	public void dispose() {
		// The context is torn down while its parent canvas still exists. This requires frame to be
		// non-null, which init checks before calling it.
		Display.destroy();

		frame.setVisible(false);
		frame.dispose();
	}

	/**
	 * Gets available display modes.
	 *
	 * @return the fullscreen or windowed resolutions list
	 * @see com.brimeno.shoot.engine.display.WindowManager2#getDisplayModes(boolean)
	 */
	@Override
	public final List getDisplayModes(final boolean fullscreen) {
		if (fullscreen) {
			// The lists themselves are returned, not copies, so changes by callers affect later
			// findMode lookups.
			return fullscreenModes;
		}

		return windowedModes;
	}

	/**
	 * Keeps common resolutions below native.
	 *
	 * @return the retained resolutions
	 */
	private List resolutionsBelowNative() {
		DisplayModeInfo mode;
		int freq;
		int bpp;
		List commonModes = new ArrayList();
		List modes = new ArrayList();

		mode = this.getDefaultMode();
		freq = mode.getFrequency();
		bpp = mode.getBitsPerPixel();

		// Common display modes
		commonModes.add(new DisplayModeInfo(800, 600, bpp, freq));
		commonModes.add(new DisplayModeInfo(1024, 768, bpp, freq));
		commonModes.add(new DisplayModeInfo(1280, 720, bpp, freq));
		commonModes.add(new DisplayModeInfo(1280, 960, bpp, freq));
		commonModes.add(new DisplayModeInfo(1360, 768, bpp, freq));
		commonModes.add(new DisplayModeInfo(1680, 1050, bpp, freq));
		commonModes.add(new DisplayModeInfo(1920, 1080, bpp, freq));
		commonModes.add(new DisplayModeInfo(1920, 1200, bpp, freq));

		for (DisplayModeInfo commonMode : (List<DisplayModeInfo>) commonModes) {
			mode = commonMode;
			// Both dimensions must be strictly smaller. With a native 1366x768 screen, only
			// 800x600 and 1280x720 are kept: 1024x768 fails on height, and 1280x960 and 1360x768
			// fail too.
			if (mode.getWidth() < this.getDefaultMode().getWidth()
					&& mode.getHeight() < this.getDefaultMode().getHeight()) {
				modes.add(mode);
			}
		}

		return modes;
	}

	/**
	 * Gets the default display mode.
	 *
	 * @return the default display mode
	 */
	private DisplayModeInfo getDefaultMode() {
		return defaultMode;
	}

	/**
	 * Applies a display mode to the frame.
	 *
	 * @param mode
	 *          the display mode to apply
	 */
	private void applyMode(final DisplayModeInfo mode) {
		// Overrides are cleared first, so a mode reused from a list does not carry measured bounds
		// from an earlier call.
		mode.setOverrideWidth(0);
		mode.setOverrideHeight(0);

		frame.setSize(mode.getWidth(), mode.getHeight());

		if (!mode.isFullscreenCapable()) {
			// In windowed mode pack sizes the frame around the canvas, so the canvas gets the full
			// mode size and the decorations are added outside it.
			canvas.setPreferredSize(new Dimension(mode.getWidth(), mode.getHeight()));
			frame.pack();
			frame.setLocationByPlatform(true);
		} else {
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);

			// AWT only allows setUndecorated before the frame is displayable, which is why it
			// comes before pack and setVisible.
			frame.setUndecorated(true);

			frame.setAlwaysOnTop(true);
			frame.pack();
			frame.setLocation(0, 0);
		}

		canvas.setPreferredSize(new Dimension(mode.getWidth(), mode.getHeight()));

		frame.addWindowListener(new FrameOpenListener(this));

		frame.setVisible(true);

		frame.pack();

		if (mode.isFullscreenCapable()) {
			// Wait until the resize listener has recorded the frame bounds
			try {
				// Bounds only arrive once the frame is shown and resized, which is why this loop
				// follows setVisible. It polls every 100 ms; if interrupted, it falls through with
				// bounds possibly still null.
				while (this.bounds == null) {
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("wwwwwwwwwwwwwww: " + this.bounds);
			// The maximized frame's measured size replaces the requested size, so a fullscreen
			// mode reports the real frame dimensions.
			mode.setOverrideWidth((int) bounds.getWidth());
			mode.setOverrideHeight((int) bounds.getHeight());
		}
		this.setDisplayMode((com.brimeno.shoot.engine.display2.DisplayModeInfo) mode);
		// Resizing is locked only after the mode is applied; init created the frame as resizable.
		frame.setResizable(false);
		canvas.requestFocusInWindow();
	}

	/**
	 * @see com.brimeno.shoot.engine.display.WindowManager2#getDefaultDisplayMode()
	 */
	@Override
	public final com.brimeno.shoot.engine.display2.DisplayModeInfo getDefaultDisplayMode() {
		return this.getDefaultMode();
	}

}
