package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.ClosestHitCallback;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.config.binding.PlayerSettings;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Smoother;
import com.brimeno.shoot.util.TexCoordQuad;
import com.brimeno.shoot.util.math.Vector2f;

import static org.lwjgl.opengl.GL11.*;

/**
 * Scope overlay for the sniper rifle.
 *
 * <p>
 * Renders a reticle and a laser-style tracer that stretches from the player
 * along the aim direction, each enabled by a player setting. The tracer length
 * ({@link #zoom}) follows the smoothed free fraction of the aim ray, and the
 * tint changes when the ray hits a player.
 * </p>
 */

public final class SniperHud extends Entity {

    /**
     * Length of the aim ray in world units; the tracer and the reticle offset are both this value
     * scaled by zoom.
     */
    private static final float SCOPE_LENGTH = 15.0F;
    private static final String SNIPE_TEXTURE_PATH = "/textures/core/hud/snipe.png";
    private static final String SNIPE_RET_TEXTURE_PATH = "/textures/core/hud/snipe_ret.png";

    private ScreenInfo screen;
    private PlayerSettings input;

    private Texture2 snipeTexture;
    private Texture2 snipeRetTexture;

    private ClosestHitCallback trace;
    private Vector2f endPoint;
    private Vector2f startPoint;
    private float zoom;                   // smoothed ray fraction (0 = blocked at start, 1 = full length)
    private boolean hitsPlayer;
    private Smoother smoother;

    public SniperHud() {
        screen = GameEngine.getRenderer();
    }

    // -------------------------------------------------------------------------
    //  Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void init() {
        // Filtering is turned on only for the tracer texture, which is stretched along the ray;
        // the reticle texture keeps its default filtering.
        snipeTexture = GameEngine.getAssetReloader().loadOrCreate(SNIPE_TEXTURE_PATH, null, null);
        snipeTexture.setLinearFiltering(true);
        snipeRetTexture = GameEngine.getAssetReloader().loadOrCreate(SNIPE_RET_TEXTURE_PATH, null, null);

        // One callback is reused for every ray cast; it is reset with the local player before each
        // cast.
        trace = new ClosestHitCallback(null);
        endPoint = new Vector2f();
        startPoint = new Vector2f();

        // Smoothing keeps the tracer length from snapping when the ray suddenly hits or leaves an
        // obstacle.
        smoother = new Smoother(10);
        smoother.setFactor(0.9f);

        input = GameConfig.getInstance().player;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void updateState(long timeStep, float drawInterpolation) {
        Player p = world.getLocalPlayer();

        // Only trace while a crosshair option is enabled
        if (input.crosshair || input.crosshairTrail) {
            // Start point is offset perpendicular to the aim direction from the player position
            Vector2f aim = p.getAimDirection();
            // The perpendicular of (x, y) is (-y, x); scaling it by the negative look offset moves
            // the start point sideways from the player's position, e.g. aim (1, 0) and offset 0.5
            // give a start point of position + (0, -0.5).
            startPoint.set(-aim.y, aim.x);
            startPoint.scale(-p.getController().getCurrentWeapon().getBoxOffset())
                    .add(p.getPosition());
            // End point = start + aim * 15, so a unit aim vector gives a 15-unit ray.
            endPoint.set(aim)
                    .scale(SCOPE_LENGTH)
                    .add(startPoint);

            // Resetting with the player lets the callback know the shooter; the ray starts at the
            // shooter's own position.
            trace.reset(p);
            PhysicsWorld.getInstance().castRay(trace, startPoint, endPoint);

            // The fraction is capped at 1 so the tracer never draws longer than SCOPE_LENGTH, e.g.
            // a hit halfway gives a target zoom of 0.5 before smoothing.
            zoom = smoother.smooth(Math.min(1f, trace.getFraction()));
            hitsPlayer = trace.getHitEntity() != null && (trace.getHitEntity() instanceof Player);
        }
    }

    // -------------------------------------------------------------------------
    //  Drawing
    // -------------------------------------------------------------------------

    @Override
    public void draw() {
        // The tint reflects the last updateState; startPoint and zoom are likewise from that
        // update, not recomputed here.
        Color2 tint = hitsPlayer ? Color2.HIT_COLOR : Color2.NORMAL_COLOR;
        Player p = world.getLocalPlayer();

        if (input.crosshairTrail || input.crosshair) {
            // The full view is applied so the HUD is drawn in world coordinates; applyShake(true)
            // afterwards restores the shaken camera for later elements.
            Camera.getInstance().applyFullView();

            glPushMatrix();

            // Anchor the HUD to the offset start point
            glTranslatef(startPoint.x, startPoint.y, 0);
            // Orient the whole crosshair group along the aim direction
            glRotatef((float) Math.toDegrees(p.getAimDirection().angle()), 0, 0, 1);

            if (input.crosshairTrail) {
                // The texture V coordinate runs 1.7 times the drawn length, so the texture repeats
                // along the tracer as it stretches.
                float length = SCOPE_LENGTH * zoom * 1.7f;
                float intensity = zoom * .5f;
                // Tracer quad — fades from fully transparent at base to configured alpha at tip
                snipeTexture.bind();
                glBegin(GL_QUADS);
                // Each setAlpha is called before its vertex so the alpha is interpolated from 0 at
                // the player to intensity (at most 0.5) at the tip.
                tint.setAlpha(0);
                glTexCoord2f(0.42F, 0.0F);
                glVertex2f(-0.05f, 0);

                tint.setAlpha(intensity);
                glTexCoord2f(0.42F, length);
                glVertex2f(-0.05f, SCOPE_LENGTH * zoom);

                tint.setAlpha(intensity);
                glTexCoord2f(0.58F, length);
                glVertex2f(0.05f, SCOPE_LENGTH * zoom);

                tint.setAlpha(0);
                glTexCoord2f(0.58F, 0.0F);
                glVertex2f(0.05f, 0);
                glEnd();
            }

            if (input.crosshair) {
                // Reticle ring centred on the tip of the tracer
                snipeRetTexture.bind();
                TexCoordQuad quad = snipeRetTexture.getFrame(0);
                tint.setAlpha(zoom);
                // The reticle sits at the tracer tip and fades with zoom, so it dims when the ray
                // is blocked close to the player.
                quad.drawAt(0, SCOPE_LENGTH * zoom, 0.25F);
            }

            glPopMatrix();

            Camera.getInstance().applyShake(true);
        }

        // The player's control scheme is reapplied after the HUD drawing, whether or not a
        // crosshair was drawn.
        if (p instanceof ControllablePlayer) {
            ((ControllablePlayer) p).getScheme().apply();
        }
    }

    @Override
    public boolean isActive() {
        // Active only while a local player exists and is in state 2; updateState and draw assume a
        // non-null local player.
        return world.getLocalPlayer() != null && world.getLocalPlayer().getState() == 2;
    }
}
