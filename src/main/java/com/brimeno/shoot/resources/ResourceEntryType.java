package com.brimeno.shoot.resources;

/**
 * resource type, can be in local,home,classpath folder or others
 */
public enum ResourceEntryType {

    /**
     * The order here carries no meaning; lookup order is set by the loader, which tries classpath,
     * local, home, then absolute.
     */
    CLASSPATH, LOCAL, ABSOLUTE, HOME
}
