/*
 * Holds an owner's states under caller-chosen keys and switches between them, running exit and
 * enter hooks on each change. An optional global state runs alongside the current one: it is
 * updated first on each tick and sees each message first, and the current state gets the message
 * only if the global state returns false.
 */
package com.brimeno.shoot.engine.state;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.util.Log2;

import java.util.HashMap;

public final class StateMachine implements MessageHandler, Updatable {
	
	private HashMap states;
	
	private Object owner;
	
	private State currentState;
	
	private State previousState;
	
	private State globalState;
	
	public StateMachine(Object owner) {
		this.owner = owner;
		this.states = new HashMap();
	}
	
	/**
	 * Wires the state to this machine and owner and records the key as its type, which getState
	 * and isInState later report.
	 */
	public final void addState(Object key, State newState) {
		this.states.put(key, newState);
		newState.setMachine(this);
		newState.setOwner(this.owner);
		newState.setType(key);
	}
	
	private void changeState(State newState) {
		// Switching to the state that is already current does nothing, so its hooks do not run
		// again.
		if(newState != this.currentState) {
			this.previousState = this.currentState;
			if(this.previousState != null) {
				this.previousState.onExit();
			}
			this.currentState = newState;
			this.currentState.onEnter();
		}
	}
	
	public final void changeTo(Object key) {
		changeState((State) this.states.get(key));
	}
	
	@SuppressWarnings("unused")
	private void revertToPrevious() {
		changeState(this.previousState);
	}
	
	/**
	 * Sets the state directly, without calling onExit or onEnter and without touching
	 * previousState.
	 */
	public final void setCurrentState(Object key) {
		this.currentState = (State) this.states.get(key);
	}
	
	public final void setGlobalState(Object key) {
		this.globalState = (State) this.states.get(key);
	}
	
	@SuppressWarnings("unused")
	private void setPreviousState(Object key) {
		this.previousState = (State) this.states.get(key);
	}
	
	@SuppressWarnings("unused")
	private boolean isInState(Object key) {
		if(this.currentState != null) {
			// Keys are compared by reference, so the same key object that was used in addState
			// must be passed.
			if(this.currentState.getType() == key) return true;
			return false;
		}
		return false;
	}

	/**
	 * Requires a current state, and returns the key that state was added under.
	 */
	public final Object getState() {
		return this.currentState.getType();
	}

	/**
	 * Message is first sent to global state, then current state.
	 */
	@Override
	public final boolean handleMessage(EntityMessage msg) {
		boolean processed = false;
		if(this.globalState != null) processed = this.globalState.handleMessage(msg);
		if(!processed && this.currentState != null) {
			processed = this.currentState.handleMessage(msg);
		}
		return processed;
	}
	
	@Override
	public final void updateState(long interval, float timeFactor) {
		if(this.globalState != null) this.globalState.updateState(interval, timeFactor);
		if(this.currentState != null) this.currentState.updateState(interval, timeFactor);
	}
	
	public final void logCurrentState() {
		if(Log2.debugEnabled) Log2.debug("Game state machine:" + this.currentState.getType());
	}
}
