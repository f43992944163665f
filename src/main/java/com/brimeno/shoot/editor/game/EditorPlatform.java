/*
 * Supplies the engine with its editor parts. These are a NoOpInputHandler for input, MainScreen as
 * the scene manager, a renderer fitted to the editor's map panel, a HeadlessResourceLoader and
 * EditorInput as the display handler.
 */
package com.brimeno.shoot.editor.game;

import com.badlogic.gdx.Graphics;
import com.brimeno.shoot.editor.model.NoOpInputHandler;
import com.brimeno.shoot.editor.screen.MainScreen;
import com.brimeno.shoot.engine.EngineFactory;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.display.WindowManager2;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.input.controllers.BaseInputManager;
import com.brimeno.shoot.resources.audio.AudioVolumes;
import com.brimeno.shoot.resources.audio.HeadlessResourceLoader;

public final class EditorPlatform extends EngineFactory
{
    private Graphics graphics;

    public EditorPlatform(Graphics graphics)
    {
        // The libGDX Graphics is passed on to the renderer, which falls back to its window size
        // before the GUI exists.
        this.graphics = graphics;
    }

    @Override
    public final BaseInputManager createInput()
    {
        return new NoOpInputHandler();
    }

    @Override
    public final SceneManager createFrameManager()
    {
        return new MainScreen();
    }

    @Override
    public final ScreenInfo createRenderer(final WindowManager2 windowManager)
    {
        return new EditorRenderer(this.graphics);
    }

    @Override
    public final AudioVolumes createResourceLoader()
    {
        return new HeadlessResourceLoader();
    }

    @Override
    public final WindowManager2 createDisplay()
    {
        return new EditorInput(this.graphics);
    }
}
