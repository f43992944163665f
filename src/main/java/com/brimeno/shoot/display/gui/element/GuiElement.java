/*
 * Declares what a drawable GUI element must offer: a shader style, a texture path, mirroring,
 * visibility, an init and dispose lifecycle, and a rectangle to fill. It also holds constants that
 * are shared across the game.
 */
package com.brimeno.shoot.display.gui.element;

import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public interface GuiElement
{

    public static final int STATE_HIDDEN = 1;
    public static final int STATE_VISIBLE = 2;
    public static final String WEBSITE_URL = "http://www.studio.example";
    public static final String SERVICE_URL = "http://services.game.example";
    public static final String DEMO_VERSION = "1.0.4demo";
    public static final String EDITOR_VERSION = "0.4.11demo";
    public static final String MODEL_VERSION = "0.1.5";
    public static final boolean SHOW_FPS = false;
    public static final boolean SHOW_BOUNDS = false;
    public static final boolean DEBUG = false;
    public static final boolean USE_VSYNC = true;
    public static final boolean ALLOW_RESIZE = true;
    /**
     * Collision categories, each a distinct single bit from 0x0001 to 0x0100, so they can be OR-ed
     * into masks and tested with a bitwise AND.
     */
    public static final short COLLISION_WALL = 0x0001;
    public static final short COLLISION_PLAYER = 0x0002;
    public static final short COLLISION_ENEMY = 0x0004;
    public static final short COLLISION_BULLET = 0x0008;
    public static final short COLLISION_PICKUP = 0x0010;
    public static final short PARTICLE = 0x0020;
    public static final short COLLISION_TERRAIN = 0x0040;
    public static final short COLLISION_SENSOR = 0x0080;
    public static final short COLLISION_TRIGGER = 0x0100;
    /**
     * Masks combine categories; for example, MASK_WALL_SOLID is 0x0001 | 0x0100 = 0x0101.
     */
    public static final short MASK_WALL_SOLID = (COLLISION_WALL | COLLISION_TRIGGER);
    public static final short MASK_ENEMY_SOLID = (COLLISION_SENSOR | COLLISION_TRIGGER | COLLISION_WALL);
    /**
     * Sets all nine category bits, giving 0x01FF.
     */
    public static final short MASK_ALL = COLLISION_WALL | COLLISION_BULLET | COLLISION_ENEMY | COLLISION_PLAYER | COLLISION_TRIGGER | COLLISION_SENSOR | COLLISION_PICKUP | COLLISION_TERRAIN | PARTICLE;

    void setStyle(ShaderProgram style);

    void setTexture(String paths);

    void setMirrored(boolean lit);

    void setVisible(boolean visible);

    void init();

    void dispose();

    void draw(Color2 color);

    /**
     * The rectangle is given by its top-left and bottom-right points.
     */
    void setBounds(Vector2f topLeft, Vector2f bottomRight);

}
