package com.brimeno.shoot.engine.sprite;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.Point2;

public final class FrameAnimation extends Sprite {

	/**
	 * Not read anywhere here.
	 */
	private float playbackSpeed;
	
	private int currentFrame = 0;
	
	/**
	 * Time in nanoseconds between frames
	 */
	private long frameDuration;
	
	/**
	 * Time of the last frame update.
	 */
	private long lastFrameTime;	
	
	/**
	 * Is the animation currently playing?
	 */
	private boolean playing;
	
	/**
	 * Should the animation repeat?
	 */
	private boolean looping;
	
	/**
	 * Specifies the animation frames in the movie, first element being the first
	 * frame animated.
	 */
	private int[] frames;
	
	private FrameAnimation(Texture2 texture) {
		this(texture, FowDrawType.BOTH, 10.0f);
	}
	
	private FrameAnimation(Texture2 texture, float frameRate) {
		this(texture, FowDrawType.BOTH, frameRate);
	}
	
	private FrameAnimation(Texture2 texture, FowDrawType fowVisibilityType) {
		this(texture, fowVisibilityType, 10.0f);
	}
	
	/**
	 * The animation will start at the beginning of the texture to the end. For
	 * more fine grained control, specify the animation frames with
	 * setFrames().
	 * 
	 * @param texture The texture map, which should be laid out in a grid.
	 * @param fowVisibilityType Drawn like fow, with the fow buffer, or always.
	 * @param frameRate Number of frames / second
	 */
	public FrameAnimation(Texture2 texture,	FowDrawType fowVisibilityType, 
							float frameRate) {
		this(texture, fowVisibilityType, frameRate, true);
	}
	
	/**
	 * 
	 * @param texture The texture map, which should be laid out in a grid.
	 * @param fowVisibilityType Drawn like fow, with the fow buffer, or always.
	 * @param frameRate Number of frames / second 
	 * @param loadDefaultFrames If enabled, will setup the animation using the 
	 * texture map.
	 */
	public FrameAnimation(Texture2 texture, FowDrawType fowVisibilityType,  
							float frameRate, boolean loadDefaultFrames) {
		super(texture, fowVisibilityType);
		
		if(loadDefaultFrames && texture != null) {
			Point2 cellCount = texture.getGridSize();
			
			// Allocate frames as referencing the default grid
			frames = new int[cellCount.x * cellCount.y];
			for(int i = 0; i < frames.length; i++) frames[i] = i;
		}
		
		setFrameRate(frameRate);
		this.playing = false;
	}
	
	@Override
	public final void setActive(boolean active) {
		if(isActive() != active) {
			super.setActive(active);
			if(active) play();
		}
	}
	
	/**
	 * Sets the time between frames so that the frames span the given duration.
	 */
	public final void setDuration(long duration) {
		if(hasFrames()) {
			// Divides by frame count plus one, so 1,000,000,000 ns over 4 frames gives 200,000,000
			// ns per frame. Does nothing with 0 or 1 frame.
			this.frameDuration = (duration / (frames.length + 1L));
		}
	}
	
	/**
	 * @param framesPerSecond Number of frames to animate per second
	 */
	public final void setFrameRate(float framesPerSecond) {
		// Converts frames per second to nanoseconds; 10 fps gives 100,000,000. A rate of 0 makes
		// the float infinite, which is cast to Long.MAX_VALUE, so the frame never advances.
		this.frameDuration = (long) (1E09F / framesPerSecond);
	}
	
	/**
	 * @return TRUE when the animation is playing, FALSE if not playing. Note 
	 * that the animation will keep playing after the last frame unless <code>
	 * looping</code> is set to FALSE.
	 */
	public final boolean isPlaying() {
		return playing;
	}
	
	private boolean isLooping() {
		return looping;
	}
	
	/**
	 * Sets whether the animation restarts after the last frame.
	 */
	public final void setLooping(boolean looping) {
		this.looping = looping;
	}
	
