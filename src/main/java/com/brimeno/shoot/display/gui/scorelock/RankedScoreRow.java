/*
 * Builds a two-cell row for a high score: the rank in a 40-wide cell and the score in a 196-wide
 * cell, both right-aligned in the constant font. With the 10-unit gap the row needs 246, within
 * the 250-wide table it is added to.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.ListItem;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.save.HighScore;

/**
 * Row of the local scores table: rank and score.
*/
public final class RankedScoreRow extends ListItem
{
	private TextWidget rankLabel;
	private TextWidget scoreLabel;

	public RankedScoreRow(ItemList itemList, HighScore score, int rank)
	{
		super(itemList);

		RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
		layout.setPadding(0, 0);
		layout.setSpacing(10);
		
		setLayout(layout);

		// The rank arrives as a zero-based list position, so position 0 is shown as 1.
		rankLabel = new TextWidget(this, (rank + 1)+"");
		rankLabel.setMaxSize(40, 0);
		rankLabel.setAlign(TextAlign.RIGHT);
		rankLabel.setFont(GameEngine.getAssets().getFont("FONT_CONSTANT"));

		scoreLabel = new TextWidget(this, score.getScore()+"");
		scoreLabel.setMaxSize(196, 0);
		scoreLabel.setAlign(TextAlign.RIGHT);
		scoreLabel.setFont(GameEngine.getAssets().getFont("FONT_CONSTANT"));
	}
}
