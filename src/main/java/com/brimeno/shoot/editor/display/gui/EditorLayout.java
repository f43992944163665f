package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.EditorHost;
import com.brimeno.shoot.editor.EditorMain;
import com.brimeno.shoot.editor.display.dialog.color.ColorCallback;
import com.brimeno.shoot.editor.display.dialog.color.ColorPickerDialog;
import com.brimeno.shoot.editor.display.filedialog.BrushDialog;
import com.brimeno.shoot.editor.display.filedialog.FileDialogCallback;
import com.brimeno.shoot.editor.display.filedialog.MapDialog;
import com.brimeno.shoot.editor.display.texture.TextureChooserDialog;
import com.brimeno.shoot.editor.display.texture.TextureSelectListener;
import com.brimeno.shoot.editor.display.gui.brush.BrushPanel;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.resources.ResourceLoader;

/**
 * The main GUI layout container for the Daedalus editor.
 * <p>
 * Loads the UI skin, builds the main panels and dialogs, and keeps
 * static references to them for external access.
 * <p>
 * Layout design:
 * <ul>
 *   <li>top: {@link EditorToolbar} (height: 54px)</li>
 *   <li>left: {@link BrushPanel} (width: 300px)</li>
 *   <li>center: {@link EditorPanel} (expandable)</li>
 *   <li>right: {@link PropertiesPanel} (width: 300px)</li>
 *   <li>bottom: {@link StatusBar} (height: 35px)</li>
 * </ul>
 */
public final class EditorLayout extends Table {


    /**
     * Singleton instance.
     */
    private static EditorLayout instance;


    /**
     * Dark grey color.
     */
    private static Color colorDark = new Color(0.28F, 0.28F, 0.28F, 1.0F);

    /**
     * Orange highlight color.
     */
    private static Color colorOrange = new Color(0.9372549F, 0.5529412F, 0.0F, 1.0F);
    /**
     * Skin definition used for UI widgets and styling.
     */
    public static Skin skin;
    /**
     * The LibGDX Stage used to host the UI.
     */
    public static Stage stage;
    /**
     * Editor toolbar reference.
     */
    public static EditorToolbar toolbar;
    /**
     * The brush panel on the left side.
     */
    public static BrushPanel sidePanel;
    /**
     * Reference to the central {@link EditorPanel} canvas.
     */
    public static EditorPanel centerPanel;
    /**
     * Operating system specific modifier key
     */
    public final static int MODIFIER_KEY = EditorMain.isMac ? Input.Keys.ALT_LEFT : Input.Keys.CONTROL_LEFT;
    /**
     * Properties panel on the right side of the editor.
     */
    private static PropertiesPanel rightPanel;

    /**
     * Status bar at the bottom of the editor.
     */
    public static StatusBar bottomBar;

    /**
     * Color picker dialog
     */
    private static ColorPickerDialog colorDialog;

    /**
     * Dialog for choosing among texture names
     */
    private static TextureChooserDialog optionDialog;

    /**
     * Dialog opened with an index and a file dialog callback
     */
    private static MapDialog keyDialog;

    /**
     * Dialog opened with a palette and a file dialog callback
     */
    private static BrushDialog objectDialog;

    /**
     * Callback for cursor changes
     */
    private static EditorHost cursorSetter;
    /**
     * The editor model.
     */
    EditorController editorModel;

    /**
     * This constructor initialises the GUI layout with the given LibGDX {@code Stage}, and {@link
     * EditorHost}.
     *
     * @param stage  LibGDX stage used by all UI components
     * @param manager the host used for setting the cursors
     */
    public EditorLayout(Stage stage, EditorHost manager) {
        // Store manager
        cursorSetter = manager;
        // Load skin from assets
        skin = new Skin(EditorUtils.resolveFileHandle(ResourceLoader.findResource("/editor/uiskin.json")));
        // Initialize table layout
        this.setSkin(skin);
        // Assign the stage
        this.stage = stage;
        // Store instance
        this.instance = this;
        // Retrieve instance
        this.editorModel = EditorController.getInstance();

        // Construct UI components
        this.rightPanel = new PropertiesPanel(skin);
        // The panels and dialogs can only be built after the skin is loaded above, because each
        // takes it. The static fields stay null until this constructor runs.
        this.toolbar = new EditorToolbar(skin);
        this.bottomBar = new StatusBar(skin);
        this.sidePanel = new BrushPanel(skin);
        this.centerPanel = new EditorPanel(skin);
        this.colorDialog = new ColorPickerDialog(skin);
        this.optionDialog = new TextureChooserDialog(skin);
        this.keyDialog = new MapDialog(skin);
        this.objectDialog = new BrushDialog(skin);
        // Compose layout
        this.defaults().fill();
        // The top and bottom bars span all three columns of the middle row.
        this.add(this.toolbar).height(54F).colspan(3).expandX();
        this.row();
        // The side and right columns are fixed at 300 pixels each, and the centre cell takes
        // whatever width is left. For example, a 1280-pixel-wide stage leaves 680 for the canvas.
        this.add(this.sidePanel).width(300F).expandY().center();
        this.add(this.centerPanel).expand();
        this.add(this.rightPanel).width(300F).expandY();
        this.row();
        this.add(bottomBar).height(35F).colspan(3).expandX();
        // Filling the parent makes the layout follow the stage size when the window is resized.
        this.setFillParent(true);
        // Key events reach this listener only when the layout, or one of its children, has
        // keyboard focus. setKeyboardFocus(null) returns focus to the layout.
        this.addListener(new EditorKeyListener(this));
    }

