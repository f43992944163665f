package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.dialog.HelpDialog;
import com.brimeno.shoot.editor.display.dialog.UnsavedChangesDialog;
import com.brimeno.shoot.editor.display.dialog.ValidationReportDialog;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.EditorSession;

/**
 * The editor's top bar. Its sections, from left to right: file (new, open, save, save as), mode
 * (tool mode, entity mode), options (snap to grid, run lighting, preview, grid, collision, lights,
 * labels) and map (validation report, share, help).
 * <p>
 * The option buttons mirror the flags of the editor model: each setter of {@link EditorController}
 * checks its button, and each button's listener sets the flag.
 */
public final class EditorToolbar extends Table {

    /**
     * The skin of the buttons and sections.
     */
    Skin skin;

    /**
     * The editor model the buttons act on.
     */
    EditorController settings;

    private ToolbarButton newButton;
    private ToolbarButton openButton;
    private ToolbarButton saveButton;
    private ToolbarButton saveAsButton;

    /**
     * Tool mode (placing brushes); its icon shows the pan mode while the modifier key is held.
     */
    private ToolbarButton toolModeButton;
    /**
     * Entity mode (selecting placed entities); its icon shows the move mode while the modifier key
     * is held.
     */
    private ToolbarButton entityModeButton;

    public ToolbarButton snapButton;
    public ToolbarButton runButton;
    public ToolbarButton previewButton;
    public ToolbarButton gridButton;
    public ToolbarButton collisionButton;
    public ToolbarButton lightsButton;
    public ToolbarButton labelsButton;

    /**
     * Shows the validation state of the map (pass or fail icon) and opens the report.
     */
    private ToolbarButton validateButton;
    private ToolbarButton shareButton;
    private ToolbarButton helpButton;

    /**
     * The report and the help are built on first use.
     */
    private ValidationReportDialog validationDialog;
    private HelpDialog helpDialog;
    /**
     * Built with the toolbar, so the login check starts when the editor does.
     */
    EditorLogin editorLogin;

    public EditorToolbar(Skin skin) {
        super(skin);
        this.skin = skin;
        // The shared editor model, which the option buttons read and write.
        this.settings = EditorController.getInstance();

        setBackground(skin.getDrawable("status-back"));
        left();
        defaults().padLeft(4F).padRight(4F);

        // file
        SectionTable fileSection = new SectionTable(this);
        // The third argument is true only for the mode and option buttons, the ones whose checked
        // state is set in code.
        newButton = new ToolbarButton(skin, "toolbar-new", false);
        newButton.addListener(new NewFileClickListener(this));
        fileSection.addItem(newButton);
        openButton = new ToolbarButton(skin, "toolbar-open", false);
        openButton.addListener(new OpenClickListener(this));
        fileSection.addItem(openButton);
        saveButton = new ToolbarButton(skin, "toolbar-save", false);
        saveButton.addListener(new HideClickListener(this));
        fileSection.addItem(saveButton);
        saveAsButton = new ToolbarButton(skin, "toolbar-save-as", false);
        saveAsButton.addListener(new ShowClickListener(this));
        fileSection.addItem(saveAsButton);
        add(fileSection);

        // mode
        SectionTable modeSection = new SectionTable(this);
        toolModeButton = new ToolbarButton(skin, "toolbar-brush", true);
        toolModeButton.addListener(new ResetClickListener(this));
        modeSection.addItem(toolModeButton);
        entityModeButton = new ToolbarButton(skin, "toolbar-select", true);
        entityModeButton.addListener(new ActionClickListener(this));
        modeSection.addItem(entityModeButton);
        add(modeSection);

        // options; each button starts as the model's flag is, before its listener is added, so
        // building the toolbar does not call back into the model.
        SectionTable optionSection = new SectionTable(this);
        snapButton = new ToolbarButton(skin, "toolbar-snap", true);
        snapButton.setChecked(settings.isSnapToGrid());
        snapButton.addListener(new FirstCheckListener(this));
        optionSection.addItem(snapButton);
        runButton = new ToolbarButton(skin, "toolbar-run", true);
        runButton.setChecked(settings.isGameRunning());
        runButton.addListener(new SecondCheckListener(this));
        optionSection.addItem(runButton);
        previewButton = new ToolbarButton(skin, "toolbar-preview", true);
        previewButton.setChecked(settings.isPreviewEnabled());
        previewButton.addListener(new ThirdCheckListener(this));
        optionSection.addItem(previewButton);
        gridButton = new ToolbarButton(skin, "toolbar-grid", true);
        gridButton.setChecked(settings.isShowGrid());
        gridButton.addListener(new GridCheckListener(this));
        optionSection.addItem(gridButton);
        collisionButton = new ToolbarButton(skin, "toolbar-collision", true);
        collisionButton.setChecked(settings.isShowCollision());
        collisionButton.addListener(new CollisionCheckListener(this));
        optionSection.addItem(collisionButton);
        lightsButton = new ToolbarButton(skin, "toolbar-lights", true);
        lightsButton.setChecked(settings.isShowLights());
        lightsButton.addListener(new LightsCheckListener(this));
        optionSection.addItem(lightsButton);
        labelsButton = new ToolbarButton(skin, "toolbar-labels", true);
        labelsButton.setChecked(settings.isShowLabels());
        labelsButton.addListener(new LabelsCheckListener(this));
        optionSection.addItem(labelsButton);
        add(optionSection);

        // map
        SectionTable mapSection = new SectionTable(this);
        // Starts with the pass icon; refresh swaps it for the fail icon.
        validateButton = new ToolbarButton(skin, "toolbar-pass", false);
        validateButton.addListener(new ValidateClickListener(this));
        mapSection.addItem(validateButton);
        shareButton = new ToolbarButton(skin, "toolbar-share", false);
        shareButton.addListener(new ShareClickListener(this));
        mapSection.addItem(shareButton);
        helpButton = new ToolbarButton(skin, "toolbar-help", false);
        helpButton.addListener(new HelpClickListener(this));
        mapSection.addItem(helpButton);
        add(mapSection);

        // The empty cell takes the spare width, so the sections stay packed to the left.
        add().expandX();

        editorLogin = new EditorLogin();
    }

