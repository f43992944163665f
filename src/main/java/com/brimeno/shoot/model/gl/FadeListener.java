package com.brimeno.shoot.model.gl;

/**
 * An interface that declares methods for receiving events
 * when this fade effect finishes its operations
 *
 */
public interface FadeListener
{
    /**
     * Called when fading is complete
     */
    void onFadeFinished(int direction);
    
    /**
     * FadeEffect never calls this method.
     */
    void onFadeReset();
}
