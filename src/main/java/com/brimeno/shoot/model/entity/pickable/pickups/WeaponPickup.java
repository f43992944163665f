/*
 * Weapon pickup whose appearance and ammo come from the Weapon named by its PickableType's
 * subType. The constructor builds an icon sprite, a textured point light and a rectangular light
 * blocker. setType then chooses the map and icon sprites, the light and flash colour, and the ammo
 * amount. applyToCreature adds the ammo to the player's controller and passes the result to
 * onPicked, along with the client id, the full ammo snapshot, the current weapon index and the
 * world time. applyAttributes plays the add or reload sound, starts a tinted flash and applies
 * that controller state to the player found by id. ammoAmount travels under AMOUNT.
 */
package com.brimeno.shoot.model.entity.pickable.pickups;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.effect.ExplosionFlashEffect;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.entity.pickable.PickableElement;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class WeaponPickup extends PickableElement {
    private static int ammoBase = 12;
    private int weaponType;
    private Color2 tint;
    private short ammoAmount;
    private AnimatedSprite sprite;
    private PointLight light;
    private LightBlocker occluder;
    private SoundEffect addSound, reloadSound;

    @Override
    public final float getRadius() {
        return .3f;
    }

    public WeaponPickup() {
        // setType changes tint in place with set, so tint starts from copy() rather than holding
        // Color2.DEFAULT itself.
        tint = Color2.DEFAULT.copy();
        visual.texturePath = "/textures/map/pickable/mt0_4x8_pickables.png";
        sprite = new AnimatedSprite();
        sprite.blendMode = BlendMode.NORMAL;
        sprite.fowType = FowDrawType.VISIBLE_ONLY;
        sprite.layer = LayerLevel.ONFLOOR_LIGHT;
        sprite.texturePath = "/textures/map/pickable/mt0_4x8_pickables.png";
        // Texture indices for the map sprite and the icon sprite are filled in by setType.
        sprite.setOpacity(.5f);
        light = new PointLight();
        // Textured light with a radius of 1.2, intensity .7 and no shadows; its colour is set by
        // setType.
        light.loadTexture("/textures/core/pick_weapon_light.png");
        light.setOuterRadius(1.2f);
        light.setCastShadows(false);
        light.setAffectedByFow(true);
        light.disableGlobalColor(false);
        light.setIntensity(.7f);

        occluder = new LightBlocker();
        // The rectangle is 0.7 units by 0.36 and 0.25 tall; it casts shadows and is affected by
        // fog of war.
        final Vector2f pts[] = new Vector2f[4];
        pts[0] = new Vector2f(-.35f, -.18f);
        pts[1] = new Vector2f(+.35f, -.18f);
        pts[2] = new Vector2f(+.35f, +.18f);
        pts[3] = new Vector2f(-.35f, +.18f);
        occluder.setShapePoints(pts);
        occluder.setTopHeight(.25f);
        occluder.setAffectedByFow(true);
        occluder.setCastShadows(true);
        // A respawn of 12 holds only without a map; otherwise the map's weapon respawn applies.
        respawnTime = 12;
        if (getMap() != null)
            respawnTime = getMap().getWeaponRespawn();
    }

    private WeaponPickup copyPickup() {
        // On the base copy, the sprite and light are replaced with copies and weaponType is
        // carried over.
        final WeaponPickup r = (WeaponPickup) super.copy();
        r.sprite = sprite.copy();
        r.weaponType = weaponType;
        r.light = light.copyPointLight();
        return r;
    }

    @Override
    public final void syncBody(final PickableEntity arch) {
        super.syncBody(arch);
        sprite.ensureNode();
        sprite.getNode().setPosition3(arch.getPosition());
        sprite.getNode().setRotation(arch.getRotation2());

        light.setPosition2(arch.getPosition());
        light.setRotation(arch.getRotation2());
        GameEngine.getLighting().addLight(light);

        occluder.setPosition(arch.getPosition().x, arch.getPosition().y);
        occluder.update(arch.getRotation2());
        GameEngine.getLighting().addBlocker(occluder);

        // Uses the current active flag rather than forcing true, so a pickup synced while inactive
        // stays inactive.
        setActive(active);
    }

    @Override
    public final void onAttach(final PickableEntity arch) {
        super.onAttach(arch);

        // Two sounds per entity, both named with the entity id; applyAttributes chooses between
        // them with IS_WEAPON.
        addSound = new SoundEffect("weapon:add:" + arch.getId(),
                new String[] {"fx/weaponry/weapons/common/weapon-pickup.wav"},
                .35f, 1.0f, 2, 20f);
        reloadSound = new SoundEffect("weapon:reload:"
                + arch.getId(),
                new String[] {"fx/weaponry/weapons/common/weapon-ammo-pickup.wav"},
                .45f, 1.0f, 2, 20f);
    }

    @Override
    public final void init() {
    }

    @Override
    public final void updateState(final long timeElapsed, final float dt) {
    }

    @Override
    public final void dispose() {
        super.dispose();
        sprite.dispose();
        // The sprite is disposed, the light and blocker are unregistered from lighting, and then
        // the blocker is disposed and cleared.
        GameEngine.getLighting().removeLight(light);
        GameEngine.getLighting().removeBlocker(occluder);
        if (occluder != null) {
            occluder.dispose();
            occluder = null;
        }
    }

    @Override
    public final void setType(final PickableType type) {
        super.setType(type);
        // The result of Weapon.getByType is used without a null check, so subType must name a
        // known weapon.
        final Weapon weapon = Weapon.getByType(type.subType);
        weaponType = type.subType;
        tint.set(weapon.getColor());
        // The map sprite shows the weapon's projectile index and the icon shows its icon; each
        // part keeps the current active state and is notified of the change.
        visual.textureIndices[0] = weapon.getProjectile();
        visual.setActive(active);
        visual.notifyChanged();
        sprite.textureIndices[0] = weapon.getIcon();
        sprite.setActive(active);
        sprite.notifyChanged();
        light.setColor(tint);
        light.setActive(active);
        // Ammo is reset to the weapon's pickup amount on every setType, replacing whatever
        // ammoAmount held before.
        ammoAmount = Weapon.getByType(weaponType).getPickupAmmo();
    }

    private void setAmmoAmount(final short ammoAmount) {
        this.ammoAmount = ammoAmount;
    }

    @Override
    public final void setPosition(final float x, final float y) {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
        light.setPosition(x, y);
        occluder.setPosition(x, y);
    }

    @Override
    public final void setRotation(final float angle) {
        super.setRotation(angle);
        sprite.updateScale(angle);
        light.setRotation(angle);
        occluder.update(angle);
    }

    @Override
    public final void setActive(final boolean enabled) {
        super.setActive(enabled);
        sprite.setActive(enabled);
        light.setActive(enabled);
        occluder.setActive(enabled);
    }

    @Override
    public final void readAttributes(final GenericAttributes param) {
        super.readAttributes(param);
        // Reads the short that writeAttributes stores under AMOUNT, so the ammo amount
        // round-trips.
        ammoAmount = param.getShort(GenType.AMOUNT);
    }

    @Override
    public final void writeAttributes(final GenericAttributes param) {
        super.writeAttributes(param);
        param.set(GenType.AMOUNT, ammoAmount);
    }

    @Override
    public final void applyToCreature(final Creature creature) {
        if (creature instanceof Player) {
            final Player player = (Player) creature;
            // present is what addAmmo returns, which picks between the add and reload sounds on
            // every client.
            final boolean present = player.getController().addAmmo(
                    weaponType, ammoAmount);
            player.setFlagA(true);
            // The attributes carry the controller's full ammo snapshot, current weapon index and
            // world time, so every receiver can set the same controller state in applyAttributes.
            final GenericAttributes attributes = new GenericAttributes();
            attributes.set(GenType.IS_WEAPON, present);
            attributes.set(GenType.CLIENT_ID, player.getClientId());
            attributes.set(GenType.WEAPONS_AMMO, player.getController().snapshotAmmo(null));
            attributes.set(GenType.WEAPON_INDEX,
                    player.getController().getCurrentWeaponIndex());
            attributes.set(GenType.WORLD_TIME, GameEngine.getTimer().getClock()
                    .getWorldTime());
            onPicked(attributes);
        }
    }

    @Override
    public final void applyAttributes(final GenericAttributes param) {
        // true plays the add sound at the owner's position, and false plays the reload sound
        // there.
        if (param.getBool(GenType.IS_WEAPON))
            addSound.playAt(this.owner.getPosition());
        else
            reloadSound.playAt(this.owner.getPosition());
        final ExplosionFlashEffect effect = (ExplosionFlashEffect) EntityFactory
                .getInstance().create(ExplosionFlashEffect.class);
        effect.setOwner(this.owner);
        effect.setColor(tint);
        effect.start();
        final Player player = Game.current.getPlayerById(param
                .getInt(GenType.CLIENT_ID));
        // With no such player, only the sound and flash happen.
        if (player != null) {
            player.getController().applyState(
                    param.getShortArray(GenType.WEAPONS_AMMO),
                    param.getInt(GenType.WEAPON_INDEX),
                    param.getLong(GenType.WORLD_TIME));

            // notifyWeaponPicked runs after applyState and receives this pickup's weaponType.
            player.notifyWeaponPicked(weaponType);
        }
    }

    @Override
    public final PickableElement copy() {
        return copyPickup();
    }

    @Override
    public final Object clone() {
        return copyPickup();
    }

}
