/*
 * Holds one convex group of a Polygon's vertices, picked by index from the owner's local list and
 * world array. It stores the owner's Vector2f objects themselves, so positions written by the
 * owner's update() reach this part without rebuilding it.
 */
package com.brimeno.shoot.util.math.polygon;

import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.Arrays;

public final class ConvexPart 
{	
	private Vector2f[] worldVertices;
	private Polygon owner;
	private Vector2f[] vertices;
	private int[] indices;
	
	public ConvexPart(final Polygon owner,final int[] indices)
	{
		this.indices=indices;	
		worldVertices = new Vector2f[indices.length];
		// Reads owner.worldVertices by index, so the owner must size that array to its vertex
		// count before building parts.
		for(int iter=0; iter<indices.length; iter++) worldVertices[iter] = owner.worldVertices[indices[iter]];
			
		vertices = new Vector2f[indices.length];
		for(int iter=0; iter<indices.length; iter++) vertices[iter] = (Vector2f)owner.vertices.get(indices[iter]);
	}

	private int[] getIndices() { return this.indices; }
	public final Vector2f[] getVertices(){return this.vertices; }
	
	public final Vector2f[] getWorldVertices()
	{
		return this.worldVertices;
	}
	
	public final boolean containsPoint(final Vector2f point)
	{
		return Geometry.containsPoint(worldVertices, point);
	}
		
	//emits the part as triangles sharing the first vertex
	protected final void draw()
	{
			// Emits (0, i-1, i) for each i from 2, so five vertices give three triangles; the
			// glBegin(GL_TRIANGLES) and glEnd around them come from Polygon.draw.
			if(worldVertices.length > 2) 
			{
				for (int iter=2; iter < worldVertices.length; iter++) 
				{
					worldVertices[0].draw();
					worldVertices[iter-1].draw();
					worldVertices[iter].draw();
				}
			}
	}		
	
	public final void dispose()
	{
		Arrays.fill(worldVertices, null);
		Arrays.fill(vertices, null);
		worldVertices=null;
		vertices=null;
		this.indices=null;
	}
}
