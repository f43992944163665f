/*
 * Piecewise-linear envelope over a normalised time t. It ramps from start to max during [0,
 * attack), holds max until 1 - release, ramps from max down to end over the last release span, and
 * returns end from t = 1 onward. The five parameters come from the constructor, setValues, the
 * individual setters or a five-number comma attribute, which toXmlAttribute writes back in the
 * same order.
 */
package com.brimeno.shoot.util;

public final class Curve
{
   private float startValue;
   private float maxValue;
   private float endValue;
   private float attackTime;
   private float releaseTime;

   /**
    * Attack and release stay 0, so evaluate gives max for t from 0 up to 1 and end from 1 on.
    */
   public Curve()
   {
      startValue = 0.0f;
      maxValue = 1.0f;
      endValue = 0.0f;
   }

   public Curve(float aStartValue, float aMaxValue, float aEndValue, float aAttackTime, float aReleaseTime)
   {
      setValues(aStartValue, aMaxValue, aEndValue, aAttackTime, aReleaseTime);
   }

   public final void setValues(float aStartValue, float aMaxValue, float aEndValue, float aAttackTime, float aReleaseTime)
   {
      startValue = aStartValue;
      maxValue = aMaxValue;
      endValue = aEndValue;
      attackTime = aAttackTime;
      releaseTime = aReleaseTime;
   }

   /**
    * Example with start 0, max 1, end 0, attack 0.2 and release 0.2: t 0.1 gives 0.5, t 0.5 gives
    * 1, t 0.9 gives 0.5 and t 1.2 gives 0. A zero attack or zero release makes its ramp branch
    * unreachable for t in [0,1], so neither division runs with a zero divisor there.
    */
   public final float evaluate(float t)
   {
      if (t < attackTime)
      {
         return startValue + ((maxValue - startValue) * (t / attackTime));
      }
      if (t < 1.0f - releaseTime)
      {
         return maxValue;
      }
      if (t < 1.0f)
      {
         return endValue + ((maxValue - endValue) * ((1.0f - t) / releaseTime));
      }
      return endValue;
   }

   public final float getStartValue()
   {
      return startValue;
   }

   public final void setStartValue(float startValue)
   {
      this.startValue = startValue;
   }

   public final float getMaxValue()
   {
      return maxValue;
   }

   public final void setMaxValue(float maxValue)
   {
      this.maxValue = maxValue;
   }

   public final float getEndValue()
   {
      return endValue;
   }

   public final void setEndValue(float endValue)
   {
      this.endValue = endValue;
   }

   /**
    * "Fade in" and "fade out" are the attack and release times under other names.
    */
   public final float getFadeIn()
   {
      return attackTime;
   }

   public final void setFadeIn(float attackTime)
   {
      this.attackTime = attackTime;
   }

   public final float getFadeOut()
   {
      return releaseTime;
   }

   public final void setFadeOut(float releaseTime)
   {
      this.releaseTime = releaseTime;
   }

   /**
    * Expects start,max,end,attack,release; null or any count other than five is ignored, and a bad
    * number throws after earlier fields are already set.
    */
   public final void fromXmlAttribute(String val)
   {
      if (val != null)
      {
         String[] components = val.split(",");
         if (components.length == 5)
         {
            startValue = Float.parseFloat(components[0]);
            maxValue = Float.parseFloat(components[1]);
            endValue = Float.parseFloat(components[2]);
            attackTime = Float.parseFloat(components[3]);
            releaseTime = Float.parseFloat(components[4]);
         }
      }
   }

   public final String toXmlAttribute(String attributeName)
   {
      return " " + attributeName + "=\"" + startValue + "," +
            maxValue + "," +
            endValue + "," +
            attackTime + "," +
            releaseTime  + "\"";
   }
}
