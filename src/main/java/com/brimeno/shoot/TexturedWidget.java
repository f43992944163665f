/*
 * GUI element that draws a texture through a sprite, placed and optionally fitted inside bounds
 * given by the menu. The two-argument constructor loads the texture and calls init to build the
 * sprite, which the drawing and layout methods need, and setTexture rebuilds the sprite when the
 * texture changes. The no-argument constructor only prints every display mode, then the filtered
 * and sorted list from getAvailableDisplayModes.
 */
package com.brimeno.shoot;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public class TexturedWidget implements GuiElement {

	public Texture2 texture;
	public Sprite sprite;
	public ShaderProgram target;
	public BaseMenu gui;
	public boolean fixedSize;

	public TexturedWidget() {
		try {
			StringBuffer buf = new StringBuffer();
			DisplayMode[] availableDisplayModes = Display
					.getAvailableDisplayModes();

			buf.append("############# ALL MODES ############\n");
			appendModes(buf, availableDisplayModes);

			// getAvailableDisplayModes wraps its failures in a RuntimeException, which the
			// LWJGLException handler here does not catch.
			availableDisplayModes = getAvailableDisplayModes();
			buf.append("############# SELECTED MODES ############\n");
			appendModes(buf, availableDisplayModes);
			System.out.println(buf.toString());
		} catch (LWJGLException e) {
			e.printStackTrace();
		}

	}

	private static void appendModes(StringBuffer buf,
			DisplayMode[] selectedDisplayModes) {
		for (DisplayMode displayMode : selectedDisplayModes) {
			buf.append("- mode : " + displayMode + "\n");
		}
	}

	/**
	 * Keeps one mode per resolution: the one whose frequency is closest to 60 Hz, with ties going
	 * to more bits per pixel and then to the first one seen. For 1024x768 at 75 and 60 Hz the
	 * deltas are 15 and 0, so 60 Hz is kept; at 59 and 61 Hz both deltas are 1, so bits per pixel
	 * decide. The result is sorted with DisplayModeComparator.
	 */
	private DisplayMode[] getAvailableDisplayModes() {
		List dms = new ArrayList();
		try {
			Map dmMap = new HashMap();
			DisplayMode[] dm = Display.getAvailableDisplayModes();
			for (int i = 0; i < dm.length; i++) {
				String key = dm[i].getWidth() + "x" + dm[i].getHeight();
				if (!dmMap.containsKey(key)) {
					dmMap.put(key, dm[i]);
				} else {
					DisplayMode oldDM = (DisplayMode) dmMap.get(key);
					int idealFreq = 60;
					int currentDelta = Math.abs(idealFreq - dm[i].getFrequency());
					int oldDelta = Math.abs(idealFreq - oldDM.getFrequency());
					
					if (oldDelta > currentDelta) {
						dmMap.put(key, dm[i]);
					} else if (oldDelta == currentDelta) {
						int oldBitsPerPixel = oldDM.getBitsPerPixel();
						int newBitsPerPixel = dm[i].getBitsPerPixel();
						
						if (newBitsPerPixel > oldBitsPerPixel) {
							dmMap.put(key, dm[i]);
						}
					}
				}

			}
			dms.addAll(dmMap.values());
		} catch (Exception e) {
			throw new RuntimeException("Cannot get available display modes", e);
		}

		Collections.sort(dms, new DisplayModeComparator(this));
		return (DisplayMode[]) dms.toArray(new DisplayMode[] {});

	}

	public TexturedWidget(BaseMenu gui, String texturePath) {
		texture = GameEngine.getAssetReloader().loadOrCreate(texturePath, null,
				null);
		fixedSize = true;
		this.gui = gui;
		init();
	}

	@Override
	public void setTexture(String path) {
		Texture2 newTexture = GameEngine.getAssetReloader().loadOrCreate(path,
				null, null);
		// Texture ids are compared, so loading the same texture again keeps the current sprite;
		// otherwise the old sprite is disposed and init builds a new one.
		if (texture.getId() != newTexture.getId()) {
			texture = newTexture;
			sprite.dispose();
			init();
		}
	}

	@Override
	public void setMirrored(boolean mirrored) {

	}

	@Override
	public void init() {
		// A display restart disposes the texture, so it is loaded again from its path.
		if (texture.getGlTextureId() == 0) texture.reload();
		sprite = new Sprite(texture);
		sprite.setActive(true);
	}

	@Override
	public void dispose() {
		sprite.dispose();
	}

	@Override
	public void draw(Color2 color) {
		sprite.setColors(color);
		// The shader binding is pushed only around this sprite's draw and popped right after,
		// leaving the menu's binding stack as it was.
		if (target != null)
			gui.pushBinding(target);
		sprite.draw();
		if (target != null)
			gui.popBinding();
	}

	@Override
	public void setBounds(Vector2f topLeft, Vector2f bottomRight) {
		sprite.setPosition((topLeft.x + bottomRight.x) / 2,
				(topLeft.y + bottomRight.y) / 2);
		if (fixedSize) {
			sprite.setUniformScale(1);
		} else {
			Vector2f[] vertices = sprite.getVertices();
			float spriteWidth = vertices[2].x - vertices[0].x;
			float spriteHeight = vertices[2].y - vertices[0].y;
			// Box height is topLeft.y minus bottomRight.y, so y grows upward here. Taking the
			// smaller ratio keeps the aspect: a 200x100 box around a 50x50 sprite gives min(4, 2)
			// = 2.
			float scale = Math.min((bottomRight.x - topLeft.x) / spriteWidth,
					(topLeft.y - bottomRight.y) / spriteHeight);
			sprite.setUniformScale(scale);
		}
	}

	@Override
	public void setVisible(boolean visibility) {
		// Any call turns off fixed size, so later setBounds calls scale the sprite to fit its
		// bounds.
		fixedSize = false;

	}

	@Override
	public void setStyle(ShaderProgram target) {
		this.target = target;

	}

}
