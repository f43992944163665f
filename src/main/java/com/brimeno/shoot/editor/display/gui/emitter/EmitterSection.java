package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.brimeno.shoot.editor.display.gui.properties.CheckBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.CollapsibleSection;
import com.brimeno.shoot.editor.display.gui.properties.ColorProperty;
import com.brimeno.shoot.editor.display.gui.properties.FloatSliderField;
import com.brimeno.shoot.editor.display.gui.properties.IntSliderField;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;
import com.brimeno.shoot.editor.display.gui.properties.TexturePickerProperty;
import com.brimeno.shoot.editor.display.gui.properties.VariationProperty;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.blinker.BlinkingType;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.LayerLevel;

/**
 * LevelEditor section to modify an emitter's properties
 */
public final class EmitterSection extends CollapsibleSection {

    /** emitters list panel needs the instance to manage it */
    EmitterListPanel editor;
    /** the emitter instance */
    ParticleEmitter emitter;

    // TEXTURE
    /** emitter texture to select the graphics to use */
    private TexturePickerProperty texture;
    /** the texture subsection to select particle frames subset */
    VariationProperty textureParts;
    /** the animated checkbox to animate the particle or not */
    CheckBoxProperty animated;
    /** the blending select box to set the blending mode of the particles */
    SelectBoxProperty blending;
    /** the layer select box to set the layer level of the particles */
    SelectBoxProperty layer;
    /** the color property to set up the particles color */
    private ColorProperty color;

    // POSITION
    /** the scatter slider for the position on X axe */
    FloatSliderField scatterX;
    /** the scatter slider for the position on Y axe */
    FloatSliderField scatterY;
    /** the direction slider of the particle orientation */
    IntSliderField direction;
    /**
     * variation of the direction slider of the particle orientation. Correspond to angular tolerance of particle
     * orientation.
     */
    IntSliderField directionVar;

    // TIMING
    /** life slider. how long a particle is drawn, in seconds. */
    FloatSliderField life;
    /** life variation slider. variation of how long a particle is drawn, in seconds. */
    FloatSliderField lifeVar;
    /** emission rate slider, in particles per second. */
    FloatSliderField emitRate;

    // OPACITY
    /** the starting opacity slider */
    FloatSliderField opacityStart;
    /** the middle opacity slider */
    FloatSliderField opacityMid;
    /** the ending opacity slider */
    FloatSliderField opacityEnd;
    /** the fade in value slider */
    FloatSliderField fadeIn;
    /** the fade out value slider */
    FloatSliderField fadeOut;

    // ZOOM
    /** the zoom start value slider */
    FloatSliderField zoomStart;
    /** the zoom mid value slider */
    FloatSliderField zoomMid;
    /** the zoom end value slider */
    FloatSliderField zoomEnd;
    /** the zoom fade in slider */
    FloatSliderField zoomFadeIn;
    /** the zoom fade out slider */
    FloatSliderField zoomFadeOut;

    // LINEAR SPEED
    /** the linear speed slider */
    FloatSliderField linearSpeed;
    /** linear speed variation field */
    FloatSliderField linearSpeedVar;
    /** linear damping */
    FloatSliderField linearDamping;
    /** the particle will be considered in physic or static movement strategy */
    CheckBoxProperty collidable;

    // ANGULAR SPEED
    /** the angular speed slider */
    FloatSliderField angularSpeed;
    /** the angular speed variation slider */
    FloatSliderField angularSpeedVar;
    /** the angular damping slider */
    FloatSliderField angularDamping;

    // BLINKING
    /** blinking type select box */
    SelectBoxProperty blinkingType;
    /** random seed */
    IntSliderField seed;
    /** blinking freq. slider */
    FloatSliderField blinkingFreq;
    /** the time shift slider */
    FloatSliderField timeShift;
    /** the threshold slider */
    FloatSliderField threshold;
    /** the invert curve checkbox to invert the blinking curve */
    CheckBoxProperty invertCurve;

