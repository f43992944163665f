/*
 * Feeds the shadow fragment shader a fog texture on unit 0 and the viewport size; the texture id
 * and both viewport dimensions are 0 until their setters run.
 */
package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.resources.texture.Texture3;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public final class ShadowShader extends ShaderProgram {
   private int viewportWidth;
   private int viewportHeight;
   private int textureId;

   public ShadowShader() {
      super("/shaders/baseTex.vert", "/shaders/shadow.frag");
   }

   public final void setTextureId(int textureId) {
      this.textureId = textureId;
   }

   public final void setViewportHeight(int viewportHeight) {
      this.viewportHeight = viewportHeight;
   }

   public final void setViewportWidth(int viewportWidth) {
      this.viewportWidth = viewportWidth;
   }

   @Override
   public final void bind() {
      // The texture is bound to unit 0 before the base bind, matching the fowMap sampler set to 0
      // in setUniforms.
      GL13.glActiveTexture(GL13.GL_TEXTURE0);
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.textureId);
      super.bind();
   }

   @Override
   protected final void setUniforms() {
      this.setInt("fowMap", 0);
      this.setVec2f("viewportSize", this.viewportWidth, this.viewportHeight);
   }

   @Override
   public final void unbind() {
      super.unbind();
      Texture3.unbind();
   }
}
