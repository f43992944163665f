/*
 * Fits the engine's viewport to the editor's central map panel, and falls back to the whole window
 * before that panel exists.
 */
package com.brimeno.shoot.editor.game;

import com.badlogic.gdx.Graphics;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.engine.display.ScreenInfo;

/**
 * Renderer for Editor
 */
public final class EditorRenderer extends ScreenInfo
{
    private Graphics graphics;

    public EditorRenderer(Graphics graphics)
    {
        super(null);
        this.graphics = graphics;
    }

    /**
     * Set graphics object
     */
    private void setGraphics(Graphics graphics)
    {
        this.graphics = graphics;
    }

    /**
     * @see com.brimeno.shoot.engine.display.ScreenInfo#calculateViewport()
     */
    @Override
    public final void calculateViewport()
    {
        // Each value falls back on its own when centerPanel is null, which gives the full window
        // from origin 0, 0.
        final int x = EditorLayout.centerPanel == null ? 0 : (int)EditorLayout.centerPanel.getX();
        final int y = EditorLayout.centerPanel == null ? 0 : (int)EditorLayout.centerPanel.getY();

        final int width = EditorLayout.centerPanel == null ? this.graphics.getWidth() :
            (int)EditorLayout.centerPanel.getWidth();

        final int height = EditorLayout.centerPanel == null ? this.graphics.getHeight() :
            (int)EditorLayout.centerPanel.getHeight();

        // The last argument grows with the height: a 640-pixel panel gives 640 / 32 * 0.5 = 10.
        setViewport(x, y, width, height, height / 32.0F * 0.5F);
    }
}
