/*
 * Renders thumbnail images of tile entities for EditMode. encode stores the entity and asks the
 * ThumbnailRenderer base to render a region centred on its position; the base then calls back
 * render. Path entities (draw method 1) get a region three times larger and are drawn at five
 * positions through the owner's PathTool. Afterwards their position and mask are put back.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.model.autotile.PathTool;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

final class HandleRenderer extends ThumbnailRenderer {

  private EditMode owner;
  private TileEntity entity;

  private HandleRenderer(EditMode owner)
  {
    this.owner = owner;
  }

  /**
   * The byte parameter only selects this constructor and is otherwise ignored.
   */
  HandleRenderer(EditMode owner, byte unused)
  {
    this(owner);
  }

  public final byte[] encode(TileEntity tileEntity)
  {
    this.entity = tileEntity;
    if (this.entity.getDrawMethod() == 1)
    {
      Point2 pathSize = tileEntity.getSize();
      // A path tile of size 4x2 gets extent (6, 3), three times the (2, 1) used for other tiles,
      // so all the offset copies fit.
      Vector2f pathExtent = new Vector2f(0.5F * pathSize.x * 3, 0.5F * pathSize.y * 3);
      return renderThumbnail(tileEntity.getPosition(), pathExtent);
    }
    Point2 size = tileEntity.getSize();
    Vector2f extent = new Vector2f(0.5F * size.x, 0.5F * size.y);
    return renderThumbnail(tileEntity.getPosition(), extent);
  }

  @Override
  protected final void render()
  {
    if (this.entity.getDrawMethod() == 1)
    {
      // Draws the path tile several times with different masks, then restores the original mask.
      Point2 size = this.entity.getSize();
      PathTool pathTool = (PathTool)this.owner.tools[1];
      // The original mask bits are saved so the last applyMask can restore the entity after the
      // preview copies are drawn.
      int bits = this.entity.getBits();
      Vector2f center = new Vector2f(this.entity.getPosition());
      this.entity.setPosition(center.x - 0.5F * size.x, center.y - 0.5F * size.y);
      pathTool.applyMask(this.entity, 1);
      this.entity.draw();
      this.entity.setPosition(center.x - 0.5F * size.x, center.y);
      pathTool.applyMask(this.entity, 6);
      this.entity.draw();
      this.entity.setPosition(center.x, center.y);
      pathTool.applyMask(this.entity, 10);
      this.entity.draw();
      this.entity.setPosition(center.x + 0.5F * size.x, center.y);
      pathTool.applyMask(this.entity, 9);
      this.entity.draw();
      this.entity.setPosition(center.x + 0.5F * size.x, center.y + 0.5F * size.y);
      pathTool.applyMask(this.entity, 4);
      this.entity.draw();
      // The position goes back to the saved centre before the mask is restored, leaving the entity
      // as it was before rendering.
      this.entity.setPosition(center.x, center.y);
      pathTool.applyMask(this.entity, bits);
      return;
    }
    this.entity.draw();
  }
}
