/*
 * Keeps a polygon as a list of local-space points, splits it into ShapePart pieces of at most
 * eight vertices, and maps the points to world space with a position and a rotation in radians.
 * Every point edit resizes the world-space array, rebuilds the parts and marks the transform
 * stale. updateTransform must then run before the world-space points are read. One static
 * ShapeTransformer serves every instance, so its state only has meaning inside a single call.
 * mergeWith fuses two solid one-part shapes that share at least two world-space points, rewriting
 * only this shape.
 */
package com.brimeno.shoot.util.math.collision;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.util.Color;
import com.brimeno.shoot.util.BufferUtils;
import com.brimeno.shoot.util.render.GlStateUtils;
import com.brimeno.shoot.util.math.Point;
import com.brimeno.shoot.util.math.ShapeTransformer;
import com.brimeno.shoot.util.math.VectorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class ComplexShape {
	
	private boolean solid;
	
	
	/**
	 * Cleared by changes to points, position or rotation; set by updateTransform.
	 */
	private boolean transformValid;

	
	private boolean shapeChanged;
	
	private Point position = new Point();
	
	private float rotation;
	
	/**
	 * Local-space vertices in loop order; parts and transformedPoints refer to them by index in
	 * this list.
	 */
	List points = new ArrayList();
	
	
	/**
	 * World-space copy of each entry of points at the same index, filled by updateTransform.
	 */
	Point[] transformedPoints = new Point[0];
	
	
	private ShapePart[] parts;
	
	/**
	 * Each use resets it first, since another instance may have left its own translation and
	 * rotation in it.
	 */
	private static ShapeTransformer scratchTransform = new ShapeTransformer();
	
	public ComplexShape(){
		
		transformValid = false;
		// An empty array lets draw and containsPoint run before any points are set.
		parts = new ShapePart[0];
	}
	
	/**
	 * Every reference is nulled after the parts are disposed, so any later call on this object
	 * throws NullPointerException.
	 */
	public final void dispose(){
		
		position = null;
		points.clear(); points = null;
		Arrays.fill(transformedPoints, null);
		transformedPoints = null;
		
		for(int i = 0; i < parts.length; i++){
			
			parts[i].dispose();
		}
		
		Arrays.fill(parts, null);
		parts = null;
	}
	
	/**
	 * Returns the live list, so edits made through it skip the parts rebuild and the resize of
	 * transformedPoints.
	 */
	public final List getPoints(){ return points; }
	
	public final void drawOutline(Color color, float lineSize){ drawOutlineScaled(color, lineSize, 1f); }
	
	
	public final void drawOutlineScaled(Color color, float lineSize, float scale){
		
		// Fewer than three points give no closed outline, so nothing is drawn.
		if(points.size() <= 2) return;
		
		// The matrix carries position and rotation, so vertices are drawn in local coordinates;
		// glRotatef takes degrees, hence the conversion from radians.
		GL11.glPushMatrix();
		GL11.glTranslatef(position.x, position.y, 0);
		GL11.glRotatef((float)Math.toDegrees(rotation), 0, 0, 1);
		
		for(int i = 0; i < parts.length; i++){
			
			Point[] pts = parts[i].getPoints();
			
			GlStateUtils.applyStyle(color, 1F, scale / 2f);
			
			// Each neighbouring pair forms one edge; the two calls after the loop add the closing
			// edge from last to first.
			for(int k = 1; k < pts.length; k++){
				
				pts[k - 1].draw();
				pts[k].draw();
			}
			pts[pts.length - 1].draw();
			pts[0].draw();
			
			GlStateUtils.restoreStyle();
		}
		
		GlStateUtils.applyStyle(color, lineSize, scale);
		
		for(int i = 1; i < points.size(); i++){
			
			((Point)points.get(i - 1)).draw();
			((Point)points.get(i)).draw();
		}
		
		((Point)points.get(points.size() - 1)).draw();
		((Point)points.get(0)).draw();
		
		GlStateUtils.restoreStyle();
		
		GL11.glPopMatrix();
	}
	
	public final void draw(){
		
		for(int i = 0; i < parts.length; i++){
			
			parts[i].draw();
		}
	}
	
	public final void updateTransform(){
		
		// Reset first, because the shared transformer still holds the previous caller's state.
		scratchTransform.reset();
		scratchTransform.setTranslation(position);
		scratchTransform.rotate(rotation);
		
		// Writes into existing Point objects, so transformedPoints must be as long as points,
		// which ensureTransformedSize keeps true.
		for(int i = 0; i < points.size(); i++){
			
			scratchTransform.transform(
					(Point)points.get(i),
					transformedPoints[i]);
		}
		
		transformValid = true;
	}
	
	public final void setPoints(Vector2[] points, int count){
		
		this.points.clear();
		
		// Copies at most count entries: with an 8-entry array and count 5, only the first five
		// become points.
		for(int i = 0; i < points.length; i++){
			
			if(i >= count) break;
			
			this.points.add(new Point(points[i]));
		}
		
		// The world-space positions are not computed here; the transform is only marked stale.
		ensureTransformedSize();
		rebuildParts();
		
		transformValid = false;
		shapeChanged = true;
	}
	
	private void insertPoint(Point point, int at){
		
		points.add(at, point);
		ensureTransformedSize();
		rebuildParts();
		
		transformValid = false;
		shapeChanged = true;
	}
	
	public final boolean isShapeChanged(){ return shapeChanged; }
	
	public final void setShapeChanged(boolean b){ shapeChanged = false; }
	
	private void ensureTransformedSize(){
		
		if(points.size() == transformedPoints.length) return;
		
		// Keeps the Point objects at surviving indices: growing from 4 to 6 reuses slots 0 to 3
		// and allocates 4 and 5. The array itself is replaced, so one fetched earlier through
		// getTransformedPoints stops being updated.
		Point[] newPoints = new Point[points.size()];
		
		for(int i = 0; i < newPoints.length; i++){
			
			if(i < transformedPoints.length){
				
				newPoints[i] = transformedPoints[i];
			} else {
				
				newPoints[i] = new Point();
			}
		}
		
		transformedPoints = newPoints;
	}
	
	public final Point[] getTransformedPoints(){ return transformedPoints; }
	
	private void rebuildParts(){
		
		// decompose shrinks this list in place as it cuts pieces off.
		ArrayList pointIndices = new ArrayList();
		
		for(int i = 0; i < points.size(); i++){
			
			pointIndices.add(i);
		}
		
		ArrayList subIndices = decompose(pointIndices);
		
		parts = new ShapePart[subIndices.size()];
		
		for(int i = 0; i < subIndices.size(); i++){
			
			ArrayList sub = (ArrayList)subIndices.get(i);
			
			int[] ind = new int[sub.size()];
			
			for(int k = 0; k < ind.length; k++){
				
				ind[k] = (Integer)sub.get(k);
			}
			
			// Each piece gets the owning shape and indices into points.
			parts[i] = new ShapePart(this, ind);
		}
	}
	
	private Point pointAt(List indices, int index){
		
		return (Point)BufferUtils.get(points, (Integer)BufferUtils.get(indices, index));
	}
	
	private boolean isVertexBlocked(ArrayList loop, int m){
		return VectorUtils.isConvexAt(loop, m, points);
	}
	
	/**
	 * Returns true when the segment from loop position m to t properly crosses some loop edge,
	 * taken from position e to e + 1.
	 */
	private boolean isDiagonalBlocked(ArrayList loop, int m, int t) {
		
		Point start = pointAt(loop, m);
		Point end = pointAt(loop, t);
		
		for (int e = 0; e < loop.size(); e++) {
			
			Point s = pointAt(loop, e);
			Point t2 = pointAt(loop, e + 1);
			
			// Both directions are needed: each test only checks that one segment's endpoints
			// straddle the other's line, which can hold while the segments miss.
			if (edgesCross(start, end, s, t2) && edgesCross(s, t2, start, end)) 
				return true;
		}
		
		return false;
	}
	
	/**
	 * True only when b1 and b2 lie strictly on opposite sides of the line a1 to a2: both crosses
	 * are nonzero and of opposite sign. Touching or collinear points give zero and never count.
	 */
	private static boolean edgesCross(Point a1, Point a2, Point b1, Point b2) {
		
		float c1 = VectorUtils.cross(a1, a2, b1);
		float c2 = VectorUtils.cross(a1, a2, b2);
		return c1 != 0.0f && c2 != 0.0f && ((c1 > 0.0f && c2 < 0.0f) || (c1 < 0.0f && c2 > 0.0f));
	}
	

	/**
	 * Grows a run of consecutive loop positions from m to t, forward then backward, and cuts it
	 * off once it covers three or more vertices. With loop [0..7], m = 0 and t ending at 3, the
	 * piece is [0,1,2,3] and the loop becomes [0,3,4,5,6,7]. A loop of three gives one piece and
	 * leaves two entries, which ends the search.
	 */
	private ArrayList decompose(ArrayList loop){
		
		ArrayList subLoops = new ArrayList();
		
		// Two or fewer indices form no piece, so an empty list is returned.
		boolean done = loop.size() <= 2;
		
		int m = 0;
		
		while(!done){
			
			int t = (m + 1) % loop.size();
			// members counts the run's vertices, so the checks below keep each piece at eight or
			// fewer.
			int members = 2;
			
			// find an open spot for splitting, limit the loop size
			while(t != m && members < 8 && !isVertexBlocked(loop, t) && ((t + 1) % loop.size()) != m &&
					!VectorUtils.isRight(pointAt(loop, (t + 1) % loop.size()), pointAt(loop, m), pointAt(loop, m + 1)) &&
					!VectorUtils.isLeft(pointAt(loop, (t + 1) % loop.size()), pointAt(loop, m), pointAt(loop, (t + 1) % loop.size() + 1)) &&
					!isDiagonalBlocked(loop, (t + 1) % loop.size(), m)){
				
				t = (t + 1) % loop.size();
				members++;
			}
			
			// extend the sub-loop backwards from its start vertex
			while(t != m && members < 8 && !isVertexBlocked(loop, m) && (BufferUtils.wrapIndex(m - 1, loop.size())) != t &&
					!VectorUtils.isLeft(pointAt(loop, BufferUtils.wrapIndex(m - 1, loop.size())), pointAt(loop, t), pointAt(loop, t - 1)) &&
					!VectorUtils.isRight(pointAt(loop, BufferUtils.wrapIndex(m - 1, loop.size())), pointAt(loop, t), pointAt(loop, BufferUtils.wrapIndex(m - 1, loop.size()) - 1)) &&
					!isDiagonalBlocked(loop, BufferUtils.wrapIndex(m - 1, loop.size()), t)){
				
				m = BufferUtils.wrapIndex(m - 1, loop.size());
				members++;
			}
			
			// split off the sub-loop if it spans more than one edge, otherwise advance
			if((m + 1) % loop.size() != t){
				
				// Gathers indices from m up to t, wrapping past the end; t is added after the
				// loop, which stops on reaching it.
				ArrayList steal = new ArrayList(8);
				
				int c = m;
				
				while(c != t){
					
					steal.add(loop.get(c));
					c = (c + 1) % loop.size();
				}
				
				steal.add(loop.get(t));
				
				for(int n = 1; n < steal.size() - 1; n++){
					
					// The Integer element selects remove(Object), deleting by value; only interior
					// indices go, so both endpoints stay as an edge of the remaining loop.
					loop.remove(steal.get(n));
				}
				
				subLoops.add(steal);
				
				if(loop.size() > 2){
					
					// Positions shift after a cut, so the search restarts from the front.
					m = 0;
				} else {
					
					done = true;
				}
				
			} else {
				
				m = (m + 1) % loop.size();
			}
		}
		
		return subLoops;
	}
	
	
	private void setPositionFrom(Point point){
		
		setPosition(point.x, point.y);
	}
	
	
	public final void setPosition(float x, float y){
		
		// Exact float comparison; an unchanged value keeps the current transform valid.
		if(position.x == x && position.y == y) return;
		
		position.set(x, y);
		
		transformValid = false;
	}
	
	
	public final Point getPosition(){ return position; }
	
	
	public final void setRotation(float rot){
		
		if(rotation == rot) return;

		rotation = rot;
		
		transformValid = false;
	}
	
	public final float getRotation(){ return rotation; }
	
	public final void setSolid(boolean solid){ this.solid = solid; }
	
	public final boolean isSolid(){ return solid; }
	
	public final boolean isTransformValid(){ return transformValid; }
	
	/**
	 * True only when the shape is flagged solid and decomposed into exactly one part.
	 */
	public final boolean isSingleConvex(){ if(parts.length == 1 && solid) return true;  return false; }
	
	public final ShapePart[] getParts(){ return parts; }
	
	public final int getPartCount(){ return parts.length; }
	
	public final ShapePart getPart(int index){ return parts[index]; }
	
	public final boolean containsPoint(Point point){
		
		for(int i = 0; i < parts.length; i++){
			
			if(parts[i].contains(point)) return true;
		}
		
		return false;
	}
	
	/**
	 * Reads both shapes' transformedPoints, so both transforms must be current for the comparison
	 * to mean anything.
	 */
	public final boolean mergeWith(ComplexShape child){
		
		if(!isSingleConvex() || !child.isSingleConvex()) return false;
		
		boolean isMerged = false;
		
		Point[] parentPoints = transformedPoints;
		Point[] childPoints = child.transformedPoints;
		
		List commonPoints = new ArrayList();
		
		// Each pair is compared; a parent point equal to two child points is added twice.
		for(Point p : parentPoints){
			
			for(Point n : childPoints){
				
				if(p.isEqualTo(n)) commonPoints.add(p);
			}
		}
		
		if(commonPoints.size() < 2) return false;
		
		List mergedPoints = new ArrayList();
		
		
		for(int i = 0; i < transformedPoints.length; i++){
			
			mergedPoints.add(transformedPoints[i]);
		}
		
		
		// Child points matching a common point are skipped, so each shared corner appears once,
		// taken from the parent.
		for(int i = 0; i < child.transformedPoints.length; i++){
			
			Point n = child.transformedPoints[i];
			
			boolean common = false;
			
			for(int k = 0; k < commonPoints.size(); k++){
				
				if(((Point)commonPoints.get(k)).isEqualTo(n)){
					
					common = true;
					break;
				}
			}
			
			if(!common) mergedPoints.add(n);
		}
		
		// isValidMerge sorts and prunes mergedPoints in place, and that reordered list is what
		// gets stored below.
		isMerged = isValidMerge(mergedPoints, childPoints, commonPoints);
		
		if(isMerged){
			
			points.clear();
			// The inverse of this shape's transform brings the world-space merged points back into
			// its local space.
			scratchTransform.reset();
			scratchTransform.setTranslation(position);
			scratchTransform.rotate(rotation);
			scratchTransform.invert();
			
			for(int i = 0; i < mergedPoints.size(); i++){
				
				Point mp = (Point)mergedPoints.get(i);
				
				points.add(scratchTransform.transform(mp, null));
			}
			
			ensureTransformedSize();
			updateTransform();
			
			rebuildParts();
			
			transformValid = false;
			shapeChanged = true;
		}
		
		return isMerged;
	}
	
	/**
	 * Sorts the points around their centroid, removes each point collinear with its neighbours,
	 * and checks the count. Example: unit squares at x 0 to 1 and 1 to 2 share (1,0) and (1,1),
	 * giving six merged points. If the sort puts each shared point between two outer corners on
	 * its side, both are removed, and (4 + 4) - (2 + 2) = 4 matches the four left.
	 */
	private boolean isValidMerge(List mergedPoints, Point[] childPoints, List commonPoints){
		
		int originalPoints = transformedPoints.length;
		int childCount = childPoints.length;
		
		int removeCommon = commonPoints.size();
		
		int removeDegenerate = 0;
		
		sortByCentroid(mergedPoints);
		
		for(int i = 0; i < mergedPoints.size(); i++){
			
			Point p = (Point)mergedPoints.get(i);
			Point next = (Point)mergedPoints.get((i + 1) % mergedPoints.size());
			Point after = (Point)mergedPoints.get((i + 2) % mergedPoints.size());
			
			if(VectorUtils.cross(p, next, after) == 0){
				
				mergedPoints.remove(next);
				removeDegenerate++;
				// Stepping back rechecks p against its new neighbour after the removal.
				i--;
			}
		}
		
		return (originalPoints + childCount) - (removeCommon + removeDegenerate) == mergedPoints.size();
	}

	private static Point centroid(List points) {
		
		Point sum = new Point();
		
		for (int i = 0; i < points.size(); i++) {
			
			Vector2 p = (Vector2)points.get(i);
			
			sum.addInto(p, sum);
		}
		
		return sum.scale(1.0f / points.size());
	}
	
	private List collectPointsInside(Point[] points){
		
		List inside = new ArrayList();
		
		for(Point p : this.transformedPoints){
			
			for(Point n : points){
				
				if(p.isEqualTo(n)) inside.add(p);
			}
		}
		
		return inside;
	}
	
	private void sortByCentroid(List points){
		
		Point center = centroid(points);
		
		Collections.sort(points, new CentroidComparator(center));
	}
	
	/**
	 * Builds an eight-vertex outline with a notch cut down from the top between x 2 and x 5 and
	 * decomposes it through setPoints.
	 */
	public static void main(String[] args) {
		
		Point[] e = new Point[]{
			new Point(0, 0), new Point(7, 0), new Point(7, 4), new Point(5, 4),
			new Point(5, 1), new Point(2, 1), new Point(2, 4), new Point(0, 4)};
		
		ComplexShape comp = new ComplexShape();
		
		comp.setPoints(e, e.length);
	}
}
