/*
 * Lists where a map comes from: user, downloaded or official.
 */
package com.brimeno.shoot.model.map;

public enum MapType {
    USER, DOWNLOADED, OFFICIAL;
}
