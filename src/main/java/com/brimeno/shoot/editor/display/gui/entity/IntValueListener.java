/*
 * Writes the weapon box choice of a MapSettingsPanel into the current map of the EditorSession
 * singleton as the default weapon. It then has the panel update its ammo range for that weapon and
 * pushes the change. The box value must be an Integer, as the casts require.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.EditorSession;

final class IntValueListener extends ChangeListener {
    /**
     * The owner.
     */
    private MapSettingsPanel panel;

    /**
     * Creates a new change listener.
     *
     * @param target the panel
     */
    IntValueListener(final MapSettingsPanel target) {
        this.panel = target;
    }
    /*
     * (non-Javadoc)
     *
     * @see com.badlogic.gdx.scenes.scene2d.utils.ChangeListener#changed(com.badlogic
     * .gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent,
     * com.badlogic.gdx.scenes.scene2d.Actor)
     */
    @Override
    public final void changed(final ChangeEvent event, final Actor actor) {
        EditorSession.getInstance().getMap().setDefaultWeapon((Integer) panel.weaponBox.getValue());
        // The box is read again here rather than cached; the true flag is passed through to the
        // panel as it stands.
        panel.updateAmmoRange((Integer) this.panel.weaponBox.getValue(), true);
        this.panel.pushChanges();
    }

}
