/*
 * End-of-map score screen that lists each scoring factor of a SoloScoreType as "count X unit =
 * points" and reveals the rows one by one with delayed entity messages. prepare rebuilds the rows
 * and, on the first show only, schedules one LINE_DISP message per row; later shows reveal them at
 * once. Type 156 messages mark rows or the whole board as shown, and type 155 delivers the
 * ScoreResult. updateState waits until the board is revealed and a result is present, then shows
 * the highscore header, the rank text and the button bar once. reset hides that header and the
 * buttons and schedules a HIGHSCORE_DISPLAY message with delay 3800.
 */
package com.brimeno.shoot.model.game.type.scoring;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.game.type.ingame.GameOverlayWidget;
import com.brimeno.shoot.resources.audio.Sound;
import com.brimeno.shoot.util.Color2;

import java.util.ArrayList;
import java.util.List;

public final class ScoreboardPanel extends GameOverlayWidget
{
	private static String PANEL_NAME = "SCORE_PANEL";

	public ScoreboardPanel(ChatScreen scene, SoloScoreType source) {
		super(scene, PANEL_NAME);
		this.source = source;
		// Holds the seven rows built by rebuildScores: six calculation rows followed by the total,
		// in display order. A LINE_DISP message's extraInfo2 indexes into this list.
		scores = new ArrayList();
	}
	
	
	/**
	 * Builds the fixed widgets once: the two sounds, a centered title column at (640, 80), the
	 * score container at (640, 250) and a button bar at (640, 670) with three buttons each capped
	 * at width 120. The score rows are added later by rebuildScores.
	 */
	@Override
	public final void buildLayout(WidgetContainer w)
	{
		
		boomSound = GameEngine.getResourceLoader().loadSound(true, "SCORE_BOOM", "fx/score_item.wav");
		boomSound.setVolume(0.8f);
		highscoreSound = GameEngine.getResourceLoader().loadSound("NEW_HIGHSCORE", "female/new-highscore.wav");
		
		WidgetContainer title = new WidgetContainer(w);
		title.setAlign(WidgetAlign.CENTER);
		title.setPosition(640, 80);
		title.setLayout(new RowLayout(RowLayoutType.VERTICAL).setCentered(true).setSpacing(10));
		
		highscoreTitle = new TextWidget(title, "NEW ONLINE HIGHSCORE");
		highscoreTitle.setFont(GameEngine.getAssets().getScaledFont("FONT_DEFAULT", 1.2f));
		highscoreTitle.setTextColor(Color2.HIGHLIGHT);
		rankLabel = new TextWidget(title, "");
		
		scoreContainer = new WidgetContainer(w);
		scoreContainer.setLayout(new RowLayout(RowLayoutType.VERTICAL).setSpacing(5).enableStretch(true).setCentered(true));
		scoreContainer.setPosition(640, 250);
		scoreContainer.setAlign(WidgetAlign.CENTER);
		
		buttonBar = new WidgetContainer(w);
		buttonBar.setLayout(new RowLayout(RowLayoutType.HORIZONTAL).setSpacing(30));
		buttonBar.setPosition(640, 670);
		buttonBar.setAlign(WidgetAlign.CENTER);
		FadeButton exit = new Label2(buttonBar, "EXIT");
		exit.setMaxSize(120, 0);
		exit.addClickListener(new ExitListener(this));
		
		FadeButton retry = new Label2(buttonBar, "RETRY");
		retry.setMaxSize(120, 0);
		retry.addClickListener(new RetryListener(this));
		
		FadeButton nextMap = new Label2(buttonBar, "NEXT MAP");
		nextMap.setMaxSize(120, 0);
		nextMap.addClickListener(new NextMapListener(this));
		
		this.addKeyListener(new PanelKeyListener(this));
	}

	/**
	 * Hides the highscore header and the buttons, and drops any earlier result and revealed flag.
	 * It then schedules HIGHSCORE_DISPLAY with delay 3800, which forces revealed to true even if
	 * no key was pressed.
	 */
	public final void reset()
	{
		this.highscoreTitle.setVisible(false);
		this.rankLabel.setVisible(false);
		
		this.buttonBar.setVisible(false);
		
		this.result = null;
		revealed = false;
		EntityMessage delayed = GameEngine.getEntities().createMessage(EntityRegistry.UI_TARGET, (short) 156, "HIGHSCORE_DISPLAY");
		GameEngine.getEntities().sendMessage(delayed, 3800);
	}
	
