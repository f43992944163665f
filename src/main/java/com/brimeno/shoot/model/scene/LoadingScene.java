/*
 * Shows a loading screen for the current game's map: a star sprite, the title, and either the
 * map's preview image with a loading line or, when the map is locked, a downloading line. enter
 * builds the fade, textures and shader and announces LOADING_WORLD, and updateState advances the
 * game and its timer only while no fade is running. onMessage stores the message id and starts a
 * fade-out, and LoadingListener calls switchTo with that id when the fade-out ends. exit releases
 * the map image and the shader, and destroys the Game when the stored id is 107.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.gl.FadeEffect;
import com.brimeno.shoot.model.gl.shader.ScreenFilterShader;
import com.brimeno.shoot.model.state.Scene;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

import org.lwjgl.opengl.GL11;

public final class LoadingScene extends Scene 
{
  public LoadingScene(String name) {
    super(name);
  }

  /**
   * Set by onMessage and read by LoadingListener once the fade-out ends, so it is
   * package-visible.
   */
  int pendingAction;
  private Texture2 titleTexture;
  private Texture2 mapTexture;
  private FadeEffect transition;
  private Sprite starSprite;
  private ScreenInfo screen;
  private Font font;
  private MapInfo mapInfo;
  private boolean first;
  private ScreenFilterShader scrollBackground;
  /**
   * True when the map is locked; then no preview texture is loaded, and draw shows the downloading
   * line instead of the map and the loading line.
   */
  private boolean downloading;
  
  @Override
  protected final boolean isPersistent()
  {
    return false;
  }

  @Override
  public final void init()
  {
    // The draw helpers read ortho sizes from this renderer, and the two text helpers also measure
    // and draw with this font.
    this.screen = GameEngine.getRenderer();
    this.font = GameEngine.getAssets().getFont("FONT_DEFAULT");
  }

  @Override
  public final void enter()
  {
    // The first update after the fade-in skips the game update and clock catch-up, giving one
    // frame for the screen to show before loading work runs.
    this.first = true;
    GameEngine.getResourceLoader().stopMusic();

    // Drives both the fade-in at entry and the fade-out started by onMessage; its listener
    // carries out pendingAction.
    this.transition = new FadeEffect(1.0F, 40.0F);
    this.transition.addListener(new LoadingListener(this));
    this.transition.startFade(0, true);

    this.mapInfo = Game.current.getCurrentMap();
    this.downloading = this.mapInfo.isLocked();
    if (!this.downloading) {
      this.mapTexture = this.mapInfo.loadBigImage();
      this.mapTexture.setGroup("GLOBAL");
    }

    this.titleTexture = 
      GameEngine.getAssetReloader().loadOrCreate("/textures/core/title.png", null, null);

    if (!GameEngine.isServerMode()) {
      this.scrollBackground = new ScreenFilterShader();
      this.scrollBackground.create();
      this.starSprite = new Sprite(
        GameEngine.getAssetReloader().loadOrCreate("/textures/core/stars3.png", null, null));
    }

    // Reset on each entry because onMessage ignores messages while this still holds 107 from an
    // earlier visit.
    this.pendingAction = 0;
    Game.current.onStateChanged(GameStateType.LOADING_WORLD);
  }

  @Override
  public final void updateState(long now, float dt)
  {
    // The fade is checked before it is updated, so the frame in which the fade ends still skips
    // the game, and the game stays frozen again during the fade-out that onMessage starts.
    if (!this.transition.isFading()) {
      if (!this.first) {
        Game.current.updateState(now, dt);
        GameEngine.getTimer().advance();
      } else {
        this.first = false;
      }
    }

    if (this.transition.isFading())
      this.transition.updateState(now, dt);
  }

  @Override
  protected final void draw()
  {
    Camera.getInstance().applyView();

    drawStars();

    drawTitle(0.5F);

    if (!this.downloading) {
      drawMapBackground();
      drawLoadingText();
    }
    else {
      drawDownloadingText();
    }

    this.transition.draw();
  }

  private void drawLoadingText()
  {
    String loadingText = new StringBuilder().append("... loading ").append(this.mapInfo.getName()).append(" ...").toString();
    // Centres the line: with an ortho width of 16 and text 6 wide it starts at x = 5, at y = font
    // height + 0.15.
    float textLinePos = this.font.getTextWidth(loadingText);
    this.font.draw(this.screen.getOrthoWidth() / 2.0F - textLinePos / 2.0F, this.font
      .getHeight() + 0.15F, loadingText);
  }

  private void drawDownloadingText()
  {
    String loadingText = new StringBuilder().append("... downloading ").append(this.mapInfo.getName()).append(" ...").toString();
    float textLinePos = this.font.getTextWidth(loadingText);
    this.font.draw(this.screen.getOrthoWidth() / 2.0F - textLinePos / 2.0F, this.font
      .getHeight() + 0.15F, loadingText);
  }

  private void drawMapBackground()
  {
    if (this.mapTexture != null)
    {
      // Draws a square of side orthoHeight - 2, centred horizontally, with a one-unit margin at
      // each vertical edge: with an ortho size of 16 by 10 it spans x 4 to 12 and y 1 to 9.
      float posX = this.screen.getOrthoWidth() / 2.0F;
      GameMap.DEFAULT_PREVIEW.apply(1.0F);
      float i = this.screen.getOrthoHeight();
      this.mapTexture.bind();
      this.scrollBackground.setScreenHeight(this.screen.getViewHeight());
      this.scrollBackground.bind();
      EntityDescriptor.setBlendFunc(770, 1);

      GL11.glBegin(GL11.GL_QUADS);
      GL11.glTexCoord2d(0.0D, 0.0D);
      GL11.glVertex2f(posX - i / 2.0F + 1.0F, this.screen.getOrthoHeight() - 1.0F);
      GL11.glTexCoord2d(1.0D, 0.0D);
      GL11.glVertex2f(posX + i / 2.0F - 1.0F, this.screen.getOrthoHeight() - 1.0F);
      GL11.glTexCoord2d(1.0D, 1.0D);
      GL11.glVertex2f(posX + i / 2.0F - 1.0F, 1.0F);
      GL11.glTexCoord2d(0.0D, 1.0D);
      GL11.glVertex2f(posX - i / 2.0F + 1.0F, 1.0F);
      GL11.glEnd();

      this.scrollBackground.unbind();
    }
  }

  private void drawStars()
  {
    this.starSprite.setActive(true);
    this.starSprite.setPosition(this.screen.getOrthoWidth() / 2.0F, this.screen.getOrthoHeight() / 2.0F);
    this.starSprite.draw();
  }

  // the alpha argument is not applied; the title is drawn fully opaque
  private void drawTitle(float alpha)
  {
    // The scale is orthoHeight / 1200, and the result is then halved: at ortho height 600, a 512
    // by 256 texture becomes 128 by 64, centred horizontally, and spans y 536 to 600, so it ends
    // at orthoHeight.
    float titleOffset = this.screen.getOrthoHeight() / 1200.0F;

    float titleScaleW = this.titleTexture.getWidth() * titleOffset * 0.5F;
    float titleScaleH = this.titleTexture.getHeight() * titleOffset * 0.5F;

    float posX = this.screen.getOrthoWidth() / 2.0F - titleScaleW / 2.0F;
    float posY = this.screen.getOrthoHeight() - titleScaleH;

    this.titleTexture.bind();
    EntityDescriptor.applyDefaultBlend();
    Color2.DEFAULT.apply(1.0F);

    GL11.glBegin(GL11.GL_QUADS);
    // Texture v runs from 1 at posY to 0 at posY + height, so the image is flipped against the
    // quad's y axis.
    GL11.glTexCoord2f(0.0F, 1.0F);
    GL11.glVertex2f(posX, posY);
    GL11.glTexCoord2f(1.0F, 1.0F);
    GL11.glVertex2f(posX + titleScaleW, posY);
    GL11.glTexCoord2f(1.0F, 0.0F);
    GL11.glVertex2f(posX + titleScaleW, posY + titleScaleH);
    GL11.glTexCoord2f(0.0F, 0.0F);
    GL11.glVertex2f(posX, posY + titleScaleH);
    GL11.glEnd();
  }

  @Override
  protected final void onMessage(SceneMessage message)
  {
    // Once 107 is stored, later messages neither replace it nor restart the fade.
    if (this.pendingAction != 107) {
      this.pendingAction = message.id;
      GameEngine.getTimer().advance();
      this.transition.startFade(1, true);
    }
  }

  @Override
  public final void pause() {
  }

  @Override
  public final void exit() {
    this.mapInfo.releaseImage();

    if (!GameEngine.isServerMode()) {
      this.scrollBackground.dispose();
    }

    // Only the 107 action tears down the current Game; other targets keep it.
    if (this.pendingAction == 107)
      Game.destroyInstance();
  }
}
