/*
 * Holds one map tile's data in public fields: seed, object list, optional width and height, origin
 * and arbitrary data, all set by the constructor except links, which stays null until assigned.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

public final class MapTile {
	public long seed;
	public Integer width;
	public Integer height;
	public List objects;
	public List links;
	public Object data;
	public Vector2f origin;

	public MapTile(long seedO, List objectsO, Integer widthO, Integer heightO,
			Vector2f originO, Object dataO) {
		seed = seedO;
		objects = objectsO;
		width = widthO;
		height = heightO;
		data = dataO;
		origin = originO;
	}
}
