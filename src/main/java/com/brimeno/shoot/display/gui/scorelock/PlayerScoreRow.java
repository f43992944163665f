/*
 * Builds one row for a high score entry with four cells: the 1-based rank, the account-type icon,
 * the player name and the score, laid out horizontally 10 units apart. Cell widths 40 + 26 + 234 +
 * 146 plus three gaps of 10 add up to 476, the width of the details panel table that receives
 * these rows.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.ListItem;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.save.HighScore;
import com.brimeno.shoot.util.Color2;

/**
 * Row of the online top scores table, highlighting the player's own entry.
*/
public final class PlayerScoreRow extends ListItem
{
	private TextWidget rankLabel;
	private TextWidget scoreLabel;
	private ImageWidget iconImage;
	private TextWidget pseudoLabel;

	public PlayerScoreRow(ItemList itemList, HighScore score, int rank)
	{
		super(itemList);

		RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
		layout.setPadding(0, 0);
		layout.setSpacing(10);
		layout.enableStretch(true);

		setLayout(layout);

		// Only the player's own entry gets the local player text color.
		if (score.isSelf())
		{
			setTextColor(Color2.LOCAL_PLAYER_COLOR);
		}

		rankLabel = new TextWidget(this, (rank + 1)+"");
		rankLabel.setMaxSize(40, 0);
		rankLabel.setAlign(TextAlign.RIGHT);
		rankLabel.setFont(GameEngine.getAssets().getFont("FONT_CONSTANT"));
		
		iconImage = new ImageWidget(this);
		iconImage.setMaxSize(26, 0);
		iconImage.setTexturePath(score.getAccountType().getIconTexture());
		
		// For the player's own entry, the session's login name replaces the name stored with the
		// score. A guest gets the GST prefix first, so a null guest name becomes the text GST
		// null, and the Unknown fallback below applies only to other account types.
		String pseudo = score.isSelf() ? GameSession.getLogin().getPseudo() : score.getPseudo();
		if (score.getAccountType() == AccountType.GUEST)
		{
			pseudo = "GST " + pseudo;
		}
		
		pseudoLabel = new TextWidget(this, pseudo == null ? "Unknown" : pseudo);
		pseudoLabel.setMaxSize(234, 0);
		pseudoLabel.setAlign(TextAlign.LEFT);

		scoreLabel = new TextWidget(this, score.getScore()+"");
		scoreLabel.setMaxSize(146, 0);
		scoreLabel.setAlign(TextAlign.RIGHT);
		scoreLabel.setFont(GameEngine.getAssets().getFont("FONT_CONSTANT"));
	}
}
