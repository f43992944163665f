package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.entity.EntityPlacementPanel;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel listing one EmitterSection per emitter of the bound particle system, with a title and an
 * add button on top.
 */
public final class EmitterListPanel extends Table {

    private EntityPlacementPanel owner;

    /** The collection of rows. */
    List rows;

    /** The table to display rows. */
    private Table rowTable;

    /** The particle effect being edited. */
    ParticleSystem effect;

    /** The title label. */
    private Label titleLabel;

    /** The button to add an emitter. */
    private TextButton addButton;

    public EmitterListPanel(EntityPlacementPanel owner) {
        this.owner = owner;
        titleLabel = new Label("EMITTERS", EditorLayout.skin, "big");
        rowTable = new Table(EditorLayout.skin);
        rowTable.defaults().fill().expandX().padTop(2);
        rows = new ArrayList();
        addButton = new TextButton("add", EditorLayout.skin);
        addButton.addListener(new AddEmitterClickListener(this));
        top().left();
        defaults().fill().expandX();
    }

    public final EntityPlacementPanel getOwner() {
        return owner;
    }

    /**
     * Binds this panel to a particle effect.
     * @param effect ParticleSystem
     */
    public final void setEffect(final ParticleSystem effect) {
        // The effect must be non-null before rebuildRows, which reads its emitters.
        this.effect = effect;
        // Rows are rebuilt and refilled before the panel is cleared and laid out again, so the row
        // table is already populated when it is added below.
        rebuildRows();
        refreshRows();
        clear();

        // Add the title and the button to add a new emitter.
        add(titleLabel).pad(4).expandX();
        add(addButton).width(120).expand(false, false);
        row();

        // Add the emitter rows.
        add(rowTable).colspan(2);
        row();
    }

    /**
     * Rebuilds the rows.
     */
    private void rebuildRows() {
        // Existing sections are dropped and new ones are created, one per emitter in the effect's
        // order.
        rows.clear();
        for (int i = 0; i < effect.getEmitters().size(); i++) {
            addEmitterRow((ParticleEmitter) effect.getEmitters().get(i));
        }
    }

    /**
     * Adds a row for a particle emitter.
     * @param emitter ParticleEmitter
     */
    final void addEmitterRow(final ParticleEmitter emitter) {
        EmitterSection row = new EmitterSection(this);
        row.setEmitter(emitter);
        rows.add(row);
    }

    /**
     * Removes an emitter row.
     * @param row EmitterSection
     */
    public final void removeEmitterRow(
            final EmitterSection row) {
        // Removes the row from both the panel and the effect, then renumbers the remaining titles.
        rows.remove(row);
        effect.removeEmitter(row.getEmitter());
        refreshRows();
    }

    /**
     * Refills the row table and renumbers the row titles.
     */
    final void refreshRows() {
        // Titles are renumbered from 1 on every refresh, so removing "EMITTER 2" of 3 makes the
        // last one "EMITTER 2".
        rowTable.clear();
        for (int i = 0; i < rows.size(); i++) {
            EmitterSection row = (EmitterSection) rows.get(i);
            row.setTitle("EMITTER " + (i + 1));
            rowTable.add(row);
            rowTable.row();
        }
    }
}
