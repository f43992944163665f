/*
 * Shows one weapon on the HUD bar as two sprites cut from the same frame of the HUD weapon atlas:
 * an icon on the back layer and a fill on the front layer, driven by a BarAnimation with the ammo
 * ratio. WeaponSelectorHud creates a slot for each offered weapon and must call init before
 * refresh, updateFromPlayer, getPosition or dispose, since init creates the sprites. refresh
 * applies team colours when a player attaches. updateFromPlayer runs every tick and touches the
 * sprites only when the has-ammo state or the ammo count changes. Every opacity is multiplied by
 * the owning HUD's getOpacity.
 */
package com.brimeno.shoot.model.hud.weapon;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.creature.player.PlayerWeaponry;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.hud.BarAnimation;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class WeaponSlot {
  private static final float BAR_SCALE = 0.06F;
  
  private int weaponType;
  
  private Sprite iconSprite;
  
  private Sprite fillSprite;
  
  /**
   * Ammo count the bar last showed. It is -1 after init, so the first visible update always
   * animates, since no ammo count of zero or more equals it.
   */
  private int lastAmmo;
  
  /**
   * True while the weapon has ammo; in that state the fill is shown and the icon is drawn at the
   * brighter opacity.
   */
  private boolean visible;
  
  private BarAnimation fillBar;
  
  private WeaponSelectorHud hud;
  
  /**
   * Position among offered weapons only, counting from 0; init uses it for layout.
   */
  private int index;
  
  public WeaponSlot(WeaponSelectorHud hud, int index, int type) {
    this.weaponType = type;
    this.hud = hud;
    this.index = index;
  }
  
  public final void init(int weaponCount) {
    ScreenInfo renderer = GameSession.getRenderer();
    int startFrame = (Weapon.getByType(this.weaponType)).getAnimation();
    // Slots are laid out from the right. With 3 offered weapons, index 2 gets 0.7 and index 0 gets
    // 0.7 + 0.85 * 2 = 2.4, and each value is subtracted from the ortho width below.
    float posX = 0.7F + 0.85F * ((weaponCount - this.index - 1));
    this.lastAmmo = -1;
    LayerManager manager = LayerManager.getInstance();
    TextureManager textureManager = GameEngine.getAssetReloader();
    this.iconSprite = new Sprite(textureManager.loadOrCreate("/textures/core/hud/mt_4x4_hudweapons.png", null, null), FowDrawType.BOTH, startFrame);
    manager.addMesh(this.iconSprite, LayerLevel.HUD_BACK, BlendMode.NORMAL);
    this.iconSprite.setForceVisible(true);
    this.iconSprite.setActive(true);
    this.iconSprite.setUniformScale(0.42F);
    this.iconSprite.setPosition(renderer.getOrthoWidth() - posX, 0.7F);
    textureManager = GameEngine.getAssetReloader();
    // The fill uses the same atlas frame, scale and position as the icon, but sits on the front
    // layer.
    this.fillSprite = new Sprite(textureManager.loadOrCreate("/textures/core/hud/mt_4x4_hudweapons.png", null, null), FowDrawType.BOTH, startFrame);
    manager.addMesh(this.fillSprite, LayerLevel.HUD_FRONT, BlendMode.NORMAL);
    this.fillSprite.setForceVisible(true);
    this.fillSprite.setActive(true);
    this.fillSprite.setUniformScale(0.42F);
    this.fillSprite.setOpacity(1.0F * this.hud.getOpacity());
    this.fillSprite.setPosition(renderer.getOrthoWidth() - posX, 0.7F);
    this.fillBar = new BarAnimation(this.fillSprite, 0.06F);
    // The slot starts in the empty state, with the icon at 0.1 opacity and the fill hidden, until
    // updateFromPlayer sees ammo.
    setActiveState(false);
  }
  
  /**
   * A null player dims the slot and hides the icon; team 0 uses the neutral colour, other teams
   * index teamColors at teamId - 1.
   */
  public final void refresh(Player player) {
    if (player == null) {
      this.iconSprite.setActive(false);
      setActiveState(false);
      return;
    } 
    // Team 0 keeps the fill fully opaque, while other teams drop it to 0.7.
    if (player.getTeamId() == 0) {
      setTint(Color2.NEUTRAL, 1.0F);
    } else {
      setTint(TeamDeathmatchType.teamColors[player.getTeamId() - 1], 0.7F);
    } 
    this.iconSprite.setActive(true);
    // Ammo is synced right away rather than on the next HUD update.
    updateFromPlayer(player.getController());
  }
  
  /**
   * Only the icon takes the colour; the fill gets only its opacity scaled by the HUD, so 0.7 with
   * an alpha scale of 0.5 gives 0.35.
   */
  private void setTint(Color2 color, float opacity) {
    this.fillSprite.setOpacity(opacity * this.hud.getOpacity());
    this.iconSprite.setColors(color);
  }
  
  /**
   * WeaponSelectorHud places its selector sprite at this icon position.
   */
  public final Vector2f getPosition() {
    return this.iconSprite.getPosition();
  }
  
  public final void updateFromPlayer(PlayerWeaponry playerController) {
    FirearmWeapon weapon = playerController.getWeaponByType(this.weaponType);
    boolean hasAmmo = (weapon.getAmmo() > 0);
    // The state changes only on a flip between having ammo and being empty.
    if (hasAmmo != this.visible)
      setActiveState(weapon.getAmmo() > 0); 
    // While the weapon is empty the bar is not updated, so lastAmmo keeps its last nonzero value.
    if (this.visible && this.lastAmmo != weapon.getAmmo())
      setAmmoRatio(weapon.getAmmo(), weapon.getMaxAmmo()); 
  }
  
  private void setAmmoRatio(int currentAmmo, int maxAmmo) {
    // This is float division, so 15 of 30 gives 0.5, and a maxAmmo of 0 yields infinity rather
    // than an exception.
    this.fillBar.animate((float) currentAmmo / maxAmmo);
    this.lastAmmo = currentAmmo;
  }
  
  private void setActiveState(boolean hasActiveWeapons) {
    // Icon opacity is 0.4 with ammo and 0.1 without, times the HUD opacity; the fill is shown only
    // with ammo.
    this.iconSprite.setOpacity((hasActiveWeapons ? 0.4F : 0.1F) * this.hud.getOpacity());
    this.fillSprite.setActive(hasActiveWeapons);
    this.visible = hasActiveWeapons;
  }
  
  public final void dispose() {
    LayerManager.getInstance().removeMesh(this.iconSprite);
    LayerManager.getInstance().removeMesh(this.fillSprite);
  }
}
