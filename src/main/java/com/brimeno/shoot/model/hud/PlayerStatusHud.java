/*
 * Health and armour readout, each shown as a right-aligned number beside an icon and a bar sprite
 * driven by a BarAnimation. updateState reads the current player on every update. updateGauges
 * re-animates a gauge only when the rounded-up value changed, caching that value in lastHealth or
 * lastArmor for draw to print. attachPlayer recolours and shows or hides the sprites. init creates
 * the sprites and textColor, so it must run before attachPlayer writes into them.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.math.MathUtil;

/**
 * Display the two gauges of the player
 *
 * @see com.brimeno.shoot.model.hud.BarAnimation
 */
public final class PlayerStatusHud extends Entity {

  /**
   * The width of this three-digit sample fixes the number column: values are right-aligned against
   * it, and the sprites start just past it.
   */
  private static final String SAMPLE_TEXT = "000";
  private static final float BAR_HEIGHT = 0.06F;

  private Font hudFont;
  private Color2 textColor;

  /**
   * Starting at -1 makes the first comparison in updateGauges differ from any non-negative value,
   * so both gauges are animated on the first update.
   */
  private int lastHealth = -1;
  private int lastArmor = -1;

  // health
  private Sprite healthIcon;
  private Sprite healthBar;
  private BarAnimation healthGauge;

  // armor
  private Sprite armorIcon;
  private Sprite armorBar;
  private BarAnimation armorGauge;


  public void attachPlayer(Player player) {
    super.attachPlayer(player);

    if (player != null) {
      // Team id 0 keeps neutral colours at full bar opacity; team n takes teamColors[n - 1] with
      // bars at 0.7, so team 2 uses teamColors[1].
      if (player.getTeamId() == 0) {
        applyColor(Color2.NEUTRAL, 1.0F);
      } else {
        applyColor(TeamDeathmatchType.teamColors[player.getTeamId() - 1], 0.7F);
      }

      this.setActive(true);

      // update values
      updateGauges(player);

    } else {
      this.setActive(false);
    }
  }

  private void setActive(boolean aBool) {
    healthIcon.setActive(aBool);
    healthBar.setActive(aBool);
    armorIcon.setActive(aBool);
    armorBar.setActive(aBool);
  }

  public void updateState(long elapsedTime, float pTpf) {
    // updateGauges dereferences the player directly, so this expects a current player, the same
    // condition isActive reports.
    updateGauges(world.getCurrentPlayer());
  }

  private void updateGauges(Player player) {
    // health
    int health = (int) Math.ceil(player.getHealth());
    if (health != lastHealth) {
      updateHealthGauge(health, (int) player.getMaxHealth());
    }

    // armor
    int armor = (int) Math.ceil(player.getArmorValue());
    if (armor != lastArmor) {
      updateArmorGauge(armor, (int) player.getArmorMax());
    }
  }

  private void updateHealthGauge(int newValue, int maxValue) {
    // The value is rounded up by the caller and clamped to 0..1. For example, 37.2 health of 100
    // gives 38 and 0.38, values above the max give a full bar, and negative values give an empty
    // one.
    float scale = MathUtil.clamp(newValue / (float) maxValue, 0.0F, 1.0F);
    healthGauge.animate(scale);
    lastHealth = newValue;
  }

  private void updateArmorGauge(int newValue, int maxValue) {
    float scale = MathUtil.clamp(newValue / (float) maxValue, 0.0F, 1.0F);
    armorGauge.animate(scale);
    lastArmor = newValue;
  }

  public void init() {
    hudFont = GameEngine.getAssets().getFont("FONT_HUD");

    // health
    healthIcon = new Sprite(GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/mt_4x4_hudweapons.png", null, null), FowDrawType.BOTH, 8);
    placeTopRow(healthIcon, 0.5F);

    healthBar = new Sprite(GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/mt_4x4_hudweapons.png", null, null), FowDrawType.BOTH, 8);
    placeTopRow(healthBar, 1.0F);

    healthGauge = new BarAnimation(healthBar, BAR_HEIGHT);

    // armor
    armorIcon = new Sprite(GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/mt_4x4_hudweapons.png", null, null), FowDrawType.BOTH, 9);
    placeBottomRow(armorIcon, 0.5F);

    armorBar = new Sprite(GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/mt_4x4_hudweapons.png", null, null), FowDrawType.BOTH, 9);
    placeBottomRow(armorBar, 1.0F);

    armorGauge = new BarAnimation(armorBar, BAR_HEIGHT);

    // others
    textColor = Color2.NEUTRAL.copy();
    applyColor(textColor, 1.0F);
  }

  private void placeTopRow(Sprite sprite, float opacity) {
    LayerManager.getInstance().addMesh(sprite, LayerLevel.HUD_FRONT, BlendMode.NORMAL);
    sprite.setActive(true);
    sprite.setForceVisible(true);
    sprite.setUniformScale(0.42F);
    sprite.setOpacity(opacity * world.getAlphaScale());
    // x lies past the number column (the 0.20 margin plus the sample width) by a further 0.42. y
    // is h/2 + 0.03, half a font height off the h where draw puts the health text.
    sprite.setPosition(hudFont.getTextWidth(SAMPLE_TEXT) + 0.20F + 0.42F, hudFont.getHeight() / 2.0F + 0.03F);
  }

  private void placeBottomRow(Sprite sprite, float opacity) {
    LayerManager.getInstance().addMesh(sprite, LayerLevel.HUD_FRONT, BlendMode.NORMAL);
    sprite.setActive(true);
    sprite.setForceVisible(true);
    sprite.setUniformScale(0.42F);
    sprite.setOpacity(opacity * world.getAlphaScale());
    // Same x as the top row; y = 1.7h - h/2 + 0.03 = 1.2h + 0.03, again half a font height off the
    // armour text drawn at 1.7h.
    sprite.setPosition(hudFont.getTextWidth(SAMPLE_TEXT) + 0.20F + 0.42F, hudFont.getHeight() * 2.0F * 0.85F - hudFont.getHeight() / 2.0F + 0.03F);
  }

  private void applyColor(Color2 aColor, float opacity) {
    textColor.set(aColor);
    // Text alpha is fixed at half the world alpha scale whatever the opacity argument, which only
    // reaches the two bars. The icons keep the 0.5 opacity set when they were placed and only
    // change colour.
    textColor.a = 0.5F * world.getAlphaScale();

    //armor bar
    armorBar.setOpacity(opacity * world.getAlphaScale());
    armorIcon.setColors(aColor);

    // health bar
    healthBar.setOpacity(opacity * world.getAlphaScale());
    healthIcon.setColors(aColor);
  }

  public void dispose() {
  }

  public boolean isActive() {
    if (world.getCurrentPlayer() != null) {
      return true;
    } else {
      return false;
    }
  }

  public void draw() {
    // health
    String healthText = String.valueOf(lastHealth);
    // cursor = 0.20 + width("000") - width(text), so with equal-width digits w, "7" starts at 0.20
    // + 2w and "100" starts at 0.20. Before the first update, the initial -1 is printed as is.
    float healthCursor = 0.20F + hudFont.getTextWidth(SAMPLE_TEXT) - hudFont.getTextWidth(healthText);
    hudFont.draw(healthCursor, hudFont.getHeight(), healthText, textColor, false);

    // armor
    String armorText = String.valueOf(lastArmor);
    float armorCursor = 0.20F + hudFont.getTextWidth(SAMPLE_TEXT) - hudFont.getTextWidth(armorText);
    hudFont.draw(armorCursor, hudFont.getHeight() * 2.0F * 0.85F, armorText, textColor, false);
  }

}
