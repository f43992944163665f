/*
 * One row of the deathmatch score list. The constructor lays out a horizontal line of widgets:
 * account icon, name, kills, deaths, shoots, hits, accuracy, and ping in multiplayer only. It then
 * gives every label one scaled font and calls setStats(null), which in this class hides the new
 * row. Later setStats calls either hide the row again or fill every label from a PlayerStats. The
 * text color and alpha depend on the player's state, the game state and whether the row belongs to
 * the local player.
 */
package com.brimeno.shoot.model.game.type.deathmatch;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.ListItem;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

public class PlayerStatsRow extends ListItem {

	private static final String percentSign = "%";
	private ImageWidget accountIcon;
	protected TextWidget nameLabel;
	protected TextWidget killsLabel;
	protected TextWidget deathsLabel;
	protected TextWidget shootsLabel;
	protected TextWidget hitsLabel;
	protected TextWidget accuracyLabel;
	protected TextWidget pingLabel;

	public PlayerStatsRow(ItemList root, PlayerStats playerStats,
		boolean isLocal) {
		super(root);
		super.setSelectable(false);
		super.disable(false);
		// layout horizontal
		RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
		layout.setPadding(5, 0);
		layout.setSpacing(0);
		layout.setCentered(true);
		setLayout(layout);
		// la colonne ping n'existe qu'en multijoueur
		final boolean multiplayer = Game.current instanceof MultiplayerGame;
		this.accountIcon = new ImageWidget(this);
		this.accountIcon.setMaxSize(26, 0);
		// nom du joueur
		this.nameLabel = new TextWidget(this, "");
		// Without the ping column the name takes its width: 256 + 90 = 346.
		this.nameLabel.setMaxSize(multiplayer ? 256 : 346, 0);
		this.nameLabel.setAlign(TextAlign.LEFT);
		// stats de score
		this.killsLabel = new TextWidget(this, "");
		this.killsLabel.setMaxSize(90, 0);
		this.killsLabel.setAlign(TextAlign.RIGHT);
		this.deathsLabel = new TextWidget(this, "");
		this.deathsLabel.setMaxSize(90, 0);
		this.deathsLabel.setAlign(TextAlign.RIGHT);
		// shoots label
		this.shootsLabel = new TextWidget(this, "");
		this.shootsLabel.setMaxSize(90, 0);
		this.shootsLabel.setAlign(TextAlign.RIGHT);
		// hits label
		this.hitsLabel = new TextWidget(this, "");
		this.hitsLabel.setMaxSize(90, 0);
		this.hitsLabel.setAlign(TextAlign.RIGHT);
		// accuracy label
		this.accuracyLabel = new TextWidget(this, "");
		this.accuracyLabel.setMaxSize(90, 0);
		this.accuracyLabel.setAlign(TextAlign.RIGHT);
		// ping label
		if (multiplayer) {
			this.pingLabel = new TextWidget(this, "");
			this.pingLabel.setMaxSize(90, 0);
			this.pingLabel.setAlign(TextAlign.RIGHT);
		}
		// charger la fonte
		final Font font = GameEngine.getAssets().getScaledFont(
			"FONT_DEFAULT", 0.4f);
		this.applyFont(font);
		// valeurs par defaut: placeholder
		setStats(null, isLocal);
	}

	private void applyFont(Font font) {
		this.nameLabel.setFont(font);
		this.killsLabel.setFont(font);
		this.deathsLabel.setFont(font);
		this.shootsLabel.setFont(font);
		this.hitsLabel.setFont(font);
		this.accuracyLabel.setFont(font);
		if (this.pingLabel != null) {
			this.pingLabel.setFont(font);
		}
	}

	public void setStats(PlayerStats stats, boolean isLocal) {
		if (stats != null) {
			// METTRE LES STATS DE CHAQUE JOUEUR
			this.setVisible(true);
			// changer l'opacite du joueur selon l'etat du match
			float alpha;
			final Color2 color;
			GameStateType type = Game.current.getState2();
			// Full-strength styling applies only to players in state 0 while the game is playing
			// or finished. For example, the local player gets the active color at alpha 0.8 and
			// every other player the inactive color at 0.25.
			if (stats.player.getState() == 0
				&& (type == GameStateType.GAME_PLAYING || type == GameStateType.GAME_FINISHED)) {
				// opacite normale ou attenuee
				if (isLocal) {
					color = Color2.ACTIVE_COLOR.copy();
					alpha = 0.8f;
				} else {
					color = Color2.INACTIVE_COLOR.copy();
					alpha = 0.25f;
				}
			} else {
				// une ligne non jouee
				color = Color2.INACTIVE_COLOR.copy();
				// Rows outside that case use the inactive color, at alpha 1 for the local player
				// and 0.6 for others.
				alpha = isLocal ? 1f : 0.6f;
			}
			color.a = alpha;
			this.setTextColor(color);
			// icone
			this.accountIcon.setTexturePath(stats.player.getAccountType().getIconTexture());
			// pseudo
			String guestTag = "";
			if (stats.player.getAccountType() == AccountType.GUEST) {
				guestTag = " GST";
			}
			// The name always starts with a space: a guest named Bob shows as " GST Bob", any
			// other account as " Bob".
			this.nameLabel.setText(guestTag + ' ' + stats.player.getPseudo());
			// stats
			this.killsLabel.setText(String.valueOf(stats.nbFrags));
			this.deathsLabel.setText(String.valueOf(stats.nbDeath));
			this.shootsLabel.setText(String.valueOf(stats.nbShoots));
			this.hitsLabel.setText(String.valueOf(stats.nbHits));
			// hitRatio is scaled to a percentage and truncated by the int cast, so 0.678 shows as
			// "67%".
			this.accuracyLabel.setText(String.valueOf((int) (stats.hitRatio * 100))
				+ percentSign);
			if (this.pingLabel != null) {
				this.pingLabel.setText(String.valueOf(stats.ping));
			}
			// mettre le joueur local en exergue
			if (isLocal) {
				// Only the local row gets a faint border. The alpha is written straight into the
				// color object that getBorderColor returns.
				this.getBorderColor().a = 0.15f;
			} else {
				this.getBorderColor().a = 0f; // transparent
			}
		} else {
			// LIGNE VIDE
			this.setVisible(false);
		}
	}

	private final PlayerStats getStats() {
		return (PlayerStats) super.getValue();
	}

	/**
	 * Returns the ListItem's stored value through getStats, which casts it to PlayerStats.
	 */
	@Override
	public final Object getValue() {
		return getStats();
	}

}
