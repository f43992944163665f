/*
 * Wraps a ParticleSystem in a map entity so it can be placed, moved, saved, copied and switched on
 * or off. The system is built from the shared particle factory and advances only when updateState
 * forwards the frame delta. The enabled flag decides whether being added to a map restarts the
 * system and how an INITIAL_STATE message resolves. XML written by writeXmlBody and read back by
 * parseXmlNode serves both persistence and copy().
 */
package com.brimeno.shoot.model.particles;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.entity.composite.OnDestroyActionType;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.particle.Particle;
import com.brimeno.shoot.engine.particle.ParticleFactory;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

public class ParticleSystemEntity extends Entity implements Updatable
{
	protected ParticleSystem particleSystem;
	protected boolean enabled = true;

	public ParticleSystemEntity()
	{
		this(EntityFactory.getInstance().getParticles());
	}
	
	private ParticleSystemEntity(ParticleFactory pFact)
	{
		particleSystem = new ParticleSystem(pFact, this);
	}
	
	public final void start()
	{
		// Seeds the restart from the current nanosecond clock, so successive starts get differing
		// seeds.
		particleSystem.restartWithRandomSeed(System.nanoTime());
	}
	
	public final void stop()
	{
		particleSystem.stop();
	}
	
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public final boolean isEnabled()
	{
		return(enabled);
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		// The offset must be taken before super.setPosition overwrites position; moving from (1,1)
		// to (3,2) shifts each live particle by (2,1), so particles travel with the emitter.
		float xDiff = x - position.x;
		float yDiff = y - position.y;
		super.setPosition(x, y);
		for(int i=0; i<particleSystem.getAffectors().size(); i++)
		{
			// Every affector is cast to Particle, so this list must hold only particles.
			Particle p = (Particle) particleSystem.getAffectors().get(i);
			p.setPosition(xDiff + p.getPosition().x, yDiff + p.getPosition().y);
		}
	}

	public final ParticleSystem getParticleSystem()
	{
		return(particleSystem);
	}

	@Override
	public final EntityType getEntityType()
	{
		return(EntityType.PARTICLE_SYSTEM);
	}

	@Override
	public void updateState(long delta, float gameSpeed)
	{
		particleSystem.updateState(delta, gameSpeed);
	}
	
	@Override
	public final void onAddedToMap( GameMap map )
	{
		super.onAddedToMap( map );
		// A disabled system is added without starting and only runs once a start() or a SWITCH_ON
		// message arrives.
		if( this.enabled )
		{
			particleSystem.restartWithRandomSeed( System.nanoTime() );
		}
	}
	
	public ParticleSystemEntity copy()
	{
		ParticleSystemEntity obj = new ParticleSystemEntity();
		// Duplicates the entity by serialising it to XML and reading that into a fresh instance,
		// so every value writeXmlBody emits carries over; the copy then gets a new id from
		// EntityRegistry.
		Node oldNode = XmlUtil.parse(this.toXmlString()).getFirstChild();
		obj.readXml( oldNode, true );
		obj.setId( EntityRegistry.nextId() );
		return(obj);
	}
	
	@Override
	public final void draw( Color2 color )
	{
		drawMarker(color, true, 1.0F);
	}
	
	@Override
	public final void drawMarker( Color2 color, boolean selected, float opacity )
	{
		float rad = 0.3F;
		GLPrimitiveDrawer.drawDashedCircle(position, rad, color, selected ? 4 : 1, opacity, false);
		
		// orientation line
		color.apply( opacity );
		GL11.glBegin(GL11.GL_LINES);
		{
			// The orientation tick runs from one radius to two radii out, rotated a quarter turn
			// from orientation.
			position.add(Geometry.fromPolar(rad, orientation+(float)(Math.PI/2)), null).draw();
			position.add(Geometry.fromPolar(rad*2, orientation+(float)(Math.PI/2)), null).draw();
		}
		GL11.glEnd();
		
		// draw P letter centred on the projected position
		Vector2f temp = Camera.getInstance().project( position );
		Font font = GameEngine.getAssets().getFont( "FONT_DEBUG" );
		float cx = font.getTextWidth("P");
		float cy = font.getHeight();
		font.draw(temp.x - cx/2F, temp.y + cy/2F, "P", Color2.DEFAULT.withAlpha( opacity ) );
	}

	@Override
	public final boolean handleMessage(EntityMessage msg)
	{
		boolean processed = false;
		
		// Type 5 carries an OnDestroyActionType in extraInfo; any other type is passed to
		// Entity.handleMessage.
		switch (msg.type)
		{
			case 5:
				processed = true;
				OnDestroyActionType type = (OnDestroyActionType) msg.extraInfo;
				
				switch( type )
				{
					case SWITCH_OFF:
						stop();
						break;
						
					case SWITCH_ON:
						start();
						break;
						
					case INITIAL_STATE:
						// Neither start() nor stop() changes enabled, so INITIAL_STATE brings back
						// the configured state even after earlier SWITCH_ON or SWITCH_OFF
						// messages.
						if( this.enabled )
						{
							start();
						}
						else
						{
							stop();
						}
						break;
				}
				break;
			default:
		}
		
		if( !processed )
		{
			processed = super.handleMessage(msg);
		}
		
		return processed;
	}

	@Override
	protected final void parseXmlNode( Node child )
	{
		super.parseXmlNode( child );
		if( child.getNodeName().equals("system") )
		{
			// Replaces the system built in the constructor, so if several system nodes appear, the
			// last one read wins.
			particleSystem = new ParticleSystem(EntityFactory.getInstance().getParticles(), this);
			particleSystem.fromXml(child);
		}
		else if( child.getNodeName().equals("on") )
		{
			// Boolean.valueOf gives true only for the text "true" in any letter case; anything
			// else disables the system.
			this.enabled = Boolean.valueOf(child.getTextContent());
		}
	}
	
	@Override
	protected final void writeXmlBody( StringBuffer result )
	{
		super.writeXmlBody( result );
		particleSystem.appendXml(result, "system");
		// Written after the system element under the name "on", which parseXmlNode reads back as
		// the enabled flag.
		result.append("<on>"+ this.enabled +"</on>");
	}

	@Override
	public Entity copyEntity()
	{
		return(copy());
	}
	
	@Override
	public Object clone()
	{
		return(copy());
	}
}
