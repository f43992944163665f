package com.brimeno.shoot.model.creature.bot.config;

import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-bot preference multipliers stored by key: explore, attack, and one per pickable type name.
 */
public final class BotWeights {

	// Full width of the range of the random weight factors.
	private static final float BASE_FACTOR = 0.25f;

	private static final String EXPLORE_KEY = "EXPLORE";

	private static final String ATTACK_KEY = "ATTACK";

	/**
	* Contains all configurable weights
	**/
	private Map weights = new HashMap();

	/**
	 * Create an instance to match specific characteristics
	 * 
	 * @param expectedPickable The preferred pickable type.
	 * @param expectedGlobalWeight The attack weight.
	 * @param expectedPickableWeight The explore weight.
	 * @return the generated weights.
	 */
	public static BotWeights create(long id, PickableType expectedPickable, float expectedGlobalWeight, float expectedPickableWeight) {
		// Every weight is randomized first, then the three given values override theirs. The id is
		// unused, and the preferred pickable always gets 1.5.
		BotWeights instance = new BotWeights(true);
		instance.setPickableWeight(expectedPickable, 1.5f).setAttackWeight(expectedGlobalWeight).setExploreWeight(expectedPickableWeight);
		return instance;
	}

	/**
	 * Build inner weights with random preferences.
	 */
	public BotWeights(boolean doRandom) {
		setExploreWeight(randomFactor(true));
		setAttackWeight(randomFactor(true));
		PickableType[] entries = PickableType.values();
		for (int i = 0; i < entries.length; i++) {
			setPickableWeight(entries[i], randomFactor(true));
		}
	}

	/**
	 * @return The random weight factor depending on parameters.
	 */
	private static float randomFactor(boolean doRandom) {
		if (doRandom) {
			return MathUtil.randomRange(1f - BASE_FACTOR / 2f, 1f + BASE_FACTOR / 2f);
		}
		return 1f;
	}

	/**
	 * Set the weight for the level goal
	 * 
	 * @param weight The new goal weight
	 */
	private BotWeights setExploreWeight(float weight) {
		weights.put(EXPLORE_KEY, weight);
		return this;
	}

	/**
	 * Set the weight for a player attack
	 * 
	 * @param weight The new player attack weight
	 */
	private BotWeights setAttackWeight(float weight) {
		weights.put(ATTACK_KEY, weight);
		return this;
	}

	/**
	 * Set the weight for a specific pickable
	 * 
	 * @param type The type to configure
	 * @param weight The new pickable weight
	 */
	private BotWeights setPickableWeight(PickableType type, float weight) {
		// Keyed by the type's toString, so two types with the same string would share a weight.
		weights.put(type.toString(), weight);
		return this;
	}

	/**
	 * @return the current explore weight
	 */
	public final float getExploreWeight() {
		return ((Float) weights.get(EXPLORE_KEY)).floatValue();
	}

	/**
	 * @return the current attack weight
	 */
	public final float getAttackWeight() {
		return ((Float) weights.get(ATTACK_KEY)).floatValue();
	}

	/**
	 * @param type The type to check for
	 * @return the current pickable weight
	 */
	public final float getPickableWeight(PickableType type) {
		// Unboxing fails if no weight is stored for the type; the constructor fills every
		// PickableType value.
		return ((Float) weights.get(type.toString())).floatValue();
	}
}
