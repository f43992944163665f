/*
 * Keeps a shape's vertices in local space, splits them into convex index groups, and maps them
 * into world space for filled drawing, point tests and merging. setVertices or a successful
 * mergeWith resizes the world array and rebuilds the centroid and ConvexPart array; update() then
 * writes the current position and orientation into the world vertex objects the parts share, so
 * those uses follow the last update(). Outline drawing reads local vertices under the GL matrix
 * instead. One static Transform2D serves every instance and is reset before each use.
 */
package com.brimeno.shoot.util.math.polygon;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Transform2D;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lwjgl.opengl.GL11;

//polygon split into convex parts for drawing and hit tests
public final class Polygon 
{    
	//positioning
	private boolean modified;
	/**
	 * Cleared by any change to vertices, position or orientation; only update() sets it.
	 */
	private boolean upToDate;
	/**
	 * Set only through setConvex and never derived from the vertices here, yet isSingleConvexPart,
	 * and so mergeWith, require it.
	 */
	private boolean convex;
	private Vector2f position = new Vector2f();
	private float orientation;
	
	//cache
	private Vector2f centroid = new Vector2f();//local
	private Vector2f worldCentroid = new Vector2f();//cached current
	//vertices
	List vertices = new ArrayList(); //a List vector
	/**
	 * Package-visible for ConvexPart; update() overwrites these objects in place, and parts keep
	 * references to them.
	 */
	Vector2f[] worldVertices = new Vector2f[0];//current positioned

 	//convex parts
	private ConvexPart[] parts;
	
	//shared scratch transform
	private static Transform2D transform = new Transform2D();

	
	//constructor
	public Polygon(){ upToDate=false; parts = new ConvexPart[0];}
	
	//release
	public final void dispose() 
	{
		// Leaves the polygon unusable: its fields are nulled, so later calls that read them throw
		// NullPointerException.
		this.position=null;//Vector2f
		vertices.clear();  //Vector2f
			vertices = null;
		Arrays.fill(worldVertices, null);
		worldVertices=null; //Vector2f
		for(int iter1=0; iter1 < parts.length; iter1++)
		{
			parts[iter1].dispose();//Vector2Fs
		}
		Arrays.fill(parts,null);
		parts=null;
	}
	
	//hitbox
	public final Vector2f getWorldCentroid(){ return worldCentroid; }
	/** Largest distance from the centroid to a vertex, i.e. the radius of the circle around the shape. */
	public final float getRadius(){ float radius = 0f; for(int i=0; i<vertices.size(); i++){ radius = Math.max(radius, ((Vector2f)vertices.get(i)).distance(centroid)); } return radius; }
	public final List getVertices(){ return vertices; }
	
