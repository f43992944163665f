package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ChatWidget;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.network.messages.game.ChatMessage;

import java.util.List;

/**
 * Overlay widget on top of the game that shows the chat.
 * This includes the chat area and the chat input.
 * 
 */
public final class IngameChatWidget extends GameOverlayWidget {
	
	private static String widgetName = "INGAME_CHAT";
	protected TextField2 inputField;
	private ChatWidget chatLog;

	public IngameChatWidget(ChatScreen screen) {
		super(screen, widgetName);
	}

	@Override
	public final void buildLayout(WidgetContainer w) {
			
		// Widgets are rebuilt on every buildLayout, replacing any earlier inputField and
		// chatLog.
		inputField = new TextField2(w, "");
		inputField.setPosition(640, 755);
		inputField.setAlign(WidgetAlign.CENTER);
		inputField.setMaxSize(800, 0);
		inputField.setFont(GameEngine.getAssets().getFont("FONT_CHAT"));
		inputField.setPattern(TextField2.ANY_CHAR);
		// The input limiter length is set to 5.
		inputField.getRowLayout().setPaddingAll(5);
		inputField.addKeyListener(new ChatSubmitKeyListener(this));
		
		chatLog = new ChatWidget(w);
		chatLog.setPosition(640, 450);
		chatLog.setAlign(WidgetAlign.CENTER);
		chatLog.setMaxSize(800, 300);
		
		chatLog.addClickListener(new ChatOpenClickListener(this));
		
		// Our click listener opens the chat.
		// It must be closed by the submit button or ESC.
		addClickListener(new ChatCloseClickListener(this));
		
		/// KEY LISTENER ////
		
		addKeyListener(new EscapeKeyListener(this));
	}
	
	// Override on show, to focus the input and reload the chat history
	
	@Override
	public final void prepare() {
		super.prepare();
		
		screen2.setFocus(inputField);
		inputField.setActive(true);
		// The log is cleared first so reopening the chat does not show history twice.
		chatLog.clear();
		
		// Get all the old strings.
		List<String> old = GameSession.getWorld().getChatHistory();
		for(int i = 0; i < old.size(); i++) {
			chatLog.addLine(old.get(i));
		}
	}
	
	@Override
	public final boolean handleMessage(EntityMessage msg) {
		
		// Type 10 carries a ChatMessage in extraInfo; all other types go to the parent handler.
		switch(msg.type) {
		// chat message
		case 10:
			ChatMessage chat = (ChatMessage) msg.extraInfo;
			chatLog.addChatMessage(chat);
			return true;
		}
		
		return super.handleMessage(msg);
	}
	
	@Override
	public final boolean isClosable() {
		return false;
	}

}
