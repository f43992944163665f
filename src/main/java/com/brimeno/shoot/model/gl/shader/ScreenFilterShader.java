/*
 * Carries three floats for the screen filter program built from baseTex.vert and screenFilter.frag
 * and uploads them as the opacity, globalOpacity and screenHeight uniforms.
 */
package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;

public final class ScreenFilterShader extends ShaderProgram {
   private float opacity;
   private float globalOpacity;
   /**
    * Unlike both opacities, which start at 1, screenHeight stays 0 until setScreenHeight is
    * called.
    */
   private float screenHeight;

   public ScreenFilterShader() {
      super("/shaders/baseTex.vert", "/shaders/screenFilter.frag");
      this.opacity = 1.0F;
      this.globalOpacity = 1.0F;
   }

   public final void setOpacity(float opacity) {
      this.opacity = opacity;
   }

   public final void setGlobalOpacity(float globalOpacity) {
      this.globalOpacity = globalOpacity;
   }

   public final void setScreenHeight(float screenHeight) {
      this.screenHeight = screenHeight;
   }

   @Override
   protected final void setUniforms() {
      this.setFloat("opacity", this.opacity);
      this.setFloat("globalOpacity", this.globalOpacity);
      this.setFloat("screenHeight", this.screenHeight);
   }
}
