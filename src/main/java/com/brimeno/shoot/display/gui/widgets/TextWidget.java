/*
 * Text display that splits its text into lines, after replacing characters with stars when masked
 * and reflowing words when wrap is on. pack sizes the widget to the widest line and to the line
 * count times the font height, drawBackground draws each line aligned within the widget's width,
 * and the measure methods apply the same masking, so callers such as the text field measure what
 * is shown.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.util.math.Point2;

import java.util.ArrayList;
import java.util.List;

public final class TextWidget extends Widget {

   private String text;
   private String[] lines;
   private TextAlign align2;
   private boolean wrap;
   private boolean masked;

   public TextWidget(final WidgetContainer parent, final String text) {
      super(parent);
      // setText runs while masked and wrap still hold false, so the lines are just the text split
      // on newlines.
      setText(text);
      align2 = TextAlign.LEFT;
      masked = false;
   }

   public final void setMasked(final boolean value) {
      masked = value;
      // Re-running setText rebuilds the lines with or without stars.
      setText(text);
   }

   public final void setAlign(final TextAlign align2) {
      this.align2 = align2;
   }

   @Override
   public final void pack() {
      float maxWidth = 0f;
      String longestLine = "";
      // For lines "ab" and "abcd" the width is that of "abcd" and the height twice the font
      // height.
      for (int i = 0; i < lines.length; i++) {
         final String line = lines[i];
         final float width = font.getTextWidth(line);
         if (width > maxWidth) {
            maxWidth = width;
            longestLine = line;
         }
      }
      if (longestLine != null) {
         final int x = screen.toScreenUnits(font.getTextWidth(longestLine));
         final int y = screen.toScreenUnits(font.getHeight() * lines.length);
         setSize(new Point2(x, y));
      }
      else
         setSize(new Point2(0, 0));
   }

   public final int measureWidth(final String text) {
      // Masked text is measured as stars, so widths match what is drawn rather than the real
      // characters.
      final float width = font.getTextWidth(maskText(text));
      return screen.toScreenUnits(width);
   }

   public final int measureWrapped(final String text, final int maxWidth) {
      final float width = screen.scaleToPixels(maxWidth);
      return font.measureWidthWrapped(maskText(text), width);
   }

   /**
    * Index of the character under the horizontal offset x, measured from the start of the text;
    * past the end it is the last character, and -1 for an empty text.
    */
   public final int findCharIndexAt(final String text, final int x) {
      // With characters 10 wide, "hello" and x of 25, prefix widths 10 and 20 do not exceed 25 but
      // 30 does, so the index is 2.
      for (int i = 0; i < text.length(); i++)
         if (measureWidth(text.substring(0, i + 1)) > x)
            return i;
      return text.length() - 1;
   }

   public final int getTextHeight() {
      return screen.toScreenUnits(font.getHeight() * lines.length);
   }

   @Override
   public final void drawBorder() {
      super.drawBorder();
   }

   @Override
   public final void drawBackground() {
      if (!isVisible())
         return;
      super.drawBackground();
      for (int i = 0; i < lines.length; i++) {
         final String line = lines[i];
         final float width = screen.scaleToPixels(size.x);
         final float lineWidth = font.getTextWidth(line);
         float offsetX = screen.toScreenX(absolutePosition.x);
         switch (align2) {
            case RIGHT:
               // Right alignment shifts by the whole free width and center by half: a 200-pixel
               // widget and a 120-pixel line give offsets 80 and 40.
               offsetX += width - lineWidth;
               break;
            case CENTER:
               offsetX += (width - lineWidth) / 2;
               break;
            default:
               break;
         }
         // Each further line sits one font height lower.
         final float offsetY = screen.toScreenY(absolutePosition.y) - i * font.getHeight();
         font.draw(offsetX, offsetY, line, textColor);
      }

   }

   private String maskText(final String text) {
      if (masked) {
         final StringBuffer maskBuffer = new StringBuffer();
         // Newlines are kept so a masked text still splits into the same lines.
         for (int i = 0; i < text.length(); i++)
            if (text.charAt(i) == '\n')
               maskBuffer.append("\n");
            else
               maskBuffer.append("*");
         return maskBuffer.toString();
      }
      return text;
   }

   public final String getText() {
      return text;
   }

   public final void setText(final String text) {
      this.text = text;
      // The raw text is kept for getText and setMasked, while lines hold the masked and possibly
      // wrapped form.
      this.lines = maskText(text).split("\n");
      if (wrap)
         wrapLines(lines);
      invalidateHierarchy();
   }

   private void wrapLines(final String[] sourceLines) {
      final List wrapped = new ArrayList();
      // The width limit comes from the widget's own size or maximum, falling back to the parent's
      // when both are 0.
      int maxWidth = Math.max(getSize().x, getMaxSize().x);
      if (maxWidth == 0)
         maxWidth = Math.max(parent.getSize().x, parent.getMaxSize().x);
      for (int i = 0; i < sourceLines.length; i++) {
         final String line = sourceLines[i];
         final String[] words = line.split(" ");
         final StringBuilder sb = new StringBuilder();
         for (int j = 0; j < words.length; j++) {
            final String word = words[j];
            // A line is closed when adding the next word would exceed the limit; every word is
            // followed by a space, so lines end in one.
            if (measureWidth(sb.toString() + word) > maxWidth) {
               wrapped.add(sb.toString());
               sb.setLength(0);
            }
            sb.append(word).append(" ");
         }
         wrapped.add(sb.toString());
      }
      lines = (String[]) wrapped.toArray(new String[wrapped.size()]);
   }

   @SuppressWarnings("unused")
   private String longestLine() {
      float maxWidth = 0f;
      String longestLine = "";
      for (int i = 0; i < lines.length; i++) {
         final String line = lines[i];
         final float width = font.getTextWidth(line);
         if (width > maxWidth) {
            maxWidth = width;
            longestLine = line;
         }
      }
      return longestLine;
   }

   public final void setWrap(final boolean wrap) {
      this.wrap = wrap;
      // Rebuilds the lines so the wrap setting takes effect at once.
      setText(text);
   }
}
