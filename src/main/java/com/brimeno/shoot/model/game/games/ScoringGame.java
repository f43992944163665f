/*
 * Keeps the current scoring rule, applies it to this game and restarts play whenever it changes;
 * nextRound moves to the rule ScoreManager picks after the current one.
 */
package com.brimeno.shoot.model.game.games;

import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.game.type.scoring.ScoringRule;

public final class ScoringGame
  extends GameBase
{
  private ScoringRule scoringRules;

  public final void setScoring(ScoringRule scoringRules)
  {
    this.scoringRules = scoringRules;

    // The field is assigned first, so getScoring already returns the new rule while applyTo runs.
    scoringRules.applyTo(this);

    super.restartGame();
  }

  public final void resetScoring() {
    // Re-applies the current rule, which also restarts the game.
    setScoring(this.scoringRules);
  }

  @Override
  public final void nextRound()
  {
    ScoringRule nextScoring = ScoreManager.getInstance().getNextChallenge(this.scoringRules);

    setScoring(nextScoring);
  }

  public final ScoringRule getScoring()
  {
    return this.scoringRules;
  }
}
