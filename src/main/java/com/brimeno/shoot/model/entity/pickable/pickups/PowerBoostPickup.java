/*
 * Pickup that gives a Player a timed QuadDamageEffect. applyToCreature turns the duration into an
 * absolute end time and passes a first-pick flag, the player's client id and that end time to
 * onPicked. applyAttributes reads these back and plays the base sound and flash. It plays the
 * boost voice only on a first pick and adds the effect to the player found by id. The duration
 * travels between readAttributes and writeAttributes under AMOUNT.
 */
package com.brimeno.shoot.model.entity.pickable.pickups;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.effect.QuadDamageEffect;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableElement;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.resources.audio.Sound;
import com.brimeno.shoot.util.Color2;

public final class PowerBoostPickup extends LightedPickupElement {
    private static int
            TIME = 20, durationBase = 4, boostBase = 90;
    private float multiplier;
    private short durationSeconds;
    private Sound boostSound;

    public PowerBoostPickup() {
        // Map sprite 20, icon 21, half opacity, and the same sound file as the armor pickup.
        super(20, 21, .5f, Color2.fromHex("84c4ff"),
                "fx/items/pickup-armor.wav");
        multiplier = 4f;
        // Defaults to a 20-second duration and 90 respawn.
        durationSeconds = 20;
        respawnTime = 90;
    }

    @Override
    public final void onAttach(final PickableEntity arch) {
        super.onAttach(arch);
        // The sound is loaded on attach so that applyAttributes can play it.
        boostSound = GameEngine.getResourceLoader().loadSound(
                "quad", "male/power-boost.wav");
    }

    private PowerBoostPickup copyPickup() {
        final PowerBoostPickup r = (PowerBoostPickup) super.copyElement();
        r.multiplier = multiplier;
        return r;
    }

    private float getMultiplier() {
        return multiplier;
    }

    private void setMultiplier(final float multiplier) {
        this.multiplier = multiplier;
    }

    @Override
    public final void applyToCreature(final Creature creature) {
        if (creature instanceof Player) {
            final Player player = (Player) creature;
            // The long literal keeps the multiplication in long: 20 s gives 20,000,000,000, which
            // is past int range. At world time 5,000,000,000 the end time is 25,000,000,000.
            final long endTime = GameEngine.getTimer().getClock()
                    .getWorldTime() + (durationSeconds) * 1000000000L;
            final GenericAttributes param = new GenericAttributes();
            // True only while the duration equals the 20-second default.
            param.set(GenType.IS_FIRST_PICK, durationSeconds == 20);
            param.set(GenType.CLIENT_ID, player.getClientId());
            param.set(GenType.WORLD_TIME, endTime);
            onPicked(param);
        }

    }

    @Override
    public final void applyAttributes(final GenericAttributes param) {
        super.applyAttributes(param);
        if (param.getBool(GenType.IS_FIRST_PICK))
            boostSound.play();
        final Player owner = Game.current.getPlayerById(param
                .getInt(GenType.CLIENT_ID));
        // If the player is not found here, the sound and flash still happen but no effect is
        // added.
        if (owner != null) {
            final QuadDamageEffect quad = new QuadDamageEffect(owner);
            quad.setEndTime(param.getLong(GenType.WORLD_TIME));
            owner.addItem(quad);
        }
    }

    @Override
    public final void readAttributes(final GenericAttributes param) {
        super.readAttributes(param);
        // Reads the short that writeAttributes stores under AMOUNT, so the duration round-trips.
        durationSeconds = param.getShort(GenType.AMOUNT);
    }

    @Override
    public final void writeAttributes(final GenericAttributes param) {
        super.writeAttributes(param);
        param.set(GenType.AMOUNT, durationSeconds);
    }

    @Override
    public final LightedPickupElement copyElement() {
        return copyPickup();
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
