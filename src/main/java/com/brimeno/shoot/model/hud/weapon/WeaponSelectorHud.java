/*
 * Draws the HUD weapon bar for the local player. It shows one WeaponSlot for each weapon the
 * current map offers, a highlight sprite over the selected slot, and the current weapon's name and
 * ammo count as right-aligned text. init must run first, because attachPlayer, updateState,
 * setSelection and dispose all use the selector sprite and the slots that init creates.
 * attachPlayer picks colours by team and passes the player on to each slot. updateState polls the
 * local player's weaponry on each tick to sync the slots and move the selector, and draw writes
 * the two labels. Slots read this HUD's getOpacity to scale their own sprite opacities.
 */
package com.brimeno.shoot.model.hud.weapon;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.creature.player.PlayerWeaponry;
import com.brimeno.shoot.model.entity.traits.Drawable2;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

import java.util.ArrayList;
import java.util.List;

public final class WeaponSelectorHud extends Entity implements Updatable, Drawable2 {
  private static final String SELECTOR_TEXTURE = "/textures/core/hud/selector.png";
  
  /**
   * Parallel to Weapon.getAll(): entry i holds weapon i's slot, or null when the map does not
   * offer that weapon. init fills it and dispose empties it.
   */
  private List slots = new ArrayList();
  
  private Sprite selectorSprite;
  
  /**
   * Index into the full weapon list, not the slot's own running index, of the weapon the selector
   * currently sits on.
   */
  private int selection;
  
  /**
   * Colour for both text labels. It starts as opaque white and gets its colour and alpha from
   * attachPlayer.
   */
  private Color2 tint;
  
  private Font nameFont;
  
  private Font ammoFont;
  
  public WeaponSelectorHud() {
    this.tint = new Color2(1.0F, 1.0F, 1.0F, 1.0F);
  }
  
  @Override
  public final void init() {
    this.slots.clear();
    List weapons = Weapon.getAll();
    int weaponIndex = 0;
    // weapons not available on this map keep a null slot so indices match the weapon list
    for (int i = 0; i < weapons.size(); i++) {
      Weapon weapon = (Weapon) weapons.get(i);
      // A weapon is offered when it is the map's default weapon or the map has its pickable type,
      // and weaponIndex counts only offered weapons. For weapons A, B and C where only A and C are
      // offered, the list becomes [slot 0, null, slot 1].
      if (weapon.getType() == Game.getLevelMap().getDefaultWeapon() || Game.getLevelMap().hasPickable(weapon.getPickableType())) {
        this.slots.add(new WeaponSlot(this, weaponIndex, weapon.getType()));
        weaponIndex++;
      } else {
        this.slots.add(null);
      } 
    } 
    int i;
    // This is a second pass because each slot needs the final count of offered weapons to compute
    // its screen position.
    for (i = 0; i < this.slots.size(); i++) {
      WeaponSlot slot = (WeaponSlot) this.slots.get(i);
      if (slot != null)
        slot.init(weaponIndex); 
    } 
    TextureManager textureManager = GameEngine.getAssetReloader();
    this.selectorSprite = new Sprite(textureManager.loadOrCreate("/textures/core/hud/selector.png", null, null), FowDrawType.BOTH);
    // The selector goes on the front HUD layer, while the slot icons go on the back one.
    LayerManager.getInstance().addMesh(this.selectorSprite, LayerLevel.HUD_FRONT, BlendMode.NORMAL);
    this.selectorSprite.setForceVisible(true);
    this.selectorSprite.setColors(Color2.HIGHLIGHT);
    this.selectorSprite.setUniformScale(0.46F);
    this.selectorSprite.setActive(true);
    // This call must come after the slot init loop, because setSelection reads a slot's icon
    // position and that sprite is created in WeaponSlot.init.
    setSelection(Weapon.getIndex(Game.getLevelMap().getDefaultWeapon()));
    this.ammoFont = GameEngine.getAssets().getFont("FONT_HUD");
    // The name label uses the HUD font at half scale, and the ammo label uses it at full size.
    this.nameFont = GameEngine.getAssets().getScaledFont("FONT_HUD", 0.5F);
  }
  
