/*
 * Mutable record for one found resource: its source type, its lookup path, its last path segment
 * as name, and whether it is a folder.
 */
package com.brimeno.shoot.resources;

public final class ResourceEntry {

    public ResourceEntryType type;

    public boolean directory;

    public String path;

    public String name;

    public ResourceEntry() {
    }

    public ResourceEntry(ResourceEntryType type, String path, String name, boolean directory) {
        this.type = type;
        this.path = path;
        this.directory = directory;
        this.name = name;
    }

}
