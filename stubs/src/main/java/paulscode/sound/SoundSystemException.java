/*
 * Stand-in for the paulscode sound library (not served by any registry): the library and its audio
 * device are not rebuilt. This stand-in keeps the state that the game sets and plays nothing.
 */
package paulscode.sound;

/**
 * Thrown when the sound library is configured with something it cannot take.
 */
public class SoundSystemException extends Exception {

    /**
     * Keeps no error type, unlike the library.
     */
    public SoundSystemException(String message) {
        super(message);
    }
}
