/*
 * Contract for editor entities: report map registration and mirror around a center.
 */
package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.util.math.Vector2f;

public interface EditableEntity {
    boolean isRegistered();

    void flipHorizontal(Vector2f vector2f);

    void flipVertical(Vector2f vector2f);
}
