/*
 * Draws outlines, filled shapes, lines, vectors and points in GL11 immediate mode for editor and
 * debug overlays. Each shape starts through beginPrimitive or beginPoints, which apply the default
 * blend, unbind any texture, set line width or point size, apply the color with an alpha, then
 * call glBegin; the draw method emits vertices, calls glEnd and resets line width or point size to
 * 1 so the next draw starts from the default. The public begin and end pairs let callers emit
 * their own vertices in between. A shared static scratch vector holds computed circle points, so
 * calls must stay on the thread that owns the GL context.
 */
package com.brimeno.shoot.util.gl;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

import org.lwjgl.opengl.GL11;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Geometry;

/**
 * Huge state changes
 *
 */
public final class GLPrimitiveDrawer {
	
	/**
	 * Scratch vector: fromPolar writes into it and add(origin) changes it in place, and each value
	 * is sent to GL before the next overwrite.
	 */
	private static Vector2 tmp = new Vector2();


	public static void drawCircle(Vector2 origin,
			float ray, 
			Color2 color,
			float lineWidth) {
		drawDashedCircle(origin, ray, color, lineWidth, 1, false);
	}

	public static void drawCircleWidth(Vector2 origin,
			float ray, 
			Color2 color,
			float lineWidth,
			float alpha) {
		drawDashedCircle(origin, ray, color, lineWidth, alpha, false);
	}

	public static void drawDashedCircle(Vector2 origin,
			float ray, 
			Color2 color,
			float lineWidth,
			float alphaValue,
			boolean dashed) {
		final float pi2 = 2 * (float)Math.PI;	
		// 40 segments of 2π/40, that is 9 degrees each; GL_LINES needs both ends of every segment,
		// so 80 vertices are emitted.
		final int nbSegments = 40;

		beginPrimitive(color, lineWidth, GL11.GL_LINES, alphaValue);  
		for(int i = 0; i < nbSegments; i++) {
			// Even segments get alphaValue and odd ones alpha 0, so 20 of the 40 segments show as
			// dashes, given the blending set in beginPrimitive.
			if (dashed) {
				// The GL color may change per vertex inside the Begin/End block.
				color.apply(i % 2 == 0 ? alphaValue : 0);
			}
			addVertex(Geometry.fromPolar(ray, pi2 * i /  nbSegments, tmp)
					.add(origin));
			addVertex(Geometry.fromPolar(ray, pi2 * (i + 1) /  nbSegments, tmp)
					.add(origin));
		}
		GL11.glEnd();

		GL11.glLineWidth(1);
	}

	public static void drawFilledCircle(Vector2 origin,
			float ray,
			Color2 color) {
		drawFilledCircleAlpha(origin, ray, color, 1);
	}
	
	public static void drawFilledCircleAlpha(Vector2 origin,
			float ray,
			Color2 color,
			float alpha) {
		final float pi2 = 2 * (float)Math.PI;	
		// The loop runs to i equal to nbSegments, so the last rim point at angle 2π repeats the
		// first and closes the fan: 1 center plus 21 rim vertices.
		final int nbSegments = 20;

		beginPrimitive(color, 1, GL11.GL_TRIANGLE_FAN, alpha);
		addVertex(origin);
		for(int i = 0; i <= nbSegments; i++) {
			addVertex(Geometry.fromPolar(ray, pi2 * i /  nbSegments, tmp)
					.add(origin));
		}
		GL11.glEnd();

		GL11.glLineWidth(1);
	}

	private static void addVertex(Vector2 vertex) {
		GL11.glVertex2f(vertex.x, vertex.y);
	}
	
	public static void drawPolyline(Vector2[] vertices,
			Color2 color,
			float width) {
		drawPolylineCount(vertices, vertices.length, color, 4);
	}

	public static void drawPolylineCount(Vector2[] vertices, int vertexCount,
			Color2 color,
			float width) {
		beginPrimitive(color, width, GL11.GL_LINE_LOOP, 1);
		// Stops at the smaller of vertexCount and the array length, so a count larger than the
		// array is tolerated; GL_LINE_LOOP joins the last vertex back to the first.
		for (int i =0; i < vertices.length && i < vertexCount; i++) {
			GL11.glVertex2f(vertices[i].x, vertices[i].y);
		}
		GL11.glEnd();
		GL11.glLineWidth(1);
	}
	

	private static void drawPolylineAll(Vector2[] vertices,
			Color2 color,
			float width) {
		drawPolylineCount(vertices, vertices.length, color, width);
	}

	public static void drawPolygonCount(Vector2[] vertices, int vertexCount,
			Color2 color,
			float width) {
		// The alpha comes from the color itself, and the fan pivots on the first vertex, which
		// fills convex polygons correctly.
		beginPrimitive(color, 1, GL11.GL_TRIANGLE_FAN, color.a);
		for (int i =0; i < vertices.length && i < vertexCount; i++) {
			GL11.glVertex2f(vertices[i].x, vertices[i].y);
		}
		GL11.glEnd();
		GL11.glLineWidth(1);
	}

	