	@Override
	public final void prepare()
	{
		super.prepare();
		
		// Rows are animated only the first time the panel is shown. Later shows rebuild and reveal
		// them all at once.
		if(scores.size() == 0)
		{
			rebuildScores();
			// reveal the score lines one after another
			EntityMessage msg;
			// Row i is shown after 1000 + 400*i, so the seven rows appear at 1000, 1400, up to
			// 3400. All of them land before the HIGHSCORE_DISPLAY delay of 3800 set in reset. The
			// i > 0 test does not change the result, because row 0 gets 1000 either way.
			for(int i=0; i<scores.size(); i++)
			{
				(msg = GameEngine.getEntities().createMessage(EntityRegistry.UI_TARGET, (short) 156, "LINE_DISP")).extraInfo2 = i;
				int delay = 1000;
				if(i > 0)
					delay += i*400;
				GameEngine.getEntities().sendMessage(msg, delay);
			}
		}else
		{
			// Later shows skip the timed reveal: the rows are rebuilt from current source values
			// and made visible at once, which also sets revealed.
			rebuildScores();
			revealScores();
		}
		pack();
	}

	/**
	 * Also called by PanelKeyListener. Setting revealed makes handleMessage ignore any pending
	 * LINE_DISP messages and lets updateState show the result once one has arrived.
	 */
	void revealScores()
	{
		revealed = true;
		for(Widget wi : (List<Widget>) scores)
		{
			wi.setVisible(true);
		}
	}
	
	/**
	 * Each row shows count, unit value and points. For example, 3 kills give 3 X 10000 = 30000 and
	 * 2 deaths give -8000. Damage values are floats: the count is truncated alone, while the
	 * points are multiplied first, so 12.5 damage done shows 12 X 100 = 1250. The total line shows
	 * source.getScore() and is not summed here.
	 */
	private void rebuildScores()
	{
		this.scoreContainer.clear();
		this.scores.clear();
		
		scores.add(createScoreRow("KILLS", 10000, this.source.getKills(), source.getKills()*10000));
		scores.add(createScoreRow("DAMAGE DONE", 100, (int)this.source.getDamageDone(), (int)(source.getDamageDone()*100f)));
		scores.add(createScoreRow("RAILGUN SKILL SHOTS", 2000, source.getRailgunSkillShots(), source.getRailgunSkillShots()*2000));
		scores.add(createScoreRow("ROCKET SKILL SHOTS", 3000, source.getRocketSkillShots(), source.getRocketSkillShots()*3000));
		
		scores.add(createScoreRow("DEATHS", 4000, source.getDeaths(), -source.getDeaths()*4000));
		scores.add(createScoreRow("DAMAGE TAKEN", 50, (int)source.getDamageTaken(), -(int)(source.getDamageTaken()*50f)));
		
		// Blank spacer before the total. It is not added to scores, so it is never hidden and has
		// no row index.
		new TextWidget(scoreContainer, "");
		TextWidget total = new TextWidget(scoreContainer, String.valueOf(source.getScore()));
		TextWidget scoreLabel;
		(scoreLabel = total).setAlign(TextAlign.CENTER);
		scoreLabel.setFont(GameSession.getAssets().getScaledFont("FONT_CONSTANT", 1.6f));
		// The total is added last, as index 6, so it is revealed last.
		scores.add(total);
		
		// Every row starts hidden so that it can be revealed later, by timer or all at once.
		for(Widget wi : (List<Widget>) scores)
		{
			wi.setVisible(false);
		}
	}
	
