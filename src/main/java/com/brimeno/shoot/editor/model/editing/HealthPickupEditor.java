/*
 * Wraps a PickableItem whose type defaults to health, shows it in a type panel and makes
 * thumbnails with PickablePreviewRenderer. Activation fills in a missing type, reattaches a
 * missing body and switches the item on; deactivation switches it off.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.display.gui.entity.PickableTypePanel;
import com.brimeno.shoot.editor.model.entity.PickableItem;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.pickable.PickableType;

/**
 * Editor model for placing pickable items. New items default to the
 * health pickup type.
 */
public final class HealthPickupEditor extends EntityEditorModel {

    private PickablePreviewRenderer previewRenderer = new PickablePreviewRenderer(this);

    private static PickableItem newHealthModel() {
        PickableItem item = new PickableItem();
        item.setType(PickableType.HEALTH);
        return item;
    }

    @Override
    protected final EntityPropertiesPanel createDisplay() {
        return new PickableTypePanel();
    }

    @Override
    public final void onActivate() {
        super.onActivate();
        // Runs after the base activation and relies on the inherited entity being a PickableItem;
        // a null type is replaced, while an existing one is kept.
        if (((PickableItem) entity).getType() == null) {
            ((PickableItem) entity).setType(PickableType.HEALTH);
        }
        if (!((PickableItem) entity).hasBody()) {
            ((PickableItem) entity).reattach();
        }
        ((PickableItem) entity).setActive(true);
    }

    @Override
    public final void onDeactivate() {
        super.onDeactivate();
        ((PickableItem) entity).setActive(false);
    }

    @Override
    protected final byte[] getPreviewImage() {
        // The cast requires the entity to also be a PickableEntity.
        return this.previewRenderer.capture((PickableEntity) entity);
    }

    @Override
    protected final Entity createEntity() {
        PickableItem item = new PickableItem();
        item.setType(PickableType.HEALTH);
        return item;
    }
}
