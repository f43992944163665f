package com.brimeno.shoot.util;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.fbo.FrameBuffer;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;

/**
 * Renders a scene to a PNG in memory.
 */
public abstract class OffscreenRenderer {

	private int viewportWidth;
	private int viewportHeight;
	private Vector2f origin = new Vector2f();
	private Vector2f zoomPoint = new Vector2f();
	private float maxZoom = 1.f;
	private float minZoom = 0.f;
	private boolean clearEnabled;
	private FrameBuffer frameBuffer = new FrameBuffer();
	/**
	 * Saved in prepare and restored in dispose, so the normal camera comes back after offscreen
	 * rendering.
	 */
	private Camera previousModel;

	public final void enableClear (boolean enable) {
		clearEnabled = enable;
	}

	public final void setMaxZoom (float zoom) {
		maxZoom = zoom;
	}

	private void setMinZoom (float zoom) {
		minZoom = zoom;
	}

	/**
	 * Renders a scene to an in-memory PNG.
	 *
	 * @return The in-memory PNG byte array, or {@code null} if the method failed.
	 */
	public final byte[] renderToBytes (int viewportWidth_, int viewportHeight_, Vector2f origin_, Vector2f zoomPoint_) {
		byte[] result = null;
		viewportWidth = viewportWidth_;
		viewportHeight = viewportHeight_;
		origin.set(origin_);
		zoomPoint.set(zoomPoint_);

		// Runs outside the try, so a failure in prepare skips dispose; previousModel may then
		// still be unset.
		prepare();

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		Texture3.invalidateBinding();
		EntityDescriptor.reset();

		try {
			onStart();
			render();
			onFinish();
			result = readPixels();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dispose();
		}

		return result;
	}

	private void prepare () {
		frameBuffer.createWithSize(viewportWidth, viewportHeight, true);

		// Set up the renderer's viewport and projection.
		float ortho = GameEngine.getRenderer().getOrthoHeight();
		// Width in ortho units: an 800x600 viewport with ortho 10 gives 13.33.
		float aspectRatio = ((float) viewportWidth * ortho) / (float) viewportHeight;

		GameEngine.getRenderer().setViewport(0, 0, viewportWidth, viewportHeight, ortho);

		// Set up a fresh camera fitted to the zoom point, ignoring the user's camera settings.
		previousModel = Camera.getInstance();
		Camera model = new Camera();
		model.setActive();
		// Fits the zoom point, then clamps it to [minZoom, maxZoom]; by default the zoom never
		// exceeds 1.
		model.setZoom(MathUtil.clamp(Camera.fitScale(zoomPoint.x, zoomPoint.y), minZoom, maxZoom));
		model.setMode(1);
		model.snapTo(origin.x, origin.y);
		// Offsets by half the view so origin ends up at the center of the image.
		model.getOffset().set(-aspectRatio / 2.f, -ortho / 2.f);
		model.update();

		// Set ortho.
		setupProjection();
		model.applyFullView();

		// Clear the scene.
		FrameBuffer.bind(frameBuffer);
		if (clearEnabled) {
			frameBuffer.clearColor(new Color2(0, 0, 0, 0));
		}
	}

	private void setupProjection () {
		float ortho = GameEngine.getRenderer().getOrthoHeight();
		float aspectRatio = ((float) viewportWidth * ortho) / (float) viewportHeight;
		GameEngine.getRenderer();
		ScreenInfo.applyOrtho(0, 0, viewportWidth, viewportHeight, 0, aspectRatio, 0, ortho);
	}

	/**
	 * You can use this from render() to get the renderer's ortho height.
	 */
	protected static float getEngineScale () {
		return GameEngine.getRenderer().getOrthoHeight();
	}

	/**
	 * Width of the view being rendered to, in ortho units.
	 */
	protected final float getAspectRatio () {
		float ortho = GameEngine.getRenderer().getOrthoHeight();
		return ((float) viewportWidth * ortho) / (float) viewportHeight;
	}

	private int getWidth () {
		return viewportWidth;
	}

	private int getHeight () {
		return viewportHeight;
	}

	/**
	 * Is called before render().
	 */
	protected void onStart () {
	}

	/**
	 * Override this to draw the scene.
	 */
	protected abstract void render ();

	/**
	 * Is called after render().
	 */
	protected void onFinish () {
	}

	private byte[] readPixels () {
		// Unbinds first, so the following texture read sees the finished framebuffer contents.
		FrameBuffer.unbind();
		return Utils.captureTexturePng(frameBuffer.getColorTexture(), viewportWidth, viewportHeight);
	}

	private void dispose () {
		GameEngine.getRenderer().calculateViewport();
		GameEngine.getRenderer().applyViewport();
		previousModel.setActive();
		previousModel.applyFullView();
		frameBuffer.dispose();
	}

}
