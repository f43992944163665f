/*
 * Inherits every AchievementTracker behaviour unchanged: counts and unlocks live only in memory.
 */
package com.brimeno.shoot.model.login.achievements;

public final class NullAchievementTracker extends AchievementTracker {

}
