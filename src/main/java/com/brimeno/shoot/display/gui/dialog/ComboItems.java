/*
 * Static factories that build the standard option lists for combo boxes: yes/no, counts, time
 * limits and small counts. Each call returns a new array, so callers may change it freely. An
 * instance built with the package-private constructor also works as an action listener that closes
 * the AlertPopup it was given.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.widgets.ComboItem;

/**
 * Commonly used combo boxes.
 */
public class ComboItems implements ActionListener
{
	/**
	 * Set only by the package-private constructor; the public constructor leaves it null.
	 */
	private AlertPopup dialogOwner;

	ComboItems(AlertPopup controller)
	{
		this.dialogOwner = controller;
	}

	@Override
	public final void onAction(ActionEvent e)
	{
		dialogOwner.close();
	}

	public ComboItems()
	{
	}

	/**
	 * Values are boxed Booleans, so the selection yields Boolean.TRUE or Boolean.FALSE.
	 */
	public static ComboItem[] yesNoItems()
	{
		return new ComboItem[] {
			new ComboItem("Yes", Boolean.TRUE),
			new ComboItem("No", Boolean.FALSE)
		};
	}

	/**
	 * Value 0 stands for no limit; every other value equals its label, from 1 up to 50.
	 */
	public static ComboItem[] countItems()
	{
		return new ComboItem[] {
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
	}

	/**
	 * 0 means no limit; for example, the "45" entry stores 45 * 60 = 2700, and the last entry,
	 * "60", stores 3600.
	 */
	public static ComboItem[] timeLimitItems()
	{
		return new ComboItem[] {
			// Labels are in minutes, values in seconds.
			new ComboItem("No limit", 0),
			new ComboItem("1", 1 * 60),
			new ComboItem("2", 2 * 60),
			new ComboItem("3", 3 * 60),
			new ComboItem("4", 4 * 60),
			new ComboItem("5", 5 * 60),
			new ComboItem("8", 8 * 60),
			new ComboItem("10", 10 * 60),
			new ComboItem("15", 15 * 60),
			new ComboItem("20", 20 * 60),
			new ComboItem("30", 30 * 60),
			new ComboItem("45", 45 * 60),
			new ComboItem("60", 60 * 60)
		};
	}

	/**
	 * Unlike countItems, this list has no no-limit entry; values run only from 1 to 5.
	 */
	public static ComboItem[] smallCountItems()
	{
		return new ComboItem[] {
			new ComboItem("1", 1),
			new ComboItem("2", 2),
			new ComboItem("3", 3),
			new ComboItem("4", 4),
			new ComboItem("5", 5)
		};
	}
}
