/*
 * Builds and fills the property panel for one sprite element of a composite entity. build creates
 * every editor widget once, each wired to a listener that applies its value to the element, and
 * puts only two collapsible groups on the panel. update then refills those groups, so build must
 * have run first. bind copies the element's values into the widgets, converting units and signs,
 * and ends by calling update. The widgets the listeners read are package-private fields, so the
 * listeners and this panel share them directly.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.math.MathUtils;
import com.brimeno.shoot.editor.display.gui.properties.CheckBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.CollapsibleSection;
import com.brimeno.shoot.editor.display.gui.properties.ColorProperty;
import com.brimeno.shoot.editor.display.gui.properties.FloatSliderField;
import com.brimeno.shoot.editor.display.gui.properties.IntSliderField;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.TexturePickerProperty;
import com.brimeno.shoot.editor.display.gui.properties.VariationProperty;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.entity.blinker.BlinkingType;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.LayerLevel;

public final class SpriteElementProperties extends ItemPanel
{
    private ColorProperty colorProp;
    private TexturePickerProperty textureProp;
    /**
     * Package-private so listeners in this package can reach it; TextureChangeListener refills
     * this one after a new texture is picked.
     */
    VariationProperty texturePartsProp;
    SelectBoxProperty blendingProp;
    SelectBoxProperty layerProp;
    FloatSliderField opacityProp;
    IntSliderField orientationProp;
    FloatSliderField offsetXProp;
    FloatSliderField offsetYProp;
    CheckBoxProperty flipXProp;
    CheckBoxProperty flipYProp;
    FloatSliderField zoomProp;
    SelectBoxProperty visibleProp;
    
    FloatSliderField animFpsProp;
    FloatSliderField angularSpeedProp;
    SelectBoxProperty blinkingTypeProp;
    FloatSliderField blinkingFreqProp;
    FloatSliderField timeShiftProp;
    FloatSliderField blinkingMinProp;
    FloatSliderField blinkingMaxProp;
    FloatSliderField thresholdProp;
    CheckBoxProperty invertCurveProp;
    IntSliderField seedProp;
    
    /**
     * The only two items placed directly on the panel; every widget lives inside one of them and
     * is added there by update.
     */
    private CollapsibleSection generalGroup;
    private CollapsibleSection animationGroup;

    public SpriteElementProperties(final SpriteListEditor section)
    {super(section);}

    @Override
    protected final void build()
    {
        generalGroup = new CollapsibleSection("general", false);
        animationGroup = new CollapsibleSection("animation", false);
        
        // Textures can be picked from the three listed folders; TextureChangeListener resets the
        // part selection on each pick.
        textureProp = new TexturePickerProperty("texture", 140, new String[]{"/textures/map/objects", "/textures/map/floor", "/textures/particles"}, new TextureChangeListener(this));
        texturePartsProp = new VariationProperty("texture parts", 80, new SpriteFrameListener(this));
        // The minimum of 0.01 keeps the frame rate set through the slider above zero.
        animFpsProp = new FloatSliderField("anim. FPS", 0.01f, 30f, 0.01f, new SpriteTimingListener(this));
        angularSpeedProp = new FloatSliderField("angular speed", -10, 10, 0.01f, new SpriteRotationListener(this));
        
        // The array size must match the entries filled below, since an unfilled slot would stay
        // null.
        SelectBoxProperty.SelectBoxEntry blendingEntries[] = new SelectBoxProperty.SelectBoxEntry[3];
        blendingEntries[0] = new SelectBoxProperty.SelectBoxEntry("standard", BlendMode.NORMAL);
        blendingEntries[1] = new SelectBoxProperty.SelectBoxEntry("burn", BlendMode.BURN);
        blendingEntries[2] = new SelectBoxProperty.SelectBoxEntry("light", BlendMode.LIGHT);
        blendingProp = new SelectBoxProperty("blending", blendingEntries, new BlendModeListener(this));
        
        layerProp = new SelectBoxProperty("layer", LayerLevel.editorEntries(), new LayerLevelListener(this));
        
        opacityProp = new FloatSliderField("opacity", 0, 1, 0.01f, new SpriteAlphaListener(this));
        colorProp = new ColorProperty("color", new SpriteColorListener(this));
        // Whole degrees from 0 to 360; bind converts the sprite's radians through EditorUtils
        // before showing them.
        orientationProp = new IntSliderField("orientation", 0, 360, 1, new SpriteTintListener(this));
        // Both offsets range from -5 to 5 in the negated sign the panel shows; see bind.
        offsetXProp = new FloatSliderField("X offset", -5, 5, 0.01f, new OffsetXChangeListener(this));
        offsetYProp = new FloatSliderField("Y offset", -5, 5, 0.01f, new OffsetYChangeListener(this));
        
        flipXProp = new CheckBoxProperty("flip X", new FlipXChangeListener(this));
        flipYProp = new CheckBoxProperty("flip Y", new FlipYChangeListener(this));
        
        zoomProp = new FloatSliderField("zoom", 0.01f, 5, 0.01f, new ZoomChangeListener(this));
        
        // Each label maps to the DestroyableShowType that VisibilityChangeListener casts the
        // selection back to.
        SelectBoxProperty.SelectBoxEntry zTypeEntries[] = new SelectBoxProperty.SelectBoxEntry[3];
        zTypeEntries[0] = new SelectBoxProperty.SelectBoxEntry("always", SpriteElement.DestroyableShowType.BOTH);
        zTypeEntries[1] = new SelectBoxProperty.SelectBoxEntry("when destroyed", SpriteElement.DestroyableShowType.WHEN_EXPLODED);
        zTypeEntries[2] = new SelectBoxProperty.SelectBoxEntry("when not destroyed", SpriteElement.DestroyableShowType.WHEN_NOT_EXPLODED);
        visibleProp = new SelectBoxProperty("visible", zTypeEntries, new VisibilityChangeListener(this));
        
        // Six blinking curves; bind selects the one matching the element's blinker type.
        SelectBoxProperty.SelectBoxEntry btypeEntries[] = new SelectBoxProperty.SelectBoxEntry[6];
        btypeEntries[0] = new SelectBoxProperty.SelectBoxEntry("none", BlinkingType.NONE);
        btypeEntries[1] = new SelectBoxProperty.SelectBoxEntry("square", BlinkingType.SQUARE);
        btypeEntries[2] = new SelectBoxProperty.SelectBoxEntry("saw", BlinkingType.SAW);
        btypeEntries[3] = new SelectBoxProperty.SelectBoxEntry("inv. saw", BlinkingType.RSAW);
        btypeEntries[4] = new SelectBoxProperty.SelectBoxEntry("sine", BlinkingType.SINE);
        btypeEntries[5] = new SelectBoxProperty.SelectBoxEntry("random", BlinkingType.RANDOM);
        blinkingTypeProp = new SelectBoxProperty("blinking type", btypeEntries, new BlinkingTypeListener(this));
        
        seedProp = new IntSliderField("seed", 0, 500, 1, new SeedListener(this));
        blinkingFreqProp = new FloatSliderField("blinking freq.", 0.01f, 8, 0.01f, new AnimationValueListener(this));
        // Shown in seconds, so -8 to 8 covers a stored time shift of -8000 to 8000 after bind
        // divides by 1000.
        timeShiftProp = new FloatSliderField("time shift", -8, 8, 0.05f, new RandomCountListener(this));

        // The minimum, maximum and threshold sliders all span 0 to 1.
        blinkingMinProp = new FloatSliderField("blinking min value", 0f, 1f, 0.01f, new SpriteSpeedListener(this));
        blinkingMaxProp = new FloatSliderField("blinking max value", 0f, 1f, 0.01f, new SpriteRangeListener(this));
        thresholdProp = new FloatSliderField("threshold", 0f, 1f, 0.01f, new SpriteFlagListener(this));
        invertCurveProp = new CheckBoxProperty("invert curve", new SpriteOpacityListener(this));
        
        // Only the groups go on the panel here; their contents are placed by update.
        addItem(generalGroup);
        addItem(animationGroup);
    }
    @Override
    protected final void update()
    {
    	// Clearing first lets update run again, for example after a texture change, without adding
    	// widgets twice.
    	generalGroup.clear();
    	generalGroup.addItem(textureProp);
    	generalGroup.addItem(texturePartsProp);
    	generalGroup.addItem(blendingProp);
    	generalGroup.addItem(layerProp);
    	generalGroup.addItem(opacityProp);
    	generalGroup.addItem(colorProp);
        generalGroup.addItem(orientationProp);
        generalGroup.addItem(offsetXProp);
        generalGroup.addItem(offsetYProp);
        generalGroup.addItem(flipXProp);
        generalGroup.addItem(flipYProp);
        generalGroup.addItem(zoomProp);
        // The visibility choice appears only for destroyable entities; the cast expects the
        // section's entity to be a CompositeEntity and throws ClassCastException otherwise.
        if(((CompositeEntity) section.getEntity()).isDestroyable())
        {generalGroup.addItem(visibleProp);}
        
        animationGroup.clear();
        // Reads the panel's element field, not an argument, so that field must already hold the
        // sprite element being shown.
        SpriteElement s = (SpriteElement) element;
        AnimatedSprite sprite = s.getSprite();
        // the frame rate only matters when more than one texture part is used
        if(sprite.textureIndices.length > 1)
        {
        	// With textureIndices of {0}, as TextureChangeListener sets, the length is 1 and this
        	// slider is left out.
        	animationGroup.addItem(animFpsProp);
        }
        // The remaining animation widgets are always shown, whatever blinking type is selected.
        animationGroup.addItem(angularSpeedProp);
        animationGroup.addItem(blinkingTypeProp);
        animationGroup.addItem(seedProp);
        animationGroup.addItem(blinkingFreqProp);
        animationGroup.addItem(timeShiftProp);
        animationGroup.addItem(blinkingMinProp);
        animationGroup.addItem(blinkingMaxProp);
        animationGroup.addItem(thresholdProp);
        animationGroup.addItem(invertCurveProp);
    }
	@Override protected final void bind(final Object item)
	{
	    // Shadows the panel's element field; every value below comes from this argument.
	    SpriteElement element = (SpriteElement) item;
        
        textureProp.setValue(element.getSprite().texturePath);
        // Ordered after textureProp.setValue, so the parts widget gets the picker's selection once
        // it has been set from texturePath.
        texturePartsProp.setTexture(textureProp.getSelected(), 
        		element.getSprite().textureIndices);
        blendingProp.setValue(element.getSprite().blendMode);
        layerProp.setValue(element.getSprite().layer);
        opacityProp.setClampedValue(element.getSprite().opacity);
        colorProp.setColor(element.getSprite().color);
        // The sprite stores orientation in radians, while the slider shows whole degrees from 0 to
        // 360.
        orientationProp.setClampedValue(EditorUtils.radiansToFlippedDegrees(element.getSprite().selfOrientation));
        // Offsets are shown negated and the offset listeners negate again, so they round-trip: an
        // offset.x of -2 shows as 2.
        offsetXProp.setClampedValue(-element.getSprite().offset.x);
        offsetYProp.setClampedValue(-element.getSprite().offset.y);
        flipXProp.setValue(element.getSprite().flipX);
        flipYProp.setValue(element.getSprite().flipY);
        zoomProp.setClampedValue(element.getSprite().getZoom());
        // Set even when update leaves this widget out for a non-destroyable entity.
        visibleProp.setValue(element.getDestroyableShowType());
        
        animFpsProp.setClampedValue(element.getSprite().fps);
        // angular speed is shown in turns, time shift in seconds
        angularSpeedProp.setClampedValue(element.getAngularSpeed()/MathUtils.PI2);
        blinkingTypeProp.setValue(element.getBlinker().getType());
        // The cast narrows the blinker's seed to the int the 0 to 500 slider takes.
        seedProp.setClampedValue((int) element.getBlinker().getSeed());
        blinkingFreqProp.setClampedValue(element.getBlinker().getFrequency());
        // A stored time shift of 1500 shows as 1.5.
        timeShiftProp.setClampedValue(element.getBlinker().getTimeShift() / 1000f);

        blinkingMinProp.setClampedValue(element.getBlinker().getMin());
        blinkingMaxProp.setClampedValue(element.getBlinker().getMax());
        thresholdProp.setClampedValue(element.getBlinker().getThreshold());
        invertCurveProp.setValue(element.getBlinker().isInvert());
		// update runs last so the groups match this element's texture part count and the entity's
		// destroyability.
		update();
	}
	
	private void fillFromElement(SpriteElement element)
	{
        textureProp.setValue(element.getSprite().texturePath);
        texturePartsProp.setTexture(textureProp.getSelected(), 
        		element.getSprite().textureIndices);
        blendingProp.setValue(element.getSprite().blendMode);
        layerProp.setValue(element.getSprite().layer);
        opacityProp.setClampedValue(element.getSprite().opacity);
        colorProp.setColor(element.getSprite().color);
        orientationProp.setClampedValue(EditorUtils.radiansToFlippedDegrees(element.getSprite().selfOrientation));
        offsetXProp.setClampedValue(-element.getSprite().offset.x);
        offsetYProp.setClampedValue(-element.getSprite().offset.y);
        flipXProp.setValue(element.getSprite().flipX);
        flipYProp.setValue(element.getSprite().flipY);
        zoomProp.setClampedValue(element.getSprite().getZoom());
        visibleProp.setValue(element.getDestroyableShowType());
        
        animFpsProp.setClampedValue(element.getSprite().fps);
        angularSpeedProp.setClampedValue(element.getAngularSpeed()/MathUtils.PI2);
        blinkingTypeProp.setValue(element.getBlinker().getType());
        seedProp.setClampedValue((int) element.getBlinker().getSeed());
        blinkingFreqProp.setClampedValue(element.getBlinker().getFrequency());
        timeShiftProp.setClampedValue(element.getBlinker().getTimeShift() / 1000f);

        blinkingMinProp.setClampedValue(element.getBlinker().getMin());
        blinkingMaxProp.setClampedValue(element.getBlinker().getMax());
        thresholdProp.setClampedValue(element.getBlinker().getThreshold());
        invertCurveProp.setValue(element.getBlinker().isInvert());
        
		update();
	}
}
