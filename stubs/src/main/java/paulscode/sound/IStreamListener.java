/*
 * Stand-in for the paulscode sound library (not served by any registry): the library and its audio
 * device are not rebuilt. This stand-in keeps the state that the game sets and plays nothing.
 */
package paulscode.sound;

/**
 * Told when a streamed source reaches its end.
 */
public interface IStreamListener {

    void endOfStream(String sourceName, int queueSize);
}
