/*
 * Plain holder pairing a string id with an optional data object; any field a constructor omits
 * stays null.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public final class Message {
	public String id;
	public Object data;

	public Message() {
		super();
	}
	
	public Message(String id){
		super();
		this.id = id;
	}
	
	public Message(String id, Object data){
		super();
		this.id = id;
		this.data = data;
	}
}
