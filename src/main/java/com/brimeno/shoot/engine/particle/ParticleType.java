/*
 * Describes how a particle is drawn: texture, blend mode, layer, fog draw type, and either a fixed
 * frame or a list of frames. The presets are shared static instances with public mutable fields,
 * so changing a field on a preset changes it for every user; copy gives an independent instance.
 * Types not given a fog draw type get VISIBLE_ONLY, and types given a frame list get frame 0.
 */
package com.brimeno.shoot.engine.particle;

import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;

public final class ParticleType {
    public String texturePath;
    public BlendMode blendMode;
    public LayerLevel layer;
    public FowDrawType fowDrawType;
    /**
     * Single frame shown when no frame list is used.
     */
    public int frame;
    /**
     * Frame list; null in the presets that use a single frame.
     */
    public int[] frames;

    public static final ParticleType normalAbovePlayerA = new ParticleType(
            "/textures/particles/mt_4x4_base2.png",
            BlendMode.NORMAL,
            LayerLevel.ABOVE_PLAYER,
            0);
    public static final ParticleType normalAbovePlayerB = new ParticleType(
            "/textures/particles/mt_4x4_base2.png",
            BlendMode.NORMAL,
            LayerLevel.ABOVE_PLAYER,
            1);
    public static final ParticleType burnOverLightFrame0 = new ParticleType(
            "/textures/particles/mt_4x4_base.png",
            BlendMode.BURN,
            LayerLevel.OVER_LIGHT,
            0);
    /**
     * Same object as burnOverLightFrame0, not a copy.
     */
    public static final ParticleType burnOverLightAlias = burnOverLightFrame0;
    public static final ParticleType burnOverLightFrame1 = new ParticleType(
            "/textures/particles/mt_4x4_base.png",
            BlendMode.BURN,
            LayerLevel.OVER_LIGHT,
            1);
    public static final ParticleType burnBulletLight = new ParticleType(
    		"/textures/particles/mt_4x4_base2.png",
            BlendMode.BURN,
            LayerLevel.BULLET_LUM_LIGHT,
            2);
    public static final ParticleType burnOnFloorLight = new ParticleType(
            "/textures/particles/mt_4x4_base.png",
            BlendMode.BURN,
            LayerLevel.ONFLOOR_LIGHT,
            1);
    /**
     * Frame-list presets leave frame at 0.
     */
    public static final ParticleType fireAbovePlayerLight = new ParticleType(
            "/textures/particles/mt_4x4_fire.png",
            BlendMode.BURN,
            LayerLevel.ABOVE_PLAYER_LIGHT, new int[] { 0, 1, 2, 3 });
    public static final ParticleType dirtFloor = new ParticleType(
            "/textures/particles/mt_2x2_dirt.png",
            BlendMode.NORMAL,
            LayerLevel.FLOOR_3, new int[] { 0, 1, 2, 3 });
    /**
     * The only preset that sets a fog draw type other than VISIBLE_ONLY.
     */
    public static final ParticleType burnOverLightFowBoth = new ParticleType(
            "/textures/particles/mt_4x4_base.png",
            BlendMode.BURN,
            LayerLevel.OVER_LIGHT,
            0, null, FowDrawType.BOTH);

    public static final ParticleType bloodFrames0To3 = new ParticleType(
            "/textures/particles/mt_4x4_blood.png",
            BlendMode.NORMAL,
            LayerLevel.BLOOD,
            new int[] { 0, 1, 2, 3 });
    public static final ParticleType bloodFrames4To7 = new ParticleType(
            "/textures/particles/mt_4x4_blood.png",
            BlendMode.NORMAL,
            LayerLevel.BLOOD,
            new int[] { 4, 5, 6, 7 });
    private static ParticleType template;

    /**
     * Gives no texture path, NORMAL blending, the ABOVE_PLAYER layer, frame 0, no frame list and
     * VISIBLE_ONLY. copy starts from this and then overwrites every field.
     */
    public ParticleType() {
        this(null, BlendMode.NORMAL, LayerLevel.ABOVE_PLAYER);
    }

    private ParticleType(String texturePath, BlendMode blendMode, LayerLevel
                                                                          layer) {
        this(null, blendMode, layer, 0, null);
    }

    private ParticleType(String texturePath, BlendMode blendMode, LayerLevel
                                                                          layer, int frame) {
        this(texturePath, blendMode, layer, frame, null);
    }

    private ParticleType(String texturePath, BlendMode blendMode, LayerLevel
                                                                          layer, int[] rndFrames) {
        this(texturePath, blendMode, layer, 0, rndFrames);
    }

    /**
     * Fills in VISIBLE_ONLY as the default fog draw type.
     */
    private ParticleType(String texturePath,
                         BlendMode blendMode,
                         LayerLevel layer, int frame, int[] rndFrames) {
        this(texturePath, blendMode, layer, frame, rndFrames,
                FowDrawType.VISIBLE_ONLY);
    }

    private ParticleType(String texturePath,
                         BlendMode blendMode,
                         LayerLevel layer,
                         int frame, int[] rndFrames,
                         FowDrawType fowDrawType) {
        this.texturePath = texturePath;
        this.blendMode = blendMode;
        this.layer = layer;
        this.fowDrawType = fowDrawType;
        this.frame = frame;
        this.frames = rndFrames;
    }

    public final ParticleType copy() {
        ParticleType clone = new ParticleType();
        clone.texturePath = texturePath;
        clone.blendMode = blendMode;
        clone.layer = layer;
        clone.frame = frame;
        clone.fowDrawType = fowDrawType;
        // The frame list is copied element by element, so editing the clone's frames leaves the
        // original unchanged; a null list stays null.
        if (frames != null) {
            clone.frames = new int[frames.length];
            System.arraycopy(frames, 0, clone.frames, 0, frames.length);
        }
        return clone;
    }

    @Override
    public final Object clone() {
        // Delegates to copy without calling Object.clone, so the class needs no Cloneable.
        return copy();
    }
}
