/*
 * List row for a map that shows the map name, trimmed to 260 px by the screen, on alternating
 * shaded rows. When removable, it adds a 24 px cross icon whose click queues a message keyed by
 * the given map name.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.ImagePanel;
import com.brimeno.shoot.model.map.MapInfo;

public final class MapItem extends LabeledText {
    private MapInfo mapInfo;
    protected String mapName;

    public MapItem(ItemList list, MapInfo info) {
        this(list, info, false, (String)null);
    }

    public MapItem(ItemList list, MapInfo info, boolean removable, String mapName) {
        super(list, info.getName(), info);
        this.setLabel(info.getName());
        this.mapInfo = info;
        this.mapName = mapName;
        this.getLayout2().setPadding(5, 0);
        this.label.setMaxSize(251, 0);
        if(removable) {
            FadeButton x = new ImagePanel(this, "/textures/core/widgets/ico_cross.png");
            x.setMaxSize(24, 24);
            x.addClickListener(new MapClickListener(this));
        }

    }

    @Override
    public final void setLabel(String text) {
        super.setLabel(this.screen.fitText(this.getFont(), text, 260));
    }

    @Override
    public final void setIndex(int index) {
        super.setIndex(index);
        // Odd rows get base alpha 0.03 and even rows 0, giving stripes; for example, index 3 gives
        // 0.03.
        this.setBaseAlpha(index % 2 == 0? 0.0F: 0.03F);
    }

    public final MapInfo getMapInfo() {
        return this.mapInfo;
    }
}
