/*
 * Builds a tile for one score rule, at most 270 wide, stacking a rank line with an info button, a
 * preview area and a score label in a vertical row layout. The preview is the map's preview
 * texture drawn with the supplied lock shader, or a plain lock texture when the rule has no map.
 * The opacity field is shared with the package's listeners: focus sets it to 1.0, updateState
 * fades it back to 0.2, and drawBorder turns it into the lock shader's opacity. Clicking the tile
 * starts a scoring game through ScoreEntrySubmitListener.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.game.type.scoring.ScoringRule;
import com.brimeno.shoot.model.gl.shader.ScreenFilterShader;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.save.HighScore;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.MathUtil;

public final class ScoreEntryPanel extends WidgetContainer {
    /**
     * Package-visible so the listeners can test hasMap and pass the rule to the chooser or to the
     * new scoring game.
     */
    ScoringRule score;
    private WidgetContainer lockBackground;
    private TextWidget scoreLabel;
    private TextWidget rankLabel;
    private FadeButton infoButton;

    /**
     * Background alpha, kept between 0.2 when idle and 1.0 right after focus; it also drives the
     * lock shader in drawBorder.
     */
    float opacity = 0.2f;
    private ScreenFilterShader lockAnimation;
    /**
     * Receives this entry's score rule through addActivationListener when the info button is used.
     */
    ScoreMapChooser chooser;

    public ScoreEntryPanel(WidgetContainer parent, ScoringRule score, ScreenFilterShader lockAnimation, ScoreMapChooser chooser) {
        super(parent);

        this.score = score;
        this.lockAnimation = lockAnimation;
        this.chooser = chooser;

        this.setBorderColor(new Color2(0f, 0f, 0f, 0.6f));
        this.setBorderWidth(1f);
        this.enableClipping(true);
        this.setBackgroundColor(new Color2(1f, 1f, 1f, opacity));
        this.setMaxSize(270, 0);

        RowLayout layout = new RowLayout(RowLayoutType.VERTICAL);
        this.setLayout(layout);
        layout.setPaddingAll(5);
        layout.enableStretch(true);

        // With no map, both labels are empty. With a non-zero local rank, the labels show the
        // local score and "rank: N". With rank 0, a logged-in player who has online scores sees
        // the first online score while the rank stays "-". Otherwise both labels show "-". For
        // example, rank 3 with local score 1200 gives "rank: 3" and "1200".
        String rankStr = "-";
        String scoreStr = "-";
        int rank = score.getLocalScores().getRank();

        if (score.hasMap()) {
            if (rank != 0) {
                scoreStr = String.valueOf(score.getLocalScores().getScore());
                rankStr = "rank: " + rank;
            } else if (score.getOnlineScores().getScores().size() > 0 && GameSession.getLogin().isLoggedIn()) {
                scoreStr = String.valueOf(((HighScore) score.getOnlineScores().getScores().get(0)).getScore());
            }
        } else {
            rankStr = "";
            scoreStr = "";
        }

        WidgetContainer titleWrapper = new WidgetContainer(this);
        this.pack(); // pack here or won't have titleWrapper.size

        this.rankLabel = new TextWidget(titleWrapper, rankStr);
        // Rank text is centered at half the wrapper width and the info button is right-aligned at
        // the full width. For a wrapper 260 wide, they sit at x=130 and x=260.
        rankLabel.setPosition(titleWrapper.getSize().x / 2, 0);
        rankLabel.setAlign(WidgetAlign.CENTER);

        this.infoButton = new FadeButton(titleWrapper);
        this.infoButton.setPosition(titleWrapper.getSize().x, 0);
        this.infoButton.setMaxSize(32, 32);
        this.infoButton.setAlign(WidgetAlign.RIGHT);
        this.infoButton.addClickListener(new ScoreEntryInfoListener(this));
        this.infoButton.setBorderRenderer(this.screen.loadAssetOfType("/textures/core/widgets/info_button.png", 2));
        this.infoButton.setBackgroundRenderer(null);

        if (!score.hasMap()) {
            this.infoButton.getBorderColor().a = 0.5f;
            this.infoButton.setVisible(false);
        }

        this.lockBackground = new WidgetContainer(this);
        lockBackground.setMaxSize(225, 225);

        String lockTexPath = "/textures/core/lock.png";

        // With a map, the preview id replaces the lock texture path and the lock shader is applied
        // as its style. Without a map, the lock texture is drawn unstyled.
        if (score.hasMap()) {
            lockTexPath = score.getMap().getPreview().getId();
        }

        GuiElement lockIconElement = this.screen.loadAssetOfType(lockTexPath, 2);

        if (score.hasMap()) {
            lockIconElement.setStyle(lockAnimation);
        }

        // The loaded element is made invisible and then installed as lockBackground's border
        // renderer, over the default preview background colour.
        lockIconElement.setVisible(false);
        lockBackground.setBorderRenderer(lockIconElement);
        lockBackground.setBackgroundColor(GameMap.DEFAULT_PREVIEW);

        this.scoreLabel = new TextWidget(this, scoreStr);
        this.scoreLabel.setAlign(TextAlign.CENTER);

        // Clicks start a scoring game, and focus brightens the tile through
        // ScoreEntryHoverListener.
        this.addClickListener(new ScoreEntrySubmitListener(this));
        this.addFocusListener(new ScoreEntryHoverListener(this));
    }

    @Override
    public final void updateState(long currentTime, float diff) {
        super.updateState(currentTime, diff);

        // fade back towards the idle opacity once the panel loses focus
        if (!this.focused && this.opacity > 0.2f) {
            // Fades at 1.5 per unit of diff, clamped to the range 0.2 to 1.0. Starting from 1.0
            // with diff 0.1, each update removes 0.15, so six updates reach 0.2.
            this.opacity = MathUtil.clamp(this.opacity - 1.5f * diff, 0.2f, 1.0f);
            this.getBackgroundColor().a = this.opacity;
        }
    }

    @Override
    public final void drawBorder() {
        // Maps tile opacity 0.2 to 1.0 onto lock opacity 1.0 to 0.0: idle 0.2 gives 1.0, 0.6 gives
        // 1.0 - 0.4*1.25 = 0.5, and full focus gives 0.0. The shader values are set on every draw,
        // just before the border is drawn.
        this.lockAnimation.setOpacity(1.0f - (this.opacity - 0.2f) * 1.25f);
        this.lockAnimation.setGlobalOpacity(this.screen.getCurrentPanelScale());
        this.lockAnimation.setScreenHeight(GameEngine.getRenderer().getViewHeight());
        super.drawBorder();
    }
}
