package com.brimeno.shoot.engine.scene;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;

/**
 * A scene run by a SceneManager. It is initialised on its first entry (and again after an exit),
 * entered each time it becomes current, and paused or exited when the manager leaves it.
 */
public abstract class SceneState implements MessageHandler {

    protected final String name;

    /**
     * Scenes of the same priority form a group: a persistent scene left for another scene of its
     * group is only paused and keeps its state.
     */
    private final int priority;

    /**
     * The event code that made the manager enter this scene, 0 for the first scene.
     */
    protected int enterAction;

    /**
     * Set by addScene; until then switchTo does nothing.
     */
    private SceneManager manager;

    private boolean initialized;

    public SceneState(String name) {
        // Priority 0 is the default group.
        this(name, 0);
    }

    public SceneState(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final String getName() {
        return name;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Asks the manager to follow this scene's navigation rule for the event once the current
     * update is over.
     */
    public final void switchTo(int eventId) {
        if (manager != null) {
            // A request made later in the same update replaces this one.
            manager.requestSwitch(this, eventId);
        }
    }

    /**
     * A persistent scene is only paused when left for a scene of the same priority; a scene that
     * is not persistent is always exited.
     */
    protected boolean isPersistent() {
        // Subclasses return false to be exited on every switch.
        return true;
    }

    /**
     * Called by the manager before the first entry and before the first entry after an exit.
     */
    public abstract void init();

    /**
     * Called each time the scene becomes the current one.
     */
    public abstract void enter();

    /**
     * Called when the scene is left but keeps its state for a later entry.
     */
    public abstract void pause();

    /**
     * Called when the scene is left for good; the next entry initialises it again.
     */
    public abstract void exit();

    /**
     * Called once per frame while the scene is the current one.
     */
    public abstract void onUpdate(long time, float delta);

    /**
     * Receives the scene messages; by default the scene ignores them.
     */
    protected void onMessage(SceneMessage message) {
    }

    @Override
    public boolean handleMessage(EntityMessage message) {
        // By default no entity message is handled.
        return false;
    }

    final void attach(SceneManager sceneManager) {
        this.manager = sceneManager;
    }

    final boolean isInitialized() {
        return initialized;
    }

    final void setInitialized(boolean newInitialized) {
        // Set only by the manager: true after init, false after exit.
        this.initialized = newInitialized;
    }

    final void receive(SceneMessage message) {
        // Package-private, so scene messages reach onMessage only through the manager.
        onMessage(message);
    }
}
