/*
 * Spawns particles around the owner system's parent entity at a timed rate, capped by an optional
 * maximum count and gated by a blinker. updateState is driven by a nanosecond timer and calls emit
 * once for every emission time that has already passed. emit gets each particle from the owner's
 * factory, using either a particle class or a copied ParticleType. It then sets the particle's
 * position, randomised velocity, rotation, texture frames and optional motion strategy. The rate
 * and the count cap are divided by the configured particle quality level unless the emitter is
 * level independent. fromXml and appendXml read and write the same set of attributes.
 */
package com.brimeno.shoot.engine.particle;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.entity.MovingEntity;
import com.brimeno.shoot.engine.entity.blinker.BlinkingType;
import com.brimeno.shoot.engine.entity.blinker.Blinker;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Curve;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.Transform2D;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.Random;

import org.w3c.dom.Node;

/**
 * Holds data for a particle emitter
 */
public final class ParticleEmitter
    implements Updatable
{
    /**
     * Scratch vectors reused by every emit call: the scattered offset before it is transformed,
     * and the initial velocity handed to the particle and its motion strategy.
     */
    private Vector2f        emitOffset, emitVelocity;
    
    /**
     * 是否启用
     */
    private boolean         active;
    
    /**
     * 当前发射时间
     */
    private long            nextEmitTime;

    /**
     * 发射间隔(纳秒)
     */
    private long            emitInterval;
    
    /**
     * 当前已经发射的总个数
     */
    private int             emittedCount;

    /**
     * 为true时忽略粒子级别设置
     */
    private boolean         levelIndependent;

    /**
     * When true, particles get a computed velocity and a ParticleMotion even if they are not
     * PhysicsParticle instances.
     */
    private boolean         useMovementStrategy;
    /**
     * offset is applied in the parent's rotated frame. scatter gives per-axis random spread in
     * pixels; a non-positive component is used as a fixed shift instead.
     */
    private Vector2f        offset, scatter;
    /**
     * World transform rebuilt by updateTransform at most once per updateState call, and shared by
     * every particle emitted during that call.
     */
    private Transform2D     transform;
    private Color2          color;

    /**
     * Particle starting orientation
     */
    private float           orientation;

    /**
     * Particle starting orientation variation
     */
    private float           orientationVar;

    /**
     * Particle lifetime in ms.
     */
    private int             lifeTime;

    /**
     * Particle lifetime variation in ms.
     */
    private int             lifeTimeVar;

    /**
     * Curves handed to every emitted particle as its alpha and scale curves.
     */
    private Curve           opacity, zoom;

    /**
     * 默认贴图
     */
    private int             texIndex;

    /**
     * 贴图集合
     */
    private int[]           texIndexes;

    // variations:
    /** Parent's Speed Injection Factor */
    private float           parentSIF, parentSIFVar;
    /** Linear speed */
    private float           liSP, liSPVar, linearDamping;
    /** Rotation */
    private float           rotation, rotationVar;
    /** Angular speed */
    private float           angSP, angSPVar, angularDamping;
    /** Particles emitted per second */
    private float           emitRate;
    
    /**
     * 循环发射时可以设定一次发射多个粒子，默认1
     */
    private int             nbPerEmit;
    
    /**
     * 发射最大数限制,0不限制
     */
    private int             maxEmit;
    /**
     * Set through setBlendFlags, and passed to each motion strategy as its seed.
     */
    private int             dampingTime;
    /**
     * Passed to each particle's setSolid and to the motion strategy's setLimited; its public
     * accessors are isUseMovementStrategy and setUseMovementStrategy.
     */
    private boolean         inheritsFlags;
    private boolean         animatable;
    /**
     * No shown constructor assigns this, and emit reads it on every call, so setRandom must be
     * called before the first emission.
     */
    private Random          random;
    private ParticleSystem  owner;
    /**
     * When non-null, the factory builds particles from this class; ensureSettings clears it when a
     * settings-based property is set.
     */
    private Class           type;
    /**
     * Private copy of the settings; setTexture, setBlendMode and setLayerLevel change it and no
     * other object.
     */
    private ParticleType    settings;

    /**
     * 闪烁控制器
     */
    private Blinker         blinker;
    
    /**
     * 闪烁状态为开时才发射
     */
    private boolean         blinking;

    /**
     * Constructor
     *
     * @param owner particle system
     */
    public ParticleEmitter( ParticleSystem owner )
    {
        // Starts from empty settings, which isValid rejects until a texture, layer and blend mode
        // are all set.
        this( owner, new ParticleType() );
    }

    /**
     * Constructor
     *
     * @param owner particle system
     * @param settings particle settings container
     */
    public ParticleEmitter( ParticleSystem owner, ParticleType settings )
    {
        this.owner = owner;
        // Must be assigned before initDefaults, because setEmitRate reads it to decide whether to
        // divide by the quality level.
        this.levelIndependent = false;

        // Defaults come first, so that applySettings can then override the texture index and
        // frames.
        initDefaults();
        applySettings( settings );
    }

    /**
     * Constructor
     *
     * @param owner particle system
     * @param type particle type
     */
    public ParticleEmitter( ParticleSystem owner, Class type )
    {
        this( owner, type, false );
    }

    /**
     * Constructor
     *
     * @param owner particle system
     * @param type particle type
     * @param levelIndependent boolean
     */
    public ParticleEmitter( ParticleSystem owner, Class type, boolean levelIndependent )
    {
        this.owner = owner;
        this.type = type;
        // Must come before initDefaults for the same reason as in the settings-based constructor:
        // setEmitRate reads it.
        this.levelIndependent = levelIndependent;

        initDefaults();
    }

    /**
     * Apply settings to emitter
     *
     * @param settings particle settings
     */
    public final void applySettings( ParticleType settings )
    {
        this.settings = settings.copy();

        if( settings != null )
        {
            // The single frame is recorded first; setTexIndexes keeps it when frames is null, and
            // replaces it with the first element when frames is non-empty.
            texIndex = settings.frame;
            setTexIndexes( settings.frames );
        }
    }

    private void initDefaults()
    {
        blinker = new Blinker();
        offset = new Vector2f();
        scatter = new Vector2f();
        transform = new Transform2D();
        emitOffset = new Vector2f();
        emitVelocity = new Vector2f();
        color = Color2.DEFAULT.copy();
        opacity = new Curve();
        zoom = new Curve();

        // setEmitRate at the end also reads the game timer and the particle quality level, so both
        // must be available when an emitter is built.
        nbPerEmit = 1; // 默认1
        rotation = 0.0f;
        // A full circle of variation; emit uses half of it on each side, so the default rotation
        // is random in ±π.
        rotationVar = (float)Math.PI * 2.0f;
        rotation = 0.0f;
        useMovementStrategy = false;
        lifeTime = 1000;
        dampingTime = 385;
        blinking = true;
        setEmitRate( 1.0f ); // 默认1
    }

    /**
     * 复制blink属性到当前发射器
     *
     * @param type 闪烁类型
     */
    public final void applyBlinking( BlinkingType type )
    {
        if( !blinker.setType( type ) )
        {
            // Forces emission back on when the blinker reports that the type was not applied, so
            // an earlier off state does not stop emission.
            blinking = true;
        }
    }
    
    public final Blinker getBlinker()
    {
        return this.blinker;
    }

    private boolean isValid()
    {
        // Emission needs either a particle class or settings that name a texture, a layer and a
        // blend mode.
        return type != null || ( settings != null && settings.texturePath != null &&
                settings.layer != null && settings.blendMode != null );
    }

    /**
     * Determines if particle uses custom frames ( GIF like ) or random frames
     *
     * @param animatable boolean
     */
    public final void setAnimatable( boolean animatable )
    {
        this.animatable = animatable;
    }

    /**
     * Determines if particle uses custom frames ( GIF like ) or random frames
     *
     * @return boolean
     */
    public final boolean isAnimatable()
    {
        return animatable;
    }

    /**
     * Set particle texture
     *
     * @param texture path
     */
    public final void setTexture( String texture )
    {
        ensureSettings();
        settings.texturePath = texture;
    }

    /**
     * Get particle texture
     *
     * @return texture path
     */
    public final String getTexture()
    {
        if( settings != null )
        {
            return settings.texturePath;
        }

        return null;
    }

    /**
     * Set blend mode
     *
     * @param mode blend mode
     */
    public final void setBlendMode( BlendMode mode )
    {
        ensureSettings();
        settings.blendMode = mode;
    }

    /**
     * Get blend mode
     *
     * @return blend mode
     */
    public final BlendMode getBlendMode()
    {
        if( settings != null )
        {
            return settings.blendMode;
        }

        return null;
    }

    /**
     * Set layer level
     *
     * @param level layer level
     */
    public final void setLayerLevel( LayerLevel level )
    {
        ensureSettings();
        settings.layer = level;
    }

    /**
     * Get layer level
     *
     * @return layer level
     */
    public final LayerLevel getLayerLevel()
    {
        if( settings != null )
        {
            return settings.layer;
        }

        return null;
    }

    private void ensureSettings()
    {
        if( settings == null )
        {
            // Dropping the class switches emit to the factory's createParticle(settings) path.
            type = null;
            settings = new ParticleType();
        }
    }

    
    public final void setRandom( Random random )
    {
        this.random = random;
    }

    public final void enableMovementStrategy(boolean enable) {
    	
    	useMovementStrategy = enable;
    }
    /**
     * @return use Movement Strategy
     */
    private boolean hasMovementStrategy()
    {
        return useMovementStrategy;
    }

    private void setAngularParams( float angSP, float angSPVar, float angularDamping )
    {
        this.angSP = angSP;
        this.angSPVar = angSPVar;
        this.angularDamping = angularDamping;
    }

    /**
     * Sets the base angular speed (angSP), the same field that setSpinRange sets.
     */
    public final void setEnergy(float engery) {
    	this.angSP = engery;
    }
    
    public final float getEnergy(){
    	 return this.angSP;
    }
    
    /**
     * Sets the angular speed variation (angSPVar); emit adds a random share of it in ±angSPVar/2.
     */
    public final void setSpeed(float speed) {
    	this.angSPVar = speed;
    }
    
    public final float getSpeed() {
    	return this.angSPVar;
    }
    
    public final void setAngularDamping(float angularDamping)
    {
        this.angularDamping = angularDamping;
    }
    
    public final float getAngularDamping() {
    	return this.angularDamping;
    }
    
    /**
     * Determines if the emitter is active
     *
     * @return boolean
     */
    public final boolean isActive()
    {
        return active;
    }

    /**
     * Trigger emitter state
     *
     * @param active boolean
     */
    public final void setActive( boolean active )
    {
        // On a switch from inactive to active, the emission clock restarts at the current time and
        // the count resets, so earlier time does not cause a burst of emissions. This reset runs
        // even when the activation below is refused.
        if( !this.active && active )
        {
            nextEmitTime = GameEngine.getTimer().getCurrentTime();
            emittedCount = 0;
        }

        // Turning off is always accepted. Turning on is accepted only when the particle quality
        // level is non-zero or the emitter is level independent.
        if( ( active && GameConfig.getInstance().display.particles.getValue() != 0 || levelIndependent ) || !active )
        {
            this.active = active;
        }
    }

    /**
     * @see Updatable#updateState(long, float)
     */
    @Override
    public final void updateState( long timer, float tpf )
    {
        if( !active || !isValid() )
        {
            return;
        }

        // An inactive blinker leaves blinking at its previous value, which is true by default.
        if( blinker.isActive() )
        {
            blinker.updateState( timer, tpf );
            blinking = blinker.getValue() > 0.0f;
        }

        if( blinking )
        {
            // With no count cap and a rate of zero, as when setEmitRate clamps a small rate,
            // nothing would ever be emitted, so the emitter turns itself off.
            if( ( maxEmit == 0 && emitRate == 0.0f ) )
            {
                setActive( false );
                return;
            }

            if( nextEmitTime < timer )
            {
                updateTransform();
            }

            // Catch-up loop: one batch is emitted for every interval that has elapsed. For
            // example, with a 100 ms interval and nextEmitTime 250 ms behind the timer, batches
            // are emitted at -250, -150 and -50 ms, and nextEmitTime ends 50 ms ahead.
            while( nextEmitTime < timer )
            {
                if( maxEmit == 0 )
                {
                    for( int i = 0; i < nbPerEmit; i++ )
                    {
                        emit( timer, nextEmitTime, timer - nextEmitTime );
                    }
                }
                else
                {
                    if( emittedCount >= maxEmit )
                    {
                        setActive( false );
                        return;
                    }

                    // The cap also bounds each batch. For example, with maxEmit 5 and nbPerEmit 3,
                    // the first batch emits 3 and the second emits 2, and then the emitter turns
                    // itself off.
                    for( int i = 0; i < nbPerEmit && emittedCount < maxEmit; i++ )
                    {
                        emit( timer, nextEmitTime, timer - nextEmitTime );
                    }

                    if( emittedCount >= maxEmit )
                    {
                        setActive( false );
                        return;
                    }
                }

                nextEmitTime += emitInterval;
            }
        }
        else
        {
            // While the blinker is off, the clock follows the timer, so no backlog builds up to be
            // emitted when the blinker turns back on.
            nextEmitTime = timer;
        }
    }

    /**
     * Emit a single particle.
     *
     * @param timer current time in nanoseconds
     * @param emitTime emission time
     * @param tpf time elapsed since the emission time in nanoseconds
     */
    private void emit( long timer, long emitTime, long tpf )
    {
        // The lifetime is lifeTime ± lifeTimeVar, converted from ms to ns. For example, with 1000
        // and 200 and a random value of 0.75: 1000 + 0.5·200 = 1100 ms, so 1.1e9 ns after the
        // emission time rather than after the current time.
        long particleLifeTime = ( (long)lifeTime + (long)( lifeTimeVar * ( random.nextFloat() - 0.5f ) * 2.0f ) ) * 1000000l;
        long startTime = emitTime, endTime = emitTime + particleLifeTime;

        // apply scatter value
        float diffX = scatter.x;

        if( scatter.x > 0 )
        {
            // Spread is symmetric in ±scatter. For example, with scatter.x 10 and a random value
            // of 0.2: 10·(−0.3)·2 = −6 pixels.
            diffX = scatter.x * ( random.nextFloat() - 0.5f ) * 2.0f;
        }

        float diffY = scatter.y;

        if( scatter.y > 0 )
        {
            diffY = scatter.y * ( random.nextFloat() - 0.5f ) * 2.0f;
        }

        emitOffset.set( diffX, diffY );
        ParticleEntity particle;

        if( type != null )
        {
            particle = owner.getFactory().getParticle( type );
        }
        else
        {
            particle = owner.getFactory().createParticle( settings );
        }

        float aSP = 0.0f;
        emitVelocity.set( 0, 0 );

        // Velocity, parent inertia and angular speed are computed only for physics particles or
        // when a motion strategy is used; other particles get a zero velocity.
        if( ( particle instanceof PhysicsParticle ) || hasMovementStrategy() )
        {// apply linear speed and dir
            if( ( liSP != 0.0f ) || ( liSPVar != 0.0f ) )
            {
                // Orientation and speed vary by half their variation on each side, unlike scatter,
                // which uses the full value.
                float emitOr = orientation + ( ( random.nextFloat() - 0.5f ) * orientationVar );
                float mag = liSP + ( ( random.nextFloat() - 0.5f ) * liSPVar );

                // A speed of zero or less leaves the linear velocity at zero instead of reversing
                // it.
                if( mag > 0.0f )
                {
                    // The speed is placed on +y and then turned by the parent's rotation plus the
                    // varied orientation, so an orientation of 0 emits along the parent's local y
                    // axis.
                    emitVelocity.y = mag;
                    emitVelocity.rotate( owner.getParent().getRotation2() + emitOr );
                }
            }
            
            // apply parent inertia
            if( parentSIF > 0.0f && owner.getParent() != null &&
                    ( owner.getParent() instanceof MovingEntity ) )
            {
                Vector2f parentVel = ( (MovingEntity)owner.getParent() ).getVelocity();

                if( parentVel.lengthSquared() > 0.0f )
                {
                    // parentSIFVar is a fraction of parentSIF. For example, with parentSIF 1 and
                    // variation 0.5, the factor falls between 0.75 and 1.25 times the parent
                    // velocity.
                    float sif = parentSIF + ( ( random.nextFloat() - 0.5f ) * parentSIFVar * parentSIF );
                    emitVelocity.x += parentVel.x * sif;
                    emitVelocity.y += parentVel.y * sif;
                }
            }

            // angular speed
            if( angSP != 0.0f || angSPVar != 0.0f )
            {
                aSP = angSP + ( ( random.nextFloat() - 0.5f ) * angSPVar );
            }
        }// PhysicsParticle

        // The scattered offset goes through the transform from updateTransform: parent position
        // and rotation, then offset, then orientation. The result is written into the particle's
        // own position vector.
        particle.setPosition2( transform.transformPoint( emitOffset, particle.getPosition() ) );
        particle.setTint( color );
        particle.setAlphaCurve( opacity );
        particle.setScaleCurve( zoom );
        float r = rotation + ( ( random.nextFloat() - 0.5f ) * rotationVar );

        // Rotation is taken relative to the parent when there is one; the default 2π variation
        // gives a random facing.
        particle.setRotation( ( owner.getParent() == null ? 0 : owner.getParent().getRotation2() ) + r );
        particle.setLinearDamping( linearDamping );

        particle.setVelocity( emitVelocity );
        particle.setSolid( inheritsFlags );
        particle.setAnimated( animatable );

        if( texIndexes != null && animatable )
        {
            particle.setFrames( texIndexes );
        }
        else
        {
            if( texIndexes != null )
            {
                // Without animation, a random frame is chosen for each particle, and the choice is
                // stored back into texIndex, so getTexIndexes is unchanged but texIndex and its
                // XML output show the last frame picked.
                texIndex = texIndexes[ random.nextInt( texIndexes.length ) ];
            }

            particle.setFrame( texIndex );
        }

        particle.setLifetime( startTime, endTime );

        // create a movement strategy for the particle when needed
        ParticleMotion mvStrat = null;

        // A motion strategy is attached only when the particle would actually move; otherwise any
        // motion is cleared, so the particle carries none.
        if( useMovementStrategy && emitVelocity.lengthSquared() != 0.0f )
        {
            mvStrat = owner.getFactory().getMotion( ParticleMotion.class );
            mvStrat.attach( particle, emitVelocity );
            mvStrat.setAffectors( owner.getAffectors() );
            mvStrat.setLinearDamping( linearDamping );
            mvStrat.setAngularSpeed( aSP );
            mvStrat.setAngularDamping( angularDamping );
            mvStrat.setLimited( inheritsFlags );
            mvStrat.setSeed( dampingTime );
            particle.setMotion( mvStrat );
        }
        else
        {
            particle.setMotion( (ParticleMotion)null );
        }

        if( !GameEngine.isServerMode() )
        {// update the particle before using it for the first time
            particle.start();
            if( mvStrat != null )
            {
                // tpf is the nanoseconds since this particle's emission time. It is converted to
                // seconds here, so particles emitted late in the catch-up loop start already
                // advanced along their path.
                mvStrat.updateState( timer, (float)( tpf / 1e9 ) );
            }
        }
        else
        {
            // In server mode, particles are deactivated instead of started, but they still count
            // toward maxEmit.
            particle.setActive( false );
        }

        emittedCount++;
    }

    /**
     * Set the seed used by motion strategy, when needed
     *
     * @param seed seed value passed to the movement strategy
     */
    public final void setBlendFlags( int seed )
    {
        // Despite its name, this only sets the seed passed to motion strategies.
        this.dampingTime = seed;
    }

    /**
     * Particle rotation
     *
     * @param value value
     */
    public final void setRotation( float value )
    {
        rotation = value;
    }

    /**
     * Particle rotation
     *
     * @return value
     */
    private float getRotation()
    {
        return rotation;
    }

    /**
     * Particle rotation variety
     *
     * @param value value
     */
    public final void setRotationVar( float value )
    {
        rotationVar = value;
    }

    /**
     * Particle rotation variety
     *
     * @return value
     */
    private float getRotationVar()
    {
        return rotationVar;
    }

    private void setTexIndex( int index )
    {
        texIndex = index;
        // Replaces any frame list with just this index, so emit's random pick always returns it.
        texIndexes = new int[]
        { texIndex };
    }

    /**
     * Set texture indexes
     *
     * @param indexes texture indexes
     */
    public final void setTexIndexes( int[] indexes )
    {
        if( indexes == null )
        {
            // A null list becomes a one-element list of the current texIndex. An empty array is
            // kept, and texIndex is left as it was.
            this.texIndexes = new int[]
            { texIndex };
        }
        else
        {
            texIndexes = indexes;

            if( indexes.length > 0 )
            {
                texIndex = indexes[ 0 ];
            }
        }
    }

    /**
     * Get texture indexes
     *
     * @return indexes
     */
    public final int[] getTexIndexes()
    {
        return texIndexes;
    }

    /**
     * Update world transform
     */
    private void updateTransform()
    {
        transform.reset();
        // Order matters: translating to the parent, then rotating, makes offset a local offset
        // that turns with the parent.
        transform.translate( owner.getParent().getPosition() );

        float rotation = owner.getParent().getRotation2();

        if( rotation != 0f )
        {
            transform.rotate( rotation );
        }

        transform.translate( offset.x, offset.y );

        if( orientation != 0 )
        {
            // Applied after offset, so orientation turns the scatter region around the offset
            // point without moving it.
            transform.rotate( orientation );
        }
    }

    /**
     * Get zoom
     *
     * @return zoom curve
     */
    public final Curve getZoomCurve()
    {
        return zoom;
    }

    /**
     * Zoom from minimum to maximum
     *
     * @param minimum min value
     * @param maximum max value
     */
    public final void setZoom( float minimum, float maximum )
    {
        // Fills the zoom curve from the minimum and maximum, with 1 and 0 as its last two
        // parameters.
        zoom.setValues( minimum, maximum, maximum, 1f, 0f );
    }

    /**
     * 
     * 缩放曲线
     * 
     * @param offsetx
     * @param basex
     * @param headx
     * @param tailx
     * @param degree
     */
    public final void setZoomCurveValues(float offsetx, float basex, float headx , float tailx, float degree )
    {
    	zoom.setValues(offsetx, basex, headx, tailx,degree);
    }
    
    private void setZoomCurve(Curve curve)
    {
    	this.zoom = curve;
    }
    
    /**
     * Get opacity
     *
     * @return opacity curve
     */
    public final Curve getOpacityCurve()
    {
        return opacity;
    }

    /**
     * Opacity from start to end
     *
     * @param height curve tail value
     * @param scale curve degree
     */
    public final void setOpacity( float height, float scale )
    {
        // Only the tail value and degree come from the caller; the first three curve values are
        // fixed at 0, 1 and 0.
        opacity.setValues( 0f, 1f, 0f, height, scale );
    }
    
    public final void setOpacityCurveValues(float offsetx, float basex, float headx , float tailx, float degree )
    {
    	opacity.setValues( offsetx, basex, headx, tailx, degree );
    }
    
    private void setOpacityCurve(Curve curve)
    {
    	this.opacity = curve;
    }

    /**
     * Get color
     *
     * @return color
     */
    public final Color2 getColor()
    {
        return color;
    }

    /**
     * Set color
     *
     * @param color default color
     */
    public final void setColor( Color2 color )
    {
        // Copies into the emitter's own color, so later changes to the argument do not affect it;
        // getColor returns this live instance.
        this.color.set( color );
    }

    /**
     * Get scatter
     *
     * @return scatter
     */
    public final Vector2f getScatter()
    {
        return scatter;
    }

    private void setScatter( Vector2f scatter )
    {
        this.scatter.set( scatter );
    }

    /**
     * @param x scatter X var in pixels
     * @param y scatter Y var in pixels
     */
    public final void setScatterXY( float x, float y )
    {
        scatter.set( x, y );
    }

    /**
     * 基础发射方向
     *
     * @return orientation
     */
    public final float getOrientation()
    {
        return orientation;
    }

    public final void setOrientation( float value )
    {
        orientation = value;
    }

    /**
     * 基础发射方向方差
     *
     * @return orientation
     */
    public final float getOrientationVar()
    {
        return orientationVar;
    }

    public final void setOrientationVar( float value )
    {
        orientationVar = value;
    }

    /**
     * 粒子可活命生命周期
     *
     * @return lifetime
     */
    public final int getLifeTime()
    {
        return lifeTime;
    }

    public final void setLifeTime( int value )
    {
        lifeTime = value;
    }

    /**
     * 粒子可活命生命周期方差
     *
     * @return lifetime variety
     */
    public final int getLifeTimeVar()
    {
        return lifeTimeVar;
    }

    public final void setLifeTimeVar( int value )
    {
        lifeTimeVar = value;
    }

    /**
     * Get particle root position offset
     *
     * @return offset
     */
    public final Vector2f getOffset()
    {
        return offset;
    }

    private void setOffset( Vector2f offset )
    {
        this.offset.set( offset );
    }

    /**
     * Set particle root position offset
     *
     * @param x value
     * @param y value
     */
    public final void setOffsetXY( float x, float y )
    {
        offset.set( x, y );
    }

    private float getParentSIF()
    {
        return parentSIF;
    }

    private void setParentSIF( float value )
    {
        parentSIF = value;
        parentSIFVar = 0.0f;
    }

    private void setParentSIFs( float value, float variety )
    {
        parentSIF = value;
        parentSIFVar = variety;
    }

    private void setLinearParams( float linSP, float linSPVar, float linearDamping )
    {
        this.liSP = linSP;
        this.liSPVar = linSPVar;
        this.linearDamping = linearDamping;
    }

    public final float getLinSPVar()
    {
        return liSPVar;
    }

    public final void setLinSPVar( float value )
    {
        liSPVar = value;
    }

    public final float getLinSP()
    {
        return liSP;
    }

    public final void setLinSP( float value )
    {
        liSP = value;
    }

    public final float getLinearDamping()
    {
        return linearDamping;
    }

    public final void setLinearDamping( float value )
    {
        linearDamping = value;
    }

    public final boolean isUseMovementStrategy()
    {
        return inheritsFlags;
    }

    public final void setUseMovementStrategy( boolean flag )
    {
        inheritsFlags = flag;
    }

    /**
     * 每秒粒子创建量
     *
     * @return 每秒粒子创建量
     */
    public final float getEmitRate()
    {
        return emitRate;
    }

    /**
     * 设定每秒粒子创建量
     *
     * @param emitRate unit: 每秒粒子创建量
     */
    public final void setEmitRate( float emitRate )
    {
        // A level of 0 (particles disabled) leaves both rate and interval unchanged. For example,
        // a rate of 30 at level 2 becomes 15 per second, with an interval of 1e9/15 ≈ 66,666,666
        // ns.
        int level = levelIndependent ? 1 : GameConfig.getInstance().display.particles.getValue();

        if( level != 0 )
        {
            this.emitRate = emitRate / level;

            // Rates below 0.1 per second are zeroed, with a 5 s placeholder interval. For example,
            // 0.15 at level 2 gives 0.075, which becomes 0, and updateState then turns the emitter
            // off unless maxEmit is set.
            if( this.emitRate < 0.1f )
            {
                this.emitRate = 0.0f;
                emitInterval = 5000000000l;
            }
            else
            {
                emitInterval = (long)( 1e9f / this.emitRate );
            }

            // Restarting the clock means a rate change does not cause the backlog since the last
            // emission to be emitted.
            nextEmitTime = GameEngine.getTimer().getCurrentTime();
        }
    }

    /**
     * Sets the time between two emissions.
     *
     * @param millis interval in milliseconds
     */
    public final void setEmitInterval( int millis )
    {
        // For example, 250 ms gives 4 per second, which is then divided by the quality level.
        setEmitRate( 1000.0f / millis );
    }

    /**
     * Sets the linear speed of the emitted particles and its variation.
     *
     * @param speed linear speed
     * @param variation linear speed variation
     */
    public final void setSpeedRange( float speed, float variation )
    {
        this.liSP = speed;
        this.liSPVar = variation;
    }

    /**
     * Sets the angular speed of the emitted particles and its variation.
     *
     * @param speed angular speed
     * @param variation angular speed variation
     */
    public final void setSpinRange( float speed, float variation )
    {
        this.angSP = speed;
        this.angSPVar = variation;
    }

    /**
     * Makes the emitted particles start with the velocity of the parent entity, or not.
     *
     * @param inherit true to add the parent velocity
     */
    public final void setInheritVelocity( boolean inherit )
    {
        // Also resets the inertia variation to 0, so an inherited velocity is exact.
        setParentSIF( inherit ? 1.0f : 0.0f );
    }

    private int getNbPerEmit()
    {
        return nbPerEmit;
    }

    /**
     * 设定放射器一次发射的粒子数量
     *
     * @param nbPerEmit
     */
    public final void setNbPerEmit( int nbPerEmit )
    {
        this.nbPerEmit = nbPerEmit;
    }

    private int getMaxEmit()
    {
        return maxEmit;
    }

    /**
     * 设定最大产生的粒子数
     *
     * @param maxEmit 最大粒子数
     */
    public final void setMaxEmit( int maxEmit )
    {
        int level = levelIndependent ? 1 : GameConfig.getInstance().display.particles.getValue();

        if( level != 0 )
        {
            // Integer division by the level, floored at 1. For example, 5 at level 10 gives 0,
            // which becomes 1. Passing 0 also gives 1, so this setter never selects the uncapped
            // value 0.
            this.maxEmit = Math.max( 1, maxEmit / level );
        }
    }

    /**
     * Read object data from xml
     *
     * @param node xml node
     */
    public final void fromXml( Node node )
    {
        // The type-based constructors leave settings unset, so it is created here when missing.
        ensureSettings();

        // appendXml writes a missing value as the text "null", which is turned back into null
        // here.
        settings.texturePath = XmlUtil.getAttribute( node, "texture" );

        if( settings.texturePath != null && settings.texturePath.equals( "null" ) )
        {
            settings.texturePath = null;
        }

        String blendMode = XmlUtil.getAttribute( node, "blendMode" );

        if( blendMode != null && !blendMode.equals( "null" ) )
        {
            // valueOf throws IllegalArgumentException for a name that is not a constant. A missing
            // attribute leaves the current mode unchanged.
            settings.blendMode = BlendMode.valueOf( blendMode );
        }

        String layerLevel = XmlUtil.getAttribute( node, "layerLevel" );

        if( layerLevel != null && !layerLevel.equals( "null" ) )
        {
            settings.layer = LayerLevel.valueOf( layerLevel );
        }

        // Always overwritten on load; appendXml does not write it.
        settings.fowDrawType = FowDrawType.BOTH;

        animatable = XmlUtil.getBoolean( node, "animatable" );

        offset.fromXmlAttribute( XmlUtil.getAttribute( node, "offset" ) );
        scatter.fromXmlAttribute( XmlUtil.getAttribute( node, "scatter" ) );
        color.fromXmlAttribute( XmlUtil.getAttribute( node, "color" ) );

        orientation = XmlUtil.getFloat( node, "orient" );
        orientationVar = XmlUtil.getFloat( node, "orientVar" );

        lifeTime = XmlUtil.getInt( node, "lifeTime" );
        lifeTimeVar = XmlUtil.getInt( node, "lifeTimeVar" );

        opacity.fromXmlAttribute( XmlUtil.getAttribute( node, "opacity" ) );
        zoom.fromXmlAttribute( XmlUtil.getAttribute( node, "zoom" ) );

        texIndex = XmlUtil.getInt( node, "texIndex" );
        // Assigned directly, without going through setTexIndexes, so a null result is kept as it
        // is.
        texIndexes = XmlUtil.getIntArray( node, "texIndexes" );
        emitRate = XmlUtil.getFloat( node, "emitRate" );

        // The attribute holds the undivided rate, so this divides it by the level. For example, 20
        // at level 2 stores 10, and appendXml writes 10·2 = 20. At level 0 the raw 20 is kept, and
        // appendXml writes 20·max(1, 0) = 20.
        setEmitRate( emitRate );

        nbPerEmit = XmlUtil.getInt( node, "nbPerEmit" );
        // Unlike setMaxEmit, this value is not divided by the level, so 0 here keeps the emitter
        // uncapped.
        maxEmit = XmlUtil.getInt( node, "maxEmit" );

        parentSIF = XmlUtil.getFloat( node, "parentSIF" );
        parentSIFVar = XmlUtil.getFloat( node, "parentSIFVar" );

        liSP = XmlUtil.getFloat( node, "linSP" );
        liSPVar = XmlUtil.getFloat( node, "linSPVar" );
        linearDamping = XmlUtil.getFloat( node, "linSPDamp" );

        rotation = XmlUtil.getFloat( node, "rotation" );
        rotationVar = XmlUtil.getFloat( node, "rotationVar" );

        angSP = XmlUtil.getFloat( node, "angSP" );
        angSPVar = XmlUtil.getFloat( node, "angSPVar" );
        angularDamping = XmlUtil.getFloat( node, "angSPDamp" );

        useMovementStrategy = XmlUtil.getBoolean( node, "useMvStrat" );

        Node blinking = XmlUtil.getChild( node, "blinking" );

        // Without a blinking child element, the blinker keeps its current state.
        if( blinking != null )
        {
            blinker.fromXml( blinking );
        }
    }

    /**
     * 输出XML
     *
     * @param str output buffer
     * @param tag element name
     */
    protected final void appendXml( StringBuffer str, String tag )
    {
        str.append( "<" + tag );

        // Emitters built from a particle class have no settings, so texture, blend mode and layer
        // are omitted and fromXml leaves them null.
        if( settings != null )
        {
            str.append( attribute( "texture", settings.texturePath ) );
            str.append( attribute( "blendMode", settings.blendMode ) );
            str.append( attribute( "layerLevel", settings.layer ) );
        }

        str.append( attribute( "animatable", animatable ) );
        str.append( offset.toXmlAttribute( "offset" ) );
        str.append( scatter.toXmlAttribute( "scatter" ) );
        str.append( color.toXmlAttribute( "color" ) );

        str.append( attribute( "orient", orientation ) );
        str.append( attribute( "orientVar", orientationVar ) );

        str.append( attribute( "lifeTime", lifeTime ) );
        str.append( attribute( "lifeTimeVar", lifeTimeVar ) );

        str.append( opacity.toXmlAttribute( "opacity" ) );
        str.append( zoom.toXmlAttribute( "zoom" ) );

        str.append( attribute( "texIndex", texIndex ) );
        str.append( attribute( "texIndexes", Utils.joinInts( texIndexes ) ) );

        int level = levelIndependent ? 1 : GameConfig.getInstance().display.particles.getValue();
        // Multiplies by the level to undo setEmitRate's division, so the file holds a
        // level-independent rate; max(1, level) keeps level 0 from writing a rate of 0.
        str.append( attribute( "emitRate", emitRate * Math.max( 1, level ) ) );
        str.append( attribute( "nbPerEmit", nbPerEmit ) );
        str.append( attribute( "maxEmit", maxEmit ) );

        str.append( attribute( "parentSIF", parentSIF ) );
        str.append( attribute( "parentSIFVar", parentSIFVar ) );

        str.append( attribute( "linSP", liSP ) );
        str.append( attribute( "linSPVar", liSPVar ) );
        str.append( attribute( "linSPDamp", linearDamping ) );

        str.append( attribute( "rotation", rotation ) );
        str.append( attribute( "rotationVar", rotationVar ) );

        str.append( attribute( "angSP", angSP ) );
        str.append( attribute( "angSPVar", angSPVar ) );
        str.append( attribute( "angSPDamp", angularDamping ) );

        str.append( attribute( "useMvStrat", useMovementStrategy ) );

        str.append( ">" );
        // The blinker is written as a child element, matching the getChild lookup in fromXml.
        str.append( blinker.toXml( "blinking" ) );
        str.append( "</" + tag + ">" );
    }

    private static String attribute( String name, Object value )
    {
        // escape the value so that it cannot break out of the attribute
        String text = String.valueOf( value ).replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( "\"", "&quot;" );
        // Null values come out as the text "null", which fromXml maps back to null for texture,
        // blend mode and layer.
        return " " + name + "=\"" + text + "\"";
    }
}