    /**
     * Shows the validation state of the session map; called after each validation (new, load,
     * save).
     */
    public final void refresh() {
        EditorMap map = EditorSession.getInstance().getMap();
        // With no map there is nothing to fail, so the pass icon shows.
        boolean valid = map == null || map.isValid();
        validateButton.getImage().setDrawable(skin.getDrawable(valid ? "toolbar-pass" : "toolbar-fail"));
    }

    /**
     * Marks tool mode as the current mode.
     */
    public final void showToolMode() {
        // Both buttons are set so that exactly one shows as checked. Their listeners react to
        // clicks only, so setChecked does not run them.
        toolModeButton.setChecked(true);
        entityModeButton.setChecked(false);
    }

    /**
     * Marks entity mode as the current mode.
     */
    public final void showEntityMode() {
        toolModeButton.setChecked(false);
        entityModeButton.setChecked(true);
    }

    /**
     * Shows whether entity mode moves the selection (modifier key held) or selects.
     */
    public final void setMoveMode(boolean move) {
        // Only the icon changes; the checked state of the button is left alone.
        entityModeButton.getImage().setDrawable(skin.getDrawable(move ? "toolbar-move" : "toolbar-select"));
    }

    /**
     * Shows whether tool mode pans the view (modifier key held) or places the brush.
     */
    public final void setPanMode(boolean pan) {
        toolModeButton.getImage().setDrawable(skin.getDrawable(pan ? "toolbar-pan" : "toolbar-brush"));
    }

    /**
     * Saves the map, asking for a path when it has none or when saveAs is set.
     */
    public final void saveMap(boolean saveAs) {
        save(saveAs, null);
    }

    /**
     * Saves the map, asking for a path when it has none, when it was loaded from a bare XML file
     * or when saveAs is set, then tells the listener (when given) by onShow once the map is saved.
     * Nothing is told when the save fails or the dialog is cancelled.
     */
    public final void save(boolean saveAs, VisibilityListener listener) {
        EditorSession session = EditorSession.getInstance();
        // isUntitled is tested first, so getFilePath is only read when the map has a path. A map
        // from a bare XML file is always saved through the dialog.
        if (saveAs || session.isUntitled() || session.getFilePath().endsWith(".xml")) {
            EditorLayout.showKeyDialog(saveAs ? 2 : 1, new SaveListener(listener));
        } else {
            session.save();
            // save reports failure through isSaved rather than by throwing, so the listener is
            // told only after a save that worked.
            if (session.isSaved() && listener != null) {
                listener.onShow();
            }
        }
    }

    /**
     * Starts a new map; unsaved changes are offered to be saved first.
     */
    public final void onNewFile() {
        // A prompt is already waiting for an answer; a second click does not stack another.
        if (UnsavedChangesDialog.isOpen()) {
            return;
        }
        if (EditorSession.getInstance().isSaved()) {
            // As a dialog does, the hover of the canvas ends first, so that the active brush lets
            // go of what the new map disposes.
            HoverListener.exitActive();
            // Must follow exitActive.
            EditorSession.getInstance().newMap();
        } else {
            // The choice is handled by NewFileChoiceCallback.
            UnsavedChangesDialog dialog = new UnsavedChangesDialog("The current map has not been saved ...",
                    new NewFileChoiceCallback(this));
            dialog.show(EditorLayout.stage);
        }
    }

    /**
     * Opens the dialog that loads a map.
     */
    final void openMap() {
        EditorLayout.showKeyDialog(0, new LoadListener(this));
    }

    /**
     * Validates the map again and opens the report.
     */
    final void showValidationReport() {
        // The map is validated before refresh, so the icon matches the report.
        EditorSession.getInstance().getMap().validate();
        refresh();
        if (validationDialog == null) {
            // Built once and reused by later clicks.
            validationDialog = new ValidationReportDialog();
        }
        validationDialog.show();
    }

    final void showHelp() {
        if (helpDialog == null) {
            // Built on the first click and reused afterwards.
            helpDialog = new HelpDialog();
        }
        helpDialog.show(EditorLayout.stage);
    }
}
