/*
 * Holds an ordered list of Items for one grid position, filled from a comma-separated list of ints
 * and written back in the same comma-separated form by toString.
 */
package com.brimeno.shoot.editor.model.slots.grid;

import com.brimeno.shoot.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class Slot {
	private List items;
	private int index;
	
	public Slot(int index) {
		this.items = new ArrayList();
		this.index = index;
	}
	
	public List getItems() {
		return this.items;
	}
	
	public void addItem(int value) {
		this.items.add(new Item(value));
	}

	public void clear() {
		this.items.clear();
	}
	
	private int getIndex() {
		return this.index;
	}
	
	/**
	 * Appends to any items already present rather than replacing them. A null or empty string
	 * leaves the slot unchanged.
	 */
	public void init(String members) {
		if(members == null || members.length() <= 0) {
			return;
		}
		int[] intMembers = Utils.parseIntArray(members);
		for(int i=0; i<intMembers.length; i++) {
			this.addItem(intMembers[i]);
		}

	}
	
	@Override
	public String toString() {
		// A comma goes before every item except the first, so items 3 and 7 give "3,7" and an
		// empty slot gives "".
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<this.items.size(); i++) {
			if(i > 0) {
				buf.append(",");
			}
			Item item = (Item)this.items.get(i);
			buf.append(item.getValue());
		}
		
		return buf.toString();
	}
	
}