     /**
      * Sets the cursor currently shown by the OS
     **/
     public static void setCursor(int cursor){
         // cursorSetter is set only by the constructor, so this must not be called before the
         // layout exists.
         cursorSetter.setCursor2(cursor);
     }

    /**
     * Shows the given descriptor in the properties panel
     **/
    public static void showItem(EntityDescriptor descriptor) {
        // Show
        rightPanel.showProperties(descriptor);
    }

     /**
      * Updates the application title to show the current source file (and its
      * saved state).
      */
     public static void updateTitle() {
         // Create builder
         String title = "Daedalus editor";
         // Add filename
         if (EditorSession.getInstance().isUntitled()) {
             // Set as empty
             title += " - Untitled";
         } else {
             // Add the full path
             title += " - " + EditorSession.getInstance().getFilePath();
         }
         // Check modified
         if (!EditorSession.getInstance().isSaved()) {
             // Append status
             title += " *";
         }
         // Set the new title
         Gdx.graphics.setTitle(title);
     }

    /**
     * Sets the keyboard focus, falling back to this layout when {@code actor} is null.
     */
    public static void setKeyboardFocus(Actor actor){
        // A null actor returns keyboard focus to the layout instance, so the editor shortcuts keep
        // working.
        if(actor==null){
            stage.setKeyboardFocus(instance);
        }else{
            stage.setKeyboardFocus(actor);
        }
    }

    /**
     * Open A color picker
     *
     * @param color default color
     * @param callback standard color callback
     */
    public static void showColorDialog(Color color, ColorCallback callback){
        // Open
        colorDialog.open(color, callback);
    }

    /**
     * Open a texture picker dialog
     *
     * @param items the texture items name to display
     * @param callback standard texture callback
     */
    public static void showOptionDialog(String[] items, TextureSelectListener callback){
        // Open
        optionDialog.open(items,  callback);
    }


    /**
     * Open the map dialog
     *
     * @param index the index passed to the dialog
     * @param callback file dialog callback
     */
    public static void showKeyDialog(int index, FileDialogCallback callback){
        // Open
        keyDialog.open(index,  callback);
    }

    /**
     * Open the brush dialog
     *
     * @param layer the palette passed to the dialog
     * @param callback file dialog callback
     */
    public static void showObjectDialog(ResourcePalette layer, FileDialogCallback callback){
        // Open
        objectDialog.open(layer,  callback);
    }
    /**
     * (Re)initialize the entire layout
     **/
    private void rebuildLayout() {
        // Construct UI components
        this.rightPanel = new PropertiesPanel(skin);
        // The static references are replaced by new instances, so earlier panels and dialogs are
        // no longer reachable through EditorLayout.
        this.toolbar = new EditorToolbar(skin);
        this.bottomBar = new StatusBar(skin);
        this.sidePanel = new BrushPanel(skin);
        this.centerPanel = new EditorPanel(skin);
        this.colorDialog = new ColorPickerDialog(skin);
        this.optionDialog = new TextureChooserDialog(skin);
        this.keyDialog = new MapDialog(skin);
        this.objectDialog = new BrushDialog(skin);
        // Compose layout
        this.defaults().fill();
        this.add(this.toolbar).height(54F).colspan(3).expandX();
        this.row();
        this.add(this.sidePanel).width(300F).expandY().center();
        this.add(this.centerPanel).expand();
        this.add(this.rightPanel).width(300F).expandY();
        this.row();
        this.add(bottomBar).height(35F).colspan(3).expandX();
        this.setFillParent(true);
        this.addListener(new EditorKeyListener(this));
    }

}
