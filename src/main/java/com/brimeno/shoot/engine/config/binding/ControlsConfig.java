/*
 * Holds one controller type's bindings and options as a section of a ConfigFile, keyed by its type
 * string. The constructor sets keyboard and mouse defaults. When a ControllerMapping device is
 * given, applyDefaults(true) then moves movement, look, fire, flashlight and weapon cycling to
 * gamepad inputs taken from the device mapping or from fixed fallbacks. readFrom finds the
 * controls block whose type matches, loads each binding and option, then calls
 * applyDefaults(false) so device look bindings and smoothing follow the device again. It returns
 * true when the file should be rewritten, and toNode writes the element names that readFrom reads
 * back.
 */
package com.brimeno.shoot.engine.config.binding;

import com.brimeno.shoot.engine.config.ConfigEntry;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.engine.input.GamePadInputs;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.MouseInputs;
import com.brimeno.shoot.engine.input.mapping.ControllerMapping;
import com.brimeno.shoot.engine.input.mapping.InputMapping;
import com.brimeno.shoot.model.creature.controllable.ControlType;
import com.brimeno.shoot.util.XmlUtil;

import java.util.Locale;

import org.lwjgl.input.Keyboard;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Configuration for a specific input device
public final class ControlsConfig extends ConfigEntry{
	/**
	 * Only a config of this type may adopt the first controls block when no block matches its own
	 * type.
	 */
	private static String defaultControlsType = "KEYBOARD_MOUSE";

	/**
	 * Element names shared by toNode and readFrom; renaming one means files written earlier no
	 * longer supply that value, so it keeps its default.
	 */
	private static final String forwardName = "forward";
	private static final String backwardName = "backward";
	private static final String strafeLeftName = "strafeLeft";
	private static final String strafeRightName = "strafeRight";
	private static final String runName = "run";
	private static final String flashlightName = "flashlight";
	private static final String chatName = "chat";
	private static final String prevWeaponName = "prevWeapon";
	private static final String nextWeaponName = "nextWeapon";
	private static final String primFireName = "primFire";
	private static final String meleeAttackName = "meleeAttack";
	private static final String weapon1Name = "weapon1";
	private static final String weapon2Name = "weapon2";
	private static final String weapon3Name = "weapon3";
	private static final String weapon4Name = "weapon4";
	private static final String weapon5Name = "weapon5";
	private static final String weapon6Name = "weapon6";
	private static final String weapon7Name = "weapon7";
	private static final String weapon8Name = "weapon8";
	private static final String weapon9Name = "weapon9";
	private static final String lookLeftName = "lookLeft";
	private static final String lookRightName = "lookRight";
	private static final String lookTopName = "lookTop";
	private static final String lookBottomName = "lookBottom";
	private static final String weaponAutoSwitchName = "weaponAutoSwitch";
	private static final String mouseSmoothName = "mouseSmooth";
	private static final String mouseSmoothAmountName = "mouseSmoothAmount";
	private static final String mouseSensibilityName = "mouseSensibility";
	private static final String controlTypeName = "controlType";
	private static final String typeName = "type";
	private static final String selectedName = "selected";
	private static final String controlsName = "controls";
	
	/**
	 * Each binding carries its own element name, so toNode and readFrom need no separate name
	 * table.
	 */
	public InputBinding forward;
	public InputBinding backward;
	public InputBinding strafeLeft;
	public InputBinding strafeRight;
	public InputBinding run;
	public InputBinding flashlight;
	public InputBinding chat;
	
	public InputBinding primFire;
	public InputBinding meleeAttack;

	public InputBinding nextWeapon;
	public InputBinding prevWeapon;
	public InputBinding weapon1;
	public InputBinding weapon2;
	public InputBinding weapon3;
	public InputBinding weapon4;
	public InputBinding weapon5;
	public InputBinding weapon6;
	public InputBinding weapon7;
	public InputBinding weapon8;
	public InputBinding weapon9;
	
	public InputBinding lookLeft;
	public InputBinding lookRight;
	public InputBinding lookTop;
	public InputBinding lookBottom;

