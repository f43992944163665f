/*
 * On entry, reads the current game's map and loads the title texture. A locked map shows an
 * on-screen message and switches to scene 109; any other map switches to scene 103. Draw renders
 * only for a locked map. It puts the title image at the top centre and a status line near the
 * bottom, both tinted by a private copy of the default colour whose alpha comes from a fade value.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.state.Scene;
import com.brimeno.shoot.network.download.MapDownloader;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.math.MathUtil;

import org.lwjgl.opengl.GL11;

/**
 * Map download scene. Downloading is not supported in the demo.
 */
public final class MapDownloadScene extends Scene {

    private MapInfo                     mapInfo;
    private boolean                     demoRestricted;

    private ScreenInfo                  screen;
    private Font                        font;
    private Texture2                    titleTexture;

    private MapDownloader               downloader;

    private String                      statusText;
    private float                       progress;
    private Color2                      tint;

    public MapDownloadScene(String id) {
        super(id);
    }

    @Override
    public final void init() {
        screen = GameEngine.getRenderer();
        font = GameEngine.getAssets().getFont("FONT_DEFAULT");
        tint = Color2.DEFAULT.copy();
    }

    @Override
    public final void enter() {
        mapInfo = Game.current.getCurrentMap();
        demoRestricted = mapInfo.isLocked();

        String titleImage = "/textures/core/title.png";
        titleTexture = GameEngine.getAssetReloader().loadOrCreate(titleImage, null, null);

        if (demoRestricted) {
            GameSession.getWorld().showMessage("Map download not supported in the demo ...", true);
            switchTo(109);
            return;
        }

        switchTo(103);
    }

    @Override
    public final void updateState(long timeNanos, float tpf) {
    }

    @Override
    protected final void draw() {
        if (demoRestricted) {
            // The clamped term is scaled by 1/0.3 and subtracted from 1. For example, a term of
            // 0.15 gives an alpha of 0.5, and 0 gives 1.
            float fade = 1f - MathUtil.clamp(-0.7f, 0, 0.3f) * (1f / 0.3f);
            tint.a = fade;
            drawTitleImage(fade);

            drawProgressText();
        }
    }

    private void drawProgressText() {
        int percent = (int) Math.floor(0);
        String status = "... downloading " + mapInfo.getName() + " ... " + percent + "%";

        float textWidth = font.getTextWidth(status);
        // Centres the line: x is half the ortho width minus half the text width. For example, a
        // width of 16 and a text width of 4 give x = 6.
        float x = screen.getOrthoWidth() / 2f - textWidth / 2;

        font.draw(x, font.getHeight() + 0.15f, status, tint);
    }

    private void drawTitleImage(float alpha) {
        // The image scales with screen height relative to 1200 and is then halved. For example, an
        // ortho height of 600 and a 512x256 texture give a scale of 0.5 and a 128x64 quad.
        float scale = screen.getOrthoHeight() / 1200f;
        float imgWidth = 0.5f * scale * titleTexture.getWidth();
        float imgHeight = 0.5f * scale * titleTexture.getHeight();

        float x = screen.getOrthoWidth() / 2f - imgWidth / 2f;
        // y is the screen height minus the image height, so the quad's upper edge touches the top
        // of the screen.
        float y = screen.getOrthoHeight() - imgHeight;

        titleTexture.bind();
        EntityDescriptor.applyDefaultBlend();

        tint.apply(1);

        // render texture
        GL11.glBegin(GL11.GL_QUADS);
        // Vertices run counter-clockwise from the lower-left corner. The lower vertices take v=1
        // and the upper ones take v=0.
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex2f(x, y);

        GL11.glTexCoord2f(1, 1);
        GL11.glVertex2f(x + imgWidth, y);

        GL11.glTexCoord2f(1, 0);
        GL11.glVertex2f(x + imgWidth, y + imgHeight);

        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(x, y + imgHeight);

        GL11.glEnd();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void exit() {
    }
}
