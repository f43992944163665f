/*
 * Handles a texture pick by pointing the emitter at the chosen resource path and updating the
 * section's textureParts widget to match.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.texture.TextureSelectListener;

final class ParticleFileSelectListener implements TextureSelectListener {

    private EmitterSection section;

    ParticleFileSelectListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void onTextureSelected(
            final TextureItem textureItem) {
        section.emitter.setTexture(textureItem.getResource().path);
        // The indexes are reset to the single entry 0 before being read back on the next line.
        // This way the widget receives the same selection the emitter now holds.
        section.emitter.setTexIndexes(new int[]{0});
        section.textureParts.setTexture(textureItem, section.emitter.getTexIndexes());
        EmitterSection.notifyEmitterChanged(section);
    }
}
