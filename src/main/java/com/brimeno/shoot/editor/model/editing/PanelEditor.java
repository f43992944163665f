/*
 * Editor model that shows a map settings panel and stays visible both on reset and when given an
 * entity.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertyBase;
import com.brimeno.shoot.editor.display.gui.entity.MapSettingsPanel;
import com.brimeno.shoot.engine.entity.Entity;

public final class PanelEditor extends NullEditorModel {
    private MapSettingsPanel panel;

    @Override
    public final EntityPropertyBase createView() {
        this.panel = new MapSettingsPanel();
        return this.panel;
    }

    @Override
    public final void reset() {
        setVisible(true);
    }

    @Override
    public final void setEntity(Entity entity) {
        // The entity argument is not stored or used.
        setVisible(true);
    }
}
