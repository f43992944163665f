/*
 * Stand-in for the paulscode sound library (not served by any registry): the library and its audio
 * device are not rebuilt. This stand-in keeps the state that the game sets and plays nothing.
 */
package paulscode.sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The library's global configuration, set before a SoundSystem is built.
 */
public class SoundSystemConfig {

    /** The attenuation model for sources heard at the same volume anywhere. */
    public static final int ATTENUATION_NONE = 0;

    private static SoundSystemLogger logger = new SoundSystemLogger();
    private static String soundFilesPackage = "Sounds/";
    private static final List<Class<?>> libraries = new ArrayList<Class<?>>();
    private static final Map<String, Class<?>> codecs = new HashMap<String, Class<?>>();
    private static final List<IStreamListener> streamListeners = new ArrayList<IStreamListener>();

    public static synchronized void setLogger(SoundSystemLogger l) {
        logger = l;
    }

    static synchronized SoundSystemLogger getLogger() {
        return logger;
    }

    public static synchronized void setSoundFilesPackage(String packageName) {
        soundFilesPackage = packageName;
    }

    /**
     * Any non-null class is accepted here; the library also rejects one that does not extend its
     * Library class.
     */
    public static synchronized void addLibrary(Class<?> libraryClass) throws SoundSystemException {
        if (libraryClass == null) {
            throw new SoundSystemException("Parameter null in method 'addLibrary'");
        }
        if (!libraries.contains(libraryClass)) {
            libraries.add(libraryClass);
        }
    }

    public static synchronized void setCodec(String extension, Class<?> codecClass) throws SoundSystemException {
        if (extension == null || codecClass == null) {
            throw new SoundSystemException("Parameter null in method 'setCodec'");
        }
        codecs.put(extension.toLowerCase(), codecClass);
    }

    public static synchronized void addStreamListener(IStreamListener listener) {
        if (!streamListeners.contains(listener)) {
            streamListeners.add(listener);
        }
    }

    static synchronized List<IStreamListener> getStreamListeners() {
        return new ArrayList<IStreamListener>(streamListeners);
    }
}
