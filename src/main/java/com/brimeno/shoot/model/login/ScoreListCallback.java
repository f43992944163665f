/*
 * Applies a score-list reply to the local high-score table of the map named in the reply. The
 * table is reset and given the player's own rank, score and the current time, then filled with one
 * HighScore for each scores/score node. Afterwards the UI target gets a message carrying the map
 * id. On failure nothing changes and no message is sent.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.save.HighScore;
import com.brimeno.shoot.model.save.HighScoreList;
import com.brimeno.shoot.util.XmlUtil;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class ScoreListCallback extends XmlLoginResponseHandler {
	private LoginModel loginManager;

	ScoreListCallback(LoginModel loginManager) {
	}

	@Override
	public final void onLoginResult(Node xmlNode, boolean success,
			String error) {
		if (success) {
			String mapId = XmlUtil.getChildText(xmlNode, "mapId");
			// Integer.parseInt throws NumberFormatException when the rank or score text is null or
			// not a number, which happens before the table is touched.
			int rank = Integer.parseInt(XmlUtil
					.getChildText(xmlNode, "rank"));
			int score = Integer.parseInt(XmlUtil
					.getChildText(xmlNode, "score"));

			HighScoreList hsList = ScoreManager.getInstance()
					.getHighScoreList(mapId);

			// The table is reset before entries are added, so entries from an earlier fetch do not
			// remain alongside the new ones.
			hsList.reset();
			hsList.setRank(rank);
			hsList.setScore(score);
			hsList.setLastUpdate(
					GameEngine.getTimer()
					.getCurrentTime());

			List<HighScore> scores = hsList.getScores();

			NodeList lNodes = XmlUtil.selectNodes(xmlNode,
					"scores/score");

			for (int i = 0; i < lNodes.getLength(); 
					i++) {
				Node lNode = lNodes.item(i);
				HighScore hs = new HighScore();
				hs.setPseudo(XmlUtil.getAttribute(
						lNode, "pseudo"));
				hs.setScore(XmlUtil.getInt(lNode,
						"score"));
				// AccountType.valueOf throws when the accType attribute does not name an enum
				// constant.
				hs.setAccountType(AccountType
						.valueOf(XmlUtil
								.getAttribute(lNode,
										"accType")));
				hs.setSelf(XmlUtil.getBoolean(lNode,
						"isSelf", Boolean.valueOf(false))
						.booleanValue());
				scores.add(hs);
			}

			EntityMessage msg = GameEngine.getEntities().createMessage(
					EntityRegistry.UI_TARGET, (short) 157, mapId);

			GameEngine.getEntities().sendMessage(msg);
		}
	}
}
