/*
 * Chat log list in which each added line becomes a wrapped text row. Whenever the summed row
 * heights exceed the visible area, the oldest rows are dropped so the newest text stays in view.
 * Chat messages are shown as "who: message".
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.network.messages.game.ChatMessage;

import java.util.Iterator;

public final class ChatWidget extends ItemList {
    public ChatWidget(WidgetContainer parent) {
        super(parent);
        this.getContainer().getLayout3().setSpacing(0);

    }

    public final void addLine(String line) {
        LabeledText text = new LabeledText(this, line);
        text.setFont(GameEngine.getAssets().getFont("FONT_CHAT"));
        // The wrap width is 10 px narrower than the list's size limit, which matches the 5 px left
        // and right padding set on the next line.
        text.setMaxSize(this.sizeLimit.x - 10, 0);
        text.getLayout2().setPadding(5, 0);
        text.setWrap(true);
        text.pack();
        // Usable height is the scroll pane height minus its top and bottom padding; for example, a
        // 200 px pane with 5 px padding leaves 190.
        int h = this.getContainer().getSize().y - (this.getContainer().getLayout3().getPadding().y << 1);

        // drop the oldest lines until the content fits in the visible area
        while(this.getContentHeight() > h) {
            this.removeItem(0);
        }

        this.pack();
    }

    private int getContentHeight() {
        int res = 0;

        Widget wid;
        // Sums the heights of the scroll pane's children and leaves spacing out of the total.
        for(Iterator iterator = this.getContainer().getChildren().iterator(); iterator.hasNext(); res += wid.getSize().y) {
            wid = (Widget)iterator.next();
        }

        return res;
    }

    public final void addChatMessage(ChatMessage message) {
        this.addLine(message.who +": " + message.message);
    }
}
