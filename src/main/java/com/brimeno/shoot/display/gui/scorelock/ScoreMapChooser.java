/*
 * Shows the scoring challenges as pages of eight buttons in two rows of four, with arrows that
 * page by eight and a BACK button to the solo menu. Each showPage call rebuilds the page from
 * ScoreManager's challenge list: on layout, on prepare (always back to page 0) and when message
 * 154 arrives. The chosen map is kept in selectedMap, which the details panel reads and updates. A
 * single ScreenFilterShader is shared by every map button.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.ImagePanel;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.game.type.scoring.ScoringRule;
import com.brimeno.shoot.model.gl.shader.ScreenFilterShader;
import com.brimeno.shoot.util.Color2;

import java.util.List;

/**
 * Paged grid of the scoring maps to choose from.
 */
public final class ScoreMapChooser extends DialogPanelBase
{
	// Generic
	private static String titleKey = "SOLO_SCORE_MAP_CHOOSER";
	private WidgetContainer mapList;
	/**
	 * Shader passed to every ScoreLockButton; it is created in buildLayout, then disposed and
	 * recreated by onAttach and onDetach.
	 */
	private ScreenFilterShader mapRepository;
	private ImagePanel prevButton, nextButton;

	// Pages & Selection
	protected int currentPage;
	private ScoringRule selectedMap;

	public ScoreMapChooser(BaseMenu parentMenu)
	{
		super(parentMenu, titleKey);
	}

	/**
	 * Stores the given map as the selection returned by getSelectedMap; the details panel calls it
	 * when stepping to another map.
	 */
	public void addActivationListener(ScoringRule map)
	{
		selectedMap = map;
	}

	public ScoringRule getSelectedMap()
	{
		return selectedMap;
	}

	@Override
	public void buildLayout(WidgetContainer panel)
	{
		super.showMessage(panel, "HIGHSCORE - CHOOSE A MAP");

		mapRepository = new ScreenFilterShader();
		mapRepository.create();

		// Maps Layout
		mapList = new WidgetContainer(panel);
		mapList.setPosition(85, 200);
		RowLayout layout = new RowLayout(RowLayoutType.VERTICAL);
		mapList.setLayout(layout);

		// Previous page button
		prevButton = new ImagePanel(panel, "/textures/core/widgets/ico_left.png");
		prevButton.getImageWidget().setZoom(0.80f);
		prevButton.getImageWidget().setTint(Color2.BUTTON_TINT);
		prevButton.addClickListener(new PageBackListener(this));
		prevButton.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-left_1.png"));
		prevButton.setPosition(77, 467);
		prevButton.setAlign(WidgetAlign.RIGHT);
		prevButton.setMaxSize(34, 80);

		// Next page button
		nextButton = new ImagePanel(panel, "/textures/core/widgets/ico_right.png");
		nextButton.getImageWidget().setZoom(0.80f);
		nextButton.getImageWidget().setTint(Color2.BUTTON_TINT);
		nextButton.addClickListener(new PageForwardListener(this));
		nextButton.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-right_1.png"));
		nextButton.setPosition(1203, 467);
		nextButton.setAlign(WidgetAlign.LEFT);
		nextButton.setMaxSize(34, 80);

		// Return
		addButton("BACK", new MenuReturnListener(this));

		// Show Maps
		showPage(0);

		// Key Listeners
		addKeyListener(new EscapeKeyListener(this));
	}

	/**
	 * Example with 11 challenges on page 8: the first row gets indices 8 to 10, the second row
	 * starts at 12 and stays empty, the back arrow shows since 8 > 0, and the forward arrow hides
	 * since 16 is not below 11.
	 */
	void showPage(int pageIndex)
	{
		currentPage = pageIndex;
		List<ScoringRule> maps = ScoreManager.getInstance().getChallenges();
		mapList.clear();

		this.fillRow(mapList, pageIndex, maps);
		this.fillRow(mapList, pageIndex + 4, maps);
		mapList.pack();

		// Previous
		prevButton.setVisible(pageIndex > 0);

		// Next
		nextButton.setVisible((pageIndex + 8) < maps.size());
	}

	/**
	 * Adds one horizontal row and fills it with up to four buttons from index onward, stopping
	 * early at the end of the list; an index past the end leaves the row empty.
	 */
	private void fillRow(WidgetContainer mapList, int index, List<ScoringRule> maps)
	{
		WidgetContainer row = new WidgetContainer(mapList);

		RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL);
		layout.setSpacing(8);
		layout.setPadding(5, 4);
		row.setLayout(layout);

		for (int i = index; i < maps.size() && i < index + 4; ++i)
		{
			new ScoreLockButton(row, maps.get(i), mapRepository, this);
		}
	}

	@Override
	public void prepare()
	{
		super.prepare();
		showPage(0);
	}

	@Override
	public boolean handleMessage(EntityMessage message)
	{
		switch (message.type)
		{
		// scores reloaded
		case 154:
			showPage(currentPage);
			break;
		}

		return super.handleMessage(message);
	}

	@Override
	public void onAttach()
	{
		super.onAttach();

		// The shader is disposed here and recreated in onDetach, so the two calls must stay paired.
		mapRepository.dispose();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		mapRepository.create();
	}
}
