package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.LightEntity;

/**
 * Keeps min <= max: lowering max below min drags the min slider down with it.
 */
final class ValueClampListener extends ChangeListener {


	/**
	 * The max is written first, so the check below compares the new max with the old min.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		((LightEntity)panel.entity).getBlinker().setMax(panel.blinkMaxProperty.getValue());
		// Equal values pass; only a max below the min moves the min slider.
		if (((LightEntity)panel.entity).getBlinker().getMax() < ((LightEntity)panel.entity).getBlinker().getMin()) {
			// Goes through the min slider so its own listener updates the blinker's min value.
			panel.blinkMinProperty.setClampedValue(((LightEntity)panel.entity).getBlinker().getMax());
		}
		panel.pushChanges();
	}
	

	private LightPropertiesPanel panel;


	ValueClampListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
