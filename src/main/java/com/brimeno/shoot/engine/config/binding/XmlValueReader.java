package com.brimeno.shoot.engine.config.binding;

import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

/**
 * Reads the settings values that the settings entries write as text child elements; a missing
 * child gives the default value.
 */
final class XmlValueReader {

    private XmlValueReader() {
    }

    static int readInt(Node node, String name, int def) {
        String text = XmlUtil.getChildText(node, name);
        // Surrounding whitespace is trimmed. Text that is not an integer throws
        // NumberFormatException.
        return text == null ? def : Integer.parseInt(text.trim());
    }

    static float readFloat(Node node, String name, float def) {
        String text = XmlUtil.getChildText(node, name);
        return text == null ? def : Float.parseFloat(text.trim());
    }

    static boolean readBoolean(Node node, String name, boolean def) {
        String text = XmlUtil.getChildText(node, name);
        // Any text other than "true", in any letter case, reads as false.
        return text == null ? def : Boolean.parseBoolean(text.trim());
    }

    static String readString(Node node, String name, String def) {
        String text = XmlUtil.getChildText(node, name);
        // Strings are not trimmed, so surrounding whitespace is kept.
        return text == null ? def : text;
    }
}
