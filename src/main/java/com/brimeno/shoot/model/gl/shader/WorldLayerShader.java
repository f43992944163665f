/*
 * Drives the world layer program: a color map on texture unit 0 and a fog map on unit 1, plus
 * three boolean switches and a viewport size. bind and unbind enable and disable the fog texture
 * on unit 1 around the base program's own bind. setUniforms sends the switches, the sampler units
 * and the viewport size, while uploadFlags re-sends only the switches.
 */
package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.gl.ShaderProgram;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public final class WorldLayerShader extends ShaderProgram {
   private boolean fowActive;
   private boolean light;
   private boolean writeDiffuse;
   private int viewportWidth;
   private int viewportHeight;
   /**
    * Texture id of the fog map, bound on unit 1 by bind; 0 until setTextureId is called.
    */
   private int textureId;
   private static final String writeDiffuseName = "writeDiffuse";
   private static final String fowMapName = "fowMap";
   private static final String colorMapName = "colorMap";
   private static final String fowActiveName = "isFowActive";
   private static final String lightName = "isLight";
   private static final String viewportSizeName = "viewportSize";

   public WorldLayerShader() {
      this("/shaders/worldLayer.vert", "/shaders/worldLayer.frag");
   }

   private WorldLayerShader(String vertexPath, String fragmentPath) {
      super(vertexPath, fragmentPath);
   }

   @Override
   public final void bind() {
      // The fog map goes on unit 1; unit 0 is then made active again so later binds affect the
      // color map.
      GL13.glActiveTexture(GL13.GL_TEXTURE1);
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.textureId);
      GL13.glActiveTexture(GL13.GL_TEXTURE0);
      super.bind();
   }

   @Override
   public final void unbind() {
      super.unbind();
      // Mirrors bind: texturing on unit 1 is turned off and unit 0 is left active.
      GL13.glActiveTexture(GL13.GL_TEXTURE1);
      GL11.glDisable(GL11.GL_TEXTURE_2D);
      GL13.glActiveTexture(GL13.GL_TEXTURE0);
   }

   private void setViewportSize(int viewportWidth, int viewportHeight) {
      this.viewportWidth = viewportWidth;
      this.viewportHeight = viewportHeight;
   }

   @Override
   protected final void setUniforms() {
      ScreenInfo screen = GameEngine.getRenderer();
      this.setBool("isFowActive", this.fowActive);
      this.setBool("isLight", this.light);
      this.setBool("writeDiffuse", this.writeDiffuse);
      // These sampler units must match bind, which puts the fog map on unit 1 and leaves unit 0
      // for the color map.
      this.setInt("colorMap", 0);
      this.setInt("fowMap", 1);
      // Without an explicit viewport size, the screen's view size is used
      if (this.viewportWidth == 0 && this.viewportHeight == 0) {
         this.setVec2f("viewportSize", screen.getViewWidth(), screen.getViewHeight());
      } else {
         this.setVec2f("viewportSize", this.viewportWidth, this.viewportHeight);
      }

   }

   public final void setTextureId(int textureId) {
      this.textureId = textureId;
   }

   public final void setLight(boolean light) {
      this.light = light;
   }

   public final void setFowActive(boolean fowActive) {
      this.fowActive = fowActive;
   }

   public final void setWriteDiffuse(boolean writeDiffuse) {
      this.writeDiffuse = writeDiffuse;
   }

   public final void uploadFlags() {
      // Only the three switches are sent here, leaving sampler units and viewport size as they
      // were.
      this.setBool("isFowActive", this.fowActive);
      this.setBool("isLight", this.light);
      this.setBool("writeDiffuse", this.writeDiffuse);
   }
}
