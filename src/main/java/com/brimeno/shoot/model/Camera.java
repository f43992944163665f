/*
 * Keeps a 2D view (position, angle, zoom, screen offset) that either sits still or tracks a Moving
 * target. When a target is set, it first blends into the new framing over a timed transition, then
 * follows directly or through smoothing filters. updateState advances the follow, transition and
 * shake each tick, then calls update. update rebuilds the forward and inverse transforms, the
 * world-space screen corners, the frustum and the light around the view. applyFullView and
 * applyTransform repeat update's chain, so drawing and project/unproject agree only while the
 * three orders match.
 */
package com.brimeno.shoot.model;

import com.badlogic.gdx.math.Matrix4;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.entity.traits.Moving;
import com.brimeno.shoot.model.lighting.BaseLight;
import com.brimeno.shoot.util.Smoother;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Transform2D;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import org.lwjgl.opengl.GL11;

public final class Camera implements Updatable {
    /**
     * Shared camera from getInstance; the first constructed camera fills it when empty, and
     * setActive replaces it.
     */
    private static Camera instance;
    private Vector2f position;
    private float zoom = 1.0F;
    private float targetZoom = 1.0F;
    /**
     * Screen-space shift applied outermost; follow mode's anchor of minus half the ortho screen
     * places the camera position at screen centre.
     */
    private Vector2f offset;
    private float angle;
    private Transform2D transform;
    private Transform2D inverseTransform;
    /**
     * The four screen corners in world space, rewritten by every update; frustum, contains, isNear
     * and computeRadius all read them.
     */
    private Vector2f[] corners;

    private BoundingBox frustum;
    private ScreenInfo screen;
    private static int MODE_IDLE = 0;
    private static int MODE_FOLLOW = 1;
    private static int MODE_SMOOTH = 2;
    private BaseLight lighting;
    private boolean smooth = false;
    /**
     * Fraction of the remaining offset gap closed per tick while smoothing; the follow filters get
     * one minus this value.
     */
    private float smoothFactor;
    private int mode;
    private boolean transitioning;
    private float transitionDuration;
    private Vector2f startOffset;
    private Vector2f targetOffset;
    private Vector2f startPosition;
    private float startAngle;
    private float startZoom;
    /**
     * Timer reading when the transition began; updateState subtracts it from current_time to get
     * elapsed time.
     */
    private long transitionStartTime;
    private Vector2f shakeOffset;
    private float shakePhaseX;
    private float shakePhaseY;
    private Smoother shakeFilterX;
    private Smoother shakeFilterY;
    private Smoother followFilterX;
    private Smoother followFilterY;
    private Smoother followFilterAngle;
    /**
     * Shake strength, capped at 1 by addShake and decayed in updateState by 0.7 per unit of delta.
     */
    private float shake;
    private Moving target;
    /**
     * Transition length, compared against elapsed milliseconds, and restored whenever a transition
     * ends or is cancelled.
     */
    private static float DEFAULT_TRANSITION_TIME = 400.0F;
    /**
     * Static scratch vector, replaced on each construction and shared by all instances.
     */
    private static Vector2f TEMP_VECTOR;

    private Vector2f translate(float dx, float dy) {
        this.position.x += dx;
        this.position.y += dy;
        return this.position;
    }

    private float rotate(float da) {
        this.angle += da;
        return this.angle;
    }

