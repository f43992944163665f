/*
 * Holds one control's binding: an input type, a value whose meaning depends on that type (key
 * index, GamePadInputs ordinal or MouseInputs value), and the sign at which it fires. It is stored
 * as an element named after the control, with type and activeType attributes and the input's name
 * as text, converted by valueToString and stringToValue.
 */
package com.brimeno.shoot.engine.config.binding;

import com.brimeno.shoot.engine.input.GamePadInputs;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.MouseInputs;
import com.brimeno.shoot.util.XmlUtil;

import org.lwjgl.input.Keyboard;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Handle input bindings
public final class InputBinding{
	public InputType type;
	public InputActiveType activeType;
	public int value;

	private String elementName;
			
	public InputBinding(String elementName, InputType type, int value, InputActiveType activeType){
		this.set(type,value,activeType);
		this.elementName=elementName;
	}

	public final void set(InputType type, int value, InputActiveType activeType){
		this.type = type;
		this.activeType = activeType;
		this.value = value;
	}
	
	protected final Node toNode(Document doc){
		Element node = doc.createElement(elementName);
		
		node.setAttribute("type", type.toString());
		node.setAttribute("activeType", activeType.toString());
		node.setTextContent(valueToString(value));
		
		return node;
	}
	protected final boolean readFrom(Node node){
		// A missing element returns true so the caller marks the file for rewrite and the current
		// binding stays; a present element returns false.
		if(node == null) return true;
		
		// type is set first because stringToValue branches on it.
		type = InputType.valueOf(XmlUtil.getAttribute(node, "type"));
        
        // Keys, POV and buttons are forced to POSITIVE whatever the file says; other types keep
        // the stored sign.
        if(type==InputType.KEYBOARD||type==InputType.GAMEPAD_POV||type==InputType.GAMEPAD_BUTTON)
            activeType = InputActiveType.POSITIVE;
        else activeType = InputActiveType.valueOf(XmlUtil.getAttribute(node, "activeType"));
        
        String content = node.getTextContent();
		value = stringToValue(content);
        
		return false;
	}

	private String valueToString(int value){
		if(type == InputType.KEYBOARD){
			return Keyboard.getKeyName(value);
		}else if(type == InputType.GAMEPAD_POV ||
				type == InputType.GAMEPAD_AXIS ||
				type == InputType.GAMEPAD_BUTTON){
			// Gamepad values are GamePadInputs ordinals, as produced by stringToValue and
			// ControlsConfig.bind; an out-of-range value throws ArrayIndexOutOfBoundsException.
			return GamePadInputs.values()[value].toString();
		}else if(type == InputType.MOUSE){
			return MouseInputs.fromValue(value).toString();
		}else return String.valueOf(value);
	}
	private int stringToValue(String line){
	    if(type == InputType.KEYBOARD){
			return Keyboard.getKeyIndex(line);
		}else if(type == InputType.GAMEPAD_POV ||
				type == InputType.GAMEPAD_AXIS ||
				type == InputType.GAMEPAD_BUTTON){
			return GamePadInputs.fromString(type, line).ordinal();
		}else if(type == InputType.MOUSE){
			return MouseInputs.fromString(line).getValue();
		}else return Integer.parseInt(line);
	}
	
	@Override
	public final String toString(){
		return type + " : "+ valueToString(value)+" : "+activeType;
	}

}