    /**
     * Builds all the property subsections that edit the emitter's attributes
     */
    public EmitterSection(EmitterListPanel section) {
        // The two trailing flags are passed through to CollapsibleSection; the label and style
        // name select the header text and background.
        super("emitter", "section-back-2", true, true);
        this.editor = section;
        // This group allows zero or one checked button, but it is never given a button or stored,
        // so it has no effect on the widgets built below.
        ButtonGroup group = new ButtonGroup();
        group.setMinCheckCount(0);
        group.setMaxCheckCount(1);

        // Subsections are added in this call order, which fixes their top-to-bottom order in the
        // panel; reordering these calls reorders the UI.
        createTextureSection();
        createPositionSection();
        createTimingSection();
        createBlinkingSection();
        createLinearSpeedSection();
        createAngularSpeedSection();
        createOpacitySection();
        createZoomSection();
    }

    /**
     * Texture subsection: texture picker, frame subset, animation flag, blend mode, layer and
     * color.
     */
    private void createTextureSection() {
        CollapsibleSection texSec = new CollapsibleSection("texture");

        // TEXTURE
        texture = new TexturePickerProperty("texture", 140, new String[] { "/textures/particles" },
                new ParticleFileSelectListener(this));
        texSec.addItem(texture);

        // Select which frames of the texture are used
        textureParts = new VariationProperty("texture parts", 80, new IntArrayListener(this));
        texSec.addItem(textureParts);

        // animated
        animated = new CheckBoxProperty("animated", new ParticleCountListener(this));
        texSec.addItem(animated);

        // Blending mode of the particles
        blending = new SelectBoxProperty("blending", new SelectBoxEntry[] {
                new SelectBoxEntry("standard", BlendMode.NORMAL),
                new SelectBoxEntry("burn", BlendMode.BURN),
                new SelectBoxEntry("light", BlendMode.LIGHT) }, new BlendModeListener(this));
        texSec.addItem(blending);

        // Layer to display the particles in
        layer = new SelectBoxProperty("layer", LayerLevel.editorEntries(), new LayerLevelListener(this));
        texSec.addItem(layer);

        // color
        color = new ColorProperty("color", new ColorChangeListener(this));
        texSec.addItem(color);

        addItem(texSec);
    }

    private void createPositionSection() {
        CollapsibleSection posSec = new CollapsibleSection("position/orientation");

        // scatter x
        scatterX = new FloatSliderField("scatter X", 0, 50, 0.1f, new PositionXListener(this));
        posSec.addItem(scatterX);

        // scatter y
        scatterY = new FloatSliderField("scatter Y", 0, 50, 0.1f, new PositionYListener(this));
        posSec.addItem(scatterY);

        // Orientation of the emitter
        direction = new IntSliderField("direction", 0, 360, 1, new ParticleStyleListener(this));
        posSec.addItem(direction);

        // Orientation variation
        directionVar = new IntSliderField("direction var.", 0, 360, 1, new RotationListener(this));
        posSec.addItem(directionVar);

        addItem(posSec);
    }

    private void createTimingSection() {
        CollapsibleSection timeSec = new CollapsibleSection("timing");

        // Number of particles emitted per second
        emitRate = new FloatSliderField("emit rate (nb/s)", 0.1f, 1000, 0.1f, new SpawnRateListener(this));
        timeSec.addItem(emitRate);

        // particle life time
        life = new FloatSliderField("life (seconds)", 0, 20, 0.1f, new MinSpawnListener(this));
        timeSec.addItem(life);

        // particle life time variation
        lifeVar = new FloatSliderField("life var. (seconds)", 0, 20, 0.1f, new MaxSpawnListener(this));
        timeSec.addItem(lifeVar);

        addItem(timeSec);
    }

