/*
 * Interactive editor for a polygon's vertex list, working in the shape's local frame and taking
 * all input. begin copies the vertices and builds the inverse of the shape's translation and
 * rotation. onMouseMove uses that inverse to map the cursor into local space and find a hovered
 * vertex. drawOverlay finds the nearest edge snap point, and onTouchDown inserts, drags or removes
 * vertices. The session ends through finish (counter-clockwise points with true) or cancel (false,
 * null), and each pops the tool from the controller. begin must run before any input or drawing,
 * since shape, position and callback are set only there.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.composite.CompositeEntity;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Transform2D;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.Polygon;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public final class PolygonTool extends BaseTool {
	/**
	 * Left package-visible so the flip listeners can mutate it in place. finish replaces it with
	 * the list returned by ensureCounterClockwise.
	 */
	List points = new ArrayList();
	/**
	 * Set by finish and cancel so that onHide does not cancel a session that has already ended.
	 */
	private boolean finished;
	private Table panel;
	private Polygon shape;
	private Vector2f position;
	private float orientation;
	private Transform2D transform;
	/**
	 * Last mouse position, converted into the polygon's local coordinates.
	 */
	private Vector2f cursor;
	/**
	 * This refers to the actual element inside points, so set() moves that vertex and
	 * points.remove(hoveredPoint) deletes it.
	 */
	private Vector2f hoveredPoint;
	private boolean pressed;
	private boolean dragging;
	private Callback callback;
	/**
	 * snapPoint and snapIndex are computed in drawOverlay and read by onTouchDown. snapIndex is
	 * the insertion index for a new vertex, or -1 when no edge is close enough.
	 */
	private Vector2f snapPoint;
	private int snapIndex;
	
	public PolygonTool() {
		super(EditorController.getInstance());
		this.transform = new Transform2D();
		this.cursor = new Vector2f();
		this.snapPoint = new Vector2f();

		//build a panel that contains ok, cancel and flip buttons
		this.panel = new Table(EditorLayout.skin);
		
		TextButton btnOk = new TextButton("ok", EditorLayout.skin);
		btnOk.addListener(new ConfirmListener(this));
		TextButton btnCancel = new TextButton("cancel", EditorLayout.skin);
		btnCancel.addListener(new CancelListener(this));
		TextButton btnFlipX = new TextButton("flip X", EditorLayout.skin);
		btnFlipX.addListener(new FlipXListener(this));
		TextButton btnFlipY = new TextButton("flip Y", EditorLayout.skin);
		btnFlipY.addListener(new FlipYListener(this));
		
		Table leftPanel = new Table(EditorLayout.skin);
		leftPanel.defaults().pad(8).height(30).width(80);
		leftPanel.setBackground("section-back-2-collapsed");
		leftPanel.add(btnOk);
		leftPanel.add(btnCancel);
		leftPanel.add(btnFlipX);
		leftPanel.add(btnFlipY);
		
		leftPanel.setTouchable(Touchable.enabled);
		leftPanel.addListener(new HoverListener(this));
		
		// Empty expanding cells on both sides keep the button strip centred.
		this.panel.add().expandX();
		this.panel.add(leftPanel);
		this.panel.add().expandX();
		
	}
	
	/**
	 * The vertices are copied, so edits do not touch the shape itself; the callback receives the
	 * new list. The transform is reset, built as translate then rotate, and inverted, so it maps
	 * editor coordinates into the shape's local frame.
	 */
	public final void begin(Polygon shapeToEdit, Callback callback) {
		this.shape = shapeToEdit;
		this.finished = false;
		this.position = new Vector2f(shapeToEdit.getPosition());
		this.orientation = shapeToEdit.getOrientation();
		this.snapIndex = 0;
		this.transform.reset();
		this.transform.translate(this.position);
		this.transform.rotate(this.orientation);
		this.transform = this.transform.invert();
		
		this.points.clear();

		for(int i=0; i<shapeToEdit.getVertices().size(); i++) {
			this.points.add(new Vector2f((Vector2f)shapeToEdit.getVertices().get(i)));
		}
		
		this.callback = callback;
		this.hoveredPoint = null;
	}
	
	// projects p onto the segment s1-s2 into out; true if the projection lies within the segment
	private static boolean projectOntoSegment(Vector2f p, Vector2f s1, Vector2f s2, Vector2f out) {
		boolean onSegment=false;
		// out doubles as scratch for the edge vector, so it holds s2 - s1 when the method returns
		// false. pA uses the shared Vector2f.TMP_VECTOR.
		Vector2f AB = out;
		s2.sub( s1, AB );
		Vector2f pA = Vector2f.TMP_VECTOR;
		p.sub( s1, pA );
		float len_sq = AB.lengthSquared();
		// d is the fraction along the edge. For example, s1=(0,0), s2=(2,0) and p=(1,1) give d=0.5
		// and out=(1,0). The test means 0<d<1, so the endpoints themselves are excluded. A
		// zero-length edge makes d NaN or infinite, which never passes.
		float d = AB.dot( pA ) / len_sq;
		if( d > 0 && d*d < 1 ) {
			onSegment= true;
			AB.scale( d ).add( s1, out );
        }
		return onSegment;
	}
	
	private List getPoints() {
		return this.points;
	}
	
	@Override
	public boolean consumesInput() {
		return true;
	}
	
	@Override
	public void applyToEntity(Entity entity) {
		// The entity must be a CompositeEntity. Its other blocker shapes are outlined faintly for
		// context, and the shape being edited is skipped by identity.
		CompositeEntity comp = (CompositeEntity)entity;
		for(int i=0; i<comp.getBlockers().size(); i++) {
			BlockerElement blocker = (BlockerElement)comp.getBlockers().get(i);
			if(blocker.getBlocker().getShape() != this.shape) {
				blocker.getBlocker().getShape().drawOutlineWithWidth(EditorController.selectionColor, 1f, .3f);
			}
		}
	}
	
	@Override
	public void draw() {
		
	}
	
	@Override
	public void drawOverlay() {
		// The parent draws the current handler's overlay only while the tool is active.
		super.drawOverlay();
		if(this.points.size()>0) {
			// Pushing this matrix lets the local-frame points be drawn directly. The orientation
			// is converted from radians because glRotatef takes degrees.
			GL11.glPushMatrix();
			GL11.glTranslatef(position.x, position.y, 0);
			GL11.glRotatef((float)Math.toDegrees(this.orientation), 0, 0, 1);
			
			// An empty source shape means a new polygon is being built by clicks. Each point is
			// paired with its successor to close the loop.
			if(this.shape.getVertices().size() == 0) {
				GLPrimitiveDrawer.beginLines(Color2.OUTLINE, 1);
				for(int i=0; i<this.points.size(); i++) {
					((Vector2f)this.points.get(i)).draw();
					if(this.pressed && i==this.points.size()-1) {
						// While pressed, the cursor is drawn twice after the last point. The first
						// ends the segment from the last point, and the second starts the closing
						// segment to the first point, so the loop is drawn through the cursor.
						this.cursor.draw();
						this.cursor.draw();
					}
					((Vector2f)this.points.get((i+1) % this.points.size())).draw();
				}
				GLPrimitiveDrawer.endLines();
			} else {
				Vector2f nearestPointOnLineDesired = new Vector2f();
				// snapPoint starts at MAX_VALUE so the first qualifying projection always wins the
				// distance comparison.
				this.snapPoint.set(Float.MAX_VALUE, Float.MAX_VALUE);
				this.snapIndex = -1;
				boolean nearestPointOnLineFound = false;
				// Snapping to an edge is only searched when no vertex is hovered, so vertices take
				// priority.
				if(this.hoveredPoint == null) {
					for(int i=0; i<this.points.size(); i++) {
						Vector2f s1 = (Vector2f)this.points.get(i);
						Vector2f s2 = (Vector2f)this.points.get((i+1)%this.points.size());
						boolean sectionFound = PolygonTool.projectOntoSegment(this.cursor, s1, s2, nearestPointOnLineDesired);
						if(sectionFound) {
							// The 0.1 tolerance is divided by the camera zoom: at zoom 2 the
							// cursor must be within 0.05 units of the edge. Among the close edges,
							// the nearest one is kept.
							if(nearestPointOnLineDesired.distance(this.cursor) < 0.1f/Camera.getInstance().getZoom() && nearestPointOnLineDesired.distanceSquared(this.cursor) < this.snapPoint.distanceSquared(this.cursor)) {
								this.snapPoint.set(nearestPointOnLineDesired);
								nearestPointOnLineFound = true;
								// Inserting at i+1 places the new vertex between i and i+1. For
								// the closing edge of 4 points (3 to 0), the index wraps to 0.
								this.snapIndex = (i+1) % this.points.size();
							}
						}
					}
				}
				
				GLPrimitiveDrawer.beginLines(Color2.OUTLINE, 1);
				for(int i=0; i<this.points.size(); i++) {
					((Vector2f)this.points.get(i)).draw();
					((Vector2f)this.points.get((i+1) % this.points.size())).draw();
				}
				GLPrimitiveDrawer.endLines();
				if(nearestPointOnLineFound) {
					GLPrimitiveDrawer.drawPoint(Color2.OUTLINE, this.snapPoint, 4);
				}
			}
			
			for(int i=0; i<this.points.size(); i++) {
				// Every vertex is drawn at size 3. The hovered one is then drawn over it, larger
				// and in the highlight colour.
				GLPrimitiveDrawer.drawPoint(Color2.OUTLINE, (Vector2)this.points.get(i), 3);
			}
			if(this.hoveredPoint != null) {
				GLPrimitiveDrawer.drawPoint(Color2.HIGHLIGHT, this.hoveredPoint, 4);
			}


			GL11.glPopMatrix();
		}
	}
	
	@Override
	public void onShow() {
		super.onShow();
		// Shows the ok, cancel and flip buttons in the editor's center panel while the tool is
		// visible.
		EditorLayout.centerPanel.setContent(this.panel);
	}
	
	@Override
	public void onHide() {
		super.onHide();
		// A tool hidden mid-session is cancelled, so the callback still receives an outcome.
		if(!this.finished) {
			this.cancel();
		}
		EditorLayout.centerPanel.clearContent();
	}
	
	@Override
	public void onMouseMove(float x, float y) {
		this.cursor.set(x, y);
		// The point is transformed in place into the shape's local frame.
		this.transform.transformPoint(this.cursor, this.cursor);
		if(this.hoveredPoint != null && this.dragging) {
			// While dragging, the hovered vertex follows the cursor. Otherwise the hovered vertex
			// is searched again, and the last vertex within 0.1/zoom wins, not necessarily the
			// nearest one.
			this.hoveredPoint.set(this.cursor);
		} else {
			this.hoveredPoint = null;
			for(int i=0; i<this.points.size(); i++) {
				float dist = ((Vector2f)this.points.get(i)).distance(this.cursor);
				if(dist < Float.MAX_VALUE && dist < 0.1f/Camera.getInstance().getZoom()) {
					this.hoveredPoint = (Vector2f)this.points.get(i);
				}
			}
		}
	}
	
	@Override
	public void onMouseEnter() {
		EditorLayout.setCursor(0);
		// pressed is true while the mouse is over the view, and it enables the line drawn through
		// the cursor in build mode.
		this.pressed = true;
	}
	
	@Override
	public void onMouseExit() {
		this.pressed = false;
	}
	
	@Override
	public int getCursorType() {
		if(this.pressed) {
			return 0;
		} else {
			return 0;
		}
	}
	
	@Override
	public void onTouchDown(float x, float y, int button) {
		// Button 0 is the left mouse button and button 1 the right; a right click finishes the
		// session. With no vertex hovered, one of three cases applies. For an empty source shape,
		// a point is appended without dragging. If a snap index exists, the snap point is inserted
		// there and dragged. With fewer than 2 points, the cursor is appended and dragged.
		if(button == 0) {
			if(this.hoveredPoint == null) {
				if(this.shape.getVertices().size() == 0) {
					this.points.add(new Vector2f(this.cursor));
				} else if(this.snapIndex != -1) {
					this.hoveredPoint = new Vector2f(this.snapPoint);
					this.points.add(this.snapIndex, this.hoveredPoint);					
					this.dragging = true;
				} else if(this.points.size() < 2) {
					this.hoveredPoint = new Vector2f(this.cursor);
					this.points.add(this.hoveredPoint);
					this.dragging = true;
				}
				
			} else {
				// Clicking a hovered vertex starts dragging it. With the modifier held it is
				// removed instead, but only when more than 3 points remain: 4 points drop to 3,
				// while 3 points stay.
				this.dragging = true;
				if(Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY)) {
					if(this.points.size() > 3) {
						this.points.remove(this.hoveredPoint);
						this.hoveredPoint = null;
						this.dragging = false;
					}
				}
			}

		} else if(button == 1) {
			this.finish();
		}
	}
	
	@Override
	public void onTouchUp(float x, float y, int button) {
		// Releasing any button ends the drag.
		this.dragging = false;
	}
	
	@Override
	public void onFocus(boolean hasFocus) {
		
	}

	
	private void flipX() {
		for(int i=0; i<this.points.size(); i++) {
			Vector2f v = (Vector2f)this.points.get(i);
			v.x = -v.x;
		}
	}
	
	private void flipY() {
		for(int i=0; i<this.points.size(); i++) {
			Vector2f v = (Vector2f)this.points.get(i);
			v.y = -v.y;
		}
	}
	
	final void finish() {
		// finished is set before popState, so a later onHide sees the session as ended and does
		// not cancel it.
		this.finished = true;
		// The callback receives the reordered list itself, which also becomes this tool's points.
		this.points = Geometry.ensureCounterClockwise(this.points);
		this.callback.onFinish(true, this.points);
		EditorController.getInstance().popState(this);
	}
	
	final void cancel() {
		this.finished = true;
		// The edited points are discarded; the callback gets only false and null.
		this.callback.onFinish(false, null);
		EditorController.getInstance().popState(this);
	}
	
	@Override
	public void onKeyDown(int keyCode) {

	}
	
	@Override
	public float onKeyPressed(int keyCode) {
		// Enter finishes and Escape cancels. Every key returns -1.
		switch(keyCode) {
		case Keys.ENTER:
			this.finish();
			break;
		case Keys.ESCAPE:
			this.cancel();
			break;
		}
		return -1;
	}

}
