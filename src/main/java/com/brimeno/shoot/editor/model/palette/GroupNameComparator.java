/*
 * Orders resource groups alphabetically by the names of their resource entries, using
 * case-sensitive String.compareTo, so for ASCII names uppercase sorts before lowercase.
 */
package com.brimeno.shoot.editor.model.palette;

import java.util.Comparator;

final class GroupNameComparator implements Comparator
{
    private ResourcePalette palette;

    GroupNameComparator(ResourcePalette palette) {}

    private static int compareNames(ResourceGroup a, ResourceGroup b) {
        return a.getResource().name.compareTo(b.getResource().name);
    }

    @Override
    public final int compare(Object a, Object b) {
        return compareNames((ResourceGroup)a, (ResourceGroup)b);
    }
}
