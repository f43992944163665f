package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EntityFilter;
import com.brimeno.shoot.editor.model.tools.EntityPickerTool;
import com.brimeno.shoot.engine.entity.Entity;

/**
 * An actor for picking an entity from the level, and obtaining a reference to
 * it. The button shows "pick", or the name of the currently referenced entity.
 * Checking the button pushes the entity picker tool onto the
 * EditorController; unchecking it pops the tool again.
 */
public final class EntityPicker extends PropertyRow
{
	/**
	 * Declared without an access modifier so that PickToggleListener and PickResultHandler, in the
	 * same package, can read the button state and reset it.
	 */
	TextButton			pickButton;
	EntityPickerTool	picker;
	EntityFilter		model;

	/** entity handle associated with this field */
	Entity				entity;

	ChangeListener		changeListener;

	/**
	 * The given changeListener is fired only after a successful pick, never when the button is
	 * merely toggled.
	 */
	public EntityPicker(String title, ChangeListener changeListener, EntityFilter model)
	{
		super(title, EditorLayout.skin);
		this.changeListener = changeListener;
		this.model = model;

		pickButton = new TextButton("pick", EditorLayout.skin, "toggle");
		pickButton.addListener(new PickToggleListener(this));

		picker = new EntityPickerTool();

		add(pickButton).expandX();

	}

	/**
	 * A null entity shows the "pick" placeholder; otherwise the button shows the entity's name.
	 */
	public final void setEntity(Entity entity)
	{
		this.entity = entity;
		if (entity == null)
		{
			pickButton.setText("pick");
		} else
		{
			pickButton.setText(entity.getName());
		}
	}

	public final Entity getEntity()
	{
		return entity;
	}

}
