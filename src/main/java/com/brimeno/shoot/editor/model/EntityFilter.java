package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.engine.entity.Entity;

/**
 * A predicate used to select entities.
 */
public interface EntityFilter {
    /**
     * Returns whether the given entity is accepted
     */
    boolean accepts(Entity e);
}
