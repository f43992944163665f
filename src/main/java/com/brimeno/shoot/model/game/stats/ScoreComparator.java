/*
 * Comparator that GameStats uses to sort PlayerStats best first; a negative result puts the first
 * argument ahead.
 */
package com.brimeno.shoot.model.game.stats;

import java.util.Comparator;

/**
 * Orders players by score, frags and deaths, then by hit ratio when both
 * players shot enough, else by pseudo.
 */
final class ScoreComparator implements Comparator {
	private GameStats owner;

	ScoreComparator(GameStats owner) {
		this.owner = owner;
	}

	/**
	 * Each level decides only on a tie at the level above. Example: scores 10 and 10, frags 4 and
	 * 4, deaths 1 and 2 gives -1, so the first player ranks higher. With equal deaths and one
	 * player at 20 shots or fewer, pseudos are compared alphabetically.
	 */
	private static int compareStats(PlayerStats pstats1, PlayerStats pstats2) {
		int difference;

		if (pstats1.score > pstats2.score) {
			difference = -1;
		} else if (pstats1.score == pstats2.score) {
			if (pstats1.nbFrags > pstats2.nbFrags) {
				difference = -1;
			} else if (pstats1.nbFrags == pstats2.nbFrags) {
				if (pstats1.nbDeath < pstats2.nbDeath) {
					difference = -1;
				} else if (pstats1.nbDeath == pstats2.nbDeath) {
					if (pstats1.nbShoots > 20
							&& pstats2.nbShoots > 20) {
						if (pstats1.hitRatio > pstats2.hitRatio) {
							difference = -1;
						} else if (pstats1.hitRatio < pstats2.hitRatio) {
							difference = 1;
						} else {
							difference = 0;
						}
					} else {
						difference = pstats1.player.getPseudo().compareTo(
								pstats2.player.getPseudo());
					}
				} else {
					difference = 1;
				}
			} else {
				difference = 1;
			}
		} else {
			difference = 1;
		}

		return difference;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		PlayerStats pstats1 = (PlayerStats) o1;
		PlayerStats pstats2 = (PlayerStats) o2;
		return compareStats(pstats1, pstats2);
	}

}
