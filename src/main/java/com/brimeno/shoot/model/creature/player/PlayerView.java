/*
 * Draws a player as four sprites: body, top and arms cut from one skin texture by frame index,
 * plus a separate shadow. applySkins must run before initSprites, which reads the skin texture and
 * startIndex. updateSprites, setActive and setReloadPending then need initSprites to have run,
 * since they use the sprites without null checks. dispose removes and nulls each sprite, and
 * setColor works before or after the sprites exist.
 */
package com.brimeno.shoot.model.creature.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class PlayerView {
	/**
	 * Frame offsets added to a skin's startIndex: top 0, body 1, arms 2; setReloadPending uses 2
	 * and 3 as literals for the arms frame.
	 */
	private static int FIRST_LAYER = 0;
	private static int SECOND_LAYER = 1;
	private static int THIRD_LAYER = 2;
	private static int FOURTH_LAYER = 3;

	private Player player;
	private Color2 color;
	private SkinInfo skinInfo;
	private Sprite bodySprite;
	private Sprite topSprite;
	private Sprite armsSprite;
	private Sprite shadowSprite;
	private Texture2 skinTexture;
	private Texture2 shadowTexture;

	public PlayerView(Player player) {
		// Copied because setColor writes into this object in place, which would otherwise alter
		// the shared default.
		this.color = Color2.DEFAULT.copy();
		this.player = player;
	}
	
	public final PlayerSkins getSkinType() {
		return skinInfo.skinType;
	}
	
	/**
	 * Loads only the color and textures; sprites that already exist keep their old texture and
	 * frames, except the body tint, which setColor updates.
	 */
	public final void applySkins(PlayerSkins skin) {
		skinInfo = SkinInfo.getSkinInfo(skin);
		setColor(skinInfo.color);
		skinTexture = GameEngine.getAssetReloader().loadOrCreate(skinInfo.texturePath, null, null);
		shadowTexture = GameEngine.getAssetReloader().loadOrCreate("/textures/player/player1_shadow.png", null, null);
	}
	
	public final void initSprites() {
		bodySprite = new Sprite(skinTexture, FowDrawType.VISIBLE_ONLY, skinInfo.startIndex + SECOND_LAYER);
		LayerManager.getInstance().addMesh(bodySprite, LayerLevel.PLAYER_COLOR, BlendMode.NORMAL);
		// The body is the only tinted sprite; top and arms keep their texture colors.
		bodySprite.setColors(this.color);

		topSprite = new Sprite(skinTexture, FowDrawType.VISIBLE_ONLY, skinInfo.startIndex + FIRST_LAYER);
		topSprite.setCullExempt(true);
		LayerManager.getInstance().addMesh(topSprite, LayerLevel.PLAYER_TOP, BlendMode.NORMAL);
		
		armsSprite = new Sprite(skinTexture, FowDrawType.VISIBLE_ONLY, skinInfo.startIndex + THIRD_LAYER);
		armsSprite.setCullExempt(true);
		LayerManager.getInstance().addMesh(armsSprite, LayerLevel.PLAYER_ARMS, BlendMode.NORMAL);
		
		shadowSprite = new Sprite(shadowTexture, FowDrawType.VISIBLE_ONLY);
		LayerManager.getInstance().addMesh(shadowSprite, LayerLevel.PLAYER_SHADOW, BlendMode.NORMAL);
		// Shadow is drawn 0.05 off in x and y from the player's position.
		shadowSprite.setOffset(0.05f, 0.05f);
	}
	
	public final void dispose() {
		if(this.topSprite != null) {
			LayerManager.getInstance().removeMesh(this.topSprite);
			this.topSprite = null;
		}
		if(this.bodySprite != null) {
			LayerManager.getInstance().removeMesh(this.bodySprite);
			this.bodySprite = null;
		}
		if(this.armsSprite != null) {
			LayerManager.getInstance().removeMesh(this.armsSprite);
			this.armsSprite = null;
		}
		if(this.shadowSprite != null) {
			LayerManager.getInstance().removeMesh(this.shadowSprite);
			this.shadowSprite = null;
		}
	}
	
	public final void updateSprites() {
		Vector2f position = this.player.getPosition();
		final float rotation = this.player.getRotation2();
		// Walk sway: the sine of the walk angle divided by 12 adds at most about 0.083 to body and
		// top rotation; arms keep the plain rotation and the shadow is not rotated.
		final float addRot = (float) Math.sin(this.player.getWalkAngle()) / 12f;
		
		this.topSprite.setPosition3(position);
		this.topSprite.setRotation(rotation + addRot);

		this.bodySprite.setPosition3(position);
		this.bodySprite.setRotation(rotation + addRot);
		
		this.armsSprite.setPosition3(position);
		this.armsSprite.setRotation(rotation);
		
		this.shadowSprite.setPosition3(position);
	}
	
	public final void setActive(boolean active) {
		this.bodySprite.setActive(active);
		this.topSprite.setActive(active);
		this.armsSprite.setActive(active);
		this.shadowSprite.setActive(active);
	}

	/**
	 * armsRaised selects frame startIndex+3, otherwise startIndex+2, the frame initSprites gave
	 * the arms; MARINES with startIndex 4 gives 7 or 6.
	 */
	public final void setReloadPending(boolean armsRaised) {
		if(armsRaised) {
			this.armsSprite.setFrameTexCoords(skinInfo.startIndex + 3);
		} else {
			this.armsSprite.setFrameTexCoords(skinInfo.startIndex + 2);
		}
	}

	/**
	 * Stored even without sprites, so initSprites tints the body with it later.
	 */
	public final void setColor(Color2 color) {
		this.color.set(color);
		if(this.bodySprite != null) {
			this.bodySprite.setColors(color);
		}
	}
}
