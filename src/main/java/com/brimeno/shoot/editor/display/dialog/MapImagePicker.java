/*
 * Lays out a map's image as an image button, with an optional wrapped name label below it. The
 * image comes from a resource file, a TextureItem or a plain drawable, and each one goes into a
 * fresh copy of a skin button style. The resource and picture fields record where the current
 * image came from. reload uses them to choose how to reload it, and setPicture clears resource so
 * at most one of the two is set.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brimeno.shoot.editor.display.texture.TextureChooserDialog;
import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;

/**
 * This class can be used to set a name of a map as text, and display its
 * image as an imagebutton 
 *
 */
public final class MapImagePicker extends Table {
	
	/**
	 * Its style's imageUp holds the displayed image, and reload reads the drawable back from it.
	 */
	private ImageButton imageButton;
	private Label label;
	/**
	 * Set by the TextureItem constructor or by setPicture; reload uses it only when resource is
	 * null.
	 */
	private TextureItem picture;
	/**
	 * Set only by the ResourceEntry constructor, whose style then holds a texture made from this
	 * entry's file; setPicture sets it back to null.
	 */
	private ResourceEntry resource;

	public MapImagePicker(Skin skin, final String styleName, String mapName, ResourceEntry picture, final float imgHeight, final boolean showLabel) {
		// The style is built inside the this() call because Java requires that call to come first,
		// so resource can only be assigned afterwards.
		this(skin, mapName, new ImageButton(createStyle(skin, styleName, picture)), 91f, true);
		this.resource = picture;
	}

	public MapImagePicker(Skin skin, final String styleName, String mapName, TextureItem picture, final float imgHeight, final boolean showLabel) {
		this(skin, mapName, new ImageButton(createStyle(skin, styleName, picture == null ? null : picture.getDrawable())), imgHeight, showLabel);
		this.picture = picture;
	}

	public MapImagePicker(Skin skin, final String styleName, String mapName, Drawable picture, final float imgHeight, final boolean showLabel) {
		this(skin, mapName, new ImageButton(createStyle(skin, styleName, picture)), 91f, true);
	}

	private MapImagePicker(Skin skin, String mapName, ImageButton imageButton, final float imgHeight, final boolean showLabel) {
		super(skin);
		this.imageButton = imageButton;
		this.imageButton.getImageCell().pad(3);
		// These defaults apply to both cells added below, so the button and the label fill their
		// cells and stretch across the width.
		defaults().fill().expandX();
		add(this.imageButton).height(imgHeight);
		row();
		if (showLabel) {
			label = new Label(mapName, skin);
			label.setWrap(true);
			// 2 is the top alignment
			add(label).expandY().align(2).pad(3);		
		}
	}

	/**
	 * Returns the imageButton instance to add listeners
	 * @return
	 */
	public final ImageButton getImageButton() {
		return imageButton;
	}

	/**
	 * Sets the image from its relative path to assets root
	 * @param path
	 * @return
	 */
	public final TextureItem setImageByName(String path) {
		// A null path, or a path no resource matches, falls through to clearImage and returns
		// null. Otherwise the found entry becomes a TextureItem through TextureChooserDialog and
		// is shown.
		if (path != null) {
			ResourceEntry texture = ResourceLoader.findResource(path);

			if (texture != null) {
				TextureItem item = TextureChooserDialog.obtainItem(texture);
				setPicture(item);

				return item;
			}
		}

		clearImage();

		return null;
	}

	/**
	 * Sets the picture to display. If null, the image is removed.
	 * @param picture
	 */
	public final void setPicture(TextureItem picture) {
		if (picture != null) {
			// Dropping the resource makes reload take the item branch instead of reloading the old
			// file.
			this.resource = null;
			this.picture = picture;

			// Both the style and the current Image actor get the drawable, so the two agree right
			// away.
			imageButton.getStyle().imageUp = picture.getDrawable();
			imageButton.getImage().setDrawable(picture.getDrawable());
			if (label != null) {
				label.setText(picture.getName());
			}
		} else {
			clearImage();
		}
	}	
	
	/**
	 * Called to perform a hard reload of the image
	 */
	public final void reload() {
		// When no image is shown, nothing is reloaded.
		if (imageButton.getStyle().imageUp != null) {
			if (resource != null) {
				// We have a resource texture
				TextureRegion region = ((TextureRegionDrawable) imageButton.getStyle().imageUp).getRegion();
				Texture texture = region.getTexture();
				
				texture.load(new FileTextureData(EditorUtils.resolveFileHandle(resource), null, null, false));
			}else if (picture != null) {
				// We have a TextureItem
				picture.reload();
			}
		}
	}
	
	/**
	 * Removes the picture from the button
	 */
	private void clearImage() {
		// resource and picture are left as they are; reload skips both while imageUp is null.
		imageButton.getStyle().imageUp = null;
		imageButton.getImage().setDrawable(null);
		if (label != null) {
			label.setText("");
		}
	}
	
	private static ImageButtonStyle createStyle(Skin skin, final String styleName, ResourceEntry resource) {
		// The skin's style is copied before imageUp is changed, so the shared style in the skin
		// stays unchanged for other buttons.
		ImageButtonStyle style = skin.get(styleName, ImageButtonStyle.class);
		style = new ImageButtonStyle(style);
		
		if (resource != null) {
			// Each picker built this way loads its own Texture from the resolved file; a null
			// entry keeps the imageUp that the skin style had.
			style.imageUp = new TextureRegionDrawable(new TextureRegion(new Texture(EditorUtils.resolveFileHandle(resource))));
		}
		
		return style;
	}
	
	private static ImageButtonStyle createStyle(Skin skin, final String styleName, Drawable imageUp) {
		ImageButtonStyle style = skin.get(styleName, ImageButtonStyle.class);
		style = new ImageButtonStyle(style);
		// Unlike the resource variant, a null drawable here replaces the skin's imageUp and leaves
		// the button without an image.
		style.imageUp = imageUp;
		
		return style;
	}
}
