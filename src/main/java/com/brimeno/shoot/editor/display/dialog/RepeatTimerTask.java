/*
 * A libGDX timer task that repeats a key press by calling the stored listener's keyDown with a
 * null event and the stored key code. It fires first after a delay and then every 0.05 seconds
 * until cancelled.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Timer;

public final class RepeatTimerTask extends Timer.Task {
    
    private InputListener listener;
    private int keyCode;
    
    
    public RepeatTimerTask() {
    }
    
    public RepeatTimerTask(InputListener listener) {
        this.listener = listener;
    }
    
    
    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.keyDown(null, this.keyCode);
        }
    }
    
    public final void schedule(int keyCode, float delay) {
        this.scheduleKey(null, keyCode, delay);
    }
    
    public final void scheduleKey(InputListener listener, int keyCode, float delay) {
        // A request for the key already repeating is ignored, so holding a key does not restart
        // the delay; a different key cancels and reschedules.
        if (!this.isScheduled() || (this.keyCode != keyCode)) {
            this.keyCode = keyCode;
            
            // A null listener keeps the previous one, which is how schedule() reuses it.
            if (listener != null) {
                this.listener = listener;
            }
            
            this.cancel();
            Timer.schedule(this, delay, 0.05F);
        }
    }
    
    public final void cancelRepeat() {
        this.cancel();
    }
    
}
