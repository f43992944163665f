/*
 * Static factories for fixed option lists, each pairing a display label with a value; every call
 * builds a new array, so a caller changing its copy does not affect other callers.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.widgets.ComboItem;

public final class ComboItemSets
{
	public static ComboItem[] yesNoItems() {
		ComboItem[] items = new ComboItem[] { 
				new ComboItem("Yes", Boolean.TRUE),
				new ComboItem("No", Boolean.FALSE)
		};
		return items;
	}
	
	public static ComboItem[] countLimitItems(){
		// No limit is value 0; after it the numbers step by one up to 5, then by five or ten up to
		// 50.
		ComboItem[] items = new ComboItem[] {
				new ComboItem("No limit", 0),
				new ComboItem("1", 1),
				new ComboItem("2", 2),
				new ComboItem("3", 3),
				new ComboItem("4", 4),
				new ComboItem("5", 5),
				new ComboItem("10", 10),
				new ComboItem("15", 15),
				new ComboItem("20", 20),
				new ComboItem("25", 25),
				new ComboItem("30", 30),
				new ComboItem("40", 40),
				new ComboItem("50", 50)
		};
		return items;
	}
	
	public static ComboItem[] timeLimitItems(){
		// Each value is sixty times its label, so the 45 entry carries 2700, while No limit
		// carries 0.
		ComboItem[] items = new ComboItem[] {
				new ComboItem("No limit", 0), 
				new ComboItem("1", 60),
				new ComboItem("2", 120),
				new ComboItem("3", 180),
				new ComboItem("4", 240),
				new ComboItem("5", 300),
				new ComboItem("8", 480),
				new ComboItem("10", 600),
				new ComboItem("15", 900),
				new ComboItem("20", 1200),
				new ComboItem("30", 1800),
				new ComboItem("45", 2700),
				new ComboItem("60", 3600)
		};
		return items;
	}
	
	public static ComboItem[] numberItems(){
		// Five choices whose values equal their labels, 1 through 5, with no zero entry.
		ComboItem[] items = new ComboItem[] {
				new ComboItem("1", 1), 
				new ComboItem("2", 2),
				new ComboItem("3", 3),
				new ComboItem("4", 4),
				new ComboItem("5", 5)
		};
		return items;		
	}
}
