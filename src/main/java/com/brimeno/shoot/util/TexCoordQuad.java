package com.brimeno.shoot.util;

import com.brimeno.shoot.util.math.Vector2f;

import java.util.Arrays;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

/**
 * Defines a texturing configuration for a quad shape
 */
public final class TexCoordQuad {
  /**
   * Corner order is left/bottom, left/top, right/top, right/bottom, matching the vertex order
   * draw emits. flipHorizontal, flipY, rotate and getTileQuad all rely on these indices.
   */
  public Vector2f[] coords = new Vector2f[4];
  /**
   * Shared buffer for rotate, so rotating allocates nothing. It is static and unsynchronized, so
   * rotate must only run from one thread at a time.
   */
  private static final TexCoordQuad SCRATCH = new TexCoordQuad();

  /**
   * default constructor
   */
  public TexCoordQuad() {
    reset();
  }

  /**
   * copies relevant members from a given quad into this one.
   *
   * @param quad the quad whose coordinates are copied
   */
  public final void copyFrom(TexCoordQuad quad) {
    for (int i = 0; i < coords.length; i++) {
      // Copies values into this quad's own vectors, so the two quads never share a Vector2f. Both
      // arrays must hold four non-null vectors.
      coords[i].set(quad.coords[i]);
    }
  }

  /**
   * clear and dispose any necessary references
   */
  public final void dispose() {
    Arrays.fill(coords, null);
    // After this the quad is unusable, and any later draw, copy or flip call throws
    // NullPointerException.
    coords = null;
  }

  /**
   * draws a textured square centred on the given location.
   *
   * @param l the centre point
   * @param sz the distance from the centre to each side of the square
   */
  private void drawSquareAt(Vector2f l, float sz) {
    drawAt(l.x, l.y, sz);
  }

  /**
   * draws a textured rectangle centred on the given location.
   *
   * @param l the centre point
   * @param w the distance from the centre to the left and right sides
   * @param h the distance from the centre to the top and bottom sides
   */
  public final void drawRectAt(final Vector2f l, final float w, final float h) {
    draw(l.x, l.y, w, h);
  }

  /**
   * draws a textured square centred on the given location.
   *
   * @param x the centre x point
   * @param y the centre y point
   * @param sz the distance from the centre to each side of the square
   */
  public final void drawAt(float x, float y, float sz) {
    draw(x, y, sz, sz);
  }

  /**
   * draws a textured rectangle centred on the given location.
   *
   * @param x the centre x point
   * @param y the centre y point
   * @param w the distance from the centre to the left and right sides
   * @param h the distance from the centre to the top and bottom sides
   */
  public final void draw(final float x, final float y, final float w, final float h) {
    // draw quad
    GL11.glBegin(GL11.GL_QUADS);
    {
      // l/b
      coords[0].texCoord();
      // Each texCoord call must come before its glVertex2f, because the vertex takes whatever
      // texture coordinate is current.
      GL11.glVertex2f(x - w, y - h);

      // l/t
      coords[1].texCoord();
      GL11.glVertex2f(x - w, y + h);

      // r/t
      coords[2].texCoord();
      GL11.glVertex2f(x + w, y + h);

      // r/b
      coords[3].texCoord();
      GL11.glVertex2f(x + w, y - h);
    }
    GL11.glEnd();
  }

  // resets texture coordinates
  public final void reset() {
    // The default maps the whole texture with v flipped. The bottom-left corner gets v=1 and the
    // top corners get v=0.
    coords[0] = new Vector2f(0, 1);
    coords[1] = new Vector2f(0, 0);
    coords[2] = new Vector2f(1, 0);
    coords[3] = new Vector2f(1, 1);
  }

  /** Flip the X coords */
  public final void flipHorizontal() {
    // Swapping left and right corners pairwise mirrors the texture horizontally. Calling it twice
    // restores the original order.
    Vector2f temp = coords[0];
    coords[0] = coords[3];
    coords[3] = temp;

    temp = coords[1];
    coords[1] = coords[2];
    coords[2] = temp;
  }