	/**
	 * Builds one horizontal row of six text cells: label (width 250, left-aligned), count, " X ",
	 * unit value, " = ", total. The numeric cells are right-aligned and width 80 in the constant
	 * font.
	 */
	private WidgetContainer createScoreRow(String label, int unitValue, int count, int total)
	{
		WidgetContainer wc;
		(wc = new WidgetContainer(scoreContainer)).setLayout(new RowLayout(RowLayoutType.HORIZONTAL));
		TextWidget description = new TextWidget(wc, label);
		TextWidget labelLabel;
		(labelLabel = description).setMaxSize(250, 0);
		labelLabel.setAlign(TextAlign.LEFT);
		TextWidget c = new TextWidget(wc, String.valueOf(count));
		TextWidget countLabel;
		(countLabel = c).setMaxSize(80, 0);
		countLabel.setAlign(TextAlign.RIGHT);
		countLabel.setFont(GameSession.getAssets().getFont("FONT_CONSTANT"));
		
		TextWidget multiple = new TextWidget(wc, " X ");
		TextWidget multipleLabel;
		(multipleLabel = multiple).setMaxSize(80, 0);
		multipleLabel.setAlign(TextAlign.CENTER);
		
		TextWidget p = new TextWidget(wc, String.valueOf(unitValue));
		TextWidget valueLabel;
		(valueLabel = p).setMaxSize(80, 0);
		valueLabel.setAlign(TextAlign.RIGHT);
		valueLabel.setFont(GameSession.getAssets().getFont("FONT_CONSTANT"));
		
		TextWidget equals = new TextWidget(wc, " = ");
		TextWidget equalsLabel;
		(equalsLabel = equals).setMaxSize(80, 0);
		equalsLabel.setAlign(TextAlign.CENTER);
		
		TextWidget tt = new TextWidget(wc, String.valueOf(total));
		TextWidget totalLabel;
		(totalLabel = tt).setMaxSize(80, 0);
		totalLabel.setAlign(TextAlign.RIGHT);
		totalLabel.setFont(GameSession.getAssets().getFont("FONT_CONSTANT"));
		
		return wc;
	}
	
	
	/**
	 * For type 156, extraInfo is read as a String tag: HIGHSCORE_DISPLAY marks the board revealed,
	 * and LINE_DISP shows row extraInfo2 unless the board is already revealed. Type 155 stores the
	 * ScoreResult for updateState. Every message is still passed on to the superclass.
	 */
	@Override
	public final boolean handleMessage(EntityMessage message)
	{
		
		switch (message.type)
		{
			case 156:
			{
				String panelName4;
				if((panelName4 = (String)message.extraInfo).equals("HIGHSCORE_DISPLAY"))
				{
					revealed = true;
				}else if(panelName4.equals("LINE_DISP") && !revealed)
				{
					int index = (Integer)message.extraInfo2;
					// The visibility check makes the boom sound play only once per row.
					if(!((Widget)scores.get(index)).isVisible())
					{
						((Widget)scores.get(index)).setVisible(true);
						boomSound.stop();
						boomSound.play();
					}
				}	
				break;
			}
		
			case 155:
			{
				result = (ScoreResult)message.extraInfo;
				break;
			}
		
		
		}
		return super.handleMessage(message);
	}
	
	/**
	 * Presents the result only when revealed is set and a result is stored. Clearing result at the
	 * end makes the sound and text updates run once rather than every frame.
	 */
	@Override
	public final void updateState(long tpf, float alpha)
	{
			if(revealed)
			{
				if(result != null)
				{
					//if new score, play a sound
					if(result.newOnlineHighscore)
					{
						highscoreSound.play();
						this.highscoreTitle.setText("NEW ONLINE HIGHSCORE");
						this.highscoreTitle.setVisible(true);
						this.rankLabel.setVisible(true);
						this.rankLabel.setText("Your online rank is now "+result.onlineRank+" with a score of "+result.onlineScore);
					}else
					{
						if(result.newLocalHighscore)
						{
							highscoreSound.play();
							this.highscoreTitle.setText("NEW LOCAL HIGHSCORE");
							this.highscoreTitle.setVisible(true);
						}else
						{
							this.highscoreTitle.setVisible(false);
						}
						this.rankLabel.setVisible(true);
						// An online rank of 0 is treated as having no online rank, so the label
						// explains that the score is kept locally.
						if(result.onlineRank != 0)
						{
							this.rankLabel.setText("Your online rank remains "+result.onlineRank+" with a score of "+result.onlineScore);
						}else
						{
							//not logged, we don't show ranks
							this.rankLabel.setText("Your score is kept localy only, you need to login to be able to submit a score online");
						}
					}
					// The buttons become visible only here, after the outcome is shown.
					this.buttonBar.setVisible(true);
					this.buttonBar.pack();
					result = null;
					pack();
				}
			}
		
		super.updateState(tpf, alpha);
	}
	
	/**
	 * Set by message 155 and cleared by updateState once it has been shown.
	 */
	private ScoreResult result;
	
	private List scores;
	
	/**
	 * Package-visible so that PanelKeyListener can restart it.
	 */
	Sound boomSound;
	private Sound highscoreSound;
	/**
	 * Package-visible so that PanelKeyListener can choose between leaving and skipping the reveal.
	 */
	boolean revealed;
	
	/**
	 * Read by RetryListener and NextMapListener, and used as the source of every row value.
	 */
	SoloScoreType source;
	private WidgetContainer scoreContainer, buttonBar;
	private TextWidget highscoreTitle, rankLabel;
	
}
