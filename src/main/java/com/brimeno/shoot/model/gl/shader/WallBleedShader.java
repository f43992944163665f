/*
 * Uploads one opacity value, starting at 1, as the opacity uniform of the wall bleed program built
 * from baseTex.vert and wallBleed.frag.
 */
package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;

public final class WallBleedShader extends ShaderProgram {
   private float opacity;
   private static WallBleedShader instance;
   private static String opacityUniformName = "opacity";

   private static WallBleedShader getInstance() {
      // The shared instance is constructed and has create() called on it only on the first call;
      // later calls return the same object.
      if (instance == null) {
         (instance = new WallBleedShader()).create();
      }

      return instance;
   }

   public WallBleedShader() {
      super("/shaders/baseTex.vert", "/shaders/wallBleed.frag");
      this.opacity = 1.0F;
   }

   // The opacity is set to the given argument
   public final void setOpacity(float opacity) {
      this.opacity = opacity;
   }

   @Override
   protected final void setUniforms() {
      this.setFloat("opacity", this.opacity);
   }
}
