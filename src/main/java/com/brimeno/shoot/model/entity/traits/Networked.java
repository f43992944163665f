/*
 * Contract for entities that export their state for network sync.
 */
package com.brimeno.shoot.model.entity.traits;

import com.brimeno.shoot.network.model.NetEntityState;

public interface Networked {

    NetEntityState toNetState();

}
