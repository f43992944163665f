/*
 * Shows the details of one scoring challenge: a preview image, an info block, two high score
 * tables, CANCEL and PLAY buttons, and arrows that step to the previous or next playable
 * challenge. The challenge shown comes from the chooser's selected map, read in prepare and again
 * after each step. Arrow clicks only store a pending index; updateState then hands that challenge
 * to the chooser, redraws from the chooser's selection and clears the index, so both screens agree
 * on the selection. Scores are refetched when stale, and showMap runs again when a message of type
 * 157 names the shown map.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.ImagePanel;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.MessageDialog;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.game.type.scoring.ScoringRule;
import com.brimeno.shoot.model.save.HighScore;
import com.brimeno.shoot.util.Color2;

import java.util.List;

/**
 * Panel activated when a map is selected.
 * Shows a preview image of the scoring map and its highscores.
 */
public final class MapDetailsPanel extends MenuScreen
{
	private static String titleKey = "SOLO_SCORE_MAP_CHOOSER";
	
	/**
	 * Colors are taken from MessageDialog; labelStyle refers to the same object as headerStyle.
	 */
	private static Color2 panelStyle = MessageDialog.borderColor2;
	private static Color2 headerStyle = MessageDialog.lineColor;
	private static Color2 tableStyle = MessageDialog.panelColor;
	private static Color2 labelStyle = headerStyle;
	private ScoreMapChooser parentScreen;
	// Map Selection
	ScoringRule selectedMap;
	/**
	 * Challenge index waiting to be shown, or -1 when there is none; the arrow handlers write it
	 * and updateState consumes it once.
	 */
	int pendingIndex = -1;
	// Map Preview
	private ImageWidget mapPreview;
	ImagePanel prevMapButton, nextMapButton;
	
	// scores  & stats
	private TextWidget mapNameLabel;
	private TextWidget modeLabel;
	private TextWidget botsLabel;
	private TextWidget topScoreLabel;
	private TextWidget yourScoreLabel;
	private TextWidget onlineRankLabel;

	// Highscores Tables
	private ItemList localScoresPanel;
	private ItemList onlineScoresPanel;

	public MapDetailsPanel(BaseMenu menu, ScoreMapChooser parent)
	{
		super(menu, titleKey);
		this.parentScreen = parent;
	}

