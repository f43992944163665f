/*
 * Represents a map wall as a sprite that is always collidable and carries a LightBlocker that
 * stops light and bullets. When added to a GameMap, it registers as a static object and hands its
 * blocker to the world. Grid moves update the blocker position, and position changes rebuild its
 * shape. The type number is written to and read from the XML body. Every copy path goes through
 * copyWall, so copies keep the type and get a rebuilt shape.
 */
package com.brimeno.shoot.model.map;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.util.math.Vector2f;

import org.w3c.dom.Node;

/**
 * Map wall

 */
public class Wall extends MapSprite implements Collidable
{

    private int type;


    private LightBlocker light2;

    private Body body;

    public Wall()
    {
        this(0, 0, 1, 1);
    }

    private Wall(int gridX, int gridY, int cols, int rows)
    {
        // The blocker is set up as a wall block with a top height of 10 that also stops bullets;
        // its shape points come from updateShape.
        super(0, 0, 1, 1);
        this.light2 = new LightBlocker();
        light2.setWallBlock(true);
        light2.setTopHeight(10);
        light2.setBlocksBullets(true);
    }

    @Override
	public final EntityType getEntityType ()
	{
        return EntityType.WALL;
    }

    private void copyFrom(Wall wall, boolean copy)
    {
        this.type= wall.type;
        updateShape();
    }

    @Override
	public final void onAddedToMap (GameMap world)
    {
        super.onAddedToMap(world);
        world.addStaticObject(this);
        // The light blocker goes to the lighting engine and is kept for later shape and position
        // updates.
        world.addBlocker(this.light2);
    }

    public Wall copyWall ()
    {
        // The cast requires the superclass copy to return a Wall; copyFrom then carries over the
        // type and rebuilds the blocker shape.
        Wall e = (Wall) super.copy();
        e.copyFrom(this, true);
        return e;
    }

    private void setType(int type)
    {
        // The modulo keeps non-negative types in 0 to 15, for example 17 becomes 1; negative input
        // stays negative.
        this.type = type % 16;
    }

    private int getType()
    {
        return type;
    }


    public final void updateShape()
    {
        // The blocker is a rectangle centred on the wall with half-sides of a quarter of gridSize:
        // a gridSize of 4 by 2 gives corners at plus or minus 1 and 0.5, a 2 by 1 box.
        float halfWidth = gridSize.x*0.5f*0.5f;
        float halfHeight = gridSize.y*0.5f*0.5f;
        Vector2f[] points = new Vector2f[4];

        points[0] = new Vector2f(-halfWidth, -halfHeight);// topLeft
        points[1] = new Vector2f(halfWidth, -halfHeight);// topRight
        points[2] = new Vector2f(halfWidth, halfHeight);// botRight
        points[3] = new Vector2f(-halfWidth, halfHeight);// botLeft


        light2.setShapePoints(points);
    }

    @Override
	public final void setGridPosition (int gridX, int gridY)
    {
        super.setGridPosition(gridX, gridY);
        this.light2.setPosition(position.x, position.y);
    }

    @Override
	public final void setPosition (float x, float y)
    {
        super.setPosition(x, y);
        updateShape();
    }

    private Body getBody()
    {
        return null;
    }


    public final LightBlocker getLight () {
        return light2;
    }


    @Override
    public final boolean canCollideWith (Collidable other)
	{
        return true;
    }

    @Override
    public final boolean isCollidable ()
	{
        return true;
    }

    @Override
    public final void onCollision (Collidable other, ContactInfo collision)
	{
    }


    @Override
    protected final void writeXmlBody (StringBuffer buff)
	{
        super.writeXmlBody(buff);
        // Written after the superclass fields; parseXmlNode below reads it back from a node named type.
        buff.append("<type>").append(this.type).append("</type>");
    }

    @Override
    protected final void parseXmlNode (Node node)
	{
        super.parseXmlNode(node);
        if (node.getNodeName().equals("type"))
		{
            // parseInt throws NumberFormatException if the text is not a plain integer.
            this.type = Integer.parseInt(node.getTextContent());
        }

    }

    @Override
    protected void onLoaded ()
	{
        super.onLoaded();
        // Reapplies the loaded position through setPosition2 once the superclass has finished
        // loading.
        setPosition2(position);
    }

    @Override
    public MapSprite copy() {
        return copyWall();
    }

    @Override
    public Entity copyEntity() {
        return copyWall();
    }

    @Override
    public Object clone() {
        return copyWall();
    }
}
