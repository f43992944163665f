/*
 * Maps elapsed time over a total duration to a value between start and end along one of several
 * curves chosen by an integer: 0 linear, 1 quintic in-out, 2 quadratic in-out; any other type
 * returns end at once. The vector forms ease x and y separately through
 * ResourcePalette.interpolate with the same arguments, writing into the given result or into a new
 * Vector2f when result is null.
 */
package com.brimeno.shoot.util;

import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.util.math.Vector2f;

public final class Easing
{
   private static int easeTypeLinear = 0;
   private static int easeTypeQuinticInOut = 1;
   private static int easeTypeQuadraticInOut = 2;

   private static Vector2f interpolateVector(int easeType, float time, float totalTime, Vector2f start, Vector2f end)
   {
      return ResourcePalette.interpolateVector(easeType, time, totalTime, start, end, null);
   }

   public static Vector2f interpolateVector(int easeType, float time, float totalTime, Vector2f start, Vector2f end, Vector2f result)
   {
      if (result == null)
      {
         result = new Vector2f();
      }
      result.set(ResourcePalette.interpolate(easeType, time, totalTime, start.x, end.x),
            ResourcePalette.interpolate(easeType, time, totalTime, start.y, end.y));
      return result;
   }

   /**
    * Example for start 0, end 10, total 2 and time 0.5: linear gives 2.5, quintic gives 0.15625
    * and quadratic gives 1.25. Time is not clamped, so values outside [0, total] extrapolate along
    * the curve.
    */
   public static float interpolate(int easeType, float time, float totalTime, float start, float end)
   {
      float diff = end - start;
      switch(easeType)
      {
      case 0:
         return start + diff * (time / totalTime);
      case 1:
         // t counts half-durations. Below 1 is the accelerating half; past that, subtracting 2
         // (quintic) or 1 (quadratic) mirrors the curve so that it reaches exactly end at t = 2.
         float t = time / (totalTime / 2.0f);
         if (t < 1.0f)
         {
            return diff / 2.0f * t * t * t * t * t + start;
         }
         t -= 2.0f;
         return diff / 2.0f * (t * t * t * t * t + 2.0f) + start;
      case 2:
         t = time / (totalTime / 2.0f);
         if (t < 1.0f)
         {
            return diff / 2.0f * t * t + start;
         }
         --t;
         return -diff / 2.0f * (t * (t - 2.0f) - 1.0f) + start;
      default:
         return end;
      } // switch
   }
}
