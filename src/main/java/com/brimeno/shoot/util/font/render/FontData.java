package com.brimeno.shoot.util.font.render;

import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;

import java.io.File;
import java.io.InputStream;

/**
 * Glyph metrics of a BMFont descriptor (.fnt), parsed by libGDX from a resource entry.
 */
final class FontData extends BitmapFontData {

    FontData(ResourceEntry entry, boolean flip) {
        // flip is passed on unchanged. libGDX uses it for a y-down coordinate system, inverting
        // glyph offsets.
        super(new EntryFileHandle(entry), flip);
    }

    /**
     * File handle whose content is read through the resource loader, so descriptors inside the
     * resource folder, a zip or the user folder are found the same way.
     */
    private static final class EntryFileHandle extends FileHandle {
        private final ResourceEntry entry;

        EntryFileHandle(ResourceEntry entry) {
            // Only read is overridden. The other FileHandle methods, such as parent or name, work
            // on entry.path as a plain absolute file.
            super(new File(entry.path), FileType.Absolute);
            this.entry = entry;
        }

        @Override
        public InputStream read() {
            return ResourceLoader.openEntry(entry);
        }
    }
}