	public boolean weaponAutoSwitch;
	/**
	 * With a device, mouseSmooth and mouseSmoothAmount are replaced from the device every time
	 * applyDefaults runs, while mouseSensibility is taken from it only in the constructor.
	 */
	public boolean mouseSmooth;
	public float mouseSmoothAmount;
	public float mouseSensibility;
	public ControlType controlType;	

	/**
	 * Matched against the type child of each controls block; readFrom may replace it with the
	 * value stored in the chosen block.
	 */
	private String type;
	/**
	 * Set true when the default type adopts the first block; otherwise it comes from the file.
	 */
	protected boolean selected;
	
	/**
	 * Null for keyboard and mouse setups; when set, applyDefaults and bind consult it.
	 */
	private ControllerMapping device;
	
	protected ControlsConfig(ConfigFile owner, String type, ControllerMapping device){
		super(owner);
		
		this.type=type;
		this.device=device;
		// French-language locales get Z and Q for forward and strafe left; other locales get W and
		// A.
		Locale locale = Locale.getDefault();
		boolean isFrench = locale.getLanguage().equalsIgnoreCase(Locale.FRENCH.getLanguage());
		
		this.forward=new InputBinding(forwardName, InputType.KEYBOARD, isFrench?Keyboard.KEY_Z:Keyboard.KEY_W, InputActiveType.POSITIVE);
		this.backward=new InputBinding(backwardName, InputType.KEYBOARD, Keyboard.KEY_S, InputActiveType.POSITIVE);
		this.strafeLeft=new InputBinding(strafeLeftName, InputType.KEYBOARD, isFrench?Keyboard.KEY_Q:Keyboard.KEY_A, InputActiveType.POSITIVE);
		this.strafeRight=new InputBinding(strafeRightName, InputType.KEYBOARD, Keyboard.KEY_D, InputActiveType.POSITIVE);
		this.run=new InputBinding(runName, InputType.KEYBOARD, Keyboard.KEY_LSHIFT, InputActiveType.POSITIVE);
		this.flashlight=new InputBinding(flashlightName, InputType.KEYBOARD, Keyboard.KEY_F, InputActiveType.POSITIVE);
		this.chat=new InputBinding(chatName, InputType.KEYBOARD, Keyboard.KEY_T,InputActiveType.POSITIVE);
		
		// Mouse bindings store MouseInputs values, the encoding InputBinding converts for the
		// MOUSE type.
		this.primFire=new InputBinding(primFireName, InputType.MOUSE, MouseInputs.MOUSE_BUTTON_1.value, InputActiveType.POSITIVE);
		this.meleeAttack=new InputBinding(meleeAttackName, InputType.MOUSE, MouseInputs.MOUSE_BUTTON_2.value, InputActiveType.POSITIVE);
		
		// Weapon cycling shares the wheel: POSITIVE selects the next weapon and NEGATIVE the
		// previous one.
		this.nextWeapon=new InputBinding(nextWeaponName, InputType.MOUSE, MouseInputs.MOUSE_WHEEL.value, InputActiveType.POSITIVE);
		this.prevWeapon=new InputBinding(prevWeaponName, InputType.MOUSE, MouseInputs.MOUSE_WHEEL.value, InputActiveType.NEGATIVE);
		this.weapon1=new InputBinding(weapon1Name, InputType.KEYBOARD, Keyboard.KEY_1, InputActiveType.POSITIVE);
		this.weapon2=new InputBinding(weapon2Name, InputType.KEYBOARD, Keyboard.KEY_2, InputActiveType.POSITIVE);
		this.weapon3=new InputBinding(weapon3Name, InputType.KEYBOARD, Keyboard.KEY_3, InputActiveType.POSITIVE);
		this.weapon4=new InputBinding(weapon4Name, InputType.KEYBOARD, Keyboard.KEY_4, InputActiveType.POSITIVE);
		this.weapon5=new InputBinding(weapon5Name, InputType.KEYBOARD, Keyboard.KEY_5, InputActiveType.POSITIVE);
		this.weapon6=new InputBinding(weapon6Name, InputType.KEYBOARD, Keyboard.KEY_6, InputActiveType.POSITIVE);
		this.weapon7=new InputBinding(weapon7Name, InputType.KEYBOARD, Keyboard.KEY_7, InputActiveType.POSITIVE);
		this.weapon8=new InputBinding(weapon8Name, InputType.KEYBOARD, Keyboard.KEY_8, InputActiveType.POSITIVE);
		this.weapon9=new InputBinding(weapon9Name, InputType.KEYBOARD, Keyboard.KEY_9, InputActiveType.POSITIVE);
		
		// Each look pair shares one mouse axis, and the active type's sign picks the direction.
		this.lookLeft=new InputBinding(lookLeftName, InputType.MOUSE, MouseInputs.MOUSE_X.value, InputActiveType.NEGATIVE);
		this.lookRight=new InputBinding(lookRightName, InputType.MOUSE, MouseInputs.MOUSE_X.value, InputActiveType.POSITIVE);
		this.lookTop=new InputBinding(lookTopName, InputType.MOUSE, MouseInputs.MOUSE_Y.value, InputActiveType.NEGATIVE);
		this.lookBottom=new InputBinding(lookBottomName, InputType.MOUSE, MouseInputs.MOUSE_Y.value, InputActiveType.POSITIVE);
					
		this.weaponAutoSwitch=false;
		this.mouseSmooth=true;
		this.mouseSmoothAmount=0.6f;
		this.mouseSensibility=0.6f;
		
		// FPS stays only without a device; applyDefaults(true) switches a device config to
		// CLASSIC.
		this.controlType=ControlType.FPS;
		
		// Force overwrites every device-related binding; with no device this call changes nothing.
		applyDefaults(true);
	}