	/**
	 * @return TRUE if there's more than one frame allocated to this animation.
	 */
	private boolean hasFrames() {
		// A single frame counts as no animation, so play() leaves playing false.
		return (frames != null && frames.length > 1);
	}

	/**
	 * Starts playing from the current frame.
	 */
	public final void play() {
		if(this.hasFrames()) {
			this.playing = true;
			// Starts timing from now so the first frame gets its full duration.
			this.lastFrameTime = GameEngine.getTimer().getCurrentTime();
			this.showFrame(currentFrame);
		} else {
			this.playing = false;
		}
	}
	
	/**
	 * Stops playing the animation
	 */
	public final void stop() {
		this.playing = false;
	}
	
	/**
	 * Sets a range of consecutive frames to animate.
	 * 
	 * @param firstFrame The first frame to display.
	 * @param frameCount The amount of frames to render.
	 */
	private void setFrameRange(int firstFrame, int frameCount) {
		// Indices are not checked against the grid; showFrame() fails if one lies outside it.
		frames = new int[frameCount];
		for(int i = 0; i < frames.length; i++) {
			frames[i] = firstFrame + i;
		}
		currentFrame = 0;
	}
	
	/**
	 * @param frames Specifies the animation frames in the movie, the first element being
	 * the first frame animated. This can work either ascending or descending, e.g.
	 * 0, 1, 2, 3, 4 -or- 5, 4, 3, 2.
	 */
	public final void setFrames(int[] frames) {
		// The array is kept as passed, so later edits by the caller change the animation.
		// currentFrame is reset so it stays inside the new array.
		this.frames = frames;
		this.currentFrame = 0;
	}
	
	private boolean isLastFrame() {
		// frames must be non-null here; updateState only calls it after hasFrames().
		return (currentFrame + 1 == frames.length);
	}
	
	/**
	 * Advances to the next frame.
	 */
	private void nextFrame() {
		// Wraps to 0 after the last frame; the modulo only matters when looping.
		showFrame((currentFrame + 1) % frames.length);
	}
	
	/**
	 * Advances to the provided frame.
	 * 
	 * @param frameIndex 0-n (depending on number of frames)
	 */
	private void seekFrame(int frameIndex) {
		showFrame(frameIndex);
	}
	
	/**
	 * @return Number between 0-n, depending on the number of frames, describing
	 * the current frame number.
	 */
	private int getCurrentFrame() {
		return currentFrame;
	}
	
	/**
	 * Resets this animation to start on the first frame.
	 */
	public final void reset() {
		this.currentFrame = 0;
	}
	
	/**
	 * Display the given relative frame
	 * 
	 * @param relativeFrame 0-n [referencing index in frames array]
	 */
	private void showFrame(int relativeFrame) {
		// Convert relative frame into an absolute frame using the known frames
		// buffer in this class.
		int absoluteFrameIndex = frames[relativeFrame];
		
		// Show the grid cell of the absolute frame
		setFrameTexCoords(absoluteFrameIndex);

		// Set only after the cell lookup, so an invalid index leaves currentFrame unchanged.
		this.currentFrame = relativeFrame;
	}

	@Override
	public final void updateState(long mspf,float fraction) {
		super.updateState(mspf,fraction);
		if(playing && hasFrames()) {			
			// mspf is compared with timer-based timestamps, so both must be in the same time
			// units.
			if((mspf - lastFrameTime) > frameDuration) {
				// Any reason to stay in this frame?
				boolean inFinalFrame = isLastFrame();
				if(!inFinalFrame || (inFinalFrame && looping)) {
					nextFrame();
				} else { 
					// Done animating, no need to update any more time values here.
		            this.playing = false;
		            // Returns without touching lastFrameTime, so a later play() resets it anyway.
		            return;
				}
			} else {
				// Not yet time for the next frame
				return;
			}
		}
		
		// Remember when the last frame was shown
        lastFrameTime = mspf;
	}
}