    private void createBlinkingSection() {
        CollapsibleSection blinkSec = new CollapsibleSection("blinking");

        // blinking type param
        blinkingType = new SelectBoxProperty("blinking type", new SelectBoxEntry[] {
                new SelectBoxEntry("none", BlinkingType.NONE),
                new SelectBoxEntry("square", BlinkingType.SQUARE),
                new SelectBoxEntry("random", BlinkingType.RANDOM) }, new BlinkingTypeListener(this));
        blinkSec.addItem(blinkingType);

        // random seed
        seed = new IntSliderField("seed", 0, 500, 1, new RandomSeedListener(this));
        blinkSec.addItem(seed);

        // blinking freq
        blinkingFreq = new FloatSliderField("blinking freq.", 0.01f, 8.00f, 0.01f, new SeedListener(this));
        blinkSec.addItem(blinkingFreq);

        // Time shift
        timeShift = new FloatSliderField("time shift", -8, 8, 0.05f, new LifeSpanListener(this));
        blinkSec.addItem(timeShift);

        // threshold
        threshold = new FloatSliderField("threshold", 0, 1, 0.01f, new FadeListener(this));
        blinkSec.addItem(threshold);

        // invert curve
        invertCurve = new CheckBoxProperty("invert curve", new ScaleListener(this));
        blinkSec.addItem(invertCurve);

        addItem(blinkSec);
    }

    private void createLinearSpeedSection() {
        CollapsibleSection linSec = new CollapsibleSection("linear speed");

        // Linear speed of the particles
        linearSpeed = new FloatSliderField("speed", 0.01f, 30, 0.01f, new GravityListener(this));
        linSec.addItem(linearSpeed);

        // Linear speed variation
        linearSpeedVar = new FloatSliderField("speed variation", 0, 30, 0.01f, new WindListener(this));
        linSec.addItem(linearSpeedVar);

        // linear damping
        linearDamping = new FloatSliderField("damping", 0, 10, 0.01f, new LinearDampingListener(this));
        linSec.addItem(linearDamping);

        // whether the particles collide or not
        collidable = new CheckBoxProperty("collidable", new ActiveListener(this));
        linSec.addItem(collidable);

        addItem(linSec);
    }

    private void createAngularSpeedSection() {
        CollapsibleSection angSec = new CollapsibleSection("angular speed");

        // Angular speed of the particles
        angularSpeed = new FloatSliderField("speed", 0.01f, 30, 0.01f, new EmissionListener(this));
        angSec.addItem(angularSpeed);

        // Angular speed variation
        angularSpeedVar = new FloatSliderField("speed variation", 0, 30, 0.01f, new DurationListener(this));
        angSec.addItem(angularSpeedVar);

        // angular damping
        angularDamping = new FloatSliderField("damping", 0, 10, 0.01f, new AngularDampingListener(this));
        angSec.addItem(angularDamping);

        addItem(angSec);
    }

    private void createOpacitySection() {
        CollapsibleSection opacSec = new CollapsibleSection("opacity");

        // start value
        opacityStart = new FloatSliderField("start value", 0, 1, 0.01f, new ShapeSizeListener(this));
        opacSec.addItem(opacityStart);

        // mid value
        opacityMid = new FloatSliderField("mid value", 0, 1, 0.01f, new ShapeWidthListener(this));
        opacSec.addItem(opacityMid);

        // end value
        opacityEnd = new FloatSliderField("end value", 0, 1, 0.01f, new ShapeHeightListener(this));
        opacSec.addItem(opacityEnd);

        // fade in
        fadeIn = new FloatSliderField("fade in", 0, 1, 0.01f, new AlphaLowerBoundListener(this));
        opacSec.addItem(fadeIn);

        // fade out
        fadeOut = new FloatSliderField("fade out", 0, 1, 0.01f, new RangeSliderListener(this));
        opacSec.addItem(fadeOut);

        addItem(opacSec);
    }

    private void createZoomSection() {
        CollapsibleSection zoomSec = new CollapsibleSection("zoom");

        // start value
        zoomStart = new FloatSliderField("start value", 0, 10, 0.01f, new ZoomStartListener(this));
        zoomSec.addItem(zoomStart);

        // mid value
        zoomMid = new FloatSliderField("mid value", 0, 10, 0.01f, new ZoomMidListener(this));
        zoomSec.addItem(zoomMid);

        // end value
        zoomEnd = new FloatSliderField("end value", 0, 10, 0.01f, new ZoomEndListener(this));
        zoomSec.addItem(zoomEnd);

        // fade in
        zoomFadeIn = new FloatSliderField("fade in", 0, 1, 0.01f, new ZoomFadeInListener(this));
        zoomSec.addItem(zoomFadeIn);

        // fade out
        zoomFadeOut = new FloatSliderField("fade out", 0, 1, 0.01f, new AlphaUpperBoundListener(this));
        zoomSec.addItem(zoomFadeOut);

        addItem(zoomSec);
    }

