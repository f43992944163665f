/*
 * Hosts the editor in a Swing frame that wraps an LWJGL canvas; EditorMain uses it when not on
 * macOS. initialize sets the icons, builds the four AWT cursors and turns off the default close.
 * It also attaches listeners that send closing to the controller's exit prompt and pass focus on
 * to the canvas. start maximises the window. setCursor2 picks from the cursors array by index, so
 * it relies on initialize having filled that array.
 */
package com.brimeno.shoot.editor;

import com.badlogic.gdx.backends.lwjgl.LwjglFrame;
import com.brimeno.shoot.util.Utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.WindowConstants;

/**
 * Frame for Daedalus Editor (Windows/Linux only)
 */
public final class EditorFrame extends LwjglFrame implements EditorHost
{
    private EditorMain editor;
    /**
     * Being protected also gives package access, which lets EditorCloseListener call confirmExit
     * on this controller.
     */
    protected EditorController controller;

    /** The editor's preferred dimensions. */
    private static int windowWidth = 1200;
    /**
     * These sizes are also the minimum size set in initialize, so the frame cannot shrink below
     * 1200 by 700.
     */
    private static int windowHeight = 700;

    // Cursor indices
    private static int cursorNormalIndex = 0;
    private static int cursorMoveIndex = 1;
    private static int cursorDeleteIndex = 2;
    private static int cursorDragIndex = 3;

    // Store cursors here
    private static Cursor[] cursors;

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -7081224299274143668L;

    /**
     * Constructor
     */
    public EditorFrame(EditorMain editor)
    {
        super(editor, "Daedalus map editor", windowWidth, windowHeight, false);
        this.editor = editor;
        this.controller = new EditorController(this.editor);
    }

    /**
     * Change cursor
     *
     * @param cursorIndex - index of cursor
     */
    @Override
    public final void setCursor2(int cursorIndex)
    {
        // Valid indices are 0 to 3, in the order of the array built in initialize; any other index
        // throws ArrayIndexOutOfBoundsException.
        getLwjglCanvas().setCursor(cursors[cursorIndex]);
    }

    /**
     * Called after creation
     */
    @Override
    protected final void initialize()
    {
        // Icons are listed from largest to smallest, and the platform picks the size it needs.
        ArrayList<Image> icons;
        (icons = new ArrayList<Image>()).add(new ImageIcon(Utils.readResourceBytes("/textures/core/icon-128.png")).getImage());
        icons.add(new ImageIcon(Utils.readResourceBytes("/textures/core/icon-64.png")).getImage());
        icons.add(new ImageIcon(Utils.readResourceBytes("/textures/core/icon-32.png")).getImage());
        icons.add(new ImageIcon(Utils.readResourceBytes("/textures/core/icon-16.png")).getImage());
        setIconImages(icons);

        // Create AWT cursor objects
        cursors = new Cursor[] {
                                    createCursor("/editor/cursor-normal.png", new Point(6, 6), "normal-cursor"),
                                    createCursor("/editor/cursor-move.png", new Point(15, 15), "move-cursor"),
                                    createCursor("/editor/cursor-delete.png", new Point(4, 24), "delete-cursor"),
                                    createCursor("/editor/cursor-drag.png", new Point(15, 6), "drag-cursor")
        };

        // Set frame parameters - size and close behaviour
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new Dimension(windowWidth, windowHeight));

        // Set listeners
        addWindowFocusListener(new EditorFocusListener(this));
        // With DO_NOTHING_ON_CLOSE set above, the window closes only through this listener's exit
        // prompt.
        addWindowListener(new EditorCloseListener(this));

        getContentPane().setBackground(new java.awt.Color(70, 70, 70));
    }

    /**
     * Create a custom cursor from an image resource
     */
    private static Cursor createCursor(String imgPath, Point p, String desc)
    {
        final Image img = Toolkit.getDefaultToolkit().createImage(Utils.readResourceBytes(imgPath));

        // The point is the hotspot within the image, such as (15, 15) for the move cursor.
        return Toolkit.getDefaultToolkit().createCustomCursor(img, p, desc);
    }

    /**
     * Maximise window after creation
     */
    @Override
    protected final void start()
    {
        // Maximise frame
        setExtendedState(MAXIMIZED_BOTH);
        // Bringing the frame forward and requesting focus lets the focus listener pass focus on to
        // the canvas.
        toFront();
        requestFocus();
    }

    /** Not used */
    @Override
    public final void updateSize(final int width, final int height)
    {

    }

    @Override
    public final void onStart()
    {

    }
}
