/*
 * Creates and configures the LWJGL window. Each init destroys any existing display, rebuilds the
 * windowed and fullscreen mode lists, picks a mode for the requested size, and applies either
 * fullscreen or a centred window. It then creates the GL context with icons and vsync, and on the
 * first successful run checks for OpenGL 2.1 and picks a framebuffer-object backend. The mode
 * lists come from collectModes, which keeps one mode per "WxH" key by refresh-rate preference and
 * sorts the result by size. The cached desktop mode is shared by list building, centring and
 * fallbacks. A failed fullscreen setup is retried once in windowed mode.
 */
package com.brimeno.shoot.engine.display;

import com.brimeno.shoot.engine.config.binding.DisplaySettings;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.display2.DisplayModeInfo;
import com.brimeno.shoot.engine.display2.DisplayModeWrapper;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.Log2;
import de.matthiasmann.twl.utils.PNGDecoder;
import de.matthiasmann.twl.utils.PNGDecoder.Format;
import com.brimeno.shoot.util.fbo.ArbFboBackend;
import com.brimeno.shoot.util.fbo.CoreFboBackend;
import com.brimeno.shoot.util.fbo.ExtFboBackend;
import com.brimeno.shoot.util.fbo.FrameBuffer;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.OpenGLException;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

/**
 * Creates and configures the LWJGL display window and its OpenGL context.
 */
public class WindowManager extends WindowManager2 {
	
	/**
	 * Cleared and refilled by buildModeLists on every init; getDisplayModes hands out this list
	 * itself.
	 */
	private List fullscreenModes = new ArrayList();
	/**
	 * Refilled on every init, and findOrCreateMode also appends unlisted windowed sizes here.
	 */
	private List windowedModes = new ArrayList();
	/**
	 * Captured once at construction; getDesktopMode may overwrite its width and height in place
	 * with AWT values, so later reads see those overrides.
	 */
	private DisplayModeWrapper desktopMode = new DisplayModeWrapper(Display.getDesktopDisplayMode());
	private boolean vSyncEnabled;
	/**
	 * Starts true and is cleared only at the end of a successful init, so capability checks and
	 * FBO backend selection run once.
	 */
	private boolean glInitPending;
	
	public WindowManager() {
		// only primary display hint
		System.setProperty("org.lwjgl.opengl.Display.primaryDisplayOnly", "true");

		glInitPending = true;
	}
	
	@Override
	public final boolean hasOwnWindow() {
		return true;
	}
	
	/**
	 * init destroys the display created before, and its gl context with it.
	 */
	@Override
	public boolean requiresResourceReload() {
		return true;
	}
	
	/**
	 * Returns true on success. A GameException is rethrown unchanged. Any other failure in
	 * fullscreen clears options.fullscreen and recurses once in windowed mode, saving the config
	 * if that succeeds. A windowed failure calls failSetup and returns false.
	 */
	@Override
	public boolean init(DisplaySettings options) {
		Log2.info("[WindowManager] init start ...");
		
		setConfig(options);
		setGamma(options.gamma);
		
		boolean result = true;
		
		GameConfig userSettings;
		
		// Fixed at true here, so every call destroys any existing display and creates a new
		// context below.
		boolean fullscreenCapable = true;
		
		try {
			
			if (fullscreenCapable && Display.isCreated()) {
				// Destroying the display also drops its GL context, which is why
				// requiresResourceReload returns true.
				Display.destroy();
			}

			// Lists must be rebuilt before findOrCreateMode, which searches them.
			buildModeLists();
			
			// Fullscreen support
			int width = options.screenWidth;
			int height = options.screenHeight;
			if (!options.fullscreen) {
				width = options.winScreenWidth;
				height = options.winScreenHeight;
			}
			DisplayModeInfo mode = findOrCreateMode(width, height, options.fullscreen);
			// currentConfig() reads back the mode stored by this call, so it must come before the
			// Display calls below.
			setDisplayMode(mode);
			
			if (options.fullscreen) {
				Display.setDisplayModeAndFullscreen(currentConfig().getDisplayMode());
			}
			else {
				Display.setFullscreen(false);
				Display.setDisplayMode(currentConfig().getDisplayMode());
				
				// center display
				int locationX = desktopMode.getWidth()/2 - currentConfig().getWidth()/2;
				int locationY = desktopMode.getHeight()/2  - currentConfig().getHeight()/2;
				Display.setLocation(locationX, locationY);
			}
			
			Display.setResizable(false);
			
			if (fullscreenCapable) {
				Display.setVSyncEnabled(options.vsync);
				Display.setTitle("Daedalus - no escape");
				
				setWindowIcons();
				
				try {
					// Asks for no alpha bits, a 24-bit depth buffer and an 8-bit stencil buffer.
					// If that fails, it falls back to the default pixel format unless a display
					// was created anyway.
					Display.create(new PixelFormat(0, 24, 8));
				}
				catch (Exception e) {
					if (!Display.isCreated()) {
						Display.create();
					}
				}
				
				// Capability queries need the context just created, so this must follow
				// Display.create.
				if (glInitPending) {
					initGraphicsCapabilities();
				}
			}
			
			// update state for user configuration
			if (Display.isFullscreen() != options.fullscreen) {
				options.fullscreen = Display.isFullscreen();
				userSettings = GameConfig.getInstance();
				userSettings.save();
			}
			
			boolean vsyncChanged = options.vsync;
			
			if (!fullscreenCapable) {
				try {
					Display.setVSyncEnabled(options.vsync);
				}
				catch (OpenGLException e) {
					if (options.fullscreen) {
						Display.setFullscreen(false);
						Display.setDisplayMode(currentConfig().getDisplayMode());
						Display.setVSyncEnabled(options.vsync);
						Display.setDisplayModeAndFullscreen(currentConfig().getDisplayMode());
					}
					else {
						Display.setDisplayModeAndFullscreen(currentConfig().getDisplayMode());
						Display.setVSyncEnabled(options.vsync);
						Display.setFullscreen(false);
						Display.setDisplayMode(currentConfig().getDisplayMode());
					}
				}
			}

			glInitPending = false;

			Log2.info("[WindowManager] init end ...");
		}
		catch (GameException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			if (options.fullscreen) {
				// Cleared before the retry, so the nested init takes the windowed path and cannot
				// recurse again.
				options.fullscreen = false;
				
				try {
					result = init(options);
					userSettings = GameConfig.getInstance();
					userSettings.save();
				}
				catch (Exception e2) {
					result = false;
					failSetup(e2);
				}
			}
			else {
				result = false;
				failSetup(e);
			}
		}
		
		return result;
	}
	
