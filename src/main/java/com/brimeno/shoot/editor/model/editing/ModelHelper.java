/*
 * Declares an empty package-private class with no members.
 */
package com.brimeno.shoot.editor.model.editing;

class ModelHelper {
}