    public final void update() {
        // Composes offset, rotation, shake rotation, position scaled by zoom, shake shift and
        // scale in the same order as applyFullView.
        this.transform.reset();
        this.transform.translate(-this.offset.x, -this.offset.y);
        this.transform.rotate(-this.angle);
        if (this.shake > 0.0F) {
            this.transform.rotate(-this.shakeOffset.x / 4.0F);
        }

        this.transform.translate(-this.position.x * this.zoom, -this.position.y * this.zoom);
        if (this.shake > 0.0F) {
            this.transform.translate(-this.shakeOffset.x * this.zoom, -this.shakeOffset.y * this.zoom);
        }

        // Shake also pulses the zoom by shakeOffset.y / 6, so the view breathes in and out.
        float ortho_zoom = this.zoom;
        if (this.shake > 0.0F) {
            ortho_zoom += this.shakeOffset.y / 6.0F;
        }

        this.transform.scale(ortho_zoom);
        // The inverse maps screen points back to world, used right below for the corners and later
        // by unproject.
        this.inverseTransform = this.transform.invert(this.inverseTransform);
        this.corners[0].set(0.0F, 0.0F);
        this.corners[1].set(this.screen.getOrthoWidth(), 0.0F);
        this.corners[2].set(this.screen.getOrthoWidth(), this.screen.getOrthoHeight());
        this.corners[3].set(0.0F, this.screen.getOrthoHeight());
        this.inverseTransform.apply(this.corners[0]);
        this.inverseTransform.apply(this.corners[1]);
        this.inverseTransform.apply(this.corners[2]);
        this.inverseTransform.apply(this.corners[3]);
        // The frustum is an axis-aligned box around the corners, so with a rotated view it is
        // larger than the visible area.
        this.frustum.fitPoints(this.corners);
        if (this.target != null) {
            this.lighting.setPosition(this.target.getPosition());
        } else {
            this.lighting.setPosition(this.position);
        }

        // Outer radius reaches the farthest visible corner from the camera position, lit from the
        // target when there is one.
        this.lighting.setOuterRadius(this.computeRadius());
    }

    public final float getShake() {
        return this.shake;
    }

    /**
     * Accumulates shake and clamps only the upper end, so a negative value lowers the strength.
     */
    public final void addShake(float value) {
        this.shake += value;
        if (this.shake > 1.0F) {
            this.shake = 1.0F;
        }

    }

    /**
     * Mirrors follow's setup without changing target, and reads target.isAlive, so target must be
     * non-null.
     */
    private void startTransition(float target_zoom, int target_mode, float time) {
        this.transitionDuration = time;
        this.startPosition.set(this.position);
        this.startOffset.set(this.offset);
        this.targetOffset.set(this.offset);
        this.setAnchor(this.targetOffset, target_mode);
        this.mode = target_mode;
        if (this.target.isAlive() && target_mode != MODE_FOLLOW) {
            this.startAngle = Utils.wrapAngle(this.target.getRotation2(), this.angle);
        } else {
            this.startAngle = Utils.wrapAngle(0.0F, this.angle);
        }

        this.transitionStartTime = GameEngine.getTimer().getCurrentTime();
        this.startZoom = this.zoom;
        this.targetZoom = target_zoom;
        this.transitioning = true;
    }

    public final void applyView() {
        this.applyShake(false);
    }

    /**
     * Resets the GL modelview to identity, skipped in server mode. When full is true and shake is
     * active, it applies only the shake rotation (radians turned to degrees), the shift and the
     * scale 1 + y / 6, with no camera position.
     */
    public final void applyShake(boolean full) {
        if (!GameEngine.isServerMode()) {
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glLoadIdentity();
            if (full && this.shake > 0.0F) {
                GL11.glRotatef((float)Math.toDegrees(-this.shakeOffset.x / 4.0F), 0.0F, 0.0F, 1.0F);
                GL11.glTranslatef(-this.shakeOffset.x * this.zoom, -this.shakeOffset.y * this.zoom, 0.0F);
                float scale = 1.0F + this.shakeOffset.y / 6.0F;
                GL11.glScalef(scale, scale, scale);
            }

        }
    }

