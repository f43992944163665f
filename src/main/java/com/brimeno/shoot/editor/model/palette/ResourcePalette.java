/*
 * Builds the editor's resource palette. Starting at a root path, it walks the directory tree
 * breadth-first and makes one group per directory and one item per non-directory XML entry. It
 * then sorts the groups and their items by name. One group at a time is selected by index. File
 * changes come in through reloadResource, which finds the group for the file's parent folder.
 * Static easing helpers interpolate floats and vectors with linear, quintic or quadratic in-out
 * curves.
 */
package com.brimeno.shoot.editor.model.palette;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourcePalette
{
    private String          rootPath;
    private ResourceGroup[] groups;
    private int             selectedIndex;
    private String          iconName;

    /**
     * These values match the mode cases in interpolate; any other mode returns end.
     */
    private static int      EASE_LINEAR      = 0;
    private static int      EASE_IN_OUT_QUINT = 1;
    private static int      EASE_IN_OUT_QUAD =  2;

    public ResourcePalette(String rootPath) {
        this(rootPath, null);
    }

    private ResourcePalette(String rootPath, String iconName) {
        this.rootPath = rootPath;
        this.iconName = null;

        buildGroups();
    }

    protected final Drawable getIcon() {
        if (iconName != null) {
            return EditorLayout.skin.getDrawable(iconName);
        }

        return null;
    }

    /**
     * The list grows while it is scanned, so the index loop also visits groups added for
     * subdirectories. The map keeps a directory path from getting a second group. The root group
     * is sorted with the rest, so it need not end up at index 0.
     */
    private void buildGroups() {
        List<ResourceGroup> resources = new ArrayList<ResourceGroup>();
        Map<String, ResourceGroup> map = new HashMap<String, ResourceGroup>();
        resources.add(new ResourceGroup(this, ResourceLoader.findResource(rootPath)));

        // Generate the groups
        for (int i = 0; i < resources.size(); i++) {
            ResourceGroup rootGroup = resources.get(i);

            for (ResourceEntry r: (List<ResourceEntry>) ResourceLoader.listAll(rootGroup.getResource().path, "xml")) {
                if (r.directory) {
                    if (!map.containsKey(r.path)) {
                        ResourceGroup group = new ResourceGroup(this, r);
                        map.put(r.path, group);
                        resources.add(group);
                    }
                }
                else {
                    rootGroup.addItem(r);
                }
            }
        }

        // Sort the groups
        Collections.sort(resources, new GroupNameComparator(this));

        // Sort the items of each group
        for (ResourceGroup group: resources) {
            group.sort();
        }

        groups = resources.toArray(new ResourceGroup[resources.size()]);
    }

    public final void reloadResource(String path) {
        // The group path is everything before the last slash, so maps/arena/big.xml maps to
        // maps/arena. A path with no slash makes substring throw, and a path whose folder has no
        // group is ignored.
        String groupPath = path.substring(0, path.lastIndexOf('/'));
        for (int i = 0; i < groups.length; i++) {
            ResourceGroup group = groups[i];
            if (group.getResource().path.equals(groupPath)) {
                group.reloadItem(path);
                break;
            }
        }
    }

    /**
     * selectedIndex starts at 0, and setSelectedIndex does no range check, so callers must keep it
     * within the groups array.
     */
    public final ResourceGroup getCurrentGroup() {
        return groups[selectedIndex];
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final ResourceGroup[] getGroups() {
        return groups;
    }

    public ResourcePalette() {}

    private static Vector2f interpolateVector(int mode, float t, float d, Vector2f start, Vector2f end) {
        return interpolateVector(mode, t, d, start, end, null);
    }

    /**
     * Fills result when one is given, otherwise a new vector, interpolating x and y separately
     * with the same mode.
     */
    public static Vector2f interpolateVector(int mode, float t, float d, Vector2f start, Vector2f end, Vector2f result) {
        if (result == null)
            result = new Vector2f();
        result.set(
            interpolate(mode, t, d, start.x, end.x),
            interpolate(mode, t, d, start.y, end.y)
        );

        return result;
    }

    /**
     * t is the elapsed time and d the duration. In linear mode, t 5 and d 10 from 0 to 100 give
     * 50. Modes 1 and 2 scale t to half-durations, easing in before the midpoint and out after it.
     * At t 2.5, quintic gives 1.5625 and quad gives 12.5; at t 7.5 they give 98.4375 and 87.5.
     */
    public static float interpolate(int mode, float t, float d, float start, float end) {
        float diff = end - start;
        switch (mode) {
            case 0 :
                return start + diff * (t / d);
            case 1 :
                t = t / (d / 2f);
                if (t < 1f) return diff / 2f * t * t * t * t * t + start;
                t = t - 2f;
                return diff / 2f * (t * t * t * t * t + 2f) + start;


            case 2 :
                t = t / (d / 2f);
                if (t < 1f) return diff / 2f * t * t + start;
                t = t - 1f;
                return -diff / 2f * (t * (t - 2f) - 1f) + start;

        }
        return end;
    }
}