	//drawing
	public final void drawOutline(Color2 color, float lineWidth){  this.drawOutlineWithWidth(color, lineWidth, 1f);}
	/**
	 * Positions the GL matrix from position and orientation and draws local vertices, so it needs
	 * no update(). Each part is outlined thin first, then the whole boundary at the given widths,
	 * each loop closed with a last-to-first segment.
	 */
	public final void drawOutlineWithWidth(Color2 color,float lineWidth, float pieceWidth)
	{	
		if(vertices.size() > 2 )
		{
			GL11.glPushMatrix();//left mat
			{
				GL11.glTranslatef(this.position.x, this.position.y, 0);
				GL11.glRotatef((float)Math.toDegrees(orientation), 0, 0, 1);
			
				//draw the convex piece 
				for(int p=0; p < parts.length; p++)
				{
					Vector2f[] verts = parts[p].getVertices();
					GLPrimitiveDrawer.beginLinesWidth(color, 1f, pieceWidth/2f);
					for (int iter=1; iter<verts.length; iter++) 
					{
						verts[iter - 1].draw();
						verts[iter].draw();
					}
					verts[verts.length - 1].draw();
					verts[0].draw();
					GLPrimitiveDrawer.endLines();
				}		
				GLPrimitiveDrawer.beginLinesWidth(color,lineWidth,pieceWidth);
				for (int iter=1; iter < vertices.size(); iter++) 
				{
					((Vector2f)this.vertices.get(iter-1)).draw();
					((Vector2f)this.vertices.get(iter)).draw();
				}
				((Vector2f)this.vertices.get(vertices.size()-1)).draw();
				((Vector2f)this.vertices.get(0)).draw();
		
				GLPrimitiveDrawer.endLines();
			}
			GL11.glPopMatrix();
		}
	}
	/**
	 * Uses the parts' world vertices, so the fill shows the shape as of the last update() while
	 * the outline follows the current fields.
	 */
	public final void draw(){ GL11.glBegin(GL11.GL_TRIANGLES); for(int iter=0; iter < parts.length; iter++){ parts[iter].draw(); } GL11.glEnd(); }
	
	
	//positioning
	public final void update()
	{
		// The transform is static and shared, so it is rebuilt on each call; translate then rotate
		// matches the glTranslatef/glRotatef order of the outline.
		transform.reset();
		transform.translate(this.position);
		transform.rotate(this.orientation);
	
		// Writes into the existing worldVertices objects, whose count resizeWorldVertices keeps
		// equal to vertices.size().
		for (int i=0; i< this.vertices.size(); i++) 	//positioned vertices into worldVertices
			transform.transformPoint((Vector2f)this.vertices.get(i),worldVertices[i]);
		
		transform.transformPoint(this.centroid, this.worldCentroid);	//positioned centroid into world centroid
		
		this.upToDate=true;
	}	
	/**
	 * Copies min(verts.length, count) points into new Vector2f objects, e.g. 10 entries with count
	 * 4 keep 4; world positions stay stale until update() runs.
	 */
	public final void setVertices(final Vector2[] verts, final int count)
	{
		vertices.clear();
		
		for(int iter=0; iter<verts.length&&iter<count; iter++)
			vertices.add(new Vector2f(verts[iter]));
			
		// Must precede triangulate, since each new ConvexPart reads worldVertices by index.
		resizeWorldVertices();		
		triangulate();
		
		upToDate=false;
		modified=true;
	}
	private void insertVertex(final Vector2f v, final int index)
	{
		vertices.add(index, v);
		
		resizeWorldVertices();
		triangulate();
		
		upToDate=false;
		modified=true;
	}
	public final List getMirroredX() { final List l = new ArrayList(); Vector2f v; for(int i=0; i<this.vertices.size(); i++) 
		{ (v= new Vector2f((Vector2f)vertices.get(i))).x=-v.x; l.add(v); } return l; }
	public final List getMirroredY() { final List l = new ArrayList(); Vector2f v; for(int i=0; i<this.vertices.size(); i++) 
		{ (v= new Vector2f((Vector2f)vertices.get(i))).y=-v.y;  l.add(v); } return l; }
	public final boolean isModified() { return modified; }
	public final void clearModified(final boolean modified){ this.modified=false; }
	
	/**
	 * Keeps existing objects for the common prefix and adds new Vector2f() for extra slots:
	 * growing 3 to 5 keeps three and adds two; shrinking drops the tail.
	 */
	private void resizeWorldVertices()
	{
		if(vertices.size() != worldVertices.length)
		{
			Vector2f vw[] = new Vector2f[vertices.size()];
			for(int iter=0; iter<vw.length; iter++) if(iter<worldVertices.length) { vw[iter]=worldVertices[iter]; }
			else vw[iter] = new Vector2f();
			worldVertices=vw;
		}
	}
	public final Vector2f[] getWorldVertices()
	{
		return worldVertices;
	}
	