  @Override
  public final void attachPlayer(Player player) {
    super.attachPlayer(player);
    // The selector shows only while a player is attached. With null, the tint keeps its previous
    // value and refresh dims every slot.
    this.selectorSprite.setActive((player != null));
    if (player != null) {
      if (player.getTeamId() == 0) {
        this.tint.set(Color2.NEUTRAL);
        this.selectorSprite.setColors(Color2.HIGHLIGHT);
        this.selectorSprite.setOpacity(1.0F);
      } else {
        this.tint.set(TeamDeathmatchType.teamColors[player.getTeamId() - 1]);
        this.selectorSprite.setColors(Color2.NEUTRAL);
        this.selectorSprite.setOpacity(0.7F);
      } 
      // This replaces the alpha copied from the colour: with an alpha scale of 0.8, the labels
      // draw at 0.4.
      this.tint.a = 0.5F * this.world.getAlphaScale();
    } 
    for (int i = 0; i < this.slots.size(); i++) {
      WeaponSlot slot = (WeaponSlot) this.slots.get(i);
      if (slot != null)
        slot.refresh(player); 
    } 
  }
  
  /**
   * The argument is a full weapon-list index and must land on a non-null slot; otherwise the
   * getPosition call throws NullPointerException.
   */
  private void setSelection(int selection) {
    this.selectorSprite.setPosition3(((WeaponSlot)this.slots.get(selection)).getPosition());
    this.selection = selection;
  }
  
  /**
   * HUD-wide opacity, taken from the world alpha scale, which slots multiply into their sprite
   * opacities.
   */
  public final float getOpacity() {
    return this.world.getAlphaScale();
  }
  
  @Override
  public final void dispose() {
    for (int i = 0; i < this.slots.size(); i++) {
      WeaponSlot slot = (WeaponSlot) this.slots.get(i);
      if (slot != null)
        slot.dispose(); 
    } 
    this.slots.clear();
    // The selector is not a slot, so its mesh is removed separately.
    LayerManager.getInstance().removeMesh(this.selectorSprite);
  }
  
  @Override
  public final void draw() {
    // The local player is read without a null check; isActive reports false when there is none.
    FirearmWeapon weapon = this.world.getLocalPlayer().getController().getCurrentWeapon();
    String name = weapon.getDisplayName();
    float textWidth = this.nameFont.getTextWidth(name);
    // The name is right-aligned with a 0.3 margin: with an ortho width of 16 and a text width of
    // 2, it starts at x 13.7.
    float x = GameSession.getRenderer().getOrthoWidth() - 0.3F - textWidth;
    this.nameFont.draw(x, this.nameFont.getHeight() + 1.2F, name, this.tint, false);
    String ammo = String.valueOf(weapon.getAmmo());
    float ammoWidth = this.ammoFont.getTextWidth(ammo);
    float ammoX = GameSession.getRenderer().getOrthoWidth() - 0.3F - ammoWidth;
    // The ammo count uses the same right alignment, with a y offset of 1.41 instead of the name's
    // 1.2.
    this.ammoFont.draw(ammoX, this.ammoFont.getHeight() + 1.41F, ammo, this.tint, false);
  }
  
  private void drawLabels() {
    FirearmWeapon weapon = this.world.getLocalPlayer().getController().getCurrentWeapon();
    String name = weapon.getDisplayName();
    float textWidth = this.nameFont.getTextWidth(name);
    float x = GameSession.getRenderer().getOrthoWidth() - 0.3F - textWidth;
    this.nameFont.draw(x, this.nameFont.getHeight() + 1.2F, name, this.tint, false);
    String ammo = String.valueOf(weapon.getAmmo());
    float ammoWidth = this.ammoFont.getTextWidth(ammo);
    float ammoX = GameSession.getRenderer().getOrthoWidth() - 0.3F - ammoWidth;
    this.ammoFont.draw(ammoX, this.ammoFont.getHeight() + 1.41F, ammo, this.tint, false);
  }
  
  @Override
  public final void updateState(long dt, float s) {
    // Each offered slot syncs its ammo display from the local player's weaponry on every update.
    PlayerWeaponry controller = this.world.getLocalPlayer().getController();
    for (int i = 0; i < this.slots.size(); i++) {
      WeaponSlot slot = (WeaponSlot) this.slots.get(i);
      if (slot != null)
        slot.updateFromPlayer(controller); 
    } 
    // The selector is repositioned only when the current weapon index differs from the cached
    // selection.
    if (controller.getCurrentWeaponIndex() != this.selection)
      setSelection(controller.getCurrentWeaponIndex()); 
  }
  
  @Override
  public final boolean isActive() {
    // True only while the world has a local player, which both draw and updateState dereference.
    if (this.world.getLocalPlayer() != null)
      return true; 
    return false;
  }
}
