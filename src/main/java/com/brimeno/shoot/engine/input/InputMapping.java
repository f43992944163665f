/*
 * Binds named controls to raw keyboard, gamepad or mouse inputs and shares each control between
 * all mappings. Static maps keyed by the id from ActiveInput.buildId hold the shared control and a
 * count of the bindings that use it, while each mapping keeps its own list of the controls it
 * bound. Subclasses push device values into those controls from handleEvent.
 */
package com.brimeno.shoot.engine.input;

import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.InputBinding;
import com.brimeno.shoot.engine.input.controllers.InputControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Input mappings bind input controls to actual keyboard/gamepad/mouse inputs.
 * 
 * Bound controls are shared between mappings and reference counted by id.
 *
 */
public abstract class InputMapping {
	
	/**
	 * Controls bound through this mapping
	 */
	private List bindings;
	
	private String name;
	
	private static HashMap inputsById = new HashMap();
	
	private static HashMap refCounts = new HashMap();
	
	public InputMapping(String name) {
		this.name = name;
		this.bindings = new ArrayList();
	}

	public final InputControl bindDescriptor(InputControl control, String name, InputBinding descriptor) {
		return bind(control, name, descriptor.type, descriptor.value, descriptor.activeType);
	}
	
	/**
	 * If the given control already has the requested id it is returned as is, with nothing counted
	 * or listed; otherwise one reference to its old id is dropped and the control for the new id
	 * is fetched or created.
	 */
	public final InputControl bind(InputControl control, String name, InputType type, int value, InputActiveType inputType) {
		String controlId = "";
		if(control != null) {
			controlId = control.getId();
		}
		String newId = ActiveInput.buildId(name, type, value, inputType);
		InputControl c = control;
		if(!controlId.equals(newId)) {
			if(control != null) {
				controlId = control.getId();
				if((c = (InputControl) InputMapping.inputsById.get(controlId)) != null) {
					int ref = ((Integer) InputMapping.refCounts.get(controlId)).intValue();
					ref--;
					// At zero references the control leaves both maps, so a later bind with that
					// id builds a new one.
					if(ref <= 0) {
						InputMapping.inputsById.remove(controlId);
						InputMapping.refCounts.remove(controlId);
					}
					else {
						InputMapping.refCounts.put(controlId, ref);
					}
				}
			}
			// Example: two mappings that bind fire, KEYBOARD, 57, POSITIVE get the same
			// ActiveInput, and its count reaches 2.
			if((c = (InputControl) InputMapping.inputsById.get(newId)) == null) {
				c = new ActiveInput(name, type, value, inputType);
				InputMapping.inputsById.put(newId, c);
				InputMapping.refCounts.put(newId, 1);
			}
			else {
				InputMapping.refCounts.put(newId, (Integer) InputMapping.refCounts.get(newId) + 1);
			}
			this.bindings.add(c);
		}
		return c;
	}
	
	private static void releaseInput(String id) {
		InputControl c = null;
		if((c = (InputControl) InputMapping.inputsById.get(id)) != null) {
			int ref = ((Integer) InputMapping.refCounts.get(id)).intValue();
			ref--;
			if(ref <= 0) {
				InputMapping.inputsById.remove(id);
				InputMapping.refCounts.remove(id);
			}
			else {
				InputMapping.refCounts.put(id, ref);
			}
		}
	}
	
	public final List getBindings() {
		return this.bindings;
	}
	
	private String getName() {
		return this.name;
	}
	
	public final void resetAll() {
		refreshAll(true);
	}
	
	/**
	 * Marks every control in this mapping triggered and, when setToZero is true, feeds it 0
	 * through setValue.
	 */
	public final void refreshAll(boolean setToZero) {
		for(Iterator i = this.bindings.iterator();i.hasNext();) {
			InputControl c = (InputControl) i.next();
			c.markTriggered();
			if(setToZero) c.setValue(0);
		}
	}
	
	/**
	 * Parses the events and updates control settings accordingly.
	 */
	public abstract void handleEvent(ControlsConfig source);
	
	public void select() {}
	
	public void onDeselect() {}
}