	//triangulation
	private void triangulate()
	{
		centroid.setZero();
		final ArrayList l = new ArrayList();
		for(int iter=0; iter<vertices.size(); iter++){ l.add(Integer.valueOf(iter)); centroid.add((Vector2f)vertices.get(iter)); }
		
		//average of the local vertices
		centroid.scale( 1f / vertices.size() );
		
		ArrayList s = decompose(l);
		//one convex part per group of indices
		parts = new ConvexPart[s.size()];
		for(int iter=0; iter<s.size(); iter++)
		{
			final ArrayList vertexListTEMP=(ArrayList)s.get(iter);
			final int indices[] = new int[vertexListTEMP.size()];
			for(int jter=0; jter<indices.length; jter++)
				indices[jter]=(Integer) vertexListTEMP.get(jter);
			
			parts[iter] = new ConvexPart(this, indices);
		}
	}
	
	//index helpers
	private Vector2f vertexAt(final List indices, final int index){ return (Vector2f)Utils.getWrapped(this.vertices, (Integer)Utils.getWrapped(indices, index)); }
	private boolean isVertexInside(final ArrayList indices,final int index) { return Geometry.isConvexAt(indices, index, vertices); }

	/**
	 * Tests the segment from line1 to line2 against every edge of the remaining index list, the
	 * last edge wrapping to the first; each segment must straddle the other's line, so touching at
	 * an endpoint is no hit.
	 */
	private boolean intersectsEdge(final ArrayList indices,final int line1,final int line2)
	{
		final Vector2f aV = vertexAt(indices, line1);
		final Vector2f bV = vertexAt(indices, line2);
		
		for (int iter=0; iter<indices.size(); iter++) 
		{
			final Vector2f cV = vertexAt(indices, iter);
			final Vector2f dV = vertexAt(indices, iter+1);
			if(segmentsCross(aV, bV, cV, dV) && segmentsCross(cV, dV, aV, bV)) return true;
		}
		
		return false;
	}
	/**
	 * True only when c and d lie strictly on opposite sides of line ab; a zero cross product gives
	 * false.
	 */
	private static boolean segmentsCross(final Vector2f a,final Vector2f b,final Vector2f c,final Vector2f d)
	{
		float a1 = Geometry.cross(a,b,c), a2 = Geometry.cross(a,b,d);
		if(a1!=0 && a2!=0 && ((a1>0 && a2<0) || (a1<0 && a2>0))) return true; 
		return false;
	}
	//splits the index list into convex groups of at most 8 vertices
	private ArrayList decompose(final ArrayList indices)
	{
		// line1 and line2 are positions in the index list, not vertex numbers, bounding the group
		// being grown; iter counts its vertices from 2. The forward loop pushes line2 on, the
		// backward loop pulls line1 back, each stopping where isVertexInside holds or where a side
		// test or edge crossing rejects the next vertex.
		ArrayList<List> vL = new ArrayList();
		boolean abort = indices.size() < 3;
		int line1 = 0, line2, temp, iter;

		while(!abort) 
		{
			line2=(line1+1)%indices.size();

			for(iter=2; line2 != line1 && iter<8 && !isVertexInside(indices, line2); iter++, line2=(line2+1)%indices.size())
			{
				if((temp = (line2+1)%indices.size()) == line1 || Geometry.isRightOf(this.vertexAt(indices, temp), vertexAt(indices, line1), vertexAt(indices, line1+1)) ||
					Geometry.isLeftOf(vertexAt(indices, temp), vertexAt(indices, line1), vertexAt(indices, temp+1)) || intersectsEdge(indices, temp, line1))
					break;
			}		
			// Continues the forward loop's iter, so both directions share one size limit.
			for(/*value above*/ ; line2 != line1 && iter < 8 && !isVertexInside(indices, line1); iter++, line1=Utils.wrapIndex(line1-1,indices.size())) 
			{
				if((temp=Utils.wrapIndex(line1-1,indices.size())) == line2 || Geometry.isLeftOf(vertexAt(indices, temp), vertexAt(indices, line2), vertexAt(indices, line2-1)) ||
					Geometry.isRightOf(vertexAt(indices, temp), vertexAt(indices, line2), vertexAt(indices, temp-1)) || intersectsEdge(indices, temp, line2))
					break;
			}
					
			// Only a span of more than two positions becomes a group; otherwise line1 steps on and
			// the search retries from there.
			if( (line1+1)%indices.size() != line2 ) 
			{
				final ArrayList tI = new ArrayList(8);
				for(iter=line1;iter!=line2;iter=(iter+1)%indices.size()) tI.add(indices.get(iter));
				tI.add(indices.get(line2));
			
				// tI.get returns Object, so remove(Object) deletes by Integer value, not position;
				// the group's two end indices stay to border the rest.
				for( iter=1; iter < tI.size() - 1; iter++) indices.remove(tI.get(iter));
			
				vL.add(tI);
				if(indices.size()>2){ line1 = 0; }	
				else { abort = true; }
			} 
			else { line1 = (line1 + 1)%indices.size(); }
		}		
		return vL;
	}	

	
	//setters
	private void moveTo(Vector2f pos){  setPosition(pos.x, pos.y); }
	public final void setPosition(final float x, final float y)
	{
		// Only a real change clears upToDate, keeping cached world vertices valid on repeat calls;
		// modified is not touched.
		if(this.position.x != x || this.position.y != y) 
		{
			this.position.set(x,y);
			this.upToDate = false;
		
		}
	}
	public final Vector2f getPosition() { return position;}
	
