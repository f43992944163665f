/*
 * Orders points by the angle() of their offset from a fixed center, used to sort merged polygon
 * points around their average; both offsets go into static scratch vectors shared by every
 * instance.
 */
package com.brimeno.shoot.util.math.polygon;

import com.brimeno.shoot.util.math.Vector2f;

import java.util.Comparator;

final class AngleComparator implements Comparator
{
	//scratch
	private static Vector2f scratchA = new Vector2f();
	private static Vector2f scratchB = new Vector2f();
	
	//centroid
	private Vector2f center = null;
	
	//usage
	public AngleComparator(final Vector2f center){ this.center =center; }
	
	//scratch ops
	private int compareAngles(final Vector2f a,final Vector2f b)
	{
		scratchA.set(a).sub(center,scratchA);
		scratchB.set(b).sub(center,scratchB);
		if(scratchA.angle() < scratchB.angle()) return -1;
		else return 1;
	}
	@Override
	public final int compare(Object o1, Object o2){
		return compareAngles ((Vector2f)o1,(Vector2f)o2);
	}
}
