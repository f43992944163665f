/*
 * Models a fixed grid of 16 Slots that is loaded from, and written back to, one colon-separated
 * string with one comma list per slot. toString produces the same shape that init reads.
 */
package com.brimeno.shoot.editor.model.slots.grid;

public final class SlotGrid {
	private Slot[] slots;
	
	public SlotGrid() {
		this.slots = new Slot[16];
		for(int i=0; i<this.slots.length; i++) {
			this.slots[i] = new Slot(i);
		}
	}
	
	/**
	 * Valid only when every one of the 16 slots holds at least one item.
	 */
	public boolean isValid() {
		for(int i=0; i<this.slots.length; i++) {
			if(this.slots[i].getItems().size() == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The index must be 0 to 15, or the array access throws.
	 */
	public Slot getSlot(int index) {
		return this.slots[index];
	}
	
	public void clear() {
		for(int i=0; i<this.slots.length; i++) {
			this.slots[i].clear();
		}
	}
	
	public void init(String members) {
		// The grid is cleared first, so a string that is rejected below leaves every slot empty.
		this.clear();
		if(members == null) {
			// The default string gives slot i the single value i.
			members = "0:1:2:3:4:5:6:7:8:9:10:11:12:13:14:15";
		}
		// A limit of -1 keeps trailing empty fields, so "1:::" yields 4 fields. Any count other
		// than 16 is rejected.
		String[] slotStrings = members.split(":", -1);
		if(slotStrings.length != 16) {
			return;
		}
		for(int i=0; i<this.slots.length; i++) {
			this.slots[i].init(slotStrings[i]);
		}
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<this.slots.length; i++) {
			if(i > 0) {
				buf.append(":");
			}
			buf.append(this.slots[i].toString());
		}
		return buf.toString();
	}
}