	public final boolean hasDevice(){
		return device!=null;
	}
	
	/**
	 * With force false (after reading the file), movement is rebound to the device only if forward
	 * is still a keyboard binding, while look bindings and smoothing are retaken from the device
	 * whenever one exists. Run, chat and the numbered weapon slots are never touched here, so they
	 * keep keyboard keys unless the file says otherwise.
	 */
	private void applyDefaults(boolean force){
		if(device!=null){
			if(force||this.forward.type==InputType.KEYBOARD){
				// AXIS_0 carries forward and back and AXIS_1 the two strafes, each split by sign;
				// look follows the same pattern on AXIS_3 and AXIS_2.
				bind(forward, forwardName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_0.ordinal(), InputActiveType.NEGATIVE);
				bind(backward, backwardName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_0.ordinal(), InputActiveType.POSITIVE);
				bind(strafeLeft, strafeLeftName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_1.ordinal(), InputActiveType.NEGATIVE);
				bind(strafeRight, strafeRightName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_1.ordinal(), InputActiveType.POSITIVE);
			}			
			bind(lookLeft, lookLeftName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_3.ordinal(), InputActiveType.NEGATIVE);
			bind(lookRight, lookRightName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_3.ordinal(), InputActiveType.POSITIVE);
			bind(lookTop, lookTopName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_2.ordinal(), InputActiveType.NEGATIVE);
			bind(lookBottom, lookBottomName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_2.ordinal(), InputActiveType.POSITIVE);
			mouseSmooth = device.isMouseSmooth();
			mouseSmoothAmount = device.getMouseSmoothAmount();
			
			if(force){
				mouseSensibility = device.getMouseSensibility();
				bind(flashlight, flashlightName, InputType.GAMEPAD_BUTTON, GamePadInputs.BUTTON_10.ordinal(), InputActiveType.POSITIVE);
				// Fire and melee share AXIS_4, NEGATIVE for fire and POSITIVE for melee.
				bind(primFire, primFireName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_4.ordinal(), InputActiveType.NEGATIVE);
				bind(meleeAttack, meleeAttackName, InputType.GAMEPAD_AXIS, GamePadInputs.AXIS_4.ordinal(), InputActiveType.POSITIVE);
				bind(nextWeapon, nextWeaponName, InputType.GAMEPAD_BUTTON, GamePadInputs.BUTTON_6.ordinal(), InputActiveType.POSITIVE);
				bind(prevWeapon, prevWeaponName, InputType.GAMEPAD_BUTTON, GamePadInputs.BUTTON_5.ordinal(), InputActiveType.POSITIVE);
			
				this.controlType=ControlType.CLASSIC;
			}
		}
		
	}
	// Uses the device's own mapping for this control if it has one, else the given default
	private void bind(InputBinding input, String controlName, InputType defType, int defValue, InputActiveType activeType){
		// The stored value is the ordinal of the mapping's GamePadInputs entry, the same encoding
		// InputBinding uses for gamepad types; callers must ensure device is non-null, as
		// applyDefaults does.
		InputMapping control = device.getControlMapping(controlName);
		
		if(control==null) input.set(defType,defValue, activeType);
		else input.set(control.type, control.gamePadInput.ordinal(), control.activeType);
	}
	