    /**
     * Loads identity through applyShake(false) and then multiplies in update's chain. GL applies
     * the last call to vertices first, so a world point p becomes (p - position) * zoom, rotated,
     * then shifted by -offset. Example with an 800x600 screen, zoom 2, position (100,50) and
     * follow offset (-400,-300): p = (110,50) becomes (20,0), then (420,300).
     */
    public final void applyFullView() {
        if (!GameEngine.isServerMode()) {
            Camera camera = this;
            camera.applyShake(false);
            float ortho_zoom = camera.zoom;
            if (camera.shake > 0.0F) {
                ortho_zoom += camera.shakeOffset.y / 6.0F;
            }

            GL11.glTranslatef(-camera.offset.x, -camera.offset.y, 0.0F);
            GL11.glRotatef((float)Math.toDegrees(-camera.angle), 0.0F, 0.0F, 1.0F);
            if (camera.shake > 0.0F) {
                GL11.glRotatef((float)Math.toDegrees(-camera.shakeOffset.x / 4.0F), 0.0F, 0.0F, 1.0F);
            }

            GL11.glTranslatef(-camera.position.x * camera.zoom, -camera.position.y * camera.zoom, 0.0F);
            if (camera.shake > 0.0F) {
                GL11.glTranslatef(-camera.shakeOffset.x * camera.zoom, -camera.shakeOffset.y * camera.zoom, 0.0F);
            }

            GL11.glScalef(ortho_zoom, ortho_zoom, ortho_zoom);
        }
    }

    /**
     * Appends the same chain as update to a libGDX Matrix4, in the same order.
     */
    private void applyTransform(Matrix4 m) {
        m.translate(-this.offset.x, -this.offset.y, 0.0F);
        m.rotate(0.0F, 0.0F, 1.0F, -this.angle);
        if (this.shake > 0.0F) {
            m.rotate(0.0F, 0.0F, 1.0F, -this.shakeOffset.x / 4.0F);
        }

        m.translate(-this.position.x * this.zoom, -this.position.y * this.zoom, 0.0F);
        if (this.shake > 0.0F) {
            m.translate(-this.shakeOffset.x * this.zoom, -this.shakeOffset.y * this.zoom, 0.0F);
        }

        float ortho_zoom = this.zoom;
        if (this.shake > 0.0F) {
            ortho_zoom += this.shakeOffset.y / 6.0F;
        }

        m.scale(ortho_zoom, ortho_zoom, ortho_zoom);
    }

    /**
     * Maps a screen point to world using the inverse from the last update and allocates the
     * result; the Into variants write into out instead.
     */
    public final Vector2f unproject(Vector2f original) {
        return this.inverseTransform.transformPoint(original, new Vector2f());
    }

    public final Vector2f project(Vector2f original) {
        return this.transform.transformPoint(original, new Vector2f());
    }

    public final Vector2f unprojectInto(Vector2f original, Vector2f out) {
        return this.inverseTransform.transformPoint(original, out);
    }

    public final Vector2f projectInto(Vector2f original, Vector2f out) {
        return this.transform.transformPoint(original, out);
    }

    private float getSmoothFactor() {
        return this.smoothFactor;
    }

    /**
     * Resetting the filters to the current position and angle makes smoothing start from where the
     * camera is now.
     */
    public final void setSmoothing(boolean enable, float value) {
        this.smooth = enable;
        this.smoothFactor = value;
        this.followFilterX.setFactor(1.0F - value);
        this.followFilterY.setFactor(1.0F - value);
        this.followFilterAngle.setFactor(1.0F - value);
        this.followFilterX.reset(this.position.x);
        this.followFilterY.reset(this.position.y);
        this.followFilterAngle.reset(this.angle);
    }

    public final BaseLight getLighting() {
        return this.lighting;
    }

