/*
 * Orders resource items by their display names, which ResourceItem derives from file names, using
 * case-sensitive String.compareTo.
 */
package com.brimeno.shoot.editor.model.palette;

import java.util.Comparator;

final class ItemNameComparator implements Comparator
{
    private ResourceGroup group;

    ItemNameComparator(ResourceGroup group) {}

    private static int compareNames(ResourceItem a, ResourceItem b) {
        return a.getName().compareTo(b.getName());
    }

    @Override
    public final int compare(Object a, Object b) {
        return compareNames((ResourceItem)a, (ResourceItem)b);
    }
}
