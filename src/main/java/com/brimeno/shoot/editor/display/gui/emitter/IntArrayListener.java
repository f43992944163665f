/*
 * Receives the index array from a selection callback, stores it on the emitter with setTexIndexes,
 * then calls EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.brimeno.shoot.editor.display.variation.SelectionCallback;

final class IntArrayListener implements SelectionCallback {

    private EmitterSection section;

    IntArrayListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void onSelected(final int[] indexes) {
        section.emitter.setTexIndexes(indexes);
        EmitterSection.notifyEmitterChanged(section);
    }
}
