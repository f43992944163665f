/*
 * Contract for supplying the existing bots and for creating a new bot from a nickname and a skill
 * level.
 */
package com.brimeno.shoot.model.game.games;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;

import java.util.List;

public interface BotProvider {

  List getBots();

  BotPlayer createBot(String nickname, BotLevel botLevel);
}
