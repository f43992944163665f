/*
 * Lifecycle states carried in the extraInfo of type-4 pickup messages.
 */
package com.brimeno.shoot.model.entity.pickable;

import com.brimeno.shoot.network.NetClass;

public enum PickableState implements NetClass {
    ACTIVATE,
    DEACTIVATE,
    PICKED,
    RESPAWN,
    DESTROY;
}
