/*
 * Lists the checks a map must pass. Each constant carries a short upper-case title and a longer
 * sentence describing the condition.
 */
package com.brimeno.shoot.editor.model.validation;

public enum ValidationItems {

    ONE_RESPAWN("ONE RESPAWN", "At least one respawn point is present in the map."),
    ENTITIES_INSIDE("ENTITIES INSIDE", "All the entities (pickables, respawn points, flags ...) are placed inside of the map area."),
    ENTITIES_REACHABLE("ENTITIES REACHABLE", "All the entities (pickables, respawn points, flags ...) are reachable. They should be placed at most one tile away from a navigation grid node."),
    MAP_CLOSED("MAP CLOSED", "The map is closed. Walls are present all around the map."),
    FLAGS_PLACED("FLAGS IN PLACE", "The flags of each team should be placed on the map"),
    SIZE("MAP SIZE", "The map should not be bigger the 250x250 units.");

    private String label, title;

    /**
     * The title comes first and the label second. The label holds the full sentence, and the title
     * holds the short heading shown for the check.
     */
    private ValidationItems (String title, String label) {
        this.label = label;
        this.title = title;
    }

    /**
     * @return the label
     */
    public final String getLabel() {
        return label;
    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }
}
