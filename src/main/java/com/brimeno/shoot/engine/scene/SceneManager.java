package com.brimeno.shoot.engine.scene;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.util.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one scene at a time and moves between scenes along navigation rules: a rule maps an event
 * code sent by a scene to the name of the next scene. Subclasses register their scenes in
 * loadScenes; the first scene added is the first one entered.
 */
public abstract class SceneManager implements IdentifiedEntity {

    /**
     * The last manager constructed receives the static messages.
     */
    private static SceneManager instance;

    /**
     * A second scene with the same name replaces the first here, but both stay in the scene list.
     */
    private final Map<String, SceneState> scenesByName = new HashMap<String, SceneState>();

    /**
     * Rules are keyed by the scene object, not by its name.
     */
    private final Map<SceneState, Map<Integer, String>> rules = new HashMap<SceneState, Map<Integer, String>>();

    private final List<SceneState> scenes = new ArrayList<SceneState>();

    /**
     * Scenes that were paused and keep their state until their group is left.
     */
    private final List<SceneState> suspended = new ArrayList<SceneState>();

    /**
     * Messages waiting for the next update; they are also held while no scene is current.
     */
    private final List<SceneMessage> posted = new ArrayList<SceneMessage>();

    private SceneState current;

    /**
     * Only one pending switch is kept: a later request in the same update replaces an earlier one.
     */
    private SceneState switchSource;

    private int switchEvent;

    private boolean switchRequested;

    private boolean terminated;

    private long id = EntityRegistry.SCENE_MANAGER_ID;

    public SceneManager() {
        // The static messages go to the most recently constructed manager.
        instance = this;
    }

    /**
     * Registers the scenes and their navigation rules.
     */
    protected abstract void loadScenes();

    public final void init() {
        loadScenes();
    }

    public final void addScene(SceneState scene) {
        scene.attach(this);
        scenesByName.put(scene.getName(), scene);
        scenes.add(scene);
    }

    public final void addNavigationRule(SceneState scene, int eventId, String targetName) {
        Map<Integer, String> sceneRules = rules.get(scene);
        if (sceneRules == null) {
            sceneRules = new HashMap<Integer, String>();
            rules.put(scene, sceneRules);
        }
        // Adding a rule again for the same event replaces its target.
        sceneRules.put(Integer.valueOf(eventId), targetName);
    }

    public final SceneState getCurrentScene() {
        return current;
    }

    /**
     * Delivers the message to the current scene at once, or at the next update when no scene is
     * running yet.
     */
    public static void sendMessage(SceneMessage message) {
        // With no manager constructed, the message is dropped.
        if (instance == null) {
            return;
        }
        if (instance.current == null) {
            instance.posted.add(message);
        } else {
            instance.current.receive(message);
        }
    }

    /**
     * Delivers the message to the current scene at the start of the next update.
     */
    public static void post(SceneMessage message) {
        if (instance != null) {
            instance.posted.add(message);
        }
    }

    /**
     * Delivers the message at once to every scene that is initialised: the current one and the
     * paused ones.
     */
    public static void broadcast(SceneMessage message) {
        if (instance == null) {
            return;
        }
        if (instance.current != null) {
            instance.current.receive(message);
        }
        for (int i = 0; i < instance.suspended.size(); i++) {
            instance.suspended.get(i).receive(message);
        }
    }

    /**
     * Only records the request; update performs it after the current scene's onUpdate returns.
     */
    final void requestSwitch(SceneState source, int eventId) {
        switchSource = source;
        switchEvent = eventId;
        switchRequested = true;
    }

    /**
     * Updates the current scene and then makes the switch it asked for.
     *
     * @return false once a scene has asked to terminate
     */
    public final boolean update(long time, float delta) {
        // The first update enters the first scene added, with event 0. With no scenes it returns
        // false, although terminated stays false.
        if (current == null && !terminated) {
            if (scenes.isEmpty()) {
                return false;
            }
            enter(scenes.get(0), 0);
        }

        if (current != null && !posted.isEmpty()) {
            // A copy is delivered, so messages posted during delivery wait for the next update
            // instead of growing the list being read.
            List<SceneMessage> messages = new ArrayList<SceneMessage>(posted);
            posted.clear();
            for (int i = 0; i < messages.size(); i++) {
                current.receive(messages.get(i));
            }
        }

        if (current != null && !terminated) {
            current.onUpdate(time, delta);
        }

        // The switch runs after onUpdate, so the scene finishes its frame before it is paused or
        // exited.
        if (switchRequested) {
            switchRequested = false;
            performSwitch(switchSource, switchEvent);
        }
        return !terminated;
    }

    private void performSwitch(SceneState source, int eventId) {
        // A request from a scene that was already left, such as a paused one, is ignored.
        if (source != current) {
            // a scene that is no longer current cannot move the manager
            return;
        }
        // Termination is checked before the rules, so it needs no rule.
        if (eventId == SceneEvents.EVENT_TERMINATE) {
            leaveAll();
            terminated = true;
            return;
        }
        Map<Integer, String> sceneRules = rules.get(source);
        String targetName = sceneRules == null ? null : sceneRules.get(Integer.valueOf(eventId));
        SceneState target = targetName == null ? null : scenesByName.get(targetName);
        // An event with no rule, or a rule naming an unknown scene, is logged and the current
        // scene keeps running.
        if (target == null) {
            Log2.info("[Scene] - " + source.getName() + " - no scene for event " + eventId);
            return;
        }

        // Same priority and persistent: the source is paused. Same priority otherwise: only the
        // source is exited. Different priority: the whole group is left, paused scenes included.
        if (source.isPersistent() && source.getPriority() == target.getPriority()) {
            source.pause();
            suspended.add(source);
        } else if (source.getPriority() == target.getPriority()) {
            exit(source);
            current = null;
        } else {
            // Any paused scene of the old group is exited here too, so if the target was paused,
            // it is initialised again on entry.
            leaveAll();
        }
        // A paused target leaves the suspended list and resumes without init, since it is still
        // initialised.
        suspended.remove(target);
        enter(target, eventId);
    }

    /**
     * Exits the current scene and every paused scene.
     */
    private void leaveAll() {
        if (current != null) {
            exit(current);
            current = null;
        }
        for (int i = 0; i < suspended.size(); i++) {
            exit(suspended.get(i));
        }
        suspended.clear();
    }

    private void enter(SceneState scene, int eventId) {
        current = scene;
        // Set before init and enter, so both can read the event that led here.
        scene.enterAction = eventId;
        if (!scene.isInitialized()) {
            scene.init();
            scene.setInitialized(true);
        }
        scene.enter();
    }

    private void exit(SceneState scene) {
        scene.exit();
        // Cleared so the next entry runs init again.
        scene.setInitialized(false);
    }

    /**
     * Forwards entity messages to the current scene.
     */
    @Override
    public boolean handleMessage(EntityMessage message) {
        if (current != null) {
            return current.handleMessage(message);
        }
        return false;
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final void setId(long newId) {
        this.id = newId;
    }

    /**
     * Exits the running scenes.
     */
    @Override
    public void dispose() {
        // terminated is left unchanged.
        leaveAll();
        posted.clear();
    }
}
