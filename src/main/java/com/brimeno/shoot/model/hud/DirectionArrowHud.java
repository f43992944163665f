/*
 * Off-screen target indicators built from a pool of arrow sprites. A subclass refills the targets
 * with clearTargets and addTarget, then calls updateState, which places one arrow per target on
 * the screen edge facing it. init has to build the arrowCount sprites first, because updateState,
 * hideArrows and dispose index that pool directly. Targets and colours are kept in two parallel
 * lists that must stay the same length, and targets beyond arrowCount get no arrow.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

/** Show arrows at the border of the screen to indicate opponents players */
public class DirectionArrowHud extends Entity {

  private List arrows;
  private int arrowCount;

  /**
   * Current player's projected screen position, refilled on each update and used as the base of
   * every arrow's direction.
   */
  private Vector2f origin;

  private List targets;
  private List targetColors;

  public DirectionArrowHud(int arrowNumber) {
    super();

    arrows = new ArrayList();
    origin = new Vector2f();
    targets = new ArrayList();
    targetColors = new ArrayList();

    this.arrowCount = arrowNumber;
  }

  public final void clearTargets() {
    targets.clear();
    targetColors.clear();
  }

  public final void addTarget(Vector2f position, Color2 color) {
    targets.add(position);
    targetColors.add(color);
  }

  public void updateState(long elapsedTime, float pTpf) {
    if (world.getCurrentPlayer() != null) {
      // get player position
      Vector2f playerPosition = world.getCurrentPlayer().getPosition();

      // compute the projected position
      Camera cam = Camera.getInstance();
      cam.projectInto(playerPosition, origin);

      // check is player visible
      Vector2f[] corners = cam.getCorners();
      // If the current player itself is outside the camera's corner polygon, every arrow is hidden
      // and none is placed.
      if (!Geometry.containsPoint(corners, playerPosition)) {
        hideArrows();
        return;
      }

      // update the arrow for each target
      for (int i = 0; i < arrowCount; i++) {
        Sprite arrow = (Sprite) arrows.get(i);
        if (i < targets.size()) {
          updateArrow(arrow, i, corners, playerPosition, origin);
        } else {
          arrow.setActive(false);
        }
      }

    } else {
      hideArrows();
    }
  }

  private void hideArrows() {
    for (int i = 0; i < arrowCount; i++) {
      Sprite arrow = (Sprite) arrows.get(i);
      arrow.setActive(false);
    }
  }

  /**
   * For an off-screen target, walks the corner polygon edge by edge and uses the first edge for
   * which isRightOf holds and whose intersection with the player-to-target segment exists. That
   * point, projected to the screen, becomes the arrow position, and its angle from origin becomes
   * the rotation. When no edge yields an intersection, the arrow stays active with its previous
   * placement.
   */
  private void updateArrow(Sprite arrow, int index, Vector2f[] curCorners, Vector2f playerPosition, Vector2f origin) {
    Vector2f dest = (Vector2f) targets.get(index);
    Color2 color = (Color2) targetColors.get(index);
    Camera cam = Camera.getInstance();

    if (Geometry.containsPoint(curCorners, dest)) {
      // the target is visible on screen
      arrow.setActive(false);
      return;
    } else {
      // the target is offscreen
      arrow.setActive(true);
      arrow.setColors(color);

      // find the screen edge crossed toward the target
      for (int i = 0; i < curCorners.length; i++) {
        if (Geometry.isRightOf(curCorners[i], curCorners[(i + 1) % curCorners.length], dest)) {
          Vector2f result = Geometry.lineIntersection(playerPosition, dest, curCorners[i], curCorners[(i + 1) % curCorners.length], arrow.getPosition());

          if (result != null) {
            // get the projected position
            cam.projectInto(result, result);

            // get the direction
            Vector2f dir = Vector2f.TMP_VECTOR;
            // TMP_VECTOR is a shared static scratch vector, so dir only holds this value until its
            // next user overwrites it.
            dir.set(result).sub(origin, dir);

            arrow.setRotation(dir.angle());
            arrow.setPosition3(result);
            return;
          }
        }
      }
    }
  }

  public final void init() {
    // init players' arrows
    for (int p = 0; p < arrowCount; p++) {
      // Each sprite starts inactive and is registered once in the HUD_FRONT layer; updateState
      // only toggles and moves it, and dispose removes it again.
      Sprite arrow = new Sprite(GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/direction.png", null, null));
      arrow.setActive(false);
      arrow.setForceVisible(true);
      arrow.setOffset(0.0F, 0.28F);
      arrow.setUniformScale(0.6F);
      LayerManager.getInstance().addMesh(arrow, LayerLevel.HUD_FRONT, BlendMode.NORMAL);
      arrows.add(arrow);
    }
  }

  private static Sprite createArrow() {
    Sprite arrow = new Sprite(GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/direction.png", null, null));
    arrow.setActive(false);
    arrow.setForceVisible(true);
    arrow.setOffset(0.0F, 0.28F);
    arrow.setUniformScale(0.6F);
    LayerManager.getInstance().addMesh(arrow, LayerLevel.HUD_FRONT, BlendMode.NORMAL);
    return arrow;
  }

  public final void dispose() {
    // remove arrows
    for (int i = 0; i < arrowCount; i++) {
      LayerManager.getInstance().removeMesh((Sprite) arrows.get(i));
    }

    arrows.clear();
    targets.clear();
  }

  public boolean isActive() {
    return false;
  }

  public final void draw() {}

}
