/*
 * Keys for BaseMenu's three panel layers: back, main and front.
 */
package com.brimeno.shoot.display.gui;

public enum PanelLayerType {
    BACK,
    MAIN,
    FRONT
}
