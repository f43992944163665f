/*
 * Completes a score submission. On success it copies the server's new-highscore flag, rank and
 * score into the ScoreResult built by LoginModel.submitScore and replaces the local challenge
 * record for that map. The UI message is sent on failure too, so the UI gets the result with its
 * online fields left unset.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.game.type.scoring.ScoreResult;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

final class ScoreSubmitCallback extends ScoringLoginCallback {
	private LoginModel loginManager;

	ScoreSubmitCallback(LoginModel loginManager,
			ScoreResult scoreResult) {
		super(scoreResult);
	}

	@Override
	public final void onLoginResult(Node xmlNode, boolean success,
			String error) {
		if (success) {
			// Any text other than "true" in any case gives false.
			boolean isNewHighscore = Boolean
					.valueOf(
							XmlUtil.getChildText(xmlNode,
									"isNewHighscore"))
					.booleanValue();
			int rank = Integer.parseInt(XmlUtil
					.getChildText(xmlNode, "rank"));
			int score = Integer.parseInt(XmlUtil
					.getChildText(xmlNode, "score"));

			scoringType.newOnlineHighscore = isNewHighscore;
			scoringType.onlineRank = rank;
			scoringType.onlineScore = score;

			// Resetting first, then setting, makes the server's rank and score the only record for
			// the map.
			ScoreManager.getInstance().resetChallenge(
					scoringType.mapId);
			ScoreManager.getInstance().setChallengeRecord(
					scoringType.mapId, rank, score);
		}

		EntityMessage message = GameEngine.getEntities().createMessage(
				EntityRegistry.UI_TARGET, (short) 155, scoringType);

		GameEngine.getEntities().sendMessage(message, 50);
	}
}
