/*
 * Holds one map's ranked score table, plus the player's score, rank and last update time for the
 * current session, which are kept out of serialization. Scores stay in descending order and capped
 * at twenty only while every entry comes in through addScore; setScores installs a list exactly as
 * given.
 */
package com.brimeno.shoot.model.save;

import com.brimeno.shoot.network.NetClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HighScoreList implements NetClass {

	private List scores;
	private String mapId;

	/**
	 * these fields are not serialized, they are
	 * used in memory only
	 */
	private transient int score;
	private transient int rank;
	private transient long lastUpdate;

	public HighScoreList() {
		scores = new ArrayList();
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public List getScores() {
		return scores;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setScores(List scores) {
		this.scores = scores;
	}

	/**
	 * add score at its rank, keeping at most 20 scores,
	 * returns true if score is inside list
	 */
	public boolean addScore(HighScore highScore) {
		int i = 0;

		// Finds the first entry whose score is not higher than the new one, so on a tie the new
		// score goes ahead of the equal entry. Example: with [100, 80, 60], a new 80 lands at
		// index 1.
		for (Iterator it = scores.iterator(); it.hasNext();) {
			HighScore sc = (HighScore) it.next();

			if (sc.getScore() <= highScore.getScore()) {
				break;
			}

			i++;
		}

		// An index of 20 means twenty higher scores already exist, so the list is left unchanged
		// and false is returned.
		if (i < 20) {
			scores.add(i, highScore);
			while (scores.size() > 20) {
				scores.remove(scores.size() - 1);
			}
			return true;
		}
		return false;
	}

	public void reset() {
		scores.clear();
		score = 0;
		rank = 0;
		lastUpdate = 0;
	}

}