    /**
     * Getter for the emitter edited by this section
     * 
     * @return the ParticleEmitter instance modified by this panel
     */
    public final ParticleEmitter getEmitter() {
        return this.emitter;
    }

    /**
     * the post processing used by every listener to make sure the modification is visible in the map
     */
    static void notifyEmitterChanged(EmitterSection section) {
        // Every edit must end here so the map display shows the changed emitter; the listeners
        // call the same owner refresh directly.
        section.editor.getOwner().refresh();
    }

    /**
     * remove this emitter dialog from listing panel column
     */
    @Override
    protected final void onClose() {
        // Runs the base close behaviour first, then unregisters this section from the list panel
        // so the panel no longer holds the row.
        super.onClose();
        this.editor.removeEmitterRow(this);
    }

    /**
     * Update widgets values with model emitter attributes values
     * 
     * @param model
     *            : the ParticleEmitter model to use
     */
    public final void setEmitter(ParticleEmitter model) {
        // The emitter is stored before widgets are set because listeners fired by these setters
        // write to owner.emitter.
        this.emitter = model;

        // The texture must be set before the frame subset, which reads the picker's current
        // selection.
        this.texture.setValue(model.getTexture());
        this.textureParts.setTexture(texture.getSelected(), model.getTexIndexes());

        this.blending.setValue(model.getBlendMode());

        this.layer.setValue(model.getLayerLevel());

        this.color.setColor(model.getColor());

        // Clamped setters keep model values that lie outside a slider's range inside that range.
        this.scatterX.setClampedValue(model.getScatter().x);

        this.scatterY.setClampedValue(model.getScatter().y);

        int dir = EditorUtils.radiansToFlippedDegrees(model.getOrientation());
        this.direction.setClampedValue(dir);

        int var = (int) Math.round(Math.toDegrees(model.getOrientationVar()));
        this.directionVar.setClampedValue(var);

        animated.setValue(model.isAnimatable());

        this.emitRate.setClampedValue(model.getEmitRate());

        // model times are in milliseconds
        this.life.setClampedValue(model.getLifeTime() / 1000.0f);

        this.lifeVar.setClampedValue(model.getLifeTimeVar() / 1000.0f);

        this.linearSpeed.setClampedValue(model.getLinSP());
        this.linearSpeedVar.setClampedValue(model.getLinSPVar());
        this.linearDamping.setClampedValue(model.getLinearDamping());

        this.angularSpeed.setClampedValue(model.getEnergy());
        this.angularSpeedVar.setClampedValue(model.getSpeed());
        this.angularDamping.setClampedValue(model.getAngularDamping());

        collidable.setValue(model.isUseMovementStrategy());

        this.opacityStart.setClampedValue(model.getOpacityCurve().getStartValue());
        this.opacityMid.setClampedValue(model.getOpacityCurve().getMaxValue());
        this.opacityEnd.setClampedValue(model.getOpacityCurve().getEndValue());
        this.fadeIn.setClampedValue(model.getOpacityCurve().getFadeIn());
        this.fadeOut.setClampedValue(model.getOpacityCurve().getFadeOut());

        this.zoomStart.setClampedValue(model.getZoomCurve().getStartValue());
        this.zoomMid.setClampedValue(model.getZoomCurve().getMaxValue());
        this.zoomEnd.setClampedValue(model.getZoomCurve().getEndValue());
        this.zoomFadeIn.setClampedValue(model.getZoomCurve().getFadeIn());
        this.zoomFadeOut.setClampedValue(model.getZoomCurve().getFadeOut());

        this.blinkingType.setValue(model.getBlinker().getType());
        // The seed is narrowed to int for the slider, which only covers 0 to 500.
        this.seed.setClampedValue((int) model.getBlinker().getSeed());
        this.blinkingFreq.setClampedValue(model.getBlinker().getFrequency());
        this.timeShift.setClampedValue(model.getBlinker().getTimeShift() / 1000.0f);
        this.threshold.setClampedValue(model.getBlinker().getThreshold());
        this.invertCurve.setValue(model.getBlinker().isInvert());
    }
}
