package com.brimeno.shoot.editor.model.autotile;

/**
 * Receives a rotation value picked by a tool.
 */
public interface IndexSink {
    /**
     * RandomTool passes a value taken from the tile's texRotations list.
     */
    void setIndex(int index);
}
