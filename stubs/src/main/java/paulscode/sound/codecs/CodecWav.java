/*
 * Stand-in for the paulscode sound library (not served by any registry): the library and its audio
 * device are not rebuilt. This stand-in keeps the state that the game sets and plays nothing.
 */
package paulscode.sound.codecs;

/**
 * Names the WAV codec in the configuration; the stand-in decodes nothing.
 */
public class CodecWav {
}