	@Override
	public void buildLayout(WidgetContainer panel)
	{
		// Previous Map
		prevMapButton = new ImagePanel(panel, "/textures/core/widgets/ico_left.png");
		prevMapButton.getImageWidget().setZoom(0.80f);
		prevMapButton.getImageWidget().setTint(Color2.BUTTON_TINT);
		prevMapButton.setMaxSize(34, 80);
		// The arrow x positions 259 and 1021 are each 381 units from 640, the x position of the
		// centered main container.
		prevMapButton.setPosition(259, 230);
		prevMapButton.setAlign(WidgetAlign.RIGHT);
		prevMapButton.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-left_1.png"));
		prevMapButton.addClickListener(new PrevMapListener(this));

		// Next Map
		nextMapButton = new ImagePanel(panel, "/textures/core/widgets/ico_right.png");
		nextMapButton.getImageWidget().setZoom(0.80f);
		nextMapButton.getImageWidget().setTint(Color2.BUTTON_TINT);
		nextMapButton.setMaxSize(34, 80);
		nextMapButton.setPosition(1021, 230);
		nextMapButton.setAlign(WidgetAlign.LEFT);
		nextMapButton.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-right_1.png"));
		nextMapButton.addClickListener(new NextMapListener(this));

		// Main Panel
		WidgetContainer container = new WidgetContainer(panel);
		{
			container.setAlign(WidgetAlign.CENTER);
			container.setMaxSize(752, 0);
			container.setPosition(640, 106);
			container.setLayout(new RowLayout(RowLayoutType.VERTICAL).setSpacing(5).enableStretch(true));
			container.setFont(GameEngine.getAssets().getFont("FONT_DEFAULT_NO_SHADOW"));

			// Start Map Info
			WidgetContainer mapInfoContainer = new WidgetContainer(container);
			{
				mapInfoContainer.setLayout(new RowLayout(RowLayoutType.VERTICAL)
						.setSpacing(5)
						.setPaddingAll(5)
						.enableStretch(true));
				mapInfoContainer.setBorderColor(panelStyle);
				mapInfoContainer.getBorderColor().a = 1f;

				// Header
				TextWidget header = new TextWidget(mapInfoContainer, "MAP DETAILS");
				{
					header.setAlign(TextAlign.CENTER);
					header.setTextColor(panelStyle);
					header.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-top_1.png"));
					header.setBorderColor(headerStyle);
				}

				// Body
				WidgetContainer row = new WidgetContainer(mapInfoContainer);
				{
					row.setLayout(new RowLayout(RowLayoutType.HORIZONTAL)
							.setSpacing(5));
					{
						// Image Preview
						mapPreview = new ImageWidget(row);
						// Preview is capped at 256 by 256; showMap loads a new big image into it
						// for each challenge it shows.
						mapPreview.setMaxSize(256, 256);
						mapPreview.setBorderColor(Color2.BUTTON_TINT);

						// Information
						WidgetContainer mapInfo = new WidgetContainer(row);
						{
							mapInfo.setLayout(new RowLayout(RowLayoutType.VERTICAL));
							{
								// Each call adds one caption row and returns its empty value
								// widget, which showMap fills in; rows are added in the order of
								// these calls.
								this.mapNameLabel = createInfoRow(mapInfo, "MAP", labelStyle);
								this.modeLabel = createInfoRow(mapInfo, "MODE", labelStyle);
								this.botsLabel = createInfoRow(mapInfo, "BOTS", labelStyle);
								this.yourScoreLabel = createInfoRow(mapInfo, "YOUR SCORE", labelStyle);
								this.onlineRankLabel = createInfoRow(mapInfo, "ONLINE RANK", labelStyle);
								this.topScoreLabel = createInfoRow(mapInfo, "TOP SCORE", labelStyle);
							}
						}
					}
				}
			}

			// Start Scores Tables
			WidgetContainer scoresRow = new WidgetContainer(container);
			{
				scoresRow.setTextColor(panelStyle);
				scoresRow.setFont(GameEngine.getAssets().getFont("FONT_DEFAULT_NS_REGULAR"));
				scoresRow.setLayout(new RowLayout(RowLayoutType.HORIZONTAL).setSpacing(5));
				{
					// Local Scores Container
					WidgetContainer localScoresContainer = new WidgetContainer(scoresRow);
					{
						localScoresContainer.setLayout(new RowLayout(RowLayoutType.HORIZONTAL).setPaddingAll(5));
						localScoresContainer.setBorderColor(tableStyle);
						{
							// Local Scores Table
							localScoresPanel = new ItemList(localScoresContainer, "LOCAL SCORES");
							{
								localScoresPanel.getTitleWidget().setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-top_1.png"));
								localScoresPanel.getTitleWidget().setBorderColor(headerStyle);
								localScoresPanel.getTitleWidget().setAlign(TextAlign.CENTER);
								localScoresPanel.getTitleWidget().setFont(GameEngine.getAssets().getFont("FONT_DEFAULT_NO_SHADOW"));
								localScoresPanel.getContainer().setBackgroundRenderer((GuiElement)null);
								localScoresPanel.getContainer().setBorderRenderer((GuiElement)null);
								localScoresPanel.getContainer().getLayout3().setPadding(0, 5).setSpacing(0);
								localScoresPanel.setMaxSize(250, 364);
							}
						}

						// Online Scores Container
						WidgetContainer onlineScoresContainer = new WidgetContainer(scoresRow);
						{
							onlineScoresContainer.setLayout(new RowLayout(RowLayoutType.HORIZONTAL).setPaddingAll(5));
							onlineScoresContainer.setBorderColor(tableStyle);
							{
								// Online Scores Table
								onlineScoresPanel = new ItemList(onlineScoresContainer, "TOP 50 ONLINE SCORES");
								{
									onlineScoresPanel.getTitleWidget().setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-top_1.png"));
									onlineScoresPanel.getTitleWidget().setBorderColor(headerStyle);
									onlineScoresPanel.getTitleWidget().setAlign(TextAlign.CENTER);
									onlineScoresPanel.getTitleWidget().setFont(GameEngine.getAssets().getFont("FONT_DEFAULT_NO_SHADOW"));
									onlineScoresPanel.getContainer().setBackgroundRenderer((GuiElement)null);
									onlineScoresPanel.getContainer().setBorderRenderer((GuiElement)null);
									onlineScoresPanel.getContainer().getLayout3().setPadding(0, 5).setSpacing(0);
									onlineScoresPanel.setMaxSize(476, 364);
								}
							}
						}
					}
				}
			}

			// Start Action Buttons
			WidgetContainer buttons = new WidgetContainer(container);
			{
				// Return to menu
				Label2 button = new Label2(buttons, "CANCEL");
				{
					button.setMaxSize(200, 0);
					button.addClickListener(new CancelListener(this));
				}

				// The container is packed after CANCEL is added and before PLAY, so the buttons
				// container already has a width when PLAY is placed at x = buttons.getSize().x
				// with right alignment.
				container.pack();

				// Play
				button = new Label2(buttons, "PLAY");
				{
					button.setMaxSize(200, 0);
					button.setPosition(buttons.getSize().x, 0);
					button.setAlign(WidgetAlign.RIGHT);
					button.addClickListener(new PlayListener(this));
				}
			}
		}

		this.addKeyListener(new MenuKeyListener(this));
	}

