/*
 * Property panel for a light entity: below the inherited name and orientation fields it adds
 * sliders, check boxes, a color field and a texture picker, each with a listener that writes one
 * setting back to the bound light. The blinking fields are created here but placed in the
 * collapsible section only by refreshValues, which clears and refills it on every call. Every
 * method that reads the entity casts it to LightEntity, so only lights may be bound.
 * applyIntensity and applyRadius route outside values through their sliders before they reach the
 * light.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.CheckBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.ColorProperty;
import com.brimeno.shoot.editor.display.gui.properties.CollapsibleSection;
import com.brimeno.shoot.editor.display.gui.properties.FloatSliderField;
import com.brimeno.shoot.editor.display.gui.properties.IntSliderField;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;
import com.brimeno.shoot.editor.display.gui.properties.TexturePickerProperty;
import com.brimeno.shoot.editor.model.entity.LightEntity;
import com.brimeno.shoot.engine.entity.blinker.BlinkingType;

public final class LightPropertiesPanel extends EntityPropertiesPanel {


	@Override protected final void buildProperties() {
		// Keeps the name and orientation fields at the top, above the light fields.
		super.buildProperties();

		propertyGroup = new CollapsibleSection("animation", false);
		activeProperty = new CheckBoxProperty("active", new ActiveChangeListener(this));
		add(activeProperty);
		row();
		// The picker is given a single root path for light textures.
		textureProperty = new TexturePickerProperty("texture", 140, new String[]{"/textures/core/light"},
				new FileSelectListener(this));
		add(textureProperty);
		row();
		colorProperty = new ColorProperty("color", new ColorChangeListener(this));
		add(colorProperty);
		row();
		intensityProperty = new FloatSliderField("intensity", 0, 1, 0.01f, new ValueChangeListener(this));
		add(intensityProperty);
		row();
		radiusProperty = new FloatSliderField("radius", 0, 25, 0.01f, new SelfValueListener(this));
		add(radiusProperty);
		row();
		castShadowsProperty = new CheckBoxProperty("cast shadows", new ParamChangeListener(this));
		add(castShadowsProperty);
		row();
		lightWallsProperty = new CheckBoxProperty("light walls", new ArgChangeListener(this));
		add(lightWallsProperty);
		row();
		heightProperty = new FloatSliderField("height", 0, 10, 0.05f, new HeightChangeListener(this));
		add(heightProperty);
		row();

		// blinking properties live in the collapsible section, filled in refreshValues
		blinkingTypeProperty = new SelectBoxProperty("blinking type", new SelectBoxEntry[]{
				new SelectBoxEntry("none", BlinkingType.NONE),
				new SelectBoxEntry("square", BlinkingType.SQUARE),
				new SelectBoxEntry("saw", BlinkingType.SAW),
				new SelectBoxEntry("inv. saw", BlinkingType.RSAW),
				new SelectBoxEntry("sine", BlinkingType.SINE),
				new SelectBoxEntry("random", BlinkingType.RANDOM)
				}, new BlinkingTypeListener(this));		
	

		// Time shift spans -8 to 8 seconds, while min and max share the 0 to 1 range that
		// BlinkMinChangeListener relies on to keep min at or below max.
		seedProperty = new IntSliderField("seed", 0, 500, 1, new SeedChangeListener(this));
		blinkFreqProperty = new FloatSliderField("blinking freq.", 0.01f, 8f, 0.01F, new BlinkFreqChangeListener(this));
		timeShiftProperty = new FloatSliderField("time shift", -8f, 8, 0.05F, new TimeShiftChangeListener(this));
		blinkMinProperty = new FloatSliderField("blinking min value", 0, 1, 0.01F, new BlinkMinChangeListener(this));
		blinkMaxProperty = new FloatSliderField("blinking max value", 0, 1, 0.01F, new ValueClampListener(this));
		thresholdProperty = new FloatSliderField("threshold", 0, 1, 0.01F, new IntervalChangeListener(this));
		invertCurveProperty = new CheckBoxProperty("invert curve", new ApplyChangeListener(this));

		
		add(propertyGroup);
		row();
	}

	@Override public final void refreshValues() {
		super.refreshValues();
		activeProperty.setValue(((LightEntity)entity).isOn());
		textureProperty.setValue(((LightEntity)entity).getTexturePath());
		intensityProperty.setClampedValue(((LightEntity)entity).getIntensity());
		radiusProperty.setClampedValue(((LightEntity)entity).getOuterRadius());
		colorProperty.setColor(((LightEntity)entity).getColor());
		castShadowsProperty.setValue(((LightEntity)entity).isCastShadows());
		lightWallsProperty.setValue(((LightEntity)entity).isIlluminateBlockers());
		heightProperty.setClampedValue(((LightEntity)entity).getHeight());

		// time shift is stored in milliseconds
		timeShiftProperty.setClampedValue(((LightEntity)entity).getBlinker().getTimeShift() / 1000f);
		blinkingTypeProperty.setValue(((LightEntity)entity).getBlinker().getType());
		seedProperty.setClampedValue((int)((LightEntity)entity).getBlinker().getSeed());
		blinkFreqProperty.setClampedValue(((LightEntity)entity).getBlinker().getFrequency());
		blinkMinProperty.setClampedValue(((LightEntity)entity).getBlinker().getMin());
		blinkMaxProperty.setClampedValue(((LightEntity)entity).getBlinker().getMax());
		thresholdProperty.setClampedValue(((LightEntity)entity).getBlinker().getThreshold());
		invertCurveProperty.setValue(((LightEntity)entity).getBlinker().isInvert());

		
		// Clearing first means each refresh rebuilds the section with the same eight fields in
		// this order.
		propertyGroup.clear();
		propertyGroup.addItem(blinkingTypeProperty);
		propertyGroup.addItem(seedProperty);
		propertyGroup.addItem(blinkFreqProperty);
		propertyGroup.addItem(timeShiftProperty);
		propertyGroup.addItem(blinkMinProperty);
		propertyGroup.addItem(blinkMaxProperty);
		propertyGroup.addItem(thresholdProperty);
		propertyGroup.addItem(invertCurveProperty);



	}
	/**
	 * Routes the value through the intensity slider, so the light receives the slider's value
	 * rather than the raw argument, and returns the intensity the light then reports.
	 */
	public final float applyIntensity(float intensity) {
		intensityProperty.setClampedValue(intensity);
		((LightEntity)entity).setIntensity(intensityProperty.getValue());
		return ((LightEntity)entity).getIntensity();
	}

	/**
	 * Follows the same path for the outer radius, using the 0 to 25 radius slider and setRadius.
	 */
	public final float applyRadius(float x) {
		radiusProperty.setClampedValue(x);
		setRadius(radiusProperty.getValue());
		return ((LightEntity)entity).getOuterRadius();
	}


	final void setRadius(float value) {
		((LightEntity)entity).setOuterRadius(value);
	}

	/**
	 * Fields that are not private are read or set by the change listeners in this package.
	 */
	CheckBoxProperty castShadowsProperty;
	FloatSliderField radiusProperty;
	
	private TexturePickerProperty textureProperty;
	FloatSliderField blinkFreqProperty;
	FloatSliderField timeShiftProperty;
	FloatSliderField blinkMinProperty;
	FloatSliderField blinkMaxProperty;
	FloatSliderField thresholdProperty;
	CheckBoxProperty invertCurveProperty;
	IntSliderField seedProperty;
	SelectBoxProperty blinkingTypeProperty;
	CheckBoxProperty activeProperty;
	FloatSliderField intensityProperty;
	CheckBoxProperty lightWallsProperty;
	FloatSliderField heightProperty;
	private CollapsibleSection propertyGroup;
	private ColorProperty colorProperty;

}
