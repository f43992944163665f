package com.brimeno.shoot.model.game.type.deathmatch;

import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.model.game.type.ingame.GameOverlayWidget;

import java.util.List;

public final class ScorePanel extends GameOverlayWidget {

	/**
	 * Must match the panel name passed to super and used by DeathmatchGame.
	 */
	private static String panelName = "DEATHMATCH_SCORE_PANEL";
	private ItemList scoreList;
	/**
	 * Set when stats arrive while the panel is not shown; onUpdate later reads the current stats.
	 */
	private boolean pendingRefresh;

	public ScorePanel(ChatScreen screen) {
		super(screen, "DEATHMATCH_SCORE_PANEL");
	}

	@Override
	public final void buildLayout(WidgetContainer topWidget) {
		// fond du panneau
		ImageWidget widget = new ImageWidget(topWidget,
			"/textures/core/stats/panel-big.png");
		// The background is a little larger than the list and offset from it, so it shows as a
		// frame around the list.
		widget.setMaxSize(848, 564);
		widget.setPosition(216, 190);
		widget.getTint().a = 0.3f;
		// carre de score
		this.scoreList = new ItemList(topWidget);
		this.scoreList.setMaxSize(842, 560);
		this.scoreList.setPosition(219, 186);
		this.scoreList.setBorderRenderer(null);
		this.scoreList.setBackgroundRenderer(null);
		this.scoreList.setBorderWidth(0.0f);
		// en-tete du tableau
		new HeaderRow(this.scoreList);
		// ajout du key listener
		addKeyListener(new ChatKeyListener(this));
	}

	public final void updateStats(GameStats game_stats) {
		if (this.screen.containsWidget(this)) {
			// rafraichir les stats directement
			fillRows(this.scoreList, game_stats.getPlayerStatsList());
		} else {
			// attendre que l'ecran soit ouvert
			this.pendingRefresh = true;
		}
	}

	/**
	 * Row layout: header at 0, one row per player, and one blank separator row, so size = players
	 * + 2. With 3 players the panel holds 5 rows.
	 */
	private void fillRows(ItemList panel, List playerStats) {
		/*
		 * etant donne la liste de stats, creer a la suite les lignes: noms, score et
		 * ping la premiere ligne contient les intitules
		 */
		if (panel.size() != playerStats.size() + 2) {
			// ajuster le nombre de lignes...
			while (panel.size() < playerStats.size() + 1) {
				// creer une ligne
				new PlayerStatsRow(panel, null, false);
			}
			// Rows are trimmed down to players + 1 before the separator is added, so the total
			// always ends at players + 2.
			while (panel.size() > playerStats.size() + 1) {
				panel.removeItem(panel.size() - 1);
			}
			// ligne vide
			new PlayerStatsRow(panel, null, false);
		}
		// determiner le joueur local
		Player localPlayer = game.getLocalPlayer();
		if (localPlayer == null) {
			localPlayer = game.getLevel().getActivePlayer();
		}

		boolean separatorDone = false;

		// remplir les lignes non vides
		for (int i = 0; i < playerStats.size(); i++) {
			PlayerStats stats = (PlayerStats) playerStats.get(i);
			// decalage de 1 a cause de l'en-tete
			int pos = i + 1;
			// Rows are shown in list order. The first player in state 0 gets the blank row just
			// before them, and every state-0 player after that moves down one row.
			if (stats.player.getState() == 0) {
				if (!separatorDone) {
					// separateur: ligne vide
					((PlayerStatsRow) panel.getItem(pos)).setStats(null, false);
					separatorDone = true;
				}
				// decalage supplementaire a cause du separateur
				((PlayerStatsRow) panel.getItem(pos + 1)).setStats(stats, stats.player == localPlayer);
			} else {
				((PlayerStatsRow) panel.getItem(pos)).setStats(stats, stats.player == localPlayer);
			}
		}
		// With no state-0 player, the blank row goes last, at index players + 1.
		if (!separatorDone) {
			// afficher ligne vide
			((PlayerStatsRow) panel.getItem(playerStats.size() + 1)).setStats(null, false);
		}
	}

	@Override
	public final void updateState(long delta, float deltaSec) {
		super.updateState(delta, deltaSec);
		if (this.pendingRefresh) {
			// Reads the stats from Game.current, since updateStats does not keep the stats it was
			// given.
			this.fillRows(this.scoreList, Game.current.getStats().getPlayerStatsList());
			this.pendingRefresh = false;
		}
	}

	@Override
	public final boolean isClosable() {
		return false;
	}

	@Override
	protected final boolean pausesGame() {
		return false;
	}

	@Override
	protected final boolean isDismissable() {
		return true;
	}

}
