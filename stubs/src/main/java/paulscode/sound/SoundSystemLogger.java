/*
 * Stand-in for the paulscode sound library (not served by any registry): the library and its audio
 * device are not rebuilt. This stand-in keeps the state that the game sets and plays nothing.
 */
package paulscode.sound;

/**
 * Receives the library's log lines; the game routes them to its own log by overriding these.
 */
public class SoundSystemLogger {

    /**
     * Ignores indent, which the library prints as leading spacing.
     */
    public void message(String message, int indent) {
        System.out.println(message);
    }

    public void importantMessage(String message, int indent) {
        message(message, indent);
    }

    public void errorMessage(String classname, String message, int indent) {
        System.err.println("Error in class '" + classname + "': " + message);
    }
}