	public final ControllerMapping getDevice(){
		return device;
	}
	public final String getType(){
		return type;
	}
	
	/**
	 * Writes one controls element with a child per binding, then the option values; the type and
	 * selected children let readFrom pick this block out among several.
	 */
	@Override
	public final Node toNode(Document doc){
		Node nodePlayer = doc.createElement(controlsName);
			
		nodePlayer.appendChild(forward.toNode(doc));
		nodePlayer.appendChild(backward.toNode(doc));
		nodePlayer.appendChild(strafeLeft.toNode(doc));
		nodePlayer.appendChild(strafeRight.toNode(doc));
		nodePlayer.appendChild(run.toNode(doc));
		nodePlayer.appendChild(flashlight.toNode(doc));
		nodePlayer.appendChild(chat.toNode(doc));
			
		nodePlayer.appendChild(primFire.toNode(doc));
		nodePlayer.appendChild(meleeAttack.toNode(doc));
		
		nodePlayer.appendChild(nextWeapon.toNode(doc));
		nodePlayer.appendChild(prevWeapon.toNode(doc));
		nodePlayer.appendChild(weapon1.toNode(doc));
		nodePlayer.appendChild(weapon2.toNode(doc));
		nodePlayer.appendChild(weapon3.toNode(doc));
		nodePlayer.appendChild(weapon4.toNode(doc));
		nodePlayer.appendChild(weapon5.toNode(doc));
		nodePlayer.appendChild(weapon6.toNode(doc));
		nodePlayer.appendChild(weapon7.toNode(doc));
		nodePlayer.appendChild(weapon8.toNode(doc));
		nodePlayer.appendChild(weapon9.toNode(doc));
		
		// Options are written as text, e.g. 0.6f becomes "0.6", which getFloat and getBoolean
		// parse back on load.
		XmlUtil.appendTextElement(doc, nodePlayer, weaponAutoSwitchName, String.valueOf(weaponAutoSwitch));
		XmlUtil.appendTextElement(doc, nodePlayer, mouseSmoothName, String.valueOf(mouseSmooth));
		XmlUtil.appendTextElement(doc, nodePlayer, mouseSmoothAmountName, String.valueOf(mouseSmoothAmount));
		XmlUtil.appendTextElement(doc, nodePlayer, mouseSensibilityName, String.valueOf(mouseSensibility));
		XmlUtil.appendTextElement(doc, nodePlayer, controlTypeName, controlType.toString());
		XmlUtil.appendTextElement(doc, nodePlayer, typeName, String.valueOf(type));
		XmlUtil.appendTextElement(doc, nodePlayer, selectedName, String.valueOf(selected));
		
		return nodePlayer;
	}

