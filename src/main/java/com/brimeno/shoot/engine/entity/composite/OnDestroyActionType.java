package com.brimeno.shoot.engine.entity.composite;

import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity link action type when element a link is triggered to change state.
 *
 */
public enum OnDestroyActionType {

    /**
     * Switch on action.
     */
    SWITCH_ON,
    /**
     * Switch off action.
     */
    SWITCH_OFF,
    /**
     * Set initial state.
     */
    INITIAL_STATE;

    /**
     * Builds editor choices from the enum constants in declaration order, each labelled by its
     * constant name.
     */
    public static SelectBoxEntry[] editorEntries() {
        List<SelectBoxEntry> choices = new ArrayList<SelectBoxEntry>();
        OnDestroyActionType[] types = OnDestroyActionType.values();
        for (int i = 0; i < types.length; ++i) {
            choices.add(new SelectBoxEntry(types[i].toString(), types[i]));
        }
        return (SelectBoxEntry[]) choices.toArray(new SelectBoxEntry[choices.size()]);
    }
}
