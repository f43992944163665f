/*
 * Clipping container that forwards child, layout and size calls to an inner content container and
 * scrolls that content. Wheel events reach scrollBy, which moves and clamps a target offset;
 * updateState eases the current position toward the target on each update and shifts the content
 * by the negated position. pack re-clamps the target against the new sizes.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.layout.WidgetLayout;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.List;

public class ScrollPane2 extends WidgetContainer {

   private boolean horizontal;
   private WidgetContainer content;
   private boolean scrolling = false;
   private float position = 0f;
   /**
    * Smallest nonzero wheel magnitude seen so far, used as the size of one scroll step.
    */
   private float maxStep = Float.MAX_VALUE;
   private float target = 0f;
   private int scrollSpeed = 40;

   private ScrollPane2(final WidgetContainer parent) {
      this(parent, false);
   }

   public ScrollPane2(final WidgetContainer parent, final boolean horizontal) {
      super(parent);
      content = new ScrollContent(this, this);
      this.horizontal = false;
      enableClipping(true);
      addFocusListener(new ScrollListener(this));
   }

   private void setScrollSpeed(final int speed) {
      scrollSpeed = speed;
   }

   @Override
   public final void addChild(final Widget child) {
      // Children added here go to content, like the removal and lookup methods; only the content
      // itself is attached to the pane while it is being created.
      if (content == null)
         super.addChild(child);
      else
         content.addChild(child);
   }

   public final WidgetContainer getContent() {
      return content;
   }

   @Override
   public final Widget getChild(final int i) {
      return content.getChild(i);
   }

   @Override
   public final List getChildren() {
      return content.getChildren();
   }

   @Override
   public WidgetLayout getLayout() {
      return content.getLayout();
   }

   @Override
   public final void setLayout(final WidgetLayout layout) {
      if (content == null)
         super.setLayout(layout);
      else
         content.setLayout(layout);
   }

   @Override
   public final Widget removeChildAt(final int index) {
      return content.removeChildAt(index);
   }

   @Override
   public final boolean removeChild(final Widget child) {
      return content.removeChild(child);
   }

   @Override
   public final void clear() {
      content.clear();
   }

   @Override
   public final int size() {
      return content.size();
   }

   @Override
   public final void pack() {
      super.pack();
      scrollBy(0f);
   }

   final void scrollBy(final float amount) {
      if (amount != 0f)
         maxStep = Math.min(Math.abs(amount), maxStep);
      // For example a first wheel amount of 120 sets maxStep to 120, so percent is 1 and the
      // target moves 40 toward the top; a later 240 gives percent 2 and a move of 80. A zero
      // amount, as from pack, only re-clamps.
      final float percent = Math.abs(amount / maxStep);
      if (amount != 0f)
         target += (amount > 0f ? -scrollSpeed : scrollSpeed) * percent;
      float positionMax;
      if (horizontal)
         positionMax = content.getSize().x - getSize().x;
      else
         positionMax = content.getSize().y - getSize().y;
      // Content smaller than the pane gives a negative range, so the target is clamped to 0 and
      // nothing scrolls.
      if (positionMax < 0f)
         positionMax = 0f;
      target = MathUtil.clamp(target, 0f, positionMax);
   }

   @Override
   public void updateState(final long time, final float f) {
      super.updateState(time, f);
      if (target != position) {
         // Each update covers f times 10 of the remaining distance, at most all of it: f of 0.016
         // moves 16 percent; within 1 unit the position snaps to the target so the easing ends.
         position += (target - position) * MathUtil.clamp(f * 10f, 0f, 1f);
         if (Math.abs(position - target) < 1f)
            position = target;
         if (horizontal)
            content.setPosition(-(int) position, 0);
         else
            content.setPosition(0, -(int) position);
         refresh(true);
      }
   }

}
