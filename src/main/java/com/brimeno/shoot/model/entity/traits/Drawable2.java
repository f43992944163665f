/*
 * Contract for objects that draw themselves with no arguments.
 */
package com.brimeno.shoot.model.entity.traits;

public interface Drawable2 {

    void draw();

}