	/**
	 * Adds a horizontal row holding a 150-wide caption and an initially empty value widget in the
	 * given color. Only the value widget is returned, so the caller can set its text later.
	 */
	private static TextWidget createInfoRow(WidgetContainer container, String labelText, Color2 color)
	{
		WidgetContainer row = new WidgetContainer(container);
		row.setTextColor(color);
		RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
		row.setLayout(layout);

		TextWidget label = new TextWidget(row, labelText);
		label.setMaxSize(150, 0);

		TextWidget value = new TextWidget(row, "");

		return value;
	}

	// /////////////////////////////////////////////////////
	// Actions
	// /////////////////////////////////////////////////////

	void selectPrevMap()
	{
		// The arrow is only visible when showMap found a previous playable index, so a click
		// stores a real index rather than -1; nothing is redrawn until updateState.
		if (this.prevMapButton.isVisible())
		{
			pendingIndex = ScoreManager.getInstance().findPreviousPlayableIndex(selectedMap.getIndex());
		}
	}

	void selectNextMap()
	{
		if (this.nextMapButton.isVisible())
		{
			pendingIndex = ScoreManager.getInstance().findNextPlayableIndex(selectedMap.getIndex());
		}
	}

	/**
	 * Redraws every part of the panel from the given challenge and makes it the selected one.
	 * Arrow visibility follows whether ScoreManager finds a playable neighbor, with -1 meaning
	 * none.
	 */
	private void showMap(ScoringRule selected)
	{
		this.selectedMap = selected;
		this.prevMapButton.setVisible(ScoreManager.getInstance().findPreviousPlayableIndex(selected.getIndex()) != - 1);
		this.nextMapButton.setVisible(ScoreManager.getInstance().findNextPlayableIndex(selected.getIndex()) != -1);
		// Preview Image
		this.mapPreview.setTexture(selected.getMap().loadBigImage());
		// Information
		String score = "-";
		if (selected.getLocalScores().getScores().size() > 0)
		{
			score = ((HighScore) selected.getLocalScores().getScores().get(0)).getScore()+"";
		}

		this.mapNameLabel.setText(selected.getMap().getName());
		this.modeLabel.setText(selected.getMode().getLabel().toLowerCase());
		this.botsLabel.setText("" + selected.getBots().size());
		this.topScoreLabel.setText(score);
		
		// A rank above 0 shows the stored score and rank. Otherwise the rank shows a dash, and
		// YOUR SCORE shows the first online entry when the session is not logged in and that list
		// has entries, else a dash.
		if (selected.getLocalScores().getRank() > 0)
		{
			this.yourScoreLabel.setText(selected.getLocalScores().getScore()+"");
			this.onlineRankLabel.setText(selected.getLocalScores().getRank()+"");
		}
		else
		{
			if (!GameSession.getLogin().isLoggedIn() && selected.getOnlineScores().getScores().size() > 0)
			{
				this.yourScoreLabel.setText(""+((HighScore) selected.getOnlineScores().getScores().get(0)).getScore());
			}
			else
			{
				this.yourScoreLabel.setText("-");
			}
			
			this.onlineRankLabel.setText("-");
		}

		// Refresh highscores
		localScoresPanel.clear();
		List<HighScore> online = selected.getOnlineScores().getScores();
		for (int i = 0; i < online.size(); ++i)
		{
			new RankedScoreRow(localScoresPanel, online.get(i), i);
		}
		localScoresPanel.pack();
		
		onlineScoresPanel.clear();
		List<HighScore> local = selected.getLocalScores().getScores();
		for (int i = 0; i < local.size(); ++i)
		{
			new PlayerScoreRow(onlineScoresPanel, local.get(i), i);
		}
		onlineScoresPanel.pack();
	}

