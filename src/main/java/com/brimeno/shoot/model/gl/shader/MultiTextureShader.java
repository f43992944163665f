/*
 * Builds and runs a GLSL 1.10 program that draws several textures layered in one pass, with the
 * texture count fixed at construction. init generates vertex and fragment source for that count,
 * creates the program and records the attribute locations. setTexture stores a texture id per
 * unit, bindTextures binds them, setUniforms points each sampler at its unit, and unbind disables
 * the extra units. init must run before getAttributeLocation returns real locations.
 */
package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public final class MultiTextureShader extends ShaderProgram {
   private int[] textureIds;
   // position first, then a texcoord/color pair for each texture
   private int[] attributeLocations;
   private String[] textureNames;
   private static int instanceCounter = 0;

   public MultiTextureShader(int textureCount) {
      this.textureIds = new int[textureCount];
      // One position slot plus two per texture: with 3 textures the array has 1 + 6 = 7 entries.
      this.attributeLocations = new int[1 + (this.textureIds.length << 1)];
      this.textureNames = new String[this.textureIds.length];

      for(int i = 0; i < this.textureIds.length; ++i) {
         this.textureNames[i] = "texture" + i;
      }

   }

   public final void setTexture(int unit, int textureId) {
      // unit must be below the texture count given to the constructor, or the array access throws.
      this.textureIds[unit] = textureId;
   }

   public final void bindTextures() {
      // Walking from the highest unit down leaves GL_TEXTURE0 as the active unit when the loop
      // ends.
      for(int unit = this.textureIds.length - 1; unit >= 0; --unit) {
         GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
         GL11.glEnable(GL11.GL_TEXTURE_2D);
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.textureIds[unit]);
      }

   }

   @Override
   protected final void setUniforms() {
      for(int unit = 0; unit < this.textureIds.length; ++unit) {
         this.setInt(this.textureNames[unit], unit);
      }

   }

   @Override
   public final void unbind() {
      super.unbind();

      // Unit 0 is left enabled; only the extra units are disabled before unit 0 is made active
      // again.
      for(int unit = 1; unit < this.textureIds.length; ++unit) {
         GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
         GL11.glDisable(GL11.GL_TEXTURE_2D);
      }

      GL13.glActiveTexture(GL13.GL_TEXTURE0);
   }

   public final void init() {
      StringBuffer vertexSource;
      (vertexSource = new StringBuffer()).append("#version 110\n");
      vertexSource.append("attribute vec4 position;\n");

      for(int i = 0; i < this.textureIds.length; ++i) {
         vertexSource.append("attribute vec2 intexcoord" + i + ";").append("\n");
         vertexSource.append("varying vec2 texcoord" + i + ";").append("\n");
         vertexSource.append("attribute vec4 incolor" + i + ";").append("\n");
         vertexSource.append("varying vec4 color" + i + ";").append("\n");
      }

      vertexSource.append("void main (void) {\n");
      vertexSource.append("  gl_Position = gl_ModelViewProjectionMatrix * position;\n");

      for(int i = 0; i < this.textureIds.length; ++i) {
         vertexSource.append("  texcoord" + i + " = intexcoord" + i + ";").append("\n");
         vertexSource.append("  color" + i + " = incolor" + i + ";").append("\n");
      }

      vertexSource.append("}\n");
      StringBuffer fragmentSource;
      (fragmentSource = new StringBuffer()).append("#version 110\n");

      for(int i = 0; i < this.textureIds.length; ++i) {
         fragmentSource.append("uniform sampler2D texture" + i + ";").append("\n");
         fragmentSource.append("varying vec4 color" + i + ";").append("\n");
         fragmentSource.append("varying vec2 texcoord" + i + ";").append("\n");
      }

      fragmentSource.append("void main (void) {\n");
      fragmentSource.append("  vec4 texColor;\n");
      // The first layer is written with its color premultiplied by its own alpha, so texColor (1,
      // 0, 0, 0.5) yields rgb (0.5, 0, 0) and alpha 0.5.
      fragmentSource.append("  texColor = texture2D(texture0, texcoord0.st) * color0;\n");
      fragmentSource.append("  gl_FragColor.rgb = texColor.rgb * texColor.a;\n");
      fragmentSource.append("  gl_FragColor.a = texColor.a;\n");

      for(int i = 1; i < this.textureIds.length; ++i) {
         fragmentSource.append("  texColor = texture2D(texture" + i + ", texcoord" + i + ".st) * color" + i + ";").append("\n");
         // Each later layer is blended over the result by its alpha, and its alpha is added to the
         // running total, so two layers of alpha 0.5 give alpha 1.0.
         fragmentSource.append("  gl_FragColor.rgb = texColor.rgb * texColor.a + gl_FragColor.rgb * (1.0 - texColor.a);").append("\n");
         fragmentSource.append("  gl_FragColor.a += texColor.a;").append("\n");
      }

      fragmentSource.append("}\n");
      this.setSources(vertexSource.toString(), fragmentSource.toString(), false);
      this.create();
      this.attributeLocations[0] = this.attributeLocation("position");

      for(int i = 0; i < this.textureIds.length; ++i) {
         // For texture i the texcoord location sits at 1 + 2i and the color at the next slot, so
         // texture 1 uses entries 3 and 4.
         int index = 1 + (i << 1);
         this.attributeLocations[index] = this.attributeLocation("intexcoord" + i);
         this.attributeLocations[index + 1] = this.attributeLocation("incolor" + i);
      }

   }

   public final int getAttributeLocation(int index) {
      return this.attributeLocations[index];
   }
}
