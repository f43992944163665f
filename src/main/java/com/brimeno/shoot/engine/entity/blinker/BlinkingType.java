package com.brimeno.shoot.engine.entity.blinker;

import com.brimeno.shoot.engine.entity.blinker.interpolators.Interpolator;
import com.brimeno.shoot.engine.entity.blinker.interpolators.LinearInterpolator;
import com.brimeno.shoot.engine.entity.blinker.interpolators.NoiseInterpolator;
import com.brimeno.shoot.engine.entity.blinker.interpolators.ReverseInterpolator;
import com.brimeno.shoot.engine.entity.blinker.interpolators.SineInterpolator;
import com.brimeno.shoot.engine.entity.blinker.interpolators.StepInterpolator;

/**
 * Les interpolations qui peuvent être utilisées comme blinker
 * Chaque instance est associée à un interpolator qui déterminera la sortie du blinker
 */
public enum BlinkingType {

	/**
	 * Pas d'interpolation
	 */
	NONE(null),
	/**
	 * interpolations carrée
	 */
	SQUARE(StepInterpolator.class),
	/**
	 * interpolation en dent de scie ascendante
	 */
	SAW(LinearInterpolator.class),
	/**
	 * interpolation en dent de scie descendante
	 */
	RSAW(ReverseInterpolator.class),
	/**
	 * interpolations sinusoïdale
	 */
	SINE(SineInterpolator.class),
	/**
	 * interpolations aléatoire
	 */
	RANDOM(NoiseInterpolator.class);

	/**
	 * Interpolator associé à la classe
	 */
	private Class interpolatorClass;

	/**
	 * @param interpolatorClass la classe de l'interpolator à associer à la classe
	 */
	private BlinkingType(Class interpolatorClass) {
		// Null only for NONE.
		this.interpolatorClass = interpolatorClass;
	}

	/**
	 * Crée une nouvelle instance de l'interpolator associée à la classe
	 * @return une instance de l'interpolator associé, ou null s'il n'y en a pas
	 */
	public final Interpolator createInterpolator() {
		// NONE has no interpolator class and yields null.
		if (interpolatorClass != null) {
			try {
				// Each call builds a new instance through the public no-argument constructor, so
				// blinkers never share state.
				return (Interpolator) interpolatorClass.newInstance();
			} catch (Exception e) {
				// Any instantiation failure becomes an unchecked exception naming the class.
				throw new RuntimeException("unable to instanciate interpolator: " + interpolatorClass.getName(), e);
			}
		}
		return null;
	}
}