    /**
     * The loop's update step both advances i and takes the max. For an unrotated 800x600 view at
     * zoom 1 with the position at centre, each corner is 500 away.
     */
    private float computeRadius() {
        float max = 0.0F;

        for (int i = 0; i < this.corners.length; max = Math.max(max, this.position.distance(this.corners[i++])))
            ;

        return max;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final Vector2f getPosition() {
        return this.position;
    }

    public final Vector2f getOffset() {
        return this.offset;
    }

    public final BoundingBox getFrustum() {
        return this.frustum;
    }

    public final Vector2f[] getCorners() {
        return this.corners;
    }

    public final boolean contains(Vector2f position) {
        return Geometry.containsPoint(this.corners, position);
    }

    /**
     * Inside the corner polygon counts at once; otherwise the point must be within distance of the
     * border.
     */
    private boolean isWithin(Vector2f position, float distance) {
        boolean is_within;
        return (is_within = this.contains(position)) ? true : this.isNear(position, distance);
    }

    /**
     * A distance of 0 returns false at once. Otherwise the point must lie strictly within distance
     * of a corner, or of an edge whose perpendicular foot falls on the segment. The modulo closes
     * the edge from corner 3 back to corner 0.
     */
    public final boolean isNear(Vector2f position, float distance) {
        if (distance == 0.0F) {
            return false;
        } else {
            float distance_squared = distance * distance;

            for (int i = 0; i < this.corners.length; ++i) {
                if (this.corners[i].distanceSquared(position) < distance_squared) {
                    return true;
                }
            }

            for (int i = 0; i < this.corners.length; ++i) {
                Vector2f cur = this.corners[i];
                Vector2f next = this.corners[(i + 1) % this.corners.length];
                if (Geometry.projectsOntoSegment(position, cur, next) && Geometry.squaredDistanceToLine(position, cur, next) < distance_squared) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final void updateState(long current_time, float delta) {
        float target_angle;
        if (this.target != null) {
            // The angle stays 0 in follow mode or for a dead target; otherwise the camera turns
            // with the target's rotation.
            target_angle = 0.0F;
            if (this.target.isAlive() && this.mode != MODE_FOLLOW) {
                target_angle = this.target.getRotation2();
            }

            if (this.transitioning) {
                // nanoseconds since the transition started, in milliseconds
                float elapsed = (float)((current_time - this.transitionStartTime) / 1000000.0D);
                if (elapsed < this.transitionDuration) {
                    // Blends toward the target's live position, so a moving target stays tracked
                    // during the transition.
                    ResourcePalette.interpolateVector(1, elapsed, this.transitionDuration, this.startPosition, this.target.getPosition(), this.position);
                    ResourcePalette.interpolateVector(1, elapsed, this.transitionDuration, this.startOffset, this.targetOffset, this.offset);
                    this.angle = ResourcePalette.interpolate(1, elapsed, this.transitionDuration, this.startAngle, target_angle);
                    this.zoom = ResourcePalette.interpolate(1, elapsed, this.transitionDuration, this.startZoom, this.targetZoom);
                } else {
                    // On finishing, snaps to the end values, restores the default duration, and
                    // reseeds the follow filters so smoothing continues from here.
                    this.angle = target_angle;
                    this.offset.set(this.targetOffset);
                    this.zoom = this.targetZoom;
                    this.position.set(this.target.getPosition());
                    this.transitioning = false;
                    this.transitionDuration = DEFAULT_TRANSITION_TIME;
                    this.followFilterX.reset(this.position.x);
                    this.followFilterY.reset(this.position.y);
                    this.followFilterAngle.reset(target_angle);
                }
            }

            if (!this.transitioning) {
                if (this.smooth) {
                    this.position.x = this.followFilterX.smooth(this.target.getPosition().x);
                    this.position.y = this.followFilterY.smooth(this.target.getPosition().y);
                    this.angle = this.followFilterAngle.smooth(target_angle);
                    // The offset closes smoothFactor of its remaining gap: with 0.1 and a 100-unit
                    // gap it moves 10 this tick.
                    TEMP_VECTOR.set(this.targetOffset).sub(this.offset).scale(this.smoothFactor);
                    this.offset.add(TEMP_VECTOR);
                } else {
                    this.position.set(this.target.getPosition());
                    this.angle = target_angle;
                    this.offset.set(this.targetOffset);
                }
            }

            // Audio listener follows the view, with the 2D y passed as the third coordinate and
            // the angle negated like the view rotation.
            GameEngine.getResourceLoader().setListenerPosition(this.position.x, 0.0F, this.position.y);
            GameEngine.getResourceLoader().setListenerAngle(-this.angle);
        } else {
            // Without a target, only the offset is driven; position and angle stay where set.
            this.offset.set(this.targetOffset);
        }

        if (this.shake > 0.0F) {
            // Different phase rates (25 and 35 per unit delta) keep the x and y wobble out of
            // step.
            this.shakePhaseX += delta * 25.0F;
            this.shakePhaseY += delta * 35.0F;
            this.shakeOffset.set(this.shakeFilterX.smooth(MathUtil.sin(this.shakePhaseX)), this.shakeFilterY.smooth(MathUtil.cos(this.shakePhaseY)));
            // Scaling by shake / 6 shrinks the wobble as the shake decays; the phases wrap at 2π
            // to stay small.
            this.shakeOffset.scale(this.shake / 6.0F);
            this.shakePhaseX %= 6.2831855F;
            this.shakePhaseY %= 6.2831855F;
            // From full strength 1, the shake ends after about 1.43 units of delta.
            this.shake -= delta * 0.7F;
        } else {
            this.shakePhaseX = 0.0F;
            // Y restarts at π/2, so its cosine begins at 0 like the sine on x; feeding zeros lets
            // both filters settle.
            this.shakePhaseY = 1.5707964F;
            this.shake = 0.0F;
            this.shakeOffset.setZero();
            this.shakeFilterX.smooth(0.0F);
            this.shakeFilterY.smooth(0.0F);
        }

        // Runs last so the transforms and corners reflect this tick's position, angle, zoom and
        // shake.
        this.update();
    }

    public final void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public final float getZoom() {
        return this.zoom;
    }

    /**
     * Builds a camera lazily; that needs GameEngine.getRenderer to be available.
     */
    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }

        return instance;
    }

    public final void setActive() {
        instance = this;
    }

    /**
     * corners, transforms and lighting must exist before the final update call. setMode rewrites
     * only targetOffset to the centred anchor. The offset set here, (-w/2, -0.1h), stays in use
     * until updateState copies targetOffset over it.
     */
    public Camera() {
        this.screen = GameEngine.getRenderer();
        float dx = this.screen.getOrthoWidth();
        float dy = this.screen.getOrthoHeight();
        this.angle = 0.0F;
        this.zoom = 1.0F;
        this.shakeOffset = new Vector2f();
        this.shakeFilterX = new Smoother(10);
        this.shakeFilterX.setFactor(0.5F);
        this.shakeFilterY = new Smoother(10);
        this.shakeFilterY.setFactor(0.5F);
        this.followFilterX = new Smoother(10);
        this.followFilterY = new Smoother(10);
        this.followFilterAngle = new Smoother(10);
        this.position = new Vector2f(dx / 2.0F, dy / 2.0F);
        this.offset = new Vector2f(-dx / 2.0F, -dy * 0.1F);
        if (instance == null) {
            instance = this;
        }

        this.corners = new Vector2f[]{new Vector2f(), new Vector2f(), new Vector2f(), new Vector2f()};
        this.frustum = new BoundingBox();
        this.transform = new Transform2D();
        this.inverseTransform = new Transform2D();
        TEMP_VECTOR = new Vector2f();
        this.transitioning = false;
        this.startPosition = new Vector2f();
        this.startOffset = new Vector2f();
        this.targetOffset = new Vector2f();
        this.startAngle = 0.0F;
        this.transitionStartTime = 0L;
        this.lighting = new BaseLight();
        this.lighting.setHeight(1.0F);
        this.lighting.markDirty(true);
        this.smoothFactor = 0.1F;
        this.setMode(MODE_FOLLOW);
        this.update();
    }

    private void snapToPoint(Vector2f position) {
        this.snapTo(position.x, position.y);
    }

    /**
     * Drops the target and cancels any transition. Offset is zeroed, so the immediate update puts
     * the position at the screen origin. The next updateState, having no target, copies
     * targetOffset back into offset.
     */
    public final void snapTo(float x, float y) {
        this.position.set(x, y);
        this.angle = 0.0F;
        this.transitioning = false;
        this.transitionDuration = DEFAULT_TRANSITION_TIME;
        this.target = null;
        this.offset.setZero();
        this.update();
    }

    private void setPosition(float x, float y) {
        this.position.set(x, y);
    }

    public final void setMode(int mode) {
        this.mode = MODE_FOLLOW;
        this.setAnchor(this.targetOffset, MODE_FOLLOW);
    }

    /**
     * Idle anchors horizontally centred and vertically at (fpsCameraOffset / 100 * 0.25 + 0.1) of
     * the height. For example, 40 gives 0.2, placing the point 20% down. Follow centres both axes;
     * other modes leave the anchor as passed.
     */
    private void setAnchor(Vector2f anchor, int new_mode) {
        if (new_mode == MODE_IDLE) {
            float offset = GameConfig.getInstance().player.fpsCameraOffset / 100.0F;
            offset *= 0.25F;
            anchor.set(-this.screen.getOrthoWidth() / 2.0F, -this.screen.getOrthoHeight() * (offset + 0.1F));
        } else if (new_mode == MODE_FOLLOW) {
            anchor.set(-this.screen.getOrthoWidth() / 2.0F, -this.screen.getOrthoHeight() / 2.0F);
        }

    }

    /**
     * Turns screen coordinates into an offset by subtracting half the screen: (400,300) on 800x600
     * gives (0,0). It takes effect when updateState moves offset toward targetOffset.
     */
    public final void setOffset(float x, float y) {
        if (this.transitioning) {
            this.targetOffset.set(x - this.screen.getOrthoWidth() / 2.0F, y - this.screen.getOrthoHeight() / 2.0F);
        } else {
            this.targetOffset.set(x - this.screen.getOrthoWidth() / 2.0F, y - this.screen.getOrthoHeight() / 2.0F);
        }

    }

    /**
     * Keeps the current mode and zoom, blending over the default transition time.
     */
    public final void follow(Moving target) {
        this.follow(target, this.mode, this.zoom);
    }

    private void followWithMode(Moving target, int target_mode) {
        this.follow(target, target_mode, this.zoom);
    }

    public final void follow(Moving target, int target_mode, float target_zoom) {
        this.follow(target, target_mode, target_zoom, DEFAULT_TRANSITION_TIME);
    }

    /**
     * Snapshots position, offset, angle and zoom as the blend start, and computes targetOffset
     * from the mode's anchor. The start angle goes through Utils.wrapAngle with the current angle.
     * target must be non-null, since isAlive is read at once.
     */
    public final void follow(Moving target, int target_mode, float target_zoom, float time) {
        this.target = target;
        this.transitionDuration = time;
        this.startPosition.set(this.position);
        this.startOffset.set(this.offset);
        this.targetOffset.set(this.offset);
        this.setAnchor(this.targetOffset, target_mode);
        this.mode = target_mode;
        if (this.target.isAlive() && target_mode != MODE_FOLLOW) {
            this.startAngle = Utils.wrapAngle(this.target.getRotation2(), this.angle);
        } else {
            this.startAngle = Utils.wrapAngle(0.0F, this.angle);
        }

        this.transitionStartTime = GameEngine.getTimer().getCurrentTime();
        this.startZoom = this.zoom;
        this.targetZoom = target_zoom;
        this.transitioning = true;
    }

    private Moving getTarget() {
        return this.target;
    }

    /**
     * Switches target with no transition, taking its position and rotation at once, setting zoom
     * to 1 and keeping the current offset.
     */
    public final void jumpTo(Moving newTarget, float zoom) {
        this.transitioning = false;
        this.target = newTarget;
        this.position.set(newTarget.getPosition());
        this.angle = newTarget.getRotation2();
        this.zoom = 1.0F;
    }

    /**
     * Returns the smaller of height over image height and width over image width, so the image
     * fits both axes. Example on 800x600: a 1600x600 image gives min(1, 0.5) = 0.5.
     */
    public static float fitScale(float image_width, float image_height) {
        ScreenInfo screen = GameEngine.getRenderer();
        float image_ratio_h = 1.0F;
        if (image_width > 0.0F) {
            image_ratio_h = screen.getOrthoHeight() / image_height;
        }

        float image_ratio_v = 1.0F;
        if (image_height > 0.0F) {
            image_ratio_v = screen.getOrthoWidth() / image_width;
        }

        float scale = Math.min(image_ratio_h, image_ratio_v);
        return scale;
    }
}
