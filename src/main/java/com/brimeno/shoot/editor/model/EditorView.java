package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.editor.game.EditorGame;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.batch.BatchRenderer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.render.LightingRenderer;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * Class responsible for rendering the map currently being edited
 */
public final class EditorView implements Updatable {

    /**
     * Background clear color constant
     */
    private static final Color2 BACKGROUND_COLOR = new Color2(
            0.18f, 0.18f, 0.18f, 1.00f);

    /**
     * Singleton instance
     */
    private static EditorView instance;

    /**
     * The computed lighting of the scene
     */
    private LightingEngine lighting;

    /**
     * Renderer to draw map elements
     */
    private LayerManager sceneRenderer;

    /**
     * Screen camera
     */
    private Camera camera;

    /**
     * Concrete editor implementation
     */
    private EditorController editor;

    /**
     * Zoom to be achieved
     */
    private float zoom = 1.0f;
    /**
     * Camera center position
     */
    private Vector2f cameraTarget = new Vector2f();
    /**
     * Camera speed to reach camera target
     */
    private float panSpeed = 10.0f;

    /**
     * Rendering viewport
     */
    private LightingRenderer viewport;

    /**
     * The map being edited
     */
    private EditorMap map;

    /**
     * Gets singleton instance, initialize it if is first call
     *
     * @return EditorView instance
     */
    public static EditorView getInstance() {
        if (instance == null) {
            instance = new EditorView();
        }
        return instance;
    }

    /**
     * Private constructor to prevent instance creation
     */
    private EditorView() {

    }

    /**
     * Initialization
     */
    public void init() {

        // load resources
        lighting = com.brimeno.shoot.engine.GameEngine.getLighting();
        editor = EditorController.getInstance();
        sceneRenderer = com.brimeno.shoot.engine.layer.LayerManager.getInstance();
        camera = Camera.getInstance();
        viewport = EditorGame
                .getOverlay();
        
        // create map
        EditorSession.getInstance().newMap();

    }

    /**
     * Returns current zoom
     */
    public float getZoom() {
        return zoom;
    }

    /**
     * Update zoom (not immediate)
     *
     * @param value to apply
     */
    public void setZoom(float value) {
        // Zoom is limited to 0.1..8.0; camera zoom eases toward it in updateState instead of
        // jumping.
        zoom = MathUtil.clamp(value, 0.1f, 8.0f);
        EditorLayout.bottomBar.showZoom(
                zoom);
    }

    /**
     * Starts a camera pan
     *
     * @param x offset
     * @param y offset
     * @param immediate
     */
    public void pan(float x, float y, boolean immediate) {
        // Relative pans use speed 20, twice the absolute panTo speed; the immediate flag is not
        // used.
        cameraTarget.add(x, y);
        panSpeed = 20;
    }

    /**
     * Starts a camera pan
     *
     * @param x destination
     * @param y destination
     * @param immediate
     */
    public void panTo(float x, float y, boolean immediate) {
        // panTo moves to an absolute target at the slower speed 10.
        cameraTarget.set(x, y);
        panSpeed = 10;
    }

    /**
     * Returns camera target
     */
    private Vector2f getCameraTarget() {
        return cameraTarget;
    }

    /**
     * Updates the camera, physics, entities, map and lighting
     *
     * @param timestamp
     * @param delta
     */
    @Override
    public void updateState(long timestamp, float delta) {

        // get current edited map
        map = EditorSession.getInstance().getMap();

        // update camera pos
        final float CAMERA_ACCELERATION = MathUtil.clamp(delta, 0.005f, 0.03f) * panSpeed;
        // Delta is clamped to 0.005..0.03 so easing stays stable on long or short frames. Example:
        // delta 0.016 with pan speed 10 moves 16% of the remaining distance per frame.
        final float ZOOM__TARGET_ACCELERATION = MathUtil.clamp(delta, 0.005f, 0.03f) * 10;
        // Camera is moved before camera.updateState so its bounds use this frame's position.
        camera.getPosition()
                .add((cameraTarget.x - camera.getPosition().x) * CAMERA_ACCELERATION,
                        (cameraTarget.y - camera.getPosition().y) * CAMERA_ACCELERATION);
        // update camera zoom
        final float deltaZoom = (zoom - camera.getZoom()) * ZOOM__TARGET_ACCELERATION;
        // Exponential approach: at a factor of 0.16, going from zoom 1 to target 2 gives 1.16 on
        // the first frame.
        camera.setZoom(camera.getZoom() + deltaZoom);

        // update camera parameters
        camera.updateState(timestamp, delta);

        // update physics engine
        PhysicsWorld.getInstance().updateState(timestamp, delta);

        // update entities state
        EntityFactory.getInstance().updateState(timestamp, delta);

        // update interactive map i.e detect entering/leaving
        map.updateState(timestamp, delta);

        // update graphic state
        lighting.updateState(timestamp, delta);

    }

