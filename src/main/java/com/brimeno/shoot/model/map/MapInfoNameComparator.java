/*
 * Orders MapInfo objects by name in String natural order; compare casts both arguments, so any
 * other type raises ClassCastException.
 */
package com.brimeno.shoot.model.map;

import java.util.Comparator;

final class MapInfoNameComparator implements Comparator
{
    private MapRegistry owner;

    MapInfoNameComparator (MapRegistry maps) {}

    private static int compareByName (MapInfo a, MapInfo b)
    {
        return a.getName().compareTo(b.getName());
    }

    @Override
	public final int compare (Object o1, Object o2)
    {
        MapInfo a = (MapInfo) o1;
        MapInfo b = (MapInfo) o2;
        return compareByName(a,b);
    }
}
