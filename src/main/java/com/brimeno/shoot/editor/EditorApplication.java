/*
 * Hosts the editor in an LWJGL application window, the host EditorMain creates on macOS. The
 * editor is handed to the LWJGL backend as its application listener, while an EditorController
 * built on the same editor handles exit requests. At the end of its setup, the editor calls
 * onStart, which creates the LWJGL mouse, registers four cursors under the keys "0" to "3" and
 * sets the window icons. setCursor2 later selects one of those cursors by turning its index into
 * the matching key.
 */
package com.brimeno.shoot.editor;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.brimeno.shoot.editor.util.CursorManager;
import com.brimeno.shoot.engine.display.WindowManager;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;

/**
 * Application for Daedalus Editor (Mac only)
 */
public final class EditorApplication extends LwjglApplication implements EditorHost
{
    private EditorMain editor;
    private EditorController controller;

    /** Store cursors here */
    private static Cursor[] cursors;

    /**
     * Constructor
     */
    public EditorApplication(EditorMain editor, LwjglApplicationConfiguration config)
    {
        super(editor, config);
        this.editor = editor;
        // The controller shares this editor instance, so an approved exit can dispose it.
        this.controller = new EditorController(this.editor);
    }

    // Initialise cursors
    private static void initCursors()
    {
        try
        {
            Mouse.create();
        }
        catch (LWJGLException e)
        {
            e.printStackTrace();
        }

        // Preload cursors
        CursorManager.loadCursor("/editor/cursor-normal.png", 6, 6, "0");
        CursorManager.loadCursor("/editor/cursor-move.png", 15, 15, "1");
        CursorManager.loadCursor("/editor/cursor-delete.png", 4, 24, "2");
        CursorManager.loadCursor("/editor/cursor-drag.png", 15, 6, "3");
    }

    /** Ask for confirmation before exiting */
    public final void exit()
    {
        // Exit goes through the controller's unsaved-changes prompt rather than ending the
        // application at once.
        this.controller.confirmExit();
    }

    /**
     * @see com.brimeno.shoot.editor.EditorHost#dispose()
     */
    @Override
    public final void dispose()
    {
    }

    /**
     * Change cursor
     *
     * @param cursorIndex - index of cursor
     */
    @Override
    public final void setCursor2(int cursorIndex)
    {
        // The index becomes the string key its cursor was loaded under in onStart, so 2 selects
        // the delete cursor.
        CursorManager.applyCursor(String.valueOf(cursorIndex));
    }

    /**@see com.brimeno.shoot.editor.EditorHost#onStart()*/
    @Override
    public final void onStart()
    {
        // Initialize hardware mouse
        try
        {
            // A failure here is only printed, and cursor loading still goes ahead.
            Mouse.create();
        }
        catch (LWJGLException e)
        {
            e.printStackTrace();
        }

        // Preload cursors
        CursorManager.loadCursor("/editor/cursor-normal.png", 6, 6, "0");
        CursorManager.loadCursor("/editor/cursor-move.png", 15, 15, "1");
        CursorManager.loadCursor("/editor/cursor-delete.png", 4, 24, "2");
        CursorManager.loadCursor("/editor/cursor-drag.png", 15, 6, "3");

        WindowManager.setWindowIcons();
    }
}
