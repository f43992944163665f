/*
 * Moves the editor's selection by mouse drag in half-unit steps and keeps a bounding box in step
 * with it. onActivate copies the controller's query box into bounds. onMouseEnter records the
 * press point, zeroes origin, and through captureSelection records the unselected entities inside
 * bounds padded by half a unit and the selected floors and walls. onDrag moves every selected
 * entity and the bounds by the change in snapped offset. onMouseExit clears the press point, and
 * commitSelection dispatches both recorded lists to their descriptors and then updates lighting
 * visibility.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.display.gui.entity.SelectionTransformPanel;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.brushes.MultiSelectEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.map.MapFloor;
import com.brimeno.shoot.model.map.Wall;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.ArrayList;
import java.util.List;

public final class MoveTool extends EntityEditorModel {

  /**
   * Raw lists: collectRegion replaces regionEntities with the map's result, while mapEntities is
   * cleared and refilled.
   */
  private List regionEntities = new ArrayList();
  private List mapEntities = new ArrayList();
  /**
   * Null when no press is in progress; onDrag ignores drags until onMouseEnter sets it.
   */
  private Vector2f pressPos;
  /**
   * origin is the snapped offset already applied and delta the newly snapped one; their difference
   * is the move made by one drag event.
   */
  private Vector2f origin;
  private Vector2f delta;

  private BoundingBox bounds;

  public final BoundingBox getBounds()
  {
    return this.bounds;
  }

  private static MultiSelectEntity emptyPlacement()
  {
    return null;
  }

  public MoveTool()
  {
    this.origin = new Vector2f();
    this.delta = new Vector2f();
    this.bounds = new BoundingBox();
  }

  @Override
  protected final EntityPropertiesPanel createDisplay()
  {
    return new SelectionTransformPanel(this);
  }

  @Override
  public final void update()
  {
  }

  @Override
  public final float onRotateRight()
  {
    return -1.0F;
  }

  @Override
  public final float getLeftRotationLimit()
  {
    return -1.0F;
  }

  @Override
  public final void onMouseExit()
  {
    this.pressPos = null;
    commitSelection();
  }

  @Override
  public final void onDrag(float x, float y)
  {
    if (this.pressPos == null)
      return;
    // Snap the drag offset to half units.
    this.delta.set(x - this.pressPos.x, y - this.pressPos.y);
    // Doubling, truncating with the int cast, then halving snaps to half units: 1.3 becomes 2.6,
    // then 2, then 1.0; -0.7 becomes -1.4, then -1, then -0.5, since the cast truncates toward
    // zero.
    this.delta.scale(2.0F);
    this.delta.set((int)this.delta.x, (int)this.delta.y);
    this.delta.scale(0.5F);
    List selected = EditorController.getInstance().getSelectedEntities();
    for (int i = 0; i < selected.size(); i++)
    {
      Entity entity = (Entity)selected.get(i);
      Vector2f position = entity.getPosition();
      // Each entity moves only by delta minus origin. With origin 0.5 and delta 1.0 it moves 0.5,
      // so repeated events don't add the total offset again.
      entity.setPosition(position.x - this.origin.x + this.delta.x, position.y - this.origin.y + this.delta.y);
    }
    // The bounds shift by the same change as the entities so they stay around the selection.
    this.bounds.min.add(this.delta).sub(this.origin);
    this.bounds.max.add(this.delta).sub(this.origin);
    // Later drag events measure their change from this offset.
    this.origin.set(this.delta);
  }

  @Override
  public final float getRightRotationLimit()
  {
    return -1.0F;
  }

  private void refreshBounds()
  {
    this.bounds.min.add(this.delta).sub(this.origin);
    this.bounds.max.add(this.delta).sub(this.origin);
  }

  @Override
  public final void onMouseEnter()
  {
    this.pressPos = new Vector2f(EditorController.getInstance().queryPoint);
    this.origin.setZero();
    captureSelection();
  }

  @Override
  public final float onRotateLeft()
  {
    return -1.0F;
  }

  public final void captureSelection()
  {
    // The region is collected from bounds at press time, before any movement.
    collectRegion(this.bounds);
    this.mapEntities.clear();
    List selected = EditorController.getInstance().getSelectedEntities();
    for (int i = 0; i < selected.size(); i++)
    {
      Entity entity = (Entity)selected.get(i);
      // Only selected MapFloor and Wall entities are recorded for dispatch on commit.
      if ((entity instanceof MapFloor) || (entity instanceof Wall))
        this.mapEntities.add(entity);
    }
  }

  public final void commitSelection()
  {
    notifyEntities(this.regionEntities);
    notifyEntities(this.mapEntities);
    // Lighting visibility is updated after both lists are dispatched.
    GameEngine.getLighting().updateVisibility(true, true);
  }

  private void collectMapEntities()
  {
    this.mapEntities.clear();
    List selected = EditorController.getInstance().getSelectedEntities();
    for (int i = 0; i < selected.size(); i++)
    {
      Entity entity = (Entity)selected.get(i);
      if ((entity instanceof MapFloor) || (entity instanceof Wall))
        this.mapEntities.add(entity);
    }
  }

  private void collectRegion(BoundingBox region)
  {
    List selected = EditorController.getInstance().getSelectedEntities();
    this.regionEntities.clear();
    BoundingBox padded = new BoundingBox();
    // Pads the box by half a unit on each side: min (2, 3) and max (5, 6) become (1.5, 2.5) and
    // (5.5, 6.5).
    Vector2f lower = new Vector2f(region.min.x - 0.5F, region.min.y - 0.5F);
    Vector2f upper = new Vector2f(region.max.x + 0.5F, region.max.y + 0.5F);
    padded.min.set(lower.x, lower.y);
    padded.max.set(upper.x, upper.y);
    this.regionEntities = EditorSession.getInstance().getMap().findEntitiesInShape(padded, null);
    // Selected entities are taken out, so only unselected entities near the selection remain.
    for (int i = 0; i < selected.size(); i++)
      this.regionEntities.remove(selected.get(i));
  }

  private static void notifyEntities(List entities)
  {
    // Entities without a descriptor from the controller are skipped; an empty list returns at
    // once.
    if (entities.size() > 0)
    {
      int i = 0;
      while (true)
      {
        if (i >= entities.size())
          return;
        Entity entity = (Entity)entities.get(i);
        EntityDescriptor descriptor = EditorController.getInstance().getToolFor(entity);
        if (descriptor != null)
          descriptor.dispatch(entity);
        ++i;
      }
    }
  }

  @Override
  public final void registerEntities(List entities)
  {
    // The region is refreshed from the current bounds before registration, and its entities are
    // dispatched after it.
    collectRegion(this.bounds);
    super.registerEntities(entities);
    notifyEntities(this.regionEntities);
  }

  @Override
  protected final Entity createEntity()
  {
    return null;
  }

  @Override
  protected final void onActivate()
  {
    // bounds starts as a copy of the controller's query box and is then shifted by onDrag.
    this.bounds.copyFrom(EditorController.getInstance().getQueryBox());
  }
}
