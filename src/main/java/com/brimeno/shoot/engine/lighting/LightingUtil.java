/*
 * Declares an empty package-private class with no members.
 */
package com.brimeno.shoot.engine.lighting;

final class LightingUtil {
}
