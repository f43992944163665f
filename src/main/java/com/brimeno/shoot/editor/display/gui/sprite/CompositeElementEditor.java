/*
 * Property panel for a blocker element. build creates one collapsible section holding controls for
 * shape, top and bottom height, cast shadows, wall flag and collision type, and wires each control
 * to its own listener. bind fills those controls from the blocker of the element being edited. The
 * listeners reach back into this panel through its package-private fields to read values, adjust
 * the paired height slider and push changes. build must run before bind, because updateFromElement
 * writes into the controls that build creates.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.display.gui.properties.CheckBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.CollapsibleSection;
import com.brimeno.shoot.editor.display.gui.properties.EditListProperty;
import com.brimeno.shoot.editor.display.gui.properties.FloatSliderField;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;
import com.brimeno.shoot.model.lighting.BlockerCollideType;

public final class CompositeElementEditor extends ItemPanel
{
   /**
    * Package-private so the listeners in this package can read and set these controls directly;
    * making them private breaks every listener.
    */
   EditListProperty     shapeProperty;
   FloatSliderField     bottomHeightProperty;
   FloatSliderField     topHeightProperty;
   CheckBoxProperty     castShadowsProperty;
   CheckBoxProperty     isWallProperty;
   SelectBoxProperty    collisionTypeProperty;

   @Override
   protected final void build()
   {
      CollapsibleSection blockerSection = new CollapsibleSection();

      shapeProperty = new EditListProperty("shape", new ShapeChangeListener(this));
      blockerSection.addItem(shapeProperty);
      // Both heights share the range 0 to 5 in steps of 0.05. The two height listeners keep bottom
      // at or below top.
      topHeightProperty = new FloatSliderField("top height", 0.0f, 5.0f, 0.05f, new TopHeightListener(this));
      blockerSection.addItem(topHeightProperty);
      bottomHeightProperty = new FloatSliderField("bottom height", 0.0f, 5.0f, 0.05f, new BottomHeightListener(
            this));
      blockerSection.addItem(bottomHeightProperty);
      castShadowsProperty = new CheckBoxProperty("cast shadows", new CastShadowsListener(this));
      blockerSection.addItem(castShadowsProperty);
      isWallProperty = new CheckBoxProperty("is wall", new IsWallListener(this));
      blockerSection.addItem(isWallProperty);
      // Each entry pairs a label with the BlockerCollideType that CollisionTypeListener casts the
      // selected value to.
      collisionTypeProperty = new SelectBoxProperty("collision type", new SelectBoxEntry[] {
            new SelectBoxEntry("none", BlockerCollideType.NONE),
            new SelectBoxEntry("player", BlockerCollideType.PLAYER),
            new SelectBoxEntry("player + bullets", BlockerCollideType.PLAYER_BULLETS) }, new CollisionTypeListener(
            this));
      blockerSection.addItem(collisionTypeProperty);
      addItem(blockerSection);
   }

   /**
    * Copies each blocker setting into its matching control, so the panel shows the state of the
    * bound element.
    */
   private void updateFromElement(BlockerElement blockerElement)
   {
      shapeProperty.setList(blockerElement.getBlocker()
            .getShape());
      topHeightProperty.setClampedValue(blockerElement.getBlocker()
            .getTopHeight());
      bottomHeightProperty.setClampedValue(blockerElement.getBlocker()
            .getBottomHeight());
      castShadowsProperty.setValue(blockerElement.getBlocker()
            .isCastShadows());
      isWallProperty.setValue(blockerElement.getBlocker()
            .isWallBlock());
      collisionTypeProperty.setValue(blockerElement.getBlocker()
            .getCollideType());
   }

   @Override
   protected final void bind(Object object)
   {
      // The object must be a BlockerElement, otherwise this cast throws ClassCastException.
      updateFromElement((BlockerElement) object);
   }

   public CompositeElementEditor(BlockersSection itemListSection)
   {
      super(itemListSection);
   }
}
