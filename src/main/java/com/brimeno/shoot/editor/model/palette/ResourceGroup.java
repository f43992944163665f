/*
 * Holds the palette items of one resource directory and lays out their buttons in a three-column
 * table. Items are added and sorted by name, and the table is built lazily on the first getTable
 * call. Once the table is built, reloadItem rebuilds it whenever a new item joins. Two static
 * helpers send objects over a Kryonet connection by UDP or TCP.
 */
package com.brimeno.shoot.editor.model.palette;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.dialog.MapImagePicker;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;
import com.esotericsoftware.kryonet.Connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceGroup
{
    /**
     * Holds ResourceItem objects, kept in name order by sort.
     */
    private List          items;
    private ResourceEntry resource;
    private Table         table;
    /**
     * True once the table holds buttons for the current items.
     */
    private boolean       laidOut;

    private ResourcePalette palette;

    public ResourceGroup(ResourcePalette palette, ResourceEntry resource)  {
        this.resource = resource;
        this.palette = palette;

        this.items = new ArrayList<ResourceItem>();

        this.table = new Table(EditorLayout.skin);
        this.table.defaults().fill().pad(2f);
        this.table.top().left();

        this.laidOut = false;
    }

    public final ResourcePalette getPalette() {
        return palette;
    }

    public final ResourceEntry getResource() {
        return resource;
    }

    public final List getItems() {
        return items;
    }

    /**
     * An item matches when its resource has the same type and path as the entry found for path. A
     * match is reloaded in place; otherwise a new item is added and sorted in.
     */
    public final void reloadItem(String path) {
        ResourceItem id = null;

        ResourceEntry resource = ResourceLoader.findUserResource(path);

        // Look for item with the same resource
        for (ResourceItem itemId: (List<ResourceItem>) items) {
            if (resource.type == itemId.getResource().type && itemId.getResource().path.equals(path)) {
                id = itemId;
                break;
            }
        }

        if (id != null) {
            id.reload();
        }
        else {
            // If not found, add it
            addItem(resource);
            sort();

            // A table that was never built needs no rebuild here, since getTable builds it from
            // the full list.
            if (laidOut) {
                rebuildTable();
            }
        }
    }

    public final ResourceItem addItem(ResourceEntry resource) {
        ResourceItem id = new ResourceItem(this, resource);
        items.add(id);
        return id;
    }

    public final void sort() {
        Collections.sort(items, new ItemNameComparator(this));
    }

    public final Table getTable() {
        if (!laidOut) {
            rebuildTable();
        }

        return table;
    }

    private void rebuildTable() {
        table.clear();
        for (int i = 0; i < items.size(); i++) {
            ResourceItem item = (ResourceItem)items.get(i);

            // Starts a new row before every third item, so seven items give rows of three, three
            // and one.
            if (i > 0 && i % 3 == 0) {
                table.row();
            }

            MapImagePicker image = item.getButton();
            table.add(image).width(91f);
        }

        laidOut = true;
    }

    public ResourceGroup() {}
    
    /**
     * Both helpers return the value reported by the connection's send call.
     */
    public static int sendUnreliable(Connection connection, Object object) {
        return connection.sendUDP(object);
    }

    public static int sendReliable(Connection connection, Object object) {
        return connection.sendTCP(object);
    }
}
