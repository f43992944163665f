package com.brimeno.shoot.model.creature.bot.config;

import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.config.levels.EasyBotConfig;
import com.brimeno.shoot.model.creature.bot.config.levels.FixedLevelBotConfig;
import com.brimeno.shoot.model.creature.bot.config.levels.HardBotConfig;
import com.brimeno.shoot.model.creature.bot.config.levels.InsaneBotConfig;
import com.brimeno.shoot.model.creature.bot.config.levels.MediumBotConfig;
import com.brimeno.shoot.model.creature.bot.config.levels.NormalBotConfig;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The available bot levels, each bound to a bot configuration class.
 * 
 */
public enum BotLevel {

	/**
	 * The label and config class do not line up by name: easy uses Normal, medium uses Hard, hard
	 * uses Easy.
	 */
	EASY(true, "easy", NormalBotConfig.class),

	POLITE(true, "polite", MediumBotConfig.class),

	MEDIUM(true, "medium", HardBotConfig.class),

	HARD(true, "hard", EasyBotConfig.class),

	INSANE(true, "insane", InsaneBotConfig.class),

	/**
	 * Manual is hidden from the GUI and never picked at random.
	 */
	MANUAL(false, "manual", FixedLevelBotConfig.class, true),

	/**
	 * Has no config class, so getConfigInstance replaces it with a random level.
	 */
	RANDOM(false, "random");

	// The label used by this level
	private String label;

	// The level can't be selected from the GUI.
	private boolean hidden;

	// Should be the concrete BotConfig implementations
	private Class configClass;

	// Is this level used on random selection?
	private boolean allowRand;

	/**
	 * @param configClass the concrete BotConfig implementation.
	 * @param allowRand Is it a candidate for random choice ?
	 * @param label The name of the level.
	 */
	private BotLevel(boolean allowRand, String label, Class configClass) {
		this(allowRand, label, configClass, false);
	}

	/**
	 * @param configClass the concrete BotConfig implementation.
	 * @param allowRand Is it a candidate for random choice ?
	 * @param label The name of the level.
	 */
	private BotLevel(boolean allowRand, String label, Class configClass, boolean hidden) {
		this.label = label;
		this.configClass = configClass;
		this.allowRand = allowRand;
		this.hidden = hidden;
	}

	/**
	 * @param allowRand Is it a candidate for random choice ?
	 * @param label The name of the level.
	 */
	private BotLevel(boolean allowRand, String label) {
		this.label = label;
		// Leaves configClass null, and hidden false, so RANDOM still shows in the GUI list.
		this.allowRand = allowRand;
	}

	/**
	 * @return a new configuration instance for this level, or for a random
	 * level when this one has no configuration class.
	 */
	public final BotConfig getConfigInstance(BotPlayer bot) {
		BotLevel level = this;
		BotConfig instance = null;
		// In case of random, pick random levels until one has a configuration class.
		while (level.configClass == null) {
			// Terminates only because some levels have both allowRand and a class; every allowRand
			// level here has a class.
			level = getRandomLevel();
		}
		try {
			// Requires a public no-argument constructor; any failure is rethrown unchecked.
			instance = (BotConfig) level.configClass.newInstance();
			instance.setOwner(bot);
			// Stores the level actually chosen, so a RANDOM request records the concrete level.
			instance.setLevel(level);
		} catch (Exception e) {
			throw new RuntimeException("Can't instantiate bot config class", e);
		}
		return instance;
	}

	/**
	 * @return this level label.
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @return a random level from the permitted ones.
	 */
	private static BotLevel getRandomLevel() {
		BotLevel[] levels = BotLevel.values();
		BotLevel level;
		// Rejection sampling; at least one level must allow random choice or this loops forever.
		do {
			level = levels[MathUtil.randomInt(levels.length)];
		} while (!level.allowRand);
		return level;
	}

	/**
	 * @return the levels configurations in GUI available comboBox items.
	 */
	public static ComboItem[] getBotLevelComboItems() {
		BotLevel[] levels = BotLevel.values();
		List items = new ArrayList();
		for (int i = 0; i < levels.length; i++) {
			BotLevel level = levels[i];
			if (!level.hidden) {
				items.add(new ComboItem(level.getLabel(), level));
			}
		}
		return (ComboItem[]) items.toArray(new ComboItem[items.size()]);
	}
}
