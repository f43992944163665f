package com.brimeno.shoot.engine.entity.blinker;

import com.brimeno.shoot.engine.entity.blinker.interpolators.Interpolator;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

/**
 * A blinker is used to give a pulsating effect to a value
 *
 * un blinker, qui permet de faire varier une valeur de manière périodique
 */
public final class Blinker {

	/**
	 * Le type de variation qui détermine l'interpolator associé
	 */
	private BlinkingType type;
	/**
	 * L'interpolator qui détermine la valeur en sortie du blinker (à chaque update)
	 */
	private Interpolator interpolator;
	/**
	 * La fréquence de pulsation du signal
	 */
	private float frequency;
	/**
	 * La borne min de la sortie
	 */
	private float min;
	/**
	 * La borne max de la sortie
	 */
	private float max;
	/**
	 * Pour les interpolators basés sur du bruit, la graine détermine de manière statique la valeur en fonction du temps
	 */
	private long seed;
	/**
	 * le déphasage
	 */
	private int timeShift;
	/**
	 * Seuil de déclenchement
	 */
	private float threshold;
	/**
	 * rend la sortie inversée par rapport au min/max original
	 */
	private boolean invert;


	/**
	 * Default blink type is NONE, which disables the blink
	 */
	public Blinker() {
		// NONE leaves interpolator null, so setType here succeeds before the other fields are
		// assigned.
		setType(BlinkingType.NONE);
		this.min = 0f;
		this.max = 1f;
		this.frequency = 1f;
		this.timeShift = 0;
		this.threshold = 0f;
		this.invert = false;
		// Through setSeed so that any existing interpolator receives the seed as well.
		setSeed(0);
	}

	/**
	 * Returns true if blink is enabled
	 */
	public final boolean isActive() {
		// Active exactly when the type is not NONE.
		return (this.interpolator != null);
	}

	/**
	 * Returns the current value of the blinker
	 * @return the current blink value
	 */
	public final float getBlinkValue() {
		// Returns the interpolator average, unlike getValue which returns the instantaneous value.
		return (this.isActive() ? this.interpolator.getAverage() : 0f);
	}

	/**
	 * Sets the function to use. The current parameters are applied to this new function.
	 * @param type the blink type
	 * @return true if an interpolator was created
	 */
	public final boolean setType(BlinkingType type) {
		this.type = type;
		if (type != BlinkingType.NONE) {
			// Each type change builds a new interpolator, so any state it had built up is lost.
			this.interpolator = type.createInterpolator();
			// Stored settings are copied in so a type change keeps frequency, range, seed, phase,
			// threshold and inversion.
			interpolator.setFrequency(this.frequency);
			interpolator.setRange(this.min, this.max);
			interpolator.setSeed(this.seed);
			interpolator.setPhase(this.timeShift);
			interpolator.setThreshold(this.threshold);
			interpolator.setInverted(this.invert);
			return true;
		}
		else {
			this.interpolator = null;
			return false;
		}
	}

	/**
	 * @return the invert
	 */
	public final boolean isInvert() {
		return invert;
	}

	/**
	 * Inverse le signal en sortie du blinker par rapport au min/max
	 * @param invert the invert to set
	 */
	public final void setInvert(boolean invert) {
		this.invert = invert;
		// Fields are stored even while inactive and applied when a type is later set.
		if (interpolator != null) {
			interpolator.setInverted(invert);
		}
	}

	/**
	 * Get the current blink function
	 */
	public final BlinkingType getType() {
		return this.type;
	}

	/**
	 * Permet d'appliquer un minimum à la variation de la sortie du blinker
	 */
	public final void setMin(float min) {
		this.min = min;
		if (interpolator != null) {
			interpolator.setRange(this.min, this.max);
		}
	}

	/**
	 * Get the range minimum
	 */
	public final float getMin() {
		return this.min;
	}

	/**
	 * Permet d'appliquer un maximum à la variation de la sortie du blinker
	 */
	public final void setMax(float max) {
		this.max = max;
		if (interpolator != null) {
			this.interpolator.setRange(this.min, this.max);
		}
	}

