/*
 * Lets a tool report moves, send rotation picks, and check auto mode.
 */
package com.brimeno.shoot.editor.model.autotile;

public interface AutoTileHost {

    IndexSink getIndexSink();

    void notifyMoved(float x, float y, int direction);

    boolean isAutoEnabled();
}