    /**
     * Renders the whole map
     */
    public void draw() {

        // reset call counters
        BatchRenderer.drawCount = 0;

        // set camera to identity
        camera.applyFullView();

        // set background color
        if (editor.isGameRunning()) {
            // Black matches the lit game view; grey is used while editing with lighting turned
            // off.
            viewport.setClearColor(Color2.BLACK);
        } else {
            viewport.setClearColor(BACKGROUND_COLOR);
        }

        // draw lighting
        lighting.setEnabled(editor.isGameRunning());

        // draw scene
        drawScene();

        // draw layers
        if (editor.isSnapToGrid()) {
            // The grid is drawn after the scene so that it overlays the lit map.
            EditorMap.drawGrid();
        }

        // draw map elements
        map.drawOverlays();

        // draw tool alpha layer
        if (editor.currentState().consumesInput()) {

            Entity entity;
            // The single selection and the multi-selection are both drawn when both are present.
            if ((entity = editor.getSelectedEntity()) != null) {
                editor.currentState().applyToEntity(entity);
            }

            List entities;
            if ((entities = editor.getSelectedEntities())
                    .size() > 0) {
                editor.currentState().applyToEntities(
                        entities);
            }
        }

        // The tool overlay is drawn last, on top of everything else.
        editor.currentState().drawOverlay();
    }

    /**
     * Draws the scene + light map to the viewport
     */
    private void drawScene() {

        // change matrix
        GL11.glPushAttrib(GL11.GL_VIEWPORT_BIT);
        // The viewport is set to the full renderer size for light rendering, and the caller's
        // viewport is restored by glPopAttrib.
        GL11.glViewport(0, 0, GameEngine.getRenderer().getViewWidth(),
                GameEngine.getRenderer().getViewHeight());

        // The light map must be computed before it is passed to the scene renderer.
        lighting.renderLighting();

        // draw scene to overlay
        viewport.beginLight();
        sceneRenderer.renderLightingEditor(lighting, editor,
                viewport.getLightMap());
        viewport.endLight();

        // restore matrix
        GL11.glPopAttrib();

        // display scene to front buffer
        viewport.draw();

    }

    /**
     * Log map values (debug mode)
     */
    private void logDebugInfo() {

        // set camera to identity
        camera.applyFullView();

        EntityDescriptor.disableBlend();

        // track lighting debug info
        lighting.logDebugInfo();

        // track debug info
        if (Log2.debugEnabled) {
            Vector2f queryPoint = editor.queryPoint;
            Log2.debug("Mouse map X:" + queryPoint.x);
            Log2.debug("Mouse map Y:" + queryPoint.y);
            // Example: x 1.7 gives floor((1.7-0.5)/0.5) = 2.
            Log2.debug("Grid wall x:" + (int) Math
                    .floor((queryPoint.getX() - 0.5f) / 0.5f));
            Log2.debug("Grid wall y:" + (int) Math
                    .floor((queryPoint.getY() - 0.5f) / 0.5f));
            Log2.debug("Cam zoom:" + camera.getZoom());
            Log2.debug("Cam angle:" + camera.getAngle());
            Log2.debug("Cam pos:" + camera.getPosition());
            Log2.debug("Cam offset:" + camera.getOffset());
            Log2.debug("Cam bound:" + camera.getFrustum().min);
            Log2.debug("Cam bound:" + camera.getFrustum().max);
            Log2.debug("Vertex groups:" + BatchRenderer.drawCount);
            if (Log2.lightingInfo) {
                Log2.debug("--- lighting ---");
                Log2.debug("Nb lights: " + LightingEngine.statsSourceCount
                        + "/" + GameEngine.getLighting().getLightCount());
                Log2.debug("Shadows computed: "
                        + LightingEngine.statsVisibleCount);
                Log2.debug("Shadows drawn: "
                        + LightingEngine.statsCulledCount);
            }
        }

    }
}
