package com.brimeno.shoot.engine.state;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.engine.entity.contract.Updatable;

/**
 * State is a class which implements the basic methods by which an object can be considered to be in one of many states corresponding to that object's behavior.
 *
 */
public abstract class State implements MessageHandler, Updatable {
	
	private Object type;

	protected Object owner;

	protected StateMachine machine;
	
	public State() {}
	
	private State(Object owner) {
		this.owner = owner;
	}
	
	/**
	 * Called by StateMachine.addState so every state shares the machine's owner.
	 */
	protected final void setOwner(Object owner) {
		this.owner = owner;
	}
	
	protected final void setMachine(StateMachine machine) {
		this.machine = machine;
	}
	
	/**
	 * Runs after the previous state's onExit when the machine switches to this state.
	 */
	public abstract void onEnter();
	
	@Override
	public abstract void updateState(long interval, float timeFactor);
	
	public abstract void onExit();
	
	@Override
	public boolean handleMessage(EntityMessage msg) {
		return false;
	}
	
	public final Object getType() {
		return this.type;
	}
	
	public final void setType(Object type) {
		this.type = type;
	}
}
