/*
 * Contract for objects that expose a bounding box as their transform.
 */
package com.brimeno.shoot.model.entity.traits;

import com.brimeno.shoot.util.math.polygon.BoundingBox;

public interface Positioned {

    BoundingBox getTransform();

}
