/*
 * Announces a weapon shot with the shooter, position, orientation, bullet ids, world time, seed
 * and weapon index. Unlike most messages here, it passes its code, 50, to the base constructor. It
 * then lets the base processClient forward it, and only while in game.
 */
package com.brimeno.shoot.network.messages.player;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Fire a weapon
 */
public class FireWeapon extends AbstractSafeMessage {

    public int playerClientId;
    public Vector2f playerPosition;
    public float orientation;
    public long[] bulletIds;
    public long[] localBulletIds;
    public long worldTime;
    public long seed;
    public int weaponIndex;

    public FireWeapon() {
        // Delegates with null, so an instance built without a player skips every player-derived
        // field.
        this(null);
    }

    public FireWeapon(Player player) {
        super((short) 50);

        if (player != null) {
            this.playerClientId = player.getClientId();
            this.playerPosition = player.getPosition();
            // Starts with an empty bullet id array rather than null. localBulletIds stays null
            // until it is set.
            this.bulletIds = new long[0];
        }
        // Set on both constructor paths, including the null-player path.
        this.orderImportant = false;
    }

    @Override
    public void processClient(ClientController controller) {
        if (gameStateAtReceive.isIngame())
            super.processClient(controller);
    }
}
