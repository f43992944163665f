/*
 * Sends the sound library's log output to Log2 at info level with a "[SoundSystem]" prefix and
 * four spaces per indent level; important messages take the same path.
 */
package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.util.Log2;

import paulscode.sound.SoundSystemLogger;

public final class SoundLogger extends SoundSystemLogger
{

    private AudioVolumes manager;

    public SoundLogger(AudioVolumes audioManager)
    {
    }

    @Override
    public final void message(String message, int indent)
    {
        String s = "";

        for (int i = 0; i < indent; i++) {
            s = s + "    ";
        }

        String out = s + message;
        Log2.info("[SoundSystem] " + out);
    }

    @Override
    public final void importantMessage(String message, int indent) {
        message(message, indent);
    }

    @Override
    public final void errorMessage(String classname, String message, int indent)
    {
        // Writes two lines: the class name, then the message four spaces deeper. At indent 1 the
        // first line starts with four spaces and the second with eight.
        String s = "";

        for (int i = 0; i < indent; i++) {
            s = s + "    ";
        }

        String errMsg = s + "Error in class '" + classname + "'";
        String out = "    " + s + message;

        Log2.info("[SoundSystem] " + errMsg);
        Log2.info("[SoundSystem] " + out);
    }

}