	/**
	 * The chooser must already hold a selected map when this panel is prepared, since showMap
	 * dereferences it at once.
	 */
	@Override
	public void prepare()
	{
		super.prepare();
		showMap(parentScreen.getSelectedMap());
		this.refreshStaleScores();
	}

	/**
	 * Requests fresh scores when none were fetched yet (a last update of 0) or the last update is
	 * more than 5 minutes old. Times are in nanoseconds, so the limit is 5 × 60,000,000,000 =
	 * 300,000,000,000.
	 */
	private void refreshStaleScores()
	{
		// one minute in nanoseconds
		long MINUTE = 60000000000L;
		
		long lastUpdate = selectedMap.getLocalScores().getLastUpdate();
		// Example: after a last update at 100,000,000,000 ns, a fetch is requested once the timer
		// passes 400,000,000,000.
		if (lastUpdate == 0 || GameEngine.getTimer().getCurrentTime() > lastUpdate + 5*MINUTE)
		{
			// No redraw happens here; handleMessage redraws when a type 157 message carries this
			// map's id.
			GameSession.getLogin().fetchScoreList(this.selectedMap.getId());
		}
	}
	
	@Override
	public void updateState(long deltaTime, float realDeltaTime)
	{
		super.updateState(deltaTime, realDeltaTime);

		// Applies a pending arrow step: the chooser stores the challenge at pendingIndex, the
		// panel redraws from the chooser's selection, and the index goes back to -1 so the step
		// runs once.
		if (pendingIndex >= 0)
		{
			parentScreen.addActivationListener((ScoringRule) ScoreManager.getInstance().getChallenges().get(pendingIndex));
			showMap(parentScreen.getSelectedMap());
			pendingIndex = -1;
			this.refreshStaleScores();
		}
	}

	@Override
	public boolean handleMessage(EntityMessage message)
	{
		switch (message.type)
		{
		// scores loaded for a map
		case 157:
			// extraInfo is read as the map id String; a message for another map is ignored here
			// but still passed to the superclass.
			String mapId = (String)message.extraInfo;
			if (selectedMap.getId().equals(mapId))
			{
				showMap(selectedMap);
			}
			break;
		}

		return super.handleMessage(message);
	}
}