	public final void setOrientation(final float rad) { if(this.orientation != rad) { this.orientation = rad; this.upToDate=false;} }
	public final float getOrientation(){ return this.orientation; }
	
	public final void setConvex(final boolean convex) { this.convex = convex; }
	public final boolean isConvex(){ return convex; }
	
	//collision detection checks
	public final boolean isUpToDate() { return this.upToDate; }
	public final boolean isSingleConvexPart()
	{
		if(this.parts.length==1 && this.convex) return true;
		return false;			
	}

	public final ConvexPart[] getConvexParts() {return this.parts; }
	public final int getPartCount(){ return this.parts.length; }
	public final ConvexPart getPart(final int index) { return this.parts[index]; }

	public final boolean containsPoint(final Vector2f point)
	{
		for(int iter=0; iter<this.parts.length; iter++)
		{
			if(this.parts[iter].containsPoint(point)) return true;	
		}
		return false;
	}
	
	//merging
	//returns success and replaces this polygon's vertices with the merged ones if successful
	public final boolean mergeWith(final Polygon poly)
	{		
		// Both polygons must be single convex parts and are compared by world vertices, so both
		// need update() after their last move. Each equal pair of points adds one shared entry,
		// and at least two are needed.
		boolean builtSuccess = false;

		if(this.isSingleConvexPart() && poly.isSingleConvexPart())
		{		
			Vector2f[] vertListingB = poly.worldVertices;			
			Vector2f[] vertListingA = this.worldVertices;		

			//obtain shared members on which to combine
			List sharedMembers = new ArrayList();			

			for(Vector2f points : vertListingA)
			{
				for(int iterB = 0; iterB < vertListingB.length; iterB++)
				{
					if(points.equals(vertListingB[iterB]))
						sharedMembers.add(points);
				}
			}
			
			
			//if they share vertex members
			if(sharedMembers.size() >= 2) 
			{		
				// This polygon's world points, then poly's points that equal no shared point: two
				// unit squares sharing a side give 4 + 2 = 6.
				List unionMerge = new ArrayList();
				
				//add all worldVertices from polygon a
				for(int iterA=0; iterA < worldVertices.length; iterA++)
					unionMerge.add(worldVertices[iterA]);
				
				
				//add all uncommon points from polygon b
				for(int iterB=0; iterB < poly.worldVertices.length; iterB++)
				{
					Vector2f vertBWorld = poly.worldVertices[iterB];
					boolean found = false;
					for(int iterShared=0; iterShared < sharedMembers.size(); iterShared++)
					{
						if(((Vector2f)sharedMembers.get(iterShared)).equals(vertBWorld))
						{
							found = true;
							break;
						}
					}
					if(!found)
						unionMerge.add(vertBWorld);	
				}
				
				//keep the merge only if it passes the convex check
				if( (builtSuccess = isMergeValid(unionMerge, poly.worldVertices, sharedMembers)) )
				{
					// isMergeValid has already sorted unionMerge by angle and removed collinear
					// points in place, so that list becomes the new outline.
					vertices.clear();
					
					//back from world to local space
					transform.reset();
					transform.translate(position);
					transform.rotate(orientation);
					// Inverting the translate-then-rotate transform maps world points back to
					// local space, so the merged shape keeps this polygon's position and
					// orientation.
					transform.invert();
					
					for(int iterB=0; iterB < unionMerge.size(); iterB++)
						vertices.add(transform.transformPoint((Vector2f)unionMerge.get(iterB), null));
					
					// The vertex count may have changed, so the array is resized before update()
					// writes into it and triangulate builds parts over it.
					resizeWorldVertices();					
					update();
					triangulate();	
					this.upToDate=false;
					this.modified=true;
				}
			}
		}
		
		return builtSuccess;
	}
	
