/*
 * Holds a single opacity value and uploads it as the gOpacity uniform of a program built from
 * panel.vert with no fragment path; opacity stays 0 until setOpacity is called.
 */
package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;

public final class PanelShader extends ShaderProgram {
   private float opacity;
   private static PanelShader instance;

   private static PanelShader getInstance() {
      if (instance == null) {
         (instance = new PanelShader()).create();
      }

      return instance;
   }

   public PanelShader() {
      super("/shaders/panel.vert", (String)null);
   }

   private float getOpacity() {
      return this.opacity;
   }

   public final void setOpacity(float opacity) {
      this.opacity = opacity;
   }

   @Override
   protected final void setUniforms() {
      this.setFloat("gOpacity", this.opacity);
   }
}
