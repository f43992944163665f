/*
 * List section for the sprites of a composite entity. It labels items, builds a
 * SpriteElementProperties panel for each one, and creates, lists and disposes SpriteElement items
 * on the entity. Each override casts the entity to CompositeEntity and each item to SpriteElement,
 * so it only works with those types.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.display.gui.entity.DestroyablePanel;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

import java.util.List;

public final class SpriteListEditor extends ItemListSection
{
   public SpriteListEditor(DestroyablePanel parent)
   {
      super(parent, "Sprites");
   }

   @Override
   protected final String labelFor(int idOfItem)
   {
      // Labels are one-based: item 0 is shown as Sprite 1, and item 2 as Sprite 3.
      return "Sprite " + (idOfItem + 1);
   }

   @Override
   protected final void disposeItem(Entity entity, Object item)
   {
      disposeElement((CompositeEntity) entity, (SpriteElement) item);
   }

   @Override
   protected final ItemPanel createPanel()
   {
      return newPropertyPanel();
   }

   @Override
   protected final List getItems(Entity entity)
   {
      return getElements((CompositeEntity) entity);
   }

   @Override
   protected final Object createItem(Entity entity)
   {
      return createElement((CompositeEntity) entity);
   }

   /**
    * The new element is shown and added to the entity's sprites before it is returned.
    */
   private static SpriteElement createElement(CompositeEntity entity)
   {
      SpriteElement element = new SpriteElement(entity);
      EditorSession.getInstance().getMap();
      element.show();
      entity.addSprite(element);
      return element;
   }

   private static List getElements(CompositeEntity entity)
   {
      // Returns the list exactly as given by the entity's getSprites.
      return entity.getSprites();
   }

   private SpriteElementProperties newPropertyPanel()
   {
      // Each call builds a new panel bound to this section.
      return new SpriteElementProperties(this);
   }

   private static void disposeElement(CompositeEntity entity, SpriteElement element)
   {
      // The sprite is disposed first, and then the element is removed from the entity.
      element.getSprite().dispose();
      entity.removeSprite(element);
   }
}