	public static void drawRect(Vector2  leftUp,
			Vector2 rightDown,
			Color2 color,
			float width) {
		beginPrimitive(color, width, GL11.GL_LINE_LOOP, 1);  
		// Corners go round in order so the loop traces the rectangle's edge rather than crossing
		// it.
		GL11.glVertex2f(leftUp.x, leftUp.y);  
		GL11.glVertex2f(leftUp.x, rightDown.y);  
		GL11.glVertex2f(rightDown.x, rightDown.y);  
		GL11.glVertex2f(rightDown.x, leftUp.y);  
		GL11.glEnd();
		GL11.glLineWidth(1);
	}

	/**
	 * Draw a vector from the OpenGL coordinate {@code [0, 0]} origin,
	 * even if we are operating within a local translation.
	 * @param color
	 * @param vector
	 */
	public static void drawOriginVector(Color2 color,
			Vector2 vector) {
		beginLines(color, 1);
		GL11.glVertex2f(0, 0);
		GL11.glVertex2f(vector.x, vector.y);
		GL11.glEnd();
		
		GL11.glLineWidth(1);		
	}
	
	public static void drawLine(Vector2 start,
			Vector2 end,
			Color2 color) {
		beginLines(color, 1);
		GL11.glVertex2f(start.x, start.y);
		GL11.glVertex2f(end.x, end.y);
		GL11.glEnd();
		
		GL11.glLineWidth(1);		
	}
	
	public static void drawLineWidth(Vector2 start,
			Vector2 end,
			Color2 color, float lineWidth) {
		beginLinesWidth(color, lineWidth, 1.0f);
		GL11.glVertex2f(start.x, start.y);
		GL11.glVertex2f(end.x, end.y);
		GL11.glEnd();
		
		GL11.glLineWidth(1);		
	}


	
	/**
	 * Draw the line having vertices the vector in {@code vertices}.
	 * @param vertices
	 * @param color
	 */
	@SuppressWarnings({"rawtypes" })
	public static void drawLineStrip(List vertices, 
			Color2 color,
			float width) {  
		beginLines(color, 1);
		// Each consecutive pair is sent as its own GL_LINES segment, so a list of fewer than two
		// points draws nothing; every element must be a Vector2 or the cast throws
		// ClassCastException.
		for (int i = 1; i < vertices.size(); i++) {
			Vector2 prec = (Vector2) vertices.get(i - 1);
			Vector2 current = (Vector2) vertices.get(i);
			GL11.glVertex2f(prec.x, prec.y);
			GL11.glVertex2f(current.x, current.y);
		}  
		GL11.glEnd();

		GL11.glLineWidth(1);
	} // end DrawLineStrip()  

	/**
	 * Draw {@code vector} starting at {@code start}.
	 * @param color
	 * @param start
	 * @param vector
	 */
	public static void drawVector(Color2 color,
			Vector2 start, 
			Vector2 vector) {  
		beginLines(color, 1); 
		GL11.glVertex2f(start.x, start.y);  
		GL11.glVertex2f(start.x + vector.x, start.y + vector.y);  

		GL11.glEnd();

		GL11.glLineWidth(1);
	} 

	public static void drawVectorWidth(Color2 color,
			Vector2 start, 
			Vector2 vector,
			float width) {  
		beginLinesWidth(color, width, 1);  
		GL11.glVertex2f(start.x, start.y);  
		GL11.glVertex2f(start.x + vector.x, start.y + vector.y);  

		GL11.glEnd();

		GL11.glLineWidth(1);
	} 
	
	public static void drawPoint(Color2 color,
			Vector2 vector,
			float size) {  
		beginPoints(color, size);  
		GL11.glVertex2f(vector.x, vector.y);  

		GL11.glEnd();

		GL11.glPointSize(1);
	} 

	/**
	 * Always applies full alpha; must be followed by endPoints, which closes the block and
	 * restores the point size.
	 */
	public static void beginPoints(Color2 color,
			float size) {
		EntityDescriptor.applyDefaultBlend();
		Texture3.unbind();
		GL11.glPointSize(size);

		color.apply(1);
		
		GL11.glBegin(GL11.GL_POINTS);
	}
	

	public static void endPoints() {
		GL11.glEnd();

		GL11.glPointSize(1);
	}

	public static void beginLines(Color2 color,
			float width) {
		beginPrimitive(color, width, GL11.GL_LINES, 1);  
	}
	
	public static void beginLinesWidth(Color2 color,
			float width,
			float alpha) {
		beginPrimitive(color, width, GL11.GL_LINES, alpha);  
	}
	
	/**
	 * Width and texture state are set before glBegin because GL rejects such calls between glBegin
	 * and glEnd, whereas the color may also change inside the block.
	 */
	private static void beginPrimitive(Color2 color, float width, int type, float alpha) {

		EntityDescriptor.applyDefaultBlend();
		Texture3.unbind();
		GL11.glLineWidth(width);

		color.apply(alpha);
		
		GL11.glBegin(type);
	}

	/**
	 * Closes any block opened by beginLines or beginLinesWidth and restores the default width.
	 */
	public static void endLines() {
		GL11.glEnd();

		GL11.glLineWidth(1);
	}


}
