package com.brimeno.shoot.network.model;

import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.network.NetClass;

/**
 * Represent the state of an entity and its out of tree attributes
 *
 */
public class NetEntityState implements NetClass {

	public long id;
	public Object state;
	public GenericAttributes extraData;

}
