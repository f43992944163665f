/*
 * Shows and edits the properties of a tile entity. buildProperties creates every field and button,
 * and wires each one to a small listener. Each listener holds this panel, reads its
 * package-visible fields and entity directly, writes the new value into the TileEntity and calls
 * pushChanges. refreshValues copies the entity's current state into the fields and then calls
 * layoutFields. layoutFields clears the panel and re-adds only the rows that fit the entity's draw
 * method and isOnMap. The fields must be built before refreshValues runs, because it dereferences
 * each of them.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.properties.CheckBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.ColorProperty;
import com.brimeno.shoot.editor.display.gui.properties.FloatSliderField;
import com.brimeno.shoot.editor.display.gui.properties.IntSliderField;
import com.brimeno.shoot.editor.display.gui.properties.PathField;
import com.brimeno.shoot.editor.display.gui.properties.RotationProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.TexturePickerProperty;
import com.brimeno.shoot.editor.display.gui.properties.VariationProperty;
import com.brimeno.shoot.editor.model.autotile.IndexSink;
import com.brimeno.shoot.editor.model.autotile.PathTool;
import com.brimeno.shoot.editor.model.editing.EditMode;
import com.brimeno.shoot.editor.model.entity.TileEntity;

/**
 * Panel to show object properties
 */
public final class ObjectPropertiesPanel extends EntityPropertiesPanel implements IndexSink
{
	/**
	 * the edit screen
	 */
	EditMode screen;

	/**
	 * The path tool of the edit screen
	 */
	PathTool controller;
	private TextButton  bringToFrontButton;
	CheckBoxProperty    overlayProperty;
	private ColorProperty   colorProperty;
	FloatSliderField    opacityProperty;
	SelectBoxProperty   typeProperty;
	/**
	 * Slider limited to 0 to 3 in steps of 1, set from the entity's rotation and also by setIndex.
	 */
	IntSliderField      orientationProperty2;
	private VariationProperty texturePartsProperty;
	CheckBoxProperty    randomTexturePartProperty;
	private RotationProperty rotationsProperty;
	CheckBoxProperty    randomRotateProperty;
	TexturePickerProperty texturePicker;
	CheckBoxProperty    lightProperty;
	PathField           pathProperty;

	/**
	 * Creates a new object properties panel
	 */
	public ObjectPropertiesPanel(EditMode screen)
	{
		this.screen = screen;
		// Tool index 1 is cast to PathTool, and PathChangeListener2 calls applyMask on it, so
		// construction fails with a ClassCastException if that tool has another type.
		controller = (PathTool) screen.getTool(1);
	}

	@Override
	protected final void buildProperties()
	{
		super.addFields(true, false);
		// The picker browses the four listed texture folders; a selection goes to
		// TextureSelectListener3, which resizes the tile and rebuilds this panel.
		texturePicker = new TexturePickerProperty("texture",
				140f, new String[] {"/textures/map/floor",
						"/textures/map/floor/overlay",
						"/textures/map/floor/path",
						"/textures/map/walls"}, new TextureSelectListener3(this));

		lightProperty = new CheckBoxProperty("light", new LightChangeListener(this));
		bringToFrontButton = new TextButton("bring to front", EditorLayout.skin);
		bringToFrontButton.addListener(new BringToFrontClickListener(this));

		overlayProperty = new CheckBoxProperty("overlay", new OverlayChangeListener(this));

		colorProperty = new ColorProperty("color", new ColorChangeListener3(this));
		opacityProperty = new FloatSliderField("opacity", 0f, 1f, 0.01f, new OpacityChangeListener2(this));


		// The entry values 0, 1 and 2 match the draw method numbers that layoutFields and
		// refreshValues branch on.
		SelectBoxProperty.SelectBoxEntry[] types = new SelectBoxProperty.SelectBoxEntry[]{
				new SelectBoxProperty.SelectBoxEntry("standard", 0),
				new SelectBoxProperty.SelectBoxEntry("path", 1),
				new SelectBoxProperty.SelectBoxEntry("pattern", 2)};

		typeProperty = new SelectBoxProperty("type", types, new IntChangeListener(this));

		orientationProperty2 = new IntSliderField("orientation", 0, 3, 1, new RotationChangeListener(this));
		rotationsProperty = new RotationProperty("rotations", new ArrayChangeListener(this));
		randomRotateProperty = new CheckBoxProperty("random rotate", new RandomRotateListener(this));
		texturePartsProperty = new VariationProperty("texture parts", 100f, new TileSelectListener(this));
		randomTexturePartProperty = new CheckBoxProperty("random texture part", new RandomTexturePartListener(this));
		pathProperty = new PathField("path", new PathChangeListener2(this));
	}

