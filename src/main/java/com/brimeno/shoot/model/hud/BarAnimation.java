/*
 * Resizes a sprite quad vertically to show a fill ratio, moving its top vertices and texture
 * coordinates together so the image is cropped rather than stretched. The constructor records the
 * full vertex and texture heights, so it must run while the quad is at full size.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.util.math.Vector2f;

public final class BarAnimation {
   private Sprite quad;
   private float vertexHeight;
   private float texHeight;
   private float margin;

   public BarAnimation(Sprite quad, float value) {
      this.quad = quad;
      this.margin = 0.06F;
      this.vertexHeight = quad.getVertices()[1].y - quad.getVertices()[0].y;
      this.texHeight = quad.getTexCoords()[0].y - quad.getTexCoords()[1].y;
   }

   // Moves the top edge of the quad (vertices and texture coordinates 1 and 2) to the given fill ratio.
   public final void animate(float ratio) {
      Vector2f[] vertices = this.quad.getVertices();
      // A 6% margin is kept at each end. For a height of 1 and a ratio of 0.5 this gives y0 + 0.88
      // * 0.5 + 0.06 = y0 + 0.5. A ratio of 0 gives y0 + 0.06 and a ratio of 1 gives y0 + 0.94.
      float vertexY = vertices[0].y + (this.vertexHeight - this.vertexHeight * this.margin * 2.0F) * ratio + this.vertexHeight * this.margin;
      this.quad.setVertex(1, vertices[1].x, vertexY);
      this.quad.setVertex(2, vertices[2].x, vertexY);
      Vector2f[] texCoords = this.quad.getTexCoords();
      float texY = texCoords[0].y - (this.texHeight - this.texHeight * this.margin * 2.0F) * ratio - this.texHeight * this.margin;
      this.quad.setTexCoord(1, texCoords[1].x, texY);
      this.quad.setTexCoord(2, texCoords[2].x, texY);
   }
}
