package com.brimeno.shoot.util.math;

import com.brimeno.shoot.util.XmlUtil;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

/**
 * Point with integer coordinates.
 */
public final class Point2 {

	public int x;
	public int y;

	public Point2() {
		this(0, 0);
	}

	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * point must not be null.
	 */
	public Point2(Point2 point) {
		this(point.x, point.y);
	}

	private int getX() {
		return x;
	}

	private void setX(int x) {
		this.x = x;
	}

	private int getY() {
		return y;
	}

	private void setY(int y) {
		this.y = y;
	}

	/**
	 * Setting both coordinates.
	 */
	public final void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Setting coordinates from another point.
	 */
	public final void copyFrom(Point2 other) {
		set(other.x, other.y);
	}

	/**
	 * Adds the other point to this one in place and returns this point.
	 */
	public final Point2 add(Point2 other) {
		return addInto(other, this);
	}

	/**
	 * Stores the sum of this point and the other one into dst, or into a new
	 * point if dst is null.
	 */
	private Point2 addInto(Point2 other, Point2 dst) {
		if (dst == null)
			dst = new Point2();

		// Sums wrap silently on int overflow. dst may be this, since each coordinate reads only
		// its own fields.
		dst.x = x + other.x;
		dst.y = y + other.y;
		return dst;
	}

	public final String toXml(String tag) {
		StringBuilder builder = new StringBuilder();
		builder.append("<").append(tag);
		builder.append(" x=\"").append(x);
		builder.append("\" y=\"").append(y);
		// Tag "pos" with (3, -4) gives <pos x="3" y="-4" />, the attribute names fromXml reads.
		builder.append("\" />");

		return builder.toString();
	}

	public final void fromXml(Node node) {
		// A value that is not a decimal int makes parseInt throw NumberFormatException. If only y
		// fails, x has already changed.
		this.x = Integer.parseInt(XmlUtil.getAttribute(node, "x"));
		this.y = Integer.parseInt(XmlUtil.getAttribute(node, "y"));
	}

	private void draw() {
		GL11.glVertex2f(x, y);
	}

	private boolean isSameAs(Point2 other) {
		if (this.x == other.x && this.y == other.y)
			return true;
		else
			return false;
	}

}