	//sorts the merged points around their centroid, drops collinear ones and checks the remaining count
	private boolean isMergeValid(final List unionMerge,final Vector2f[] vertsB, final List sharedIndex)
	{
		//NOTE! a true return value indicates a valid non-concave shape has been created
		boolean success = false;
		
		// checkList is unionMerge itself, so the sort and removals below change the caller's list.
		List<Vector2f> checkList = unionMerge;
		
		//get the centroid
		Vector2f centroid = new Vector2f();
		for(int iterCentroid=0; iterCentroid < checkList.size(); iterCentroid++)
			centroid.add((Vector2)checkList.get(iterCentroid), centroid);
		centroid = centroid.scale(1f/(float)checkList.size());
		
		Collections.sort(checkList, new AngleComparator(centroid));
		
		// vertCount counts collinear removals for the final test: this polygon's points plus
		// poly's, less shared and removed ones, must equal what remains. Two unit squares sharing
		// a side: the 6 union points lose the two mid-side ones, leaving 4, and 4 + 4 - (2 + 2) =
		// 4, so it passes.
		int vertCount=0;
		
		for(int iter=0; iter<checkList.size(); iter++)
		{	
			Vector2f A = checkList.get(iter);
			Vector2f B = checkList.get((iter+1)%checkList.size());
			Vector2f C = checkList.get((iter+2)%checkList.size());
					
			// A zero cross product means A, B and C are collinear; B is removed and iter steps
			// back so A is tested against the next point.
			float triangleArea = Geometry.cross(A,B,C); 
			if(triangleArea == 0)
			{
				checkList.remove(B);
				vertCount++;
				iter--; //restore iterator when we took away a vertex
			}
		}
		//final correction
		if((vertsB.length+worldVertices.length)-(sharedIndex.size()+vertCount) == checkList.size()) 
		{	success = true; }
		
		return success;
	}
			
	
	private static Vector2f centroidOf(final List list)
	{
		Vector2f v = new Vector2f();
		for(int i=0; i<list.size(); i++) v.add((Vector2)list.get(i), v);
		return v.scale(1f/list.size());
	}
	
	/**
	 * Each equal pair adds this polygon's vector, so repeats in world_verts add it again;
	 * mergeWith builds the same list inline.
	 */
	private List getSharedVertices(final Vector2f[] world_verts)
	{
		final List shared = new ArrayList();
		for(final Vector2f v : worldVertices)
			for(int iter=0; iter<world_verts.length; iter++)
				if(v.equals(world_verts[iter])) shared.add(v);
		return shared;
	}
	
	private void sortByAngle(final List list)
	{
		Vector2f centroid = new Vector2f();
		for(int iter=0; iter<list.size();  iter++) centroid.add((Vector2)list.get(iter), centroid);	
		centroid = centroid.scale(1f/list.size());
		Collections.sort(list, new AngleComparator(centroid));
	}
}