	private void layoutFields()
	{
		// Clearing first rebuilds the rows from scratch on each refresh, so rows for a previous
		// draw method do not remain.
		clear();
		top().left();
		add(nameProperty);
		row();

		add(texturePicker);
		row();

		// When isOnMap is false, only the bring-to-front button is added here; when it is true,
		// the light and type rows are added instead.
		if (!isOnMap())
		{
			add(bringToFrontButton);
			row();
		}
		else
		{
			add(lightProperty);
			row();
			add(typeProperty);
			row();
		}

		add(colorProperty);
		row();
		add(opacityProperty);
		row();

		// Edge tiles get no overlay row.
		if (!((TileEntity) entity).isEdgeTile())
		{
			add(overlayProperty);
			row();
		}

		// draw method: 0 = standard, 1 = path, otherwise pattern
		if (((TileEntity) entity).getDrawMethod() == 0)
		{
			add(orientationProperty2);
			row();

			add(rotationsProperty);
			row();

			if (isOnMap())
			{
				add(randomRotateProperty);
				row();
			}

			add(texturePartsProperty);
			row();

			if (isOnMap())
			{
				add(randomTexturePartProperty);
				row();
			}
		}
		else if (((TileEntity) entity).getDrawMethod() == 1)
		{
			if (isOnMap())
			{
				add(pathProperty);
				row();
			}
		}
		else
		{
			// Pattern tiles, and any draw method other than 0 or 1, show only the texture parts
			// row.
			add(texturePartsProperty);
			row();
		}
	}

	@Override
	public final void refreshValues()
	{
		super.refreshValues();

		// Values are set before layoutFields runs, so newly added rows show the current state;
		// when isOnMap is false the picker is still shown but disabled.
		texturePicker.setValue(((TileEntity) entity).getTexturePath());
		texturePicker.setDisabled(!isOnMap());
		lightProperty.setValue(((TileEntity) entity).isEdgeTile());
		overlayProperty.setValue(((TileEntity) entity).isOverlay());

		colorProperty.setColor(((TileEntity) entity).getColor());
		// The alpha is shown on its own slider; ColorChangeListener3 reads this slider back so a
		// newly picked color keeps the current opacity.
		opacityProperty.setClampedValue(((TileEntity) entity).getColor().a);

		typeProperty.setValue(((TileEntity) entity).getDrawMethod());
		// Only the fields for the current draw method are refreshed; a draw method other than 0, 1
		// or 2 leaves them as they were.
		if (((TileEntity) entity).getDrawMethod() == 0)
		{
			orientationProperty2.setClampedValue(((TileEntity) entity).getRotation());

			rotationsProperty.setSelectedIndices(((TileEntity) entity).getTexRotations());
			randomRotateProperty.setValue(((TileEntity) entity).isRandRotate());

			texturePartsProperty.setPathSelection(((TileEntity) entity).getTexturePath(), ((TileEntity) entity).getTexParts());
			randomTexturePartProperty.setValue(((TileEntity) entity).isRandParts());
		}
		else if (((TileEntity) entity).getDrawMethod() == 1)
		{
			pathProperty.setPath(((TileEntity) entity).getTexturePath(), ((TileEntity) entity).getTileData());
		}
		else if (((TileEntity) entity).getDrawMethod() == 2)
		{
			texturePartsProperty.setPathSelection(((TileEntity) entity).getTexturePath(), ((TileEntity) entity).getTexParts());
		}

		// Layout runs last because it reads isOnMap and the draw method again to pick the rows.
		layoutFields();
	}

	@Override
	public final void setIndex(int index)
	{
		// Receives an index through IndexSink and shows it on the orientation slider only; the
		// entity itself is not changed here.
		orientationProperty2.setClampedValue(index);
	}
}
