/*
 * Fixed-size attribute bag keyed by GenType, with one slot per constant chosen by ordinal. Values
 * are stored untyped and the typed getters only cast, so each getter must match the wrapper type
 * that was stored.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.network.NetClass;
import com.brimeno.shoot.util.math.Vector2f;

public class GenericAttributes implements NetClass {
    protected Object[] attributes;

    public GenericAttributes() {
        attributes = new Object[GenType.values().length];
    }

    public void set(GenType type, Object value) {
        attributes[type.ordinal()] = value;
    }

    /**
     * The class argument plays no part in lookup or conversion; an unset key returns null.
     */
    public Object get(GenType type, Class cl) {
        return attributes[type.ordinal()];
    }

    public Object get(GenType type, Class cl, Object val) {
        // The default is returned only when the slot is null, so a stored value always wins.
        Object o = attributes[type.ordinal()];
        if(o == null) {
            o = val;
        }

        return o;
    }

    public boolean isSet(GenType type) {
        if(attributes[type.ordinal()] != null) {
            return true;
        }

        return false;
    }

    public boolean getBool(GenType type) {
        // An unset key throws NullPointerException on unboxing, and a different wrapper, such as
        // an Integer read through getFloat, throws ClassCastException.
        return ((Boolean)this.get(type, Boolean.TYPE)).booleanValue();
    }

    public float getFloat(GenType type) {
        return ((Float)this.get(type, Float.TYPE)).floatValue();
    }

    public int getInt(GenType type) {
        return ((Integer)this.get(type, Integer.TYPE)).intValue();
    }

    public long getLong(GenType type) {
        return ((Long)this.get(type, Long.TYPE)).longValue();
    }

    public short getShort(GenType type) {
        return ((Short)this.get(type, Short.TYPE)).shortValue();
    }

    public short[] getShortArray(GenType type) {
        return (short[])((short[])this.get(type, short[].class));
    }

    public Vector2f getVector2f(GenType type) {
        return (Vector2f)this.get(type, Vector2f.class);
    }
}