	/**
	 * Receives the config root and searches its controls children for this config's block.
	 */
	@Override
	public final boolean readFrom(Node nodePlayer){
		boolean dirty = false, found = false;
		
		NodeList playersNode = XmlUtil.selectNodes(nodePlayer, controlsName);

		Node currentPlayer = null;
						
		// Every block is visited with no early exit, so if several share this type the last one
		// wins.
		if(playersNode != null && playersNode.getLength() > 0){					
			for(int j = 0; j < playersNode.getLength(); j++){
				Node temp = playersNode.item(j);
				// Blocks without a type child are skipped.
				String typeeC=XmlUtil.getChildText(temp, typeName);
				
				if(typeeC != null)
					if(typeeC.equals(type)){
						currentPlayer = temp;
						found = true;
					}
			}
			// No block for this type: the default type takes over the first one
			if(!found&&type.equals(defaultControlsType)){
				// selected set here is only a default: the selected child read further down
				// replaces it when the block has one.
				currentPlayer = playersNode.item(0);
				found = true;
				dirty = true;
				selected = true;
			}
		}
		
		// When no block was found, every binding and option keeps its current value and dirty is
		// set so save writes a new block for this type.
		if(found&&currentPlayer!=null){
			// Each binding reports true only when its element is missing, in which case it keeps
			// its current value.
			dirty|=forward.readFrom(XmlUtil.getChild(currentPlayer, forwardName));
			dirty|=backward.readFrom(XmlUtil.getChild(currentPlayer, backwardName));
			dirty|=strafeLeft.readFrom(XmlUtil.getChild(currentPlayer, strafeLeftName));
			dirty|=strafeRight.readFrom(XmlUtil.getChild(currentPlayer, strafeRightName));
			dirty|=run.readFrom(XmlUtil.getChild(currentPlayer, runName));
			dirty|=flashlight.readFrom(XmlUtil.getChild(currentPlayer, flashlightName));
			dirty|=chat.readFrom(XmlUtil.getChild(currentPlayer, chatName));
			
			dirty|=primFire.readFrom(XmlUtil.getChild(currentPlayer, primFireName));
			dirty|=meleeAttack.readFrom(XmlUtil.getChild(currentPlayer, meleeAttackName));
			dirty|=nextWeapon.readFrom(XmlUtil.getChild(currentPlayer, nextWeaponName));
			dirty|=prevWeapon.readFrom(XmlUtil.getChild(currentPlayer, prevWeaponName));
			dirty|=weapon1.readFrom(XmlUtil.getChild(currentPlayer, weapon1Name));
			dirty|=weapon2.readFrom(XmlUtil.getChild(currentPlayer, weapon2Name));
			dirty|=weapon3.readFrom(XmlUtil.getChild(currentPlayer, weapon3Name));
			dirty|=weapon4.readFrom(XmlUtil.getChild(currentPlayer, weapon4Name));
			dirty|=weapon5.readFrom(XmlUtil.getChild(currentPlayer, weapon5Name));
			dirty|=weapon6.readFrom(XmlUtil.getChild(currentPlayer, weapon6Name));
			dirty|=weapon7.readFrom(XmlUtil.getChild(currentPlayer, weapon7Name));
			dirty|=weapon8.readFrom(XmlUtil.getChild(currentPlayer, weapon8Name));
			dirty|=weapon9.readFrom(XmlUtil.getChild(currentPlayer, weapon9Name));
			
			// A missing option keeps the current field value; the getters flag the owner as dirty
			// rather than this method's result.
			weaponAutoSwitch=owner.getBoolean(currentPlayer,weaponAutoSwitchName, weaponAutoSwitch);
			mouseSmooth=owner.getBoolean(currentPlayer,mouseSmoothName, mouseSmooth);
			mouseSmoothAmount=owner.getFloat(currentPlayer,mouseSmoothAmountName, mouseSmoothAmount);
			mouseSensibility=owner.getFloat(currentPlayer,mouseSensibilityName, mouseSensibility);
			// A missing element yields FPS rather than the current value, and ControlType.valueOf
			// throws IllegalArgumentException on a name that is not a ControlType constant.
			controlType=ControlType.valueOf(owner.getString(currentPlayer, controlTypeName, ControlType.FPS.toString()));
			// CLASSIC_CENTERED is turned into CLASSIC and the file is marked for rewrite so the
			// stored name is replaced.
			if(controlType==ControlType.CLASSIC_CENTERED) {
				controlType=ControlType.CLASSIC;
				dirty=true;
			}

			// In the adoption case this can replace type with the type stored in the adopted
			// block.
			type=owner.getString(currentPlayer, typeName, type);
			selected=owner.getBoolean(currentPlayer,selectedName, selected);
		}else dirty=true;
		
		// Runs even when nothing was found, so a device config gets its device look bindings and
		// smoothing after every read.
		applyDefaults(false);
		
		return dirty;
	}		
	/**
	 * No parent link is kept; owner, set in the constructor, is the only back reference.
	 */
	@Override
	public final void attachTo(ConfigEntry parent){}
}
