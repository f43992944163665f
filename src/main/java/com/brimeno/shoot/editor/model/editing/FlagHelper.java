/*
 * Declares an empty package-private final class with no members.
 */
package com.brimeno.shoot.editor.model.editing;

final class FlagHelper {
}