	/**
	 * The superclass stores the selected mode; this casts it back to the wrapper type used here.
	 */
	private DisplayModeWrapper currentConfig() {
		return (DisplayModeWrapper) super.getDisplayMode();
	}
	
	/**
	 * Sets the window icons.
	 */
	public static void setWindowIcons() {
		// Four icon sizes are passed to Display.setIcon; an entry is null if its PNG throws an
		// IOException while decoding.
		String[] iconpaths = new String[] {
				"/textures/core/icon-16.png",
				"/textures/core/icon-32.png",
				"/textures/core/icon-64.png",
				"/textures/core/icon-128.png"
		};
		ByteBuffer[] icons = new ByteBuffer[iconpaths.length];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = loadIconBuffer(iconpaths[i]);
		}
		Display.setIcon(icons);
	}

	private static ByteBuffer loadIconBuffer(String resource) {
		InputStream pngStream = ResourceLoader.openResource(resource);
		
		ByteBuffer result = null;
		
		try {
			PNGDecoder dec = new PNGDecoder(pngStream);
			// RGBA needs 4 bytes per pixel, so a 32x32 icon takes 4096 bytes with a row stride of
			// width << 2 = 128.
			result = BufferUtils.createByteBuffer(4 * dec.getWidth() * dec.getHeight());
			dec.decode(result, dec.getWidth() << 2, Format.RGBA);
			// Flipping sets the limit to the decoded data and rewinds the position to 0, ready for
			// reading.
			result.flip();
			pngStream.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	private void buildModeLists() {
		// Windowed modes start from the preset sizes below the desktop size, then merge in system
		// modes. Fullscreen modes start from the desktop mode.
		windowedModes.clear();
		windowedModes.addAll(collectModes(collectSmallerModes(), false));
		fullscreenModes.clear();
		fullscreenModes.addAll(getFullscreenModes());
	}

	@Override
	public boolean isCloseRequested() {
		return Display.isCloseRequested();
	}
	
	@Override
	public void dispose() {
		Display.destroy();
	}

	/**
	 * Keeps only presets strictly smaller than the desktop in both dimensions. On a 1920x1080
	 * desktop, both 1920-wide presets are dropped and 1680x1050 is kept. Entries are keyed "WxH",
	 * matching collectModes.
	 */
	private Map collectSmallerModes() {
		List tempList = new ArrayList();

		DisplayModeWrapper desktop = getDesktopMode();
		
		tempList.add(new DisplayModeWrapper(800, 600));
		tempList.add(new DisplayModeWrapper(1024, 768));
		tempList.add(new DisplayModeWrapper(1280, 720));
		tempList.add(new DisplayModeWrapper(1280, 960));
		tempList.add(new DisplayModeWrapper(1360, 768));
		tempList.add(new DisplayModeWrapper(1680, 1050));
		tempList.add(new DisplayModeWrapper(1920, 1080));
		tempList.add(new DisplayModeWrapper(1920, 1200));

		Map result = new HashMap();
		for (Iterator iter = tempList.iterator(); iter.hasNext();)
		{
			DisplayModeWrapper current = (DisplayModeWrapper) iter.next();
			if ((current.getWidth() < desktop.getWidth()) && (current.getHeight() < desktop.getHeight()))
			{
				result.put(current.getWidth() + "x" + current.getHeight(), current);
			}
		}

		return result;
	}

	@Override
	public final List getDisplayModes(boolean fullscreen) {
		if (fullscreen) {
			return fullscreenModes;
		}
		
		return windowedModes;
	}
	
	private List getFullscreenModes() {
		// collect best modes according to supported frequency
		Map modes = new HashMap();
		return collectModes(modes, true);
	}
	
	/**
	 * Merges system modes into the seeded map, one per "WxH" key, then returns the values sorted
	 * by size. By default a collision keeps the rate closest to 60 Hz: an old 75 Hz mode (diff 15)
	 * loses to a new 59 Hz one (diff 1). With highFrequency set, the swap below makes the higher
	 * rate win instead, so 144 Hz replaces 60 Hz. Equal scores keep whichever mode has more bits
	 * per pixel.
	 */
	private List collectModes(Map modes, boolean fullscreen) {
		List result = new ArrayList();
		
		try
		{
			if (fullscreen) {
				// add the desktop mode itself
				DisplayModeWrapper desktop = getDesktopMode();
				// The desktop mode goes in first, so same-size system modes must beat it on rate
				// to replace it.
				if (isSuitableMode(desktop)) {
					String key = desktop.getWidth() + "x" + desktop.getHeight();
					modes.put(key, desktop);
				}
			}
			
			DisplayMode[] sysModes = Display.getAvailableDisplayModes();

			for (int i = 0; i < sysModes.length; i++) {
				DisplayMode sysMode = sysModes[i];
				// convert to custom display mode
				DisplayModeWrapper m = new DisplayModeWrapper(sysMode);

				// skip unsuitable modes
				if (!isSuitableMode(m)) {
					continue;
				}

				// ignore non fullscreen in fullscreen mode
				if (fullscreen && !sysMode.isFullscreenCapable()) {
					continue;
				}

				String key = sysMode.getWidth() + "x" + sysMode.getHeight();

				if (!modes.containsKey(key)) {
					modes.put(key, m);
				}
				else {
					DisplayModeWrapper oldMode = (DisplayModeWrapper) modes.get(key);

					// prefer the frequency closest to 60 Hz
					int freqTemp1 = m.getFrequency();
					int freqTemp2 = oldMode.getFrequency();

					int diff1 = Math.abs(60 - freqTemp1);
					int diff2 = Math.abs(60 - freqTemp2);
					
					GameConfig settings = GameConfig.getInstance();
					if (settings.display.highFrequency) {
						// prefer the highest frequency instead
						diff1 = freqTemp2;
						diff2 = freqTemp1;
					}

					if (diff2 > diff1) {
						modes.put(key, m);
					}
					else if (diff2 == diff1 && oldMode.getBitsPerPixel() < m.getBitsPerPixel()) {
						modes.put(key, m);
					}
				}
			}
			
			result.addAll(modes.values());
		}
		catch (Exception e) {
			throw new RuntimeException("Cannot get available display modes", e);
		}
		
		// sort resolutions
		Collections.sort(result, new ModeSizeComparator(this));
		
		return result;
	}
	
	private DisplayModeWrapper findOrCreateMode(int width, int height, boolean fullscreen) {
		// Clamps the aspect ratio into a fixed range before lookup. For example, 800x800 (ratio
		// 1.0) becomes 800x650, and 2560x1080 becomes 1974x1080.
		float expectedRatio = (float)width / (float)height;
		if (expectedRatio < 1.2304688F) {
			if (width > height) { // extend
				width = (int) (height * 1.2304688F);
			}
			else { // reduce
				height = (int) (width / 1.2304688F);
			}
		}
		else if (expectedRatio > 1.8285714F) {
			if (width > height) { // reduce
				width = (int) (height * 1.8285714F);
			}
			else {
				height = (int) (width / 1.8285714F);
			}
		}

		List modes = fullscreen ? fullscreenModes : windowedModes;
		
		DisplayModeWrapper result = null;
		
		// check if mode exists in cache
		for (Iterator iter = modes.iterator(); iter.hasNext();) {
			DisplayModeWrapper current = (DisplayModeWrapper) iter.next();
			if (current.getWidth() == width && current.getHeight() == height &&
					current.isFullscreenCapable()) {
				result = current;
			}
		}
		
		// if not in cache then find another mode
		if (result == null) {
			if (fullscreen) {
				// default to desktop
				result = getDesktopMode();
			}
			else {
				result = new DisplayModeWrapper(width, height); // always windowed
				// Added so the size appears in getDisplayModes(false) until the next
				// buildModeLists.
				windowedModes.add(result);
			}
		}
		
		if (result != null) {
			Log2.info("[WindowManager] - Selected mode: " + result.toString() + " " + (fullscreen?"fullscreen":"windowed"));
		}
		
		return result;
	}
	
	private DisplayModeWrapper getDesktopMode() {
		// Returns the cached desktop mode if it is suitable. Otherwise it overrides the cached
		// object's size with the AWT default screen size. If that is still unsuitable, a width
		// under 800 shows an alert and throws GameException, and any other case returns null.
		DisplayModeWrapper result = desktopMode;

		// if the desktop mode is not suitable, read it again from AWT
		if (!isSuitableMode(result)) {
			GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			result.setWidthOverride(device.getDisplayMode().getWidth());
			result.setHeightOverride(device.getDisplayMode().getHeight());
			
			if (!isSuitableMode(result)) {
				Log2.info("invalid DesktopDisplayMode: " + result.toString());
				
				if (result.getWidth() < 800) {
					Sys.alert("Error", "Daedalus requires a screen resolution of at least 800x600 to run.\n");
					throw new GameException("Screen resolution supported", null);
				}
				
				result = null;
			}
		}
		
		return result;
	}
	
	@Override
	protected final void initGraphicsCapabilities() {
		logSystemInfo();
		logGlInfo();
		
		if (!GLContext.getCapabilities().OpenGL21) {
			showAlertAndDestroy(/*offscreen*/null, "Error", "Daedalus needs an opengl 2.1 compatible card to run !");
			throw new GameException("Opengl 2.1 support fail");
		}
		if (GLContext.getCapabilities().OpenGL30) {
			Log2.info("[GL] using core OpenGL framebuffer object ...");
			FrameBuffer.setBackend(new CoreFboBackend());
		}
		else if (GLContext.getCapabilities().GL_ARB_framebuffer_object) {
			Log2.info("[GL] using ARB OpenGL framebuffer object ...");
			FrameBuffer.setBackend(new ArbFboBackend());
		}
		else if (GLContext.getCapabilities().GL_EXT_framebuffer_object &&
				GLContext.getCapabilities().GL_EXT_packed_depth_stencil) {
			Log2.info("[GL] using EXT OpenGL framebuffer object with packed_depth_stencil texture ...");
			FrameBuffer.setBackend(new ExtFboBackend(true));
		}
		else if (GLContext.getCapabilities().GL_EXT_framebuffer_object) {
			Log2.info("[GL] using EXT OpenGL framebuffer object with renderbuffer ...");
			FrameBuffer.setBackend(new ExtFboBackend(false));
		}
		else {
			showAlertAndDestroy(/*offscreen*/null, "Error", "Daedalus needs a graphic card that supports framebuffer objects to run !");
			throw new GameException("Framebuffer object support fail");
		}
	}
	
	private static void logSystemInfo() {
		Log2.info("[sys] os arch: " + System.getProperty("os.arch"));
		Log2.info("[sys] os name: " + System.getProperty("os.name"));
		Log2.info("[sys] os version: " + System.getProperty("os.version"));
		Log2.info("[sys] java version: " + System.getProperty("java.version"));
	}
	
	private static void logGlInfo() {
		Log2.info("[GL] renderer: " + GL11.glGetString(GL11.GL_RENDERER));
		Log2.info("[GL] vendor: " + GL11.glGetString(GL11.GL_VENDOR));
		Log2.info("[GL] version: " + GL11.glGetString(GL11.GL_VERSION));
		Log2.info("[GL] texture units: " + GL11.glGetInteger(GL20.GL_MAX_TEXTURE_IMAGE_UNITS));
	}
	
	/**
	 * Destroys the display if one exists, then shows a native alert dialog.
	 */
	private static void showAlertAndDestroy(Pbuffer offscreen, String title, String msg) {
		if (Display.isCreated()) {
			Display.destroy();
		}
		Sys.alert(title, msg);
	}

	@Override
	public final DisplayModeInfo getDefaultDisplayMode() {
		return getDesktopMode();
	}

	@Override
	public final DisplayModeInfo getDisplayMode() {
		return (DisplayModeWrapper) super.getDisplayMode();
	}

}
