/*
 * Hosts the LWJGL display inside SWT: a shell embeds an AWT frame holding an AWTGLCanvas, and
 * org.lwjgl.opengl.Display is parented to that canvas. init disposes any previous display and
 * builds either an invisible NO_TRIM parent with an on-top child shell (fullscreen) or a titled,
 * bordered shell (windowed). It then creates the GL context, checks graphics capabilities and
 * records a display mode. runLoop posts a DisplayUpdateTask and pumps SWT events until the shell
 * is disposed or the engine stops. The task and listeners report back through the package-visible
 * fields closeRequested, failure and engine.
 */
package com.brimeno.shoot.engine.display;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.GLContext;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.DisplaySettings;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.resources.ResourceLoader;

/**
 * Manages the display and provides methods to modify it.
 *
 */
public final class SwtWindowManager
    extends Display2
{
    /**
     * Create a WindowManager.
     */
    public SwtWindowManager()
    {
        super();
    }

    @Override
    public final boolean hasOwnWindow()
    {
        return true;
    }

    @Override
    public final boolean init(final DisplaySettings dc)
    {
        // The settings are stored first because resizeShellToClient and the shell listeners read
        // them back through getConfig().
        setConfig(dc);
        setGamma(dc.gamma);

        try
        {
            // Tear down a previously created display before recreating it
            if ( org.lwjgl.opengl.Display.isCreated() )
            {
                shell.dispose();
                if ( fullscreenShell != null )
                {
                    fullscreenShell.dispose();
                }
                display.dispose();
                org.lwjgl.opengl.Display.destroy();

                Thread.sleep(500);
            }

            this.display = new Display();

            // cache icons
            final Image[] images =
            {
                new Image(this.display, ResourceLoader.openResource("/textures/core/icon-16.png")),
                new Image(this.display, ResourceLoader.openResource("/textures/core/icon-32.png")),
                new Image(this.display, ResourceLoader.openResource("/textures/core/icon-64.png")),
                new Image(this.display, ResourceLoader.openResource("/textures/core/icon-128.png")) };

            if ( dc.fullscreen )
            {
                // In fullscreen the zero-size, trimless parent carries the icons and the close
                // listener, while the visible shell is its on-top child.
                this.fullscreenShell = new Shell(this.display, SWT.NO_TRIM);
                this.fullscreenShell.setBounds(0, 0, 0, 0);
                this.fullscreenShell.addShellListener(new SwtCloseListener(this));
                this.fullscreenShell.setImages(images);
                this.fullscreenShell.open();

                this.shell = new Shell(this.fullscreenShell, SWT.ON_TOP | SWT.NO_TRIM);
            }
            else
            {
                this.shell = new Shell(this.display, SWT.CLOSE | SWT.TITLE | SWT.BORDER);
                this.shell.setImages(images);
            }

            this.shell.setLayout(new FillLayout());
            // Add an AWT Canvas
            this.canvas = new AWTGLCanvas();

            // SWT_AWT.new_Frame needs a composite created with SWT.EMBEDDED to host AWT
            // components.
            final Composite comp = new Composite(this.shell, SWT.EMBEDDED);
            this.frame = SWT_AWT.new_Frame(comp);
            this.frame.add(this.canvas);
            this.frame.setVisible(true);
            this.frame.setBackground(new Color(0, 0, 0));

            // The parent is set before Display.create below, so the GL context renders into this
            // canvas and not into a separate LWJGL window.
            org.lwjgl.opengl.Display.setParent(this.canvas);

            this.shell.setText("Daedalus - no escape"); //$NON-NLS-1$
            this.shell.setBackground(new org.eclipse.swt.graphics.Color(this.display, 0, 0, 0));
            comp.setBackground(new org.eclipse.swt.graphics.Color(this.display, 0, 0, 0));

            if ( dc.fullscreen )
            {
                this.shell.setBounds(this.display.getPrimaryMonitor().getBounds());
            }
            else
            {
                // Centres the window on the primary monitor: a 1920-wide monitor and an 800-wide
                // window give x = 960 - 400 = 560.
                final int x = this.display.getPrimaryMonitor().getBounds().width / 2 - dc.winScreenWidth / 2;
                final int y = this.display.getPrimaryMonitor().getBounds().height / 2 - dc.winScreenHeight / 2;
                this.shell.setLocation(x, y);
                // The composite is given the requested client size, and resizeShellToClient then
                // adds the decoration size to the shell.
                comp.setSize(dc.winScreenWidth, dc.winScreenHeight);
                resizeShellToClient();
            }

            this.shell.addShellListener(new SwtShellListener(this));
            this.shell.addFocusListener(new FocusLogListener(this));
            this.shell.open();

            // The display is created only after the shell, with its frame and canvas, is open and
            // the canvas is set as parent.
            org.lwjgl.opengl.Display.create();
            GLContext.useContext(this.canvas);

            this.shell.forceActive();
            this.shell.forceFocus();

            // The capability checks query GL, so they must run after the context is created and
            // made current.
            initGraphicsCapabilities();

            org.lwjgl.opengl.Display.setVSyncEnabled(dc.vsync);

            GameConfig.getInstance().save();

            setDisplayMode(findMode(dc));

            return true;
        }
        catch ( final GameException ex )
        {
            throw ex;
        }
        catch ( final Exception ex )
        {
            failSetup(ex);
            return false;
        }
    }

    /**
     * Invisible parent shell, used in fullscreen mode.
     */
    private Shell fullscreenShell;

    /**
     * The main display shell.
     */
    protected Shell shell;

    /**
     * The SWT display.
     */
    protected Display display;

    /**
     * Drawing canvas
     */
    Canvas canvas;

    /**
     * Drawing container
     */
    Frame frame;

    /**
     * Mark window close requested.
     */
    protected boolean closeRequested;

    /**
     * Used from DisplayUpdateTask to relay failures
     */
    Exception failure;

    /** Used from DisplayUpdateTask */
    protected GameEngine engine;

    /**
     * focus window
     */
    final void focusWindow()
    {
        this.shell.forceFocus();
        this.frame.requestFocus();
        this.canvas.requestFocus();
    }

    /**
     * Resizes the shell to match the desired client area size.
     */
    final void resizeShellToClient()
    {
        // Decoration size is the outer size minus the client area: a shell of 816x639 with an
        // 800x600 client gives 16x39, so an 800x600 target sets the shell to 816x639.
        final int xDecorSize = this.shell.getSize().x - this.shell.getClientArea().width;
        final int yDecorSize = this.shell.getSize().y - this.shell.getClientArea().height;
        this.shell.setSize(getConfig().winScreenWidth + xDecorSize, getConfig().winScreenHeight + yDecorSize);
    }

    @Override
    public final boolean isCloseRequested()
    {
        return this.closeRequested;
    }

    @Override
    public final void dispose()
    {
        // The GL display is destroyed before the shell and the SWT display that contain its
        // canvas.
        org.lwjgl.opengl.Display.destroy();
        this.shell.dispose();

        if ( this.fullscreenShell != null )
        {
            this.fullscreenShell.dispose();
        }

        this.display.dispose();
        this.frame.dispose();
    }

    @Override
    public final void runLoop(final GameEngine ge)
    {
        // Stored before the task is posted, because DisplayUpdateTask reads manager.engine.
        this.engine = ge;

        final DisplayUpdateTask task = new DisplayUpdateTask(this);
        this.display.asyncExec(task);

        while ( !this.shell.isDisposed() && !ge.isStopRequested() && !ge.isDisposed() )
        {
            // Rethrows, on the thread running this loop, an exception the task caught on the SWT
            // thread.
            if ( this.failure != null )
            {
                throw new RuntimeException(this.failure);
            }

            // Sleeps only when no event is pending; each running frame posts the next one, so
            // frames keep the queue busy.
            if ( !this.display.readAndDispatch() )
            {
                this.display.sleep();
            }
        }
    }


}