  /** Flip the Y coords */
  public final void flipY() {
    // Swaps bottom and top within each side, mirroring vertically.
    Vector2f temp = coords[0];
    coords[0] = coords[1];
    coords[1] = temp;

    temp = coords[2];
    coords[2] = coords[3];
    coords[3] = temp;
  }

  /**
   * true if this quad and provided quad have same coords
   *
   * @param quad quad to check for same coords.
   */
  public final boolean sameCoords(TexCoordQuad quad) {
    Vector2f[] oVec = quad.coords;
    for (int i = 0; i < coords.length; i++) {
      // Relies on Vector2f.equals comparing values. Exact float equality applies, so nearly equal
      // coordinates count as different.
      if (!coords[i].equals(oVec[i])) return false;
    }
    return true;
  }

  // create clone of self.
  public final TexCoordQuad copy() {
    final TexCoordQuad clone = new TexCoordQuad();
    clone.copyFrom(this);
    return clone;
  }

  @Override
  public final Object clone() {
    return copy();
  }

  /**
   * rotates the corners of this quad in place
   *
   * @param positionsToRotate order number of corners to rotate
   * @return this quad, rotated
   */
  public final TexCoordQuad rotate(int positionsToRotate) {
    // Reading is done into the scratch quad first, because copying in place would overwrite
    // corners that later indices still read. With 1, corner i takes old corner i+1, so 0 takes 1
    // and 3 takes 0. A negative count gives a negative index and throws.
    SCRATCH.reset();
    for (int i = 0; i < SCRATCH.coords.length; i++) {
      SCRATCH.coords[i].set(coords[(i + positionsToRotate) % coords.length]);
    }
    copyFrom(SCRATCH);
    return this;
  }

  /**
   * Creates and returns a new quad with texture coordinates set to the region given
   *
   * @param x the x(grid) location of the subquad.
   * @param y the y(grid) location of the subquad.
   * @param w the number of horizontal elements the entire image is broken into
   * @param h the number of vertical elements the entire image is broken into
   * @return a new quad with appropriate texture coordinates.
   */
  public final TexCoordQuad getTileQuad(int x, int y, int w, int h) {
    TexCoordQuad quad = new TexCoordQuad();

    // xLeft = the expected left quad
    Vector2f xLeft = lerpVec(coords[1], coords[2], (float) x / w);
    Vector2f yLeft = lerpVec(coords[0], coords[3], (float) x / w);
    Vector2f xRight = lerpVec(coords[1], coords[2], (float) (x + 1) / w);
    Vector2f yRight = lerpVec(coords[0], coords[3], (float) (x + 1) / w);

    // Each column is then interpolated bottom to top by y/h, so cell y=0 sits at the bottom edge.
    // w or h of zero gives NaN or infinite coordinates.
    quad.coords[0] = lerpVec(yLeft, xLeft, (float) y / h);
    quad.coords[1] = lerpVec(yLeft, xLeft, (float) (y + 1) / h);
    quad.coords[3] = lerpVec(yRight, xRight, (float) y / h);
    quad.coords[2] = lerpVec(yRight, xRight, (float) (y + 1) / h);

    return quad;
  }

  // performs interpolated linear between 2 vectors.
  private Vector2f lerpVec(Vector2f v1, Vector2f v2, float amount) {
    return new Vector2f(lerpValue(v1.x, v2.x, amount), lerpValue(v1.y, v2.y, amount));
  }

  // 1 dimensional interpolated linear
  private static float lerpValue(float a, float b, float t) {
    return a + (b - a) * t;
  }

  /** @return the coords */
  public final Vector2f[] getCoords() {
    return coords;
  }

  private String toXml(String tag) {
    StringBuffer buf = new StringBuffer();
    // The attribute holds all four corners in index order, in the format Utils.formatVector2fArray
    // writes. fromXml parses the same format back.
    buf.append("<" + tag + " coords=\"" + Utils.formatVector2fArray(coords) + "\"/>");

    return buf.toString();
  }

  private void fromXml(Node node) {
    String coordsStr = XmlUtil.getAttribute(node, "coords");
    // Parses into the existing array in place, so the quad's corner vectors stay the same objects.
    Utils.parseVector2fArrayInto(coordsStr, coords);
  }
}
