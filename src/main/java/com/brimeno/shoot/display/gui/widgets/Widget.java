/*
 * Base class for GUI widgets. It holds position, size, alignment, colours and renderers, turns a
 * local offset into an absolute rectangle, hit box and screen-snapped corners, and routes input to
 * four listener lists. Passing a parent at construction registers the widget with that parent and
 * copies the parent's screen. On each handleInput call the widget tracks whether the pointer lies
 * over its hit box, firing focus listeners' onPress on entry and onRelease on exit. A hovered leaf
 * or an active widget then receives clicks, wheel and key events, which bubble up the parent chain
 * until consumed; activate and deactivate notify the activation listeners.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.event.FocusEvent2;
import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import com.brimeno.shoot.display.gui.event.LifecycleListener;
import com.brimeno.shoot.display.gui.event.MouseEvent;
import com.brimeno.shoot.display.gui.event.MouseListener;
import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.display.CursorSprite;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.input.handler.MenuInputHandler;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public abstract class Widget implements Updatable {
	private static float OPAQUE_ALPHA= 1.0F;
	private static float CLEAR_ALPHA= 0.0F;
	/**
	 * The lists are raw and cast on use: clicks need ActionListener, focus needs MouseListener,
	 * keys need KeyListener and activation needs LifecycleListener. An entry of any other type
	 * throws ClassCastException when its events are sent.
	 */
	private List clickListeners;
	private List focusListeners;
	private List keyListeners;
	private List activationListeners;
	/**
	 * Copied from the parent in the constructor. With a null parent it stays null unless assigned,
	 * and layout, input and scissor code dereference it.
	 */
	public BaseMenu screen;
	protected WidgetContainer parent;
	private BoundingBox hitBox;
	/**
	 * Corners run around the rectangle from (x, y): 0 is the origin, 1 adds the width, 2 adds
	 * both, 3 adds the height. Corners 0 and 2 are therefore opposite and serve as renderer
	 * bounds; screenCorners holds the same four after snapping to the screen.
	 */
	private Vector2f[] localCorners;
	private Vector2f[] screenCorners;
	protected Point2 localPosition;
	protected Point2 absolutePosition;
	protected Point2 size;
	/**
	 * On each axis, a nonzero value replaces the size requested in setSize; zero lets the request
	 * through.
	 */
	protected Point2 sizeLimit;
	/**
	 * Tracks whether the pointer is over the hit box, updated by handleInput. active changes only
	 * through setActive.
	 */
	protected boolean focused;
	protected boolean active;
	/**
	 * isVisible needs both visible and shown to be true, here and on every ancestor; only changes
	 * to shown invalidate layout.
	 */
	private boolean visible;
	private boolean shown;
	protected boolean layoutDirty= true;
	protected boolean hierarchyRoot= false;
	public Color2 borderColor;
	private float borderWidth;
	protected Color2 backgroundColor;
	private WidgetAlign align;
	private GuiElement borderRenderer;
	private GuiElement backgroundRenderer;
	protected Font font;
	protected Color2 textColor;

	/**
	 * addChild receives this widget before its lists, hit box and points are created, so addChild
	 * must not use them. Renderers are set only when there is a parent; without one they stay null
	 * and drawing is skipped.
	 */
	public Widget(WidgetContainer parent) {
		this.parent= parent;
		this.font= GameEngine.getAssets().loadFont("FONT_DEFAULT");
		this.textColor= Color2.DEFAULT.copy();
		if (parent != null) {
			this.screen= parent.screen;
			this.setBorderRenderer(this.screen.getRoundBackAsset());
			// setBackgroundRenderer returns its argument, so the renderer can be mirrored in the
			// same statement.
			this.setBackgroundRenderer(this.screen.getRoundBordersAsset()).setMirrored(true);
			parent.addChild(this);
		}

		this.clickListeners= new ArrayList();
		this.focusListeners= new ArrayList();
		this.keyListeners= new ArrayList();
		this.activationListeners= new ArrayList();
		this.hitBox= new BoundingBox();
		this.localCorners= new Vector2f[4];
		this.screenCorners= new Vector2f[4];

		for (int i= 0; i < this.localCorners.length; ++i) {
			this.localCorners[i]= new Vector2f();
			this.screenCorners[i]= new Vector2f();
		}

		this.localPosition= new Point2();
		this.absolutePosition= new Point2();
		this.size= new Point2();
		this.sizeLimit= new Point2();
		this.visible= true;
		this.shown= true;
		this.borderColor= new Color2(0.0F, 0.0F, 0.0F, 0.0F);
		this.borderWidth= 0.0F;
		this.backgroundColor= new Color2(1.0F, 1.0F, 1.0F, 1.0F);
		this.align= WidgetAlign.LEFT;
	}

	public void setFont(Font font) {
		this.font= font;
	}

	public final Font getFont() {
		return this.font;
	}

	public void setTextColor(Color2 color) {
		this.textColor.set(color);
	}

	public final Color2 getTextColor() {
		return this.textColor;
	}

	public final BoundingBox getHitBox() {
		return this.hitBox;
	}

	public GuiElement setBorderRenderer(GuiElement borderRenderer) {
		this.borderRenderer= borderRenderer;
		return borderRenderer;
	}

	public GuiElement setBackgroundRenderer(GuiElement backgroundRenderer) {
		this.backgroundRenderer= backgroundRenderer;
		return backgroundRenderer;
	}

	private boolean overlaps(Widget widget) {
		return this.hitBox.overlaps(widget.hitBox);
	}

	/**
	 * Empties all four listener lists so no later event reaches them; the widget is not removed
	 * from its parent.
	 */
	public void dispose() {
		this.clickListeners.clear();
		this.focusListeners.clear();
		this.keyListeners.clear();
		this.activationListeners.clear();
	}

	private void invalidate() {
		this.layoutDirty= true;
	}

	/**
	 * Marks this widget and then its ancestors as dirty. The walk stops at a widget with no parent
	 * or at one whose parent is a hierarchyRoot, and that root is not marked. For a chain W, P, R
	 * with R as root, W and P are marked and R is not.
	 */
	public final void invalidateHierarchy() {
		for (Widget current= this; current != null; current= current.parent) {
			current.layoutDirty= true;
			if (current.parent == null || current.parent.hierarchyRoot) {
				break;
			}
		}
	}

	public abstract void pack();

	/**
	 * borderColor starts fully transparent, so no border is drawn until setBorderColor gives it
	 * some alpha.
	 */
	public void drawBorder() {
		if (this.isVisible() && this.borderColor.a > 0.0F && this.borderRenderer != null) {
			this.borderRenderer.setBounds(this.screenCorners[0], this.screenCorners[2]);
			this.borderRenderer.draw(this.borderColor);
		}

	}

	/**
	 * The background needs a positive borderWidth as well as alpha. borderWidth starts at 0, so
	 * nothing is drawn until setBorderWidth raises it.
	 */
	public void drawBackground() {
		if (this.isVisible() && this.borderWidth > 0.0F && this.backgroundColor.a > 0.0F && this.backgroundRenderer != null) {
			this.backgroundRenderer.setBounds(this.screenCorners[0], this.screenCorners[2]);
			this.backgroundRenderer.draw(this.backgroundColor);
		}

	}

	/**
	 * Converts the widget rectangle from grid units to pixels and clips GL drawing to it.
	 * glScissor takes a lower-left corner in window pixels; the y used here comes from
	 * absolutePosition.y + size.y and is shifted by the renderer's view offset. Call with false
	 * after drawing, or clipping stays on for everything drawn later.
	 */
	public final void applyScissor(boolean enable) {
		if (enable) {
			ScreenInfo screenInfo= GameEngine.getRenderer();
			int x= (int)(this.screen.toScreenX(this.absolutePosition.x) * screenInfo.getUnitsPerPixel());
			int y= (int)(this.screen.toScreenY(this.absolutePosition.y + this.size.y) * screenInfo.getUnitsPerPixel());
			int width= (int)(this.screen.scaleToPixels(this.size.x) * screenInfo.getUnitsPerPixel());
			int height= (int)(this.screen.scaleToPixels(this.size.y) * screenInfo.getUnitsPerPixel());
			GL11.glEnable(GL11.GL_SCISSOR_TEST);
			GL11.glScissor(x, y + GameEngine.getRenderer().getViewY(), width, height);
		} else {
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
		}

	}

	/**
	 * The absolute position is the parent's absolute position plus the local offset, so the parent
	 * must be laid out first or children pick up its old position.
	 */
	protected void updateLayout() {
		if (this.parent != null) {
			this.absolutePosition.set(this.parent.absolutePosition.x + this.localPosition.x, this.parent.absolutePosition.y + this.localPosition.y);
		} else {
			this.absolutePosition.set(this.localPosition.x, this.localPosition.y);
		}

		// Alignment reads local x as the left edge, right edge or midpoint. With x 100 and width
		// 40, RIGHT gives 60 and CENTER gives 80; LEFT leaves 100.
		switch (this.align) {
		case RIGHT:
			this.absolutePosition.x= this.absolutePosition.x - this.size.x;
			break;
		case CENTER:
			this.absolutePosition.x= this.absolutePosition.x - this.size.x / 2;
		}

		// updateScreenCorners snaps the corners that updateBounds writes, so this order must hold.
		this.updateBounds();
		this.updateScreenCorners();
		if (this.borderRenderer != null) {
			this.borderRenderer.setBounds(this.screenCorners[0], this.screenCorners[2]);
		}

		if (this.backgroundRenderer != null) {
			this.backgroundRenderer.setBounds(this.screenCorners[0], this.screenCorners[2]);
		}

	}

	/**
	 * Corners are built from the absolute position, so the hit box is in the same grid units as
	 * pointer positions from toGridPoint.
	 */
	private void updateBounds() {
		this.localCorners[0].set(this.absolutePosition.x, this.absolutePosition.y);
		this.localCorners[1].set(this.absolutePosition.x + this.size.x, this.absolutePosition.y);
		this.localCorners[2].set(this.absolutePosition.x + this.size.x, this.absolutePosition.y + this.size.y);
		this.localCorners[3].set(this.absolutePosition.x, this.absolutePosition.y + this.size.y);
		this.hitBox.fitPoints(this.localCorners);
	}

	private void updateScreenCorners() {
		this.screen.snapVectorToScreen(this.localCorners[0], this.screenCorners[0]);
		this.screen.snapVectorToScreen(this.localCorners[1], this.screenCorners[1]);
		this.screen.snapVectorToScreen(this.localCorners[2], this.screenCorners[2]);
		this.screen.snapVectorToScreen(this.localCorners[3], this.screenCorners[3]);
	}

	public final WidgetAlign getAlign() {
		return this.align;
	}

	public final void setAlign(WidgetAlign align) {
		this.align= align;
	}

	/**
	 * Each frame re-snaps the existing corners only; the rectangle and hit box change only in
	 * updateLayout and setSize.
	 */
	@Override
	public void updateState(long frame, float interpolationFactor) {
		this.updateScreenCorners();
	}

	/**
	 * Returns a new MouseEvent that names this widget as its target.
	 */
	private MouseEvent createEvent(Point2 point) {
		MouseEvent event= new MouseEvent();
		int x= point.x;
		int y= point.y;
		event.widget= this;
		return event;
	}

	/**
	 * Passing deactivate true forces the hover check even if the pointer is still and skips the
	 * click, wheel and key stage, so this only brings focused up to date.
	 */
	public final void refresh(boolean force) {
		this.handleInput(this.screen.getInput(), true, this.hitBox);
	}

	/**
	 * A hidden widget just drops focused, and no onRelease is sent. The hover test runs only when
	 * the pointer moved or deactivate is set.
	 */
	public void handleInput(MenuInputHandler input, boolean deactivate, BoundingBox hitBox) {
		if (!this.isVisible()) {
			this.focused= false;
		} else {
			if (input.pointerX.hasChanged() || input.pointerY.hasChanged() || deactivate) {
				Point2 cursorPos= this.screen.toGridPoint(CursorSprite.getInstance().getPosition());
				Point2 position2= cursorPos;
				BoundingBox hitBox2= hitBox;
				PhysicsWorld.stepCount= PhysicsWorld.stepCount + 1;
				// Edges count as inside: with min (0, 0) and max (10, 10), the point (10, 5)
				// overlaps and (11, 5) does not.
				boolean overlaps= !(hitBox2.max.x < position2.x) && !(hitBox2.max.y < position2.y) && !(hitBox2.min.x > position2.x) && !(hitBox2.min.y > position2.y);
				
				if (overlaps) {
					// onPress fires once, on entry, not on every move within the box.
					if (!this.focused) {
						this.focused= true;
						this.createEvent(cursorPos);

						for (int i= 0; i < this.focusListeners.size(); ++i) {
							MouseListener listener= (MouseListener)this.focusListeners.get(i);
							listener.onPress();
						}
					}

					this.createEvent(cursorPos);

					for (int i= 0; i < this.focusListeners.size(); ++i) {
						this.focusListeners.get(i);
					}
				} else if (this.focused) {
					this.focused= false;
					this.createEvent(cursorPos);

					for (int i= 0; i < this.focusListeners.size(); ++i) {
						MouseListener listener= (MouseListener)this.focusListeners.get(i);
						listener.onRelease();
					}
				}
			}

			// A widget whose isLeaf returns false gets clicks, wheel and keys only while active.
			if ((this.focused && this.isLeaf() || this.active) && !deactivate) {
				// A click is the press of the button; its release changes the value too.
				if (input.mouseLeftButton.hasChanged() && input.mouseLeftButton.getValue() != 0 && this.focused) {
					ActionEvent clickEvent= new ActionEvent();
					input.mouseLeftButton.hasChanged();
					clickEvent.widget= this;
					// Click listeners here run first; the event then bubbles to parents until one
					// consumes it.
					this.fireClick(clickEvent);
				}

				if (input.mouseLeftButton.hasChanged() || input.mouseMiddleButton.hasChanged() || input.mouseRightButton.hasChanged()) {
					MouseEvent buttonHoverEvent= this.createEvent(this.screen.toGridPoint(CursorSprite.getInstance().getPosition()));
					buttonHoverEvent.wheelDelta= input.wheel.getValue();
					if (input.mouseLeftButton.hasChanged()) {
						this.dispatchHover(buttonHoverEvent);
					}

					if (input.mouseMiddleButton.hasChanged()) {
						this.dispatchHover(buttonHoverEvent);
					}

					if (input.mouseRightButton.hasChanged()) {
						this.dispatchHover(buttonHoverEvent);
					}
				}

				if (input.wheel.hasChanged()) {
					MouseEvent wheelEvent= this.createEvent(this.screen.toGridPoint(CursorSprite.getInstance().getPosition()));
					wheelEvent.wheelDelta= input.wheel.getValue();
					this.dispatchEvent(wheelEvent);
				}

				// Keys go to the active widget, or to every eligible widget while none is active.
				// Each widget gets its own copy, so consumption and target stay per widget.
				if (this.active || this.screen.getActiveWidget() == null) {
					List keyEvents= this.screen.getKeyEvents();

					for (int i= 0; i < keyEvents.size(); ++i) {
						KeyEvent original= (KeyEvent)keyEvents.get(i);
						KeyEvent copy= new KeyEvent();
						copy.widget= this;
						copy.character= original.character;
						copy.keyCode= original.keyCode;
						copy.pressed= original.pressed;
						this.dispatchKey(copy);
					}
				}
			}

		}
	}

	protected boolean isLeaf() {
		return true;
	}

	protected boolean isFocusable() {
		return false;
	}

	/**
	 * Every focus listener at a level gets onMouse, even after one consumes the event. The walk
	 * then moves to the parent unless the event is consumed or there is no parent.
	 */
	protected final void dispatchEvent(MouseEvent event) {
		for (Widget current= this; current != null; current= current.parent) {
			for (int i= 0; i < current.focusListeners.size(); ++i) {
				MouseListener listener= (MouseListener)current.focusListeners.get(i);
				listener.onMouse(event);
			}

			if (current.parent == null || event.consumed) {
				break;
			}
		}

	}

	protected final void dispatchHover(MouseEvent event) {
		for (Widget current= this; current != null; current= current.parent) {
			for (int i= 0; i < current.focusListeners.size(); ++i) {
				current.focusListeners.get(i);
			}

			if (current.parent == null || event.consumed) {
				break;
			}
		}

	}

	private void notifyFocusGained(MouseEvent event) {
		for (int i= 0; i < this.focusListeners.size(); ++i) {
			MouseListener listener= (MouseListener)this.focusListeners.get(i);
			listener.onPress();
		}

	}

	private void notifyFocusLost(MouseEvent event) {
		for (int i= 0; i < this.focusListeners.size(); ++i) {
			MouseListener listener= (MouseListener)this.focusListeners.get(i);
			listener.onRelease();
		}

	}

	private void notifyHover(MouseEvent event) {
		for (int i= 0; i < this.focusListeners.size(); ++i) {
			this.focusListeners.get(i);
		}

	}

	/**
	 * Calls onHide on each activation listener in registration order. It leaves active unchanged;
	 * only setActive sets it.
	 */
	public final void deactivate() {
		FocusEvent2 focusEvent= new FocusEvent2();
		focusEvent.widget= this;

		for (int i= 0; i < this.activationListeners.size(); ++i) {
			LifecycleListener listener= (LifecycleListener)this.activationListeners.get(i);
			listener.onHide();
		}

	}

	/**
	 * Calls onShow on each activation listener in registration order, without setting active.
	 */
	public final void activate() {
		FocusEvent2 focusEvent= new FocusEvent2();
		focusEvent.widget= this;

		for (int i= 0; i < this.activationListeners.size(); ++i) {
			LifecycleListener listener= (LifecycleListener)this.activationListeners.get(i);
			listener.onShow();
		}

	}

	/**
	 * Recursion ends at the root or at the first level where the event is consumed;
	 * TextFieldClickListener consumes the click when it moves focus, so the field's containers
	 * never see it.
	 */
	protected void fireClick(ActionEvent event) {
		for (int i= 0; i < this.clickListeners.size(); ++i) {
			ActionListener listener= (ActionListener)this.clickListeners.get(i);
			listener.onAction(event);
		}

		if (this.parent != null && !event.consumed) {
			this.parent.fireClick(event);
		}

	}

	/**
	 * Only presses reach listeners. A release is never seen, so it cannot be consumed and climbs
	 * to the root unseen.
	 */
	protected final void dispatchKey(KeyEvent event) {
		for (Widget current= this; current != null; current= current.parent) {
			for (int i= 0; i < current.keyListeners.size(); ++i) {
				KeyListener listener= (KeyListener)current.keyListeners.get(i);
				if (event.pressed) {
					listener.onKey(event);
				}
			}

			if (current.parent == null || event.consumed) {
				break;
			}
		}

	}

	public final void addClickListener(ActionListener listener) {
		this.clickListeners.add(listener);
	}

	public final void addFocusListener(MouseListener listener) {
		this.focusListeners.add(listener);
	}

	public final void addKeyListener(KeyListener listener) {
		this.keyListeners.add(listener);
	}

	public final void addActivationListener(LifecycleListener listener) {
		this.activationListeners.add(listener);
	}

	public final Point2 getAbsolutePosition() {
		return this.absolutePosition;
	}

	public final Point2 getLocalPosition() {
		return this.localPosition;
	}

	private void setPositionFrom(Point2 position) {
		this.setPosition(position.x, position.y);
	}

	/**
	 * Stores the offset and marks layout dirty; the absolute position and hit box change only at
	 * the next updateLayout.
	 */
	public void setPosition(int x, int y) {
		this.localPosition.set(x, y);
		this.invalidateHierarchy();
	}

	public void setMaxSize(int width, int height) {
		this.sizeLimit.set(width, height);
		this.invalidateHierarchy();
	}

	public final Point2 getMaxSize() {
		return this.sizeLimit;
	}

	public final Point2 getSize() {
		return this.size;
	}

	public final Color2 getBorderColor() {
		return this.borderColor;
	}

	/**
	 * True only if this widget and every ancestor are shown; the recursion stops as soon as one is
	 * false.
	 */
	public final boolean isShown() {
		boolean shown= this.shown;
		if (shown && this.parent != null) {
			shown&= this.parent.isShown();
		}

		return shown;
	}

	public final WidgetContainer getParent() {
		return this.parent;
	}

	/**
	 * Layout is invalidated only on a real change; setVisible never invalidates.
	 */
	public final void setShown(boolean shown) {
		if (shown != this.shown) {
			this.shown= shown;
			this.invalidateHierarchy();
		}

	}

	public final void setVisible(boolean visible) {
		this.visible= visible;
	}

	public final boolean isVisible() {
		boolean visible= this.visible && this.shown;
		if (visible && this.parent != null) {
			visible&= this.parent.isVisible();
		}

		return visible;
	}

	public final boolean isFocused() {
		return this.focused;
	}

	public final void setFocused(boolean focused) {
		this.focused= focused;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final void setActive(boolean active) {
		this.active= active;
	}

	private float getBorderWidth() {
		return this.borderWidth;
	}

	public final void setBorderWidth(float borderWidth) {
		this.borderWidth= borderWidth;
	}

	public final Color2 getBackgroundColor() {
		return this.backgroundColor;
	}

	public final void setBackgroundColor(Color2 backgroundColor) {
		this.backgroundColor.set(backgroundColor);
	}

	/**
	 * A nonzero limit replaces the request instead of capping it: with limit (200, 0), a request
	 * of (350, 40) or (50, 40) gives (200, 40). The hit box is refitted at once, but screen
	 * corners wait for the next updateState or updateLayout, and layout is not invalidated.
	 */
	public final void setSize(Point2 newSize) {
		if (this.sizeLimit.x == 0) {
			this.size.x= newSize.x;
		} else {
			this.size.x= this.sizeLimit.x;
		}

		if (this.sizeLimit.y == 0) {
			this.size.y= newSize.y;
		} else {
			this.size.y= this.sizeLimit.y;
		}

		this.updateBounds();
	}

	public void setBorderColor(Color2 borderColor) {
		this.borderColor.set(borderColor);
	}

	/**
	 * Empty hooks; subclasses override them to react to attachment.
	 */
	public void onAttach() {
	}

	public void onDetach() {
	}

}
