/*
 * Static helpers for the editor. They tag actors for hover info, turn a ResourceEntry into a
 * libGDX FileHandle, and convert between RGB and HSV and between radians and the editor's flipped
 * degrees. They also parse and format strings with defaults and mirror entities around a point. An
 * instance separately holds a ValidationItems result and whether validation passed.
 */
package com.brimeno.shoot.editor.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brimeno.shoot.editor.model.validation.ValidationItems;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.Vector2f;

public class EditorUtils {
    
    /**
     * The name set here is what ActorSelectionListener later shows in the bottom bar.
     */
    public static void attachNameAndListener(Actor actor, String name) {
        actor.setName(name);
        actor.addListener(new ActorSelectionListener(actor));
    }
    
    public static FileHandle resolveFileHandle(ResourceEntry resource) {
        FileHandle fileHandle = null;
        
        // A type matching no case leaves the handle null.
        switch (resource.type) {
            case CLASSPATH:
                // LOCAL and HOME join the path straight after res, so paths start with a
                // separator: /a.png gives res/a.png, while CLASSPATH drops that first character to
                // give a.png.
                fileHandle = Gdx.files.classpath(resource.path.substring(1));
                break;
            case LOCAL:
                fileHandle = Gdx.files.local("res" + resource.path);
                break;
            case HOME:
                fileHandle = Gdx.files.external(".shoot/res" + resource.path);
                break;
            case ABSOLUTE:
                fileHandle = Gdx.files.absolute(resource.path);
                break;
        }
        
        return fileHandle;
    }
    
    /**
     * Inputs are expected in 0 to 1, and hue is returned as a fraction of a full turn. Example: 1,
     * 0.5, 0 gives delta 1, saturation 1, hue 0.5 / 6 ≈ 0.083 and value 1.
     */
    public static float[] rgbToHsv(float red, float green, float blue) {
        float hue, saturation, value;
        float maxRgb = Math.max(red, Math.max(green, blue));
        float minRgb = Math.min(red, Math.min(green, blue));
        // Greys have no defined hue, so hue and saturation are 0.
        if (maxRgb == minRgb) {
            hue = 0;
            saturation = 0;
        } else {
            float delta = maxRgb - minRgb;
            saturation = maxRgb == 0 ? 0 : delta / maxRgb;
            if (maxRgb == red) {
                // Adding 6 when green is below blue keeps the red sector's hue non-negative; for
                // example 1, 0, 0.5 gives -0.5 + 6 = 5.5, then 0.917.
                hue = (green - blue) / delta + (green < blue ? 6 : 0);
            } else if (maxRgb == green) {
                hue = (blue - red) / delta + 2;
            } else if (maxRgb == blue) {
                hue = (red - green) / delta + 4;
            } else {
                hue = 0;
            }
            hue /= 6;
        }
        value = maxRgb;

        return new float[]{hue, saturation, value};
    }

    /**
     * Inverse of rgbToHsv: hue 0.083 gives sector 0 with f 0.5, so with saturation and value 1 it
     * returns 1, 0.5, 0.
     */
    public static float[] hsvToRgb(float hue, float saturation, float value) {
        float red = 0, green = 0, blue = 0;
        int index = (int) Math.floor(hue * 6);
        float f = hue * 6 - index;
        float p = value * (1 - saturation);
        float q = value * (1 - saturation * f);
        float t = value * (1 - saturation * (1 - f));

        // Hue 1 gives index 6, which wraps to sector 0. A negative hue gives a negative remainder
        // that matches no case, so the result is 0, 0, 0.
        switch (index % 6) {
            case 0:
                red = value;
                green = t;
                blue = p;
                break;
            case 1:
                red = q;
                green = value;
                blue = p;
                break;
            case 2:
                red = p;
                green = value;
                blue = t;
                break;
            case 3:
                red = p;
                green = q;
                blue = value;
                break;
            case 4:
                red = t;
                green = p;
                blue = value;
                break;
            case 5:
                red = value;
                green = p;
                blue = q;
                break;
        }

        return new float[]{red, green, blue};
    }
    
    /**
     * Flipped degrees run the other way round: π/2 becomes 90, then 270. Zero maps to 360, which
     * is folded back to 0, so input from 0 to 2π yields 0 to 359.
     */
    public static int radiansToFlippedDegrees(float angleInRadians) {
        int angleInDegreesFlipped = 360 - ((int) Math.round(Math.toDegrees(angleInRadians)));
        
        if (angleInDegreesFlipped == 360) {
            angleInDegreesFlipped = 0;
        }
        return angleInDegreesFlipped;
    }
    
    /**
     * 270 gives the radians of 90, which is π/2; 0 gives 2π rather than 0.
     */
    public static float flippedDegreesToRadians(int angleInDegreesFlipped) {
        // the flipped angle is in degrees, reversed
        return (float) Math.toRadians(360 - angleInDegreesFlipped);
    }
    
    public static int[] parseIntArray(String string, int[] defaultValue) {
        if (string != null) {
            return Utils.parseIntArray(string);
        } else {
            return defaultValue;
        }
    }
    
    public static String formatIntArray(int[] array) {
        return Utils.joinInts(array);
    }
    
    /**
     * A non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public static int getInt(String integer, int defaultInt) {
        return integer != null ? Integer.valueOf(integer) : defaultInt;
    }
    
    public static String intToString(int integer) {
        return String.valueOf(integer);
    }
    
    /**
     * Once the string is non-null, only a case-insensitive "true" gives true.
     */
    public static boolean getBoolean(String bool, boolean defaultBoolean) {
        return bool != null ? Boolean.valueOf(bool) : defaultBoolean;
    }
    
    public static String booleanToString(boolean bool) {
        return String.valueOf(bool);
    }
    
    public static void mirrorXAround(Entity entity, Vector2f origin, boolean rotate) {
        // Reflects across the vertical line through origin; origin x 10 and entity x 13 give 7.
        float newX = origin.x * 2.0F - entity.getPosition().x;
        entity.setPosition(newX, entity.getPosition().y);
        // With rotate, the rotation is negated and normalized against a full turn of 2π.
        if (rotate) {
            float angle = entity.getRotation2();
            angle = negateAngle(angle);
            entity.setRotation(angle);
        }
    }
    
    public static void mirrorYAround(Entity entity, Vector2f origin, boolean rotate) {
        // Reflects across the horizontal line through origin; with rotate, the angle becomes π
        // minus itself, normalized against 2π.
        float newY = origin.y * 2.0F - entity.getPosition().y;
        entity.setPosition(entity.getPosition().x, newY);
        if (rotate) {
            float angle = entity.getRotation2();
            angle = reflectAngle(angle);
            entity.setRotation(angle);
        }
    }
    
    public static float negateAngle(float angle) {
        angle = -angle;
        return Utils.normalizeAngle(angle, 6.2831855F);
    }
    
    private static float reflectAngle(float angle) {
        angle = 3.1415927F - angle;
        return Utils.normalizeAngle(angle, 6.2831855F);
    }
    
    public ValidationItems validationItems;
    public boolean validated;
    
    
    public EditorUtils() {
    }
    
    /**
     * A null Boolean throws NullPointerException when unboxed into validated.
     */
    public EditorUtils(ValidationItems validationItems, Boolean validated) {
        this.validationItems = validationItems;
        this.validated = validated;
    }
    
    public ValidationItems getValidationItems() {
        return this.validationItems;
    }
    
    public boolean isValidated() {
        return this.validated;
    }
    
}
