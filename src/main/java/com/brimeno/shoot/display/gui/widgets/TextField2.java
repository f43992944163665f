/*
 * Single-line text input whose full text lives in a string buffer, while a child text widget shows
 * only the part from scrollOffset onward. scrollToCursor moves that offset so the text up to
 * cursorPos fits the label width, and the key, click, activation and focus listeners attached in
 * the constructor work on these fields. updateState toggles the cursor on a blink timer, and
 * drawBackground draws the cursor as a line while the field is active.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.layout.WidgetLayout;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.regex.Pattern;

import org.lwjgl.opengl.GL11;

public final class TextField2 extends WidgetContainer {

   /**
    * Each of these patterns matches one character: DEFAULT_PATTERN digits, ASCII letters, space
    * and some punctuation; DECIMAL digits and a dot; NUMERIC_PATTERN digits; ANY_CHAR any
    * character but a line terminator.
    */
   public static final Pattern DEFAULT_PATTERN = Pattern.compile("[0-9\\(\\)\\.\\:\\'\\\"a-zA-Z\\* \\-\\_\\[\\]]");
   @SuppressWarnings("unused")
   private static Pattern fallbackPattern;
   public static final Pattern DECIMAL;

   static {
      Pattern.compile("[^0-9\\(\\)\\.\\:\\'\\\"a-zA-Z\\* \\-\\_\\[\\]]");
      DECIMAL = Pattern.compile("[0-9\\.]");
   }
   public static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]");
   public static final Pattern ANY_CHAR = Pattern.compile(".");
   private static final int MAX_WIDTH = 250;

   protected TextWidget label;
   protected IntervalTimer blinkTimer;
   protected boolean cursorVisible;
   /**
    * Index into buffer where the cursor sits, from 0 to the buffer length; scrollOffset is the
    * index of the first character the label shows.
    */
   protected int cursorPos;
   protected int scrollOffset;
   protected StringBuffer buffer;
   protected Pattern pattern;
   private Color2 focusColor;
   /**
    * 0 means no length limit, as setText only truncates when it is nonzero.
    */
   protected int maxLength;
   protected boolean focused3;
   private Color2 activeColor;

   public TextField2(final WidgetContainer h1, final String s1) {
      super(h1);
      label = new TextWidget(this, s1);
      buffer = new StringBuffer(s1);
      cursorPos = buffer.length();

      final RowLayout rl = new RowLayout(RowLayoutType.VERTICAL);
      rl.setPadding(5, 0);
      rl.setSpacing(0);
      // The row layout must be set before setMaxSize below, which reads its padding.
      setLayout(rl);

      blinkTimer = new IntervalTimer(3.0f);
      borderColor.set(0f, 0f, 0f, 0.6f);
      backgroundColor.set(1f, 1f, 1f, 0f);
      activeColor = new Color2(1, 1, 1, 0.6f);
      new Color2(1, 1, 1, 1);
      setBorderWidth(1f);
      // With padding 5 this gives the label a width limit of 240 and a height limit of 0.
      setMaxSize(250, 0);
      enableClipping(true);
      pattern = DEFAULT_PATTERN;

      addKeyListener(new TextFieldKeyListener(this));
      addClickListener(new TextFieldClickListener(this));
      addActivationListener(new TextFieldActivationListener(this));
      addFocusListener(new TextFieldFocusListener(this));
   }

   public final void applyDefaultStyle() {
      setTextColor(Color2.WHITE);
      getBorderColor().a = 0.8f;
   }

   public final void applyDisabledStyle() {
      setTextColor(Color2.disabledTint);
      getBorderColor().a = 0.8f;
   }

   // the argument is ignored, the text is always masked
   public final void setMasked(final boolean masked) {
      label.setMasked(true);
   }

   private void restoreUnderline() {
      addFocusListener(new TextFieldFocusListener(this));
   }

   private void restoreCursor() {
      addActivationListener(new TextFieldActivationListener(this));
   }

   private void restoreBorder() {
      addClickListener(new TextFieldClickListener(this));
   }

   private void restoreBackground() {
      addKeyListener(new TextFieldKeyListener(this));
   }

   final void scrollToCursor() {
      if (scrollOffset > cursorPos)
         scrollOffset = cursorPos;
      // When both sit at the end, for example offset and cursor 3 for "abc", the offset returns to
      // 0 so the text shows from its start.
      if (cursorPos == buffer.length() && scrollOffset == cursorPos)
         scrollOffset = 0;
      // The label is packed first so its width reflects its current text.
      label.pack();
      final int widgetWidth = label.getSize().x;
      String substring = buffer.toString().substring(scrollOffset, cursorPos);
      int substringWidth = label.measureWidth(substring);
      // Leading characters are dropped while the text before the cursor is at least the label
      // width: with width 100, characters 10 wide, cursor 15 and offset 0, the offset ends at 6,
      // leaving nine characters 90 wide.
      while (substringWidth >= widgetWidth) {
         scrollOffset++;
         substring = substring.substring(1);
         substringWidth = label.measureWidth(substring);
      }
      label.setText(buffer.toString().substring(scrollOffset));
      label.pack();
   }

   /**
    * @return the focused3
    */
   private boolean isFocused3() {
      return focused3;
   }

   /**
    * @param focused31
    *           the focused3 to set
    */
   public final void setFocused3(final boolean focused31) {
      final boolean focused32;
      focused32 = focused31;
      this.focused3 = focused32;
      if (focused32)
         label.setTextColor(activeColor);
      else {
         final Color2 textColor = Color2.WHITE;
         label.setTextColor(textColor);
      }
   }

   public final RowLayout getRowLayout() {
      final WidgetLayout layout = super.getLayout();
      return (RowLayout) layout;
   }

   public final void setFont(final Font font) {
      label.setFont(font);
   }

   @Override
   protected final boolean isFocusable() {
      return true;
   }

   public final void setPattern(final Pattern pattern) {
      this.pattern = pattern;
   }

   @Override
   public final void addChild(final Widget child) {
      // Until the label field is assigned in the constructor children are accepted; afterwards
      // every add throws.
      if (label != null)
         throw new RuntimeException("Can't add a widget to a TextField");
      super.addChild(child);
   }

   private int getMaxLength() {
      return maxLength;
   }

   public final void setMaxLength(final int maxLength) {
      this.maxLength = maxLength;
      // Re-applying the current text truncates it to the new limit and moves the cursor to its
      // end.
      setText(buffer.toString());
      final int x = label.measureWidth("M");
      // When the field's own width limit is 0, the label is capped at maxLength widths of "M":
      // with maxLength 8 and an M 12 wide, 96.
      if (sizeLimit.x == 0)
         label.setMaxSize(x * maxLength, 0);
   }

   @Override
   public final void setMaxSize(final int x, final int y) {
      super.setMaxSize(x, y);
      final int mx = ((RowLayout) super.getLayout()).getPadding().x;
      final int my = ((RowLayout) super.getLayout()).getPadding().y;
      // The label limit is the field's minus padding on both sides, and a 0 stays 0.
      label.setMaxSize(x == 0 ? 0 : x - mx * 2, y == 0 ? 0 : y - my * 2);
   }

   public final String getText() {
      return buffer.toString();
   }

   public final void setText(final String text) {
      String s = text;
      if (maxLength != 0 && s.length() > maxLength)
         s = s.substring(0, maxLength);
      buffer = new StringBuffer(s);
      cursorPos = s.length();
      scrollToCursor();
   }

   @Override
   public final void updateState(final long time, final float f) {
      super.updateState(time, f);
      // The cursor flips between shown and hidden each time the blink interval elapses.
      if (blinkTimer.tick(time))
         cursorVisible = !cursorVisible;
   }

   private Vector2f cursorTop = new Vector2f();
   private Vector2f cursorBottom = new Vector2f();

   @Override
   public final void drawBackground() {
      super.drawBackground();
      if (!isVisible())
         return;
      if (!active)
         return;
      if (!cursorVisible)
         return;
      final Point2 pos = label.getAbsolutePosition();

      // Width of the shown text before the cursor plus 1, placing the cursor just right of the
      // character before it.
      final int textWidth = label.measureWidth(buffer.substring(scrollOffset, cursorPos)) + 1;

      final int height = label.getTextHeight();
      // The texture is unbound so the line draws in plain white, inset 4 units from the top and
      // bottom of the text.
      Texture3.unbind();
      final Color2 cursorColor = Color2.WHITE;
      cursorColor.apply(1);
      cursorTop.set(screen.toScreenX(pos.x + textWidth), screen.toScreenY(pos.y + 4));
      cursorBottom.set(screen.toScreenX(pos.x + textWidth), screen.toScreenY(pos.y + height - 4));
      GL11.glLineWidth(2);
      GL11.glBegin(GL11.GL_LINES);
      cursorTop.draw();
      cursorBottom.draw();
      GL11.glEnd();
   }

   @Override
   public final WidgetLayout getLayout() {
      final WidgetLayout layout = super.getLayout();
      return (RowLayout) layout;
   }
}
