/*
 * Weighted moving average that adapts to frame rate. It keeps ten times numSamples past values,
 * newest first, and gives each one an age step equal to the frame delta scaled by 60 at the moment
 * it was pushed. smooth shifts in the new value and returns the weighted mean. A sample's weight
 * is read from a geometric decay table at the sample's accumulated age, interpolating linearly
 * between entries, so samples pushed during long frames fade faster. setFactor sets the decay
 * ratio, and reset fills the whole history with one value.
 */
package com.brimeno.shoot.util;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.math.MathUtil;

public final class Smoother
{
   private float[] samples;
   private float[] decayWeights;
   private float[] sampleWeights;

   public Smoother(int numSamples)
   {
      // numSamples must be at least 1; with 0 the arrays are empty and setFactor fails writing
      // decayWeights[0].
      int totalSamples = 10 * numSamples;
      samples = new float[totalSamples];
      decayWeights = new float[totalSamples];
      sampleWeights = new float[totalSamples];
      reset(0);
      setFactor(0.5f);
   }

   /**
    * Entry i becomes aDecay to the power i; a factor of 0.5 gives 1, 0.5, 0.25 and so on.
    */
   public final void setFactor(float aDecay)
   {
      decayWeights[0] = 1.0f;
      for (int i = 1; i < decayWeights.length; i++)
      {
         decayWeights[i] = aDecay * decayWeights[i - 1];
      }
   }

   public final void reset(float val)
   {
      for (int i = 0; i < samples.length; i++)
      {
         samples[i] = val;
         // An age step of 1 counts each seeded sample as one frame at 60 per second.
         sampleWeights[i] = 1.0f;
      }
   }

   public final float smooth(float newval)
   {
      // Scaled by 60, so a delta of 1/60 gives an age step of 1.
      float dt = GameEngine.getTimer().getDelta() * 60;
      for (int i = samples.length - 1; i > 0; --i)
      {
         samples[i] = samples[i - 1];
         sampleWeights[i] = sampleWeights[i - 1];
      }
      samples[0] = newval;
      sampleWeights[0] = dt;
      float iFloat = 0;
      float total = 0;
      float totalWeight = 0;
      // iFloat is the age of sample i, the sum of the age steps of all newer samples. Example with
      // factor 0.5 and dt 1.5: sample 1 has age 1.5 and weight 0.5*0.5 + 0.25*0.5 = 0.375. Samples
      // whose age runs past the end of the table get weight 0.
      for (int i = 0; i < samples.length; ++i)
      {
         int iBase = (int)iFloat;
         int nextIndex = iBase + 1;
         float interpF = (iFloat - iBase);
         interpF = MathUtil.clamp(interpF, 0, 1);
         float weight = 0;
         if (iBase >= 0 && nextIndex < decayWeights.length)
         {
            float prevWeight = decayWeights[iBase];
            float nextWeight = decayWeights[nextIndex];
            weight = prevWeight * (1.0f - interpF) + nextWeight * interpF;
         }
         total += samples[i] * weight;
         iFloat += sampleWeights[i];
         totalWeight += weight;
      } // for
      // The newest sample sits at age 0 with weight decayWeights[0] = 1, so this is at least 1 and
      // the division cannot be by zero.
      float denom = totalWeight;
      return (total / denom);
   } // push

   /**
    * The same age-to-weight lookup that smooth performs inline.
    */
   private float interpolatedWeight(float iFloat)
   {
      int iBase = (int)iFloat;
      int nextIndex = iBase + 1;
      float interpF = (iFloat - iBase);
      interpF = MathUtil.clamp(interpF, 0, 1);
      if (iBase >= 0 && nextIndex < decayWeights.length)
      {
         float prevWeight = decayWeights[iBase];
         float nextWeight = decayWeights[nextIndex];
         return (prevWeight * (1.0f - interpF) + nextWeight * interpF);
      }
      return 0;
   }
}
