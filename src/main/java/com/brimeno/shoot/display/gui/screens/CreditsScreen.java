/*
 * Credits page: after the base showMessage call with empty text, it stacks text rows in a
 * vertical, uncentered container at position 120, 250. The rows are grouped under four headings,
 * with blank rows between groups. Escape is handled by CreditsKeyListener, which returns to the
 * main screen.
 */
package com.brimeno.shoot.display.gui.screens;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

public final class CreditsScreen extends DialogPanelBase
{
	private static String NAME = "CREDITS";
	
	public CreditsScreen(BaseMenu screen) {
		// CreditsAction calls showScreen with this same string.
		super(screen, "CREDITS");
	}
	
	@Override
	public final void buildLayout(WidgetContainer parent) {
		super.showMessage(parent, "");
		
		WidgetContainer content = new WidgetContainer(parent);
		content.setPosition(120, 250);
		RowLayout layout = new RowLayout(RowLayoutType.VERTICAL);
		layout.setCentered(false);
		content.setLayout(layout);

		// Each heading has its text color's alpha set to 0.5, half opacity, to set it apart from
		// the entries below.
		new TextWidget(content, "CREATED BY").getTextColor().a = 0.5f;
		new TextWidget(content, "Alex Durand");
		new TextWidget(content, "");
		
		new TextWidget(content, "SPECIAL THANKS TO").getTextColor().a = 0.5f;
		new TextWidget(content, "Puppy games (http://www.puppygames.net)");
		new TextWidget(content, "Java gaming (http://www.java-gaming.org)");
		new TextWidget(content, "");
		
		new TextWidget(content, "SPECIAL SPECIAL THANKS TO").getTextColor().a = 0.5f;
		new TextWidget(content, "Sam (sammy)");
		new TextWidget(content, "Robin");
		new TextWidget(content, "");
		
		new TextWidget(content, "LIBRARIES USED").getTextColor().a = 0.5f;
		new TextWidget(content, "LWJGL (http://www.lwjgl.com)");
		new TextWidget(content, "Kryonet (https://github.com/EsotericSoftware/kryonet)");
		new TextWidget(content, "PaulsCode SoundSystem (http://www.paulscode.com)");
		new TextWidget(content, "LibGdx Box2D (http://libgdx.badlogicgames.com)");

		addKeyListener(new CreditsKeyListener(this));
	}
}