	/**
	 * Get the range maximum
	 */
	public final float getMax() {
		return this.max;
	}

	/**
	 * Permet d'appliquer une fréquence de pulsation du signal
	 */
	public final void setFrequency(float frequency) {
		this.frequency = frequency;
		if (interpolator != null) {
			this.interpolator.setFrequency(this.frequency);
		}
	}

	/**
	 * Get the frequency
	 */
	public final float getFrequency() {
		return this.frequency;
	}

	/**
	 * @param seed the seed to set
	 */
	public final void setSeed(long seed) {
		this.seed = seed;
		if (interpolator != null) {
			interpolator.setSeed(seed);
		}
	}

	/**
	 * @return the seed
	 */
	public final long getSeed() {
		return seed;
	}

	/**
	 * @param timeShift the timeShift to set
	 */
	public final void setTimeShift(int timeShift) {
		this.timeShift = timeShift;
		if (interpolator != null) {
			interpolator.setPhase(this.timeShift);
		}
	}

	/**
	 * @return the timeShift
	 */
	public final int getTimeShift() {
		return timeShift;
	}

	/**
	 * @param threshold the threshold to set
	 */
	public final void setThreshold(float threshold) {
		this.threshold = threshold;
		if (interpolator != null) {
			interpolator.setThreshold(this.threshold);
		}
	}

	/**
	 * @return the threshold
	 */
	public final float getThreshold() {
		return threshold;
	}

	/**
	 * Updates the blinker state
	 */
	public final void updateState(long time, float pct) {
		// Does nothing while the type is NONE.
		if (this.interpolator != null) {
			this.interpolator.updateState(time, pct);
		}
	}

	/**
	 * @return la valeur instantanée du blinker
	 */
	public final float getValue() {
		if (this.interpolator != null) {
			return this.interpolator.getValue();
		}
		else {
			return 0f;
		}
	}

	/**
	 * Chargement de la config xml du blinker
	 * @param blinkerNode
	 * <blinker/>
	 */
	public final void fromXml(Node blinkerNode) {
		// valueOf needs an exact constant name, for example SINE; an unknown name throws
		// IllegalArgumentException.
		this.setType(BlinkingType.valueOf(XmlUtil.getAttribute(blinkerNode, "type")));
		// freq, min and max are unboxed without a null check, so they must be present.
		this.setFrequency(XmlUtil.getFloat(blinkerNode, "freq"));
		this.setMin(XmlUtil.getFloat(blinkerNode, "min"));
		this.setMax(XmlUtil.getFloat(blinkerNode, "max"));
		Long seed = XmlUtil.getLongAttribute(blinkerNode, "seed");
		// Optional attributes keep their current value when absent.
		if (seed != null) {
			this.setSeed(seed);
		}
		Integer timeShift = XmlUtil.getInt(blinkerNode, "timeShift");
		if (timeShift != null) {
			this.setTimeShift(timeShift);
		}
		Float threshold = XmlUtil.getFloat(blinkerNode, "threshold");
		if (threshold != null) {
			this.setThreshold(threshold);
		}
		Boolean invert = XmlUtil.getBoolean(blinkerNode, "invert");
		if (invert != null) {
			this.setInvert(invert);
		}
	}

	/**
	 * @return la représentation en xml de l'instance courante
	 */
	public final String toXml(final String tagName) {
		// The output uses the same attribute names as fromXml, so it can be read back.
		String xml = new StringBuilder("<")
		.append(tagName)
		.append(" type=\"")
		.append(this.type)
		.append("\" freq=\"")
		.append(this.frequency)
		.append("\" min=\"")
		.append(this.min)
		.append("\" max=\"")
		.append(this.max)
		.append("\" seed=\"")
		.append(this.seed)
		.append("\" timeShift=\"")
		.append(this.timeShift)
		.append("\" threshold=\"")
		.append(this.threshold)
		.append("\" invert=\"")
		.append(this.invert)
		.append("\" />").toString();
		return xml;
	}

}
