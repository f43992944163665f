/*
 * One non-selectable row of a player stats list, with an account icon, name, score and
 * kills/deaths cells. A ping cell is added only when Game.current is a MultiplayerGame. The
 * constructor builds the cells, gives them one shared scaled font and then calls setStats, which
 * subclasses may override. setStats fills the text from PlayerStats and marks the highlighted row
 * with full text alpha and a faint border.
 */
package com.brimeno.shoot.model.game.type.teamdeathmatch;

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
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.util.font.Font;

public class PlayerStatsRow extends ListItem
{

	private ImageWidget	icon;
	
	protected TextWidget nameLabel;
	protected TextWidget scoreLabel;
	protected TextWidget killDeathLabel;
	/**
	 * Null outside multiplayer games, so every use checks it first.
	 */
	protected TextWidget pingLabel;

	public PlayerStatsRow(ItemList parent, PlayerStats stats, boolean highlight)
	{
		super(parent);
		this.setSelectable(false);
		this.disable(false);
		
		RowLayout rowLayout;
		(rowLayout = new RowLayout(RowLayoutType.HORIZONTAL)).setPadding(5, 0);
		rowLayout.setSpacing(0);
		rowLayout.setCentered(true);
		setLayout(rowLayout);
				
		final boolean isMultiplayer = Game.current instanceof MultiplayerGame;
		icon = new ImageWidget(this);
		icon.setMaxSize(26, 0);
		icon.setPosition(0, 10);
		
		nameLabel = new TextWidget(this, "");
		// Without the ping column, the name cell takes the ping's 80 width: 254 + 80 = 334.
		nameLabel.setMaxSize(isMultiplayer ? 254 : 334, 0);
		nameLabel.setAlign(TextAlign.LEFT);
		scoreLabel = new TextWidget(this, "");
		scoreLabel.setMaxSize(80, 0);
		scoreLabel.setAlign(TextAlign.RIGHT);
		killDeathLabel = new TextWidget(this, "");
		killDeathLabel.setMaxSize(80, 0);
		killDeathLabel.setAlign(TextAlign.RIGHT);
		
		if(isMultiplayer)
		{
			pingLabel = new TextWidget(this, "");
			pingLabel.setMaxSize(80, 0);
			pingLabel.setAlign(TextAlign.RIGHT);
		}
		final Font font = GameEngine.getAssets().getScaledFont("FONT_DEFAULT", 0.4f);
		nameLabel.setFont(font);
		scoreLabel.setFont(font);
		killDeathLabel.setFont(font);
		if(pingLabel != null)
			pingLabel.setFont(font);
		
		// Fill the labels and highlight from the given stats; a null stats leaves them for a later
		// setStats call.
		setStats(stats, highlight);
	}
	
	/**
	 * Highlighted rows use text alpha 1 and others 0.6, set on each label's current color object.
	 */
	private void setHighlight(boolean highlight)
	{
		final float tAlpha;
		tAlpha = highlight ? 1 : 0.6f;
		nameLabel.getTextColor().a = tAlpha;
		scoreLabel.getTextColor().a = tAlpha;
		killDeathLabel.getTextColor().a = tAlpha;
		if(pingLabel != null)
			pingLabel.getTextColor().a = tAlpha;
	}
	
	private void setLabelsFont(Font font)
	{
		nameLabel.setFont(font);
		scoreLabel.setFont(font);
		killDeathLabel.setFont(font);
		if(pingLabel != null)
			pingLabel.setFont(font);
	}
	
	public void setStats(final PlayerStats stats, final boolean highlight)
	{
		// Null stats leave the labels empty and the highlight unapplied.
		if(stats == null)
			return;
		setHighlight(highlight);
		icon.setTexturePath(stats.player.getAccountType().getIconTexture());
		// Guest accounts get a " GST " prefix before the pseudo, and all other accounts a single
		// space.
		String tag = " ";
		if(stats.player.getAccountType() == AccountType.GUEST)
			tag = " GST ";
		nameLabel.setText(tag+stats.player.getPseudo());
		scoreLabel.setText(String.valueOf(stats.score));
		killDeathLabel.setText(String.valueOf(stats.nbFrags)+" / "+String.valueOf(stats.nbDeath));
		if(pingLabel != null)
			pingLabel.setText(String.valueOf(stats.ping));
		
		// Highlighted rows get a faint border at alpha 0.15, and others none.
		if(highlight)
			getBorderColor().a = 0.15f;
		else
			getBorderColor().a = 0;
	}
	
	/**
	 * The ListItem's stored value is cast to PlayerStats, so getValue only works when that value
	 * is a PlayerStats or null.
	 */
	private PlayerStats getStats()
	{
		return (PlayerStats)super.getValue();
	}

	@Override
	public final Object getValue()
	{
		return getStats();
	}

}
