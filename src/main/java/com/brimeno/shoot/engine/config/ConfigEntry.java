/*
 * Base for one section of a ConfigFile, which reads the section from the file's root node and
 * writes it back as a child node.
 */
package com.brimeno.shoot.engine.config;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class ConfigEntry
{    
    protected ConfigFile owner;
    
    public ConfigEntry(ConfigFile owner)
    {
        this.owner = owner;
    }
    
    abstract public boolean readFrom(Node source);
    abstract public Node toNode(Document doc);
    abstract public void attachTo(ConfigEntry parent);
}
