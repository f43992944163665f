/*
 * Abstract XML login response handler that keeps the ScoreResult given at construction for its
 * subclasses.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.game.type.scoring.ScoreResult;

abstract class ScoringLoginCallback extends XmlLoginResponseHandler {
    protected ScoreResult scoringType;

    public ScoringLoginCallback(ScoreResult scoringType) {
        this.scoringType = scoringType;
    }
}
