/*
 * Holds the high-score lists for all maps, one HighScoreList per map id, and finds a map's list by
 * a linear scan.
 */
package com.brimeno.shoot.model.save;

import com.brimeno.shoot.network.NetClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScoreData implements NetClass {

	private List mapScores;

	public ScoreData() {
		mapScores = new ArrayList();
	}

	public List getMapScores() {
		return mapScores;
	}

	public void setMapScores(List mapScores) {
		this.mapScores = mapScores;
	}

	public HighScoreList getByConfigId(String configId) {
		for (Iterator it = mapScores.iterator(); it.hasNext();) {
			HighScoreList list = (HighScoreList) it.next();

			// Returns the first list whose map id equals configId, or null when none does; every
			// stored list needs a non-null map id, because equals is called on it.
			if (list.getMapId().equals(configId)) {
				return list;
			}
		}

		return null;
	}

}
