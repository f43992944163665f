/*
 * Base class for a menu that owns three GuiScreen layers, a cache of GUI elements keyed by texture
 * path, a stack of shader bindings and sound effects shared by every instance. Subclasses supply
 * buildLayout and getMainPanel; init works out the scale from the renderer's ortho height against
 * a 1280x960 reference, then calls buildLayout. Positions are in reference units with y counted
 * down from the top; the toScreen methods turn them into ortho units with y up, centred
 * horizontally. On each update, only the instance set as current moves the cursor, reads the
 * keyboard and applies a deferred focus change. All panels then update, and the current instance
 * plays any requested sounds and drains its message queue to every panel. The static
 * broadcastMessage queues a message on every live instance; dispose takes the instance out of that
 * set.
 */
package com.brimeno.shoot.display.gui;

import com.brimeno.shoot.TexturedWidget;
import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.display.gui.element.NinePatch;
import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.CursorSprite;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.model.gl.shader.PanelShader;
import com.brimeno.shoot.model.input.handler.MenuInputHandler;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.lwjgl.input.Keyboard;

public abstract class BaseMenu implements MessageHandler, Updatable {
    /**
     * Only the height sets the scale; the width is used only to centre the scaled layout
     * horizontally.
     */
    private static int REFERENCE_WIDTH = 1280;
    private static int REFERENCE_HEIGHT = 960;
    /**
     * Only the instance equal to this handles pointer, keyboard, sounds and queued messages in
     * updateState; setCurrent assigns it.
     */
    public static BaseMenu current = null;
    /**
     * Every constructed menu is added here and removed only by dispose; broadcastMessage walks
     * this list.
     */
    private static List instances = new ArrayList();
    /**
     * Any thread may add messages; they are drained only in updateState, and only while some panel
     * is active, so they stay queued otherwise.
     */
    private ConcurrentLinkedQueue messageQueue;
    /**
     * scale is ortho height / 960 and inverseScale is its reciprocal; both are set by init and
     * reload.
     */
    private float scale;
    private float inverseScale;
    private Vector2f screenOffset;
    private MenuInputHandler input;
    /**
     * Static, so the first constructor creates these sounds and later instances reuse them.
     */
    private static SoundEffect menuBeep;
    private static SoundEffect menuSelect;
    private static SoundEffect menuBack;
    /**
     * These flags merge several requests in one update into a single play.
     */
    private boolean beepPending;
    private boolean selectPending;
    private Widget activeWidget;
    private Widget pendingWidget;
    /**
     * Needed apart from pendingWidget so that switching to null can be told from no switch at all.
     */
    private boolean widgetSwitchPending;
    /**
     * The last entry is the shader that is bound now.
     */
    private List bindingStack;
    private PanelShader glResources = new PanelShader();
    private Map assets;
    private ScreenInfo displayInfo;
    private CursorSprite overlayRenderer;
    /**
     * List order BACK, MAIN, FRONT sets the update, render and dispatch order; panelsByLayer finds
     * a layer directly.
     */
    private List panels;
    private Map panelsByLayer;
    /**
     * Non-null only while draw or updateState walks the panels; getCurrentPanelScale depends on
     * it.
     */
    private GuiScreen currentPanel;
    private List keyEvents;

    public BaseMenu() {
        this.bindingStack = new ArrayList();
        this.panels = new ArrayList();
        this.panelsByLayer = new HashMap();
        // Adding back first and front last means the front layer renders after, and so over, the
        // others.
        this.addPanel(PanelLayerType.BACK, new GuiScreen(this));
        this.addPanel(PanelLayerType.MAIN, new GuiScreen(this));
        this.addPanel(PanelLayerType.FRONT, new GuiScreen(this));
        this.keyEvents = new ArrayList();
        // The cast assumes the handler registered under this name is a MenuInputHandler.
        this.input = (MenuInputHandler) GameEngine.getInput().getHandler("MENU_INPUT_HANDLER");
        if (menuBeep == null) {
            menuBeep = new SoundEffect("menu_beep", new String[] {"fx/menu_select3.wav", "fx/menu_select3.wav", "fx/menu_select3.wav", "fx/menu_select3.wav", "fx/menu_select3.wav"}, 0.5F, 0.7F, 0, 0.0F);
            menuBeep.markLocal();
        }

        if (menuSelect == null) {
            menuSelect = new SoundEffect("menu_select", new String[] {"fx/menu_select3.wav", "fx/menu_select3.wav"}, 0.7F, 1.2F, 0, 0.0F);
            menuSelect.markLocal();
        }

        if (menuBack == null) {
            menuBack = new SoundEffect("menu_back", new String[] {"fx/menu_back.wav", "fx/menu_back.wav"}, 0.6F, 1.0F, 0, 0.0F);
            menuBack.markLocal();
        }

        this.messageQueue = new ConcurrentLinkedQueue();
        this.assets = new HashMap();
        this.overlayRenderer = CursorSprite.getInstance();
        // Registers the menu so that broadcastMessage reaches it.
        instances.add(this);
    }

    /**
     * Binds at once; each push needs a matching popBinding.
     */
    public final void pushBinding(ShaderProgram binding) {
        this.bindingStack.add(binding);
        binding.bind();
    }

    /**
     * Unbinds the top shader and rebinds the one below it, so nested pushes restore the outer
     * shader; an empty stack is left as is.
     */
    public final void popBinding() {
        if (this.bindingStack.size() > 0) {
            ShaderProgram binding = (ShaderProgram) this.bindingStack.remove(this.bindingStack.size() - 1);
            binding.unbind();
        }

        if (this.bindingStack.size() > 0) {
            ShaderProgram currentBinding = (ShaderProgram) this.bindingStack.get(this.bindingStack.size() - 1);
            currentBinding.bind();
        }

    }

    /**
     * Gives the transition progress of the panel being drawn or updated right now, and 1 outside
     * those loops.
     */
    public final float getCurrentPanelScale() {
        if (this.currentPanel != null) {
            return this.currentPanel.getTransitionProgress();
        } else {
            return 1.0F;
        }
    }

    private void addPanel(PanelLayerType panelType, GuiScreen panel) {
        this.panels.add(panel);
        this.panelsByLayer.put(panelType, panel);
    }

    public final MenuInputHandler getInput() {
        return this.input;
    }

    public final GuiElement loadTexture(String texturePath) {
        return this.loadAssetOfType(texturePath, 1);
    }

    /**
     * Looks up the cache by path: on a hit the element type is ignored and setTexture is applied
     * again. On a miss, 1 creates a NinePatch and 2 a TexturedWidget; any other type creates
     * nothing and returns null.
     */
    public final GuiElement loadAssetOfType(String texturePath, int elementType) {
        GuiElement asset = (GuiElement) this.assets.get(texturePath);
        if (asset == null) {
            if (elementType == 1) {
                asset = new NinePatch(texturePath);
            } else if (elementType == 2) {
                asset = new TexturedWidget(this, texturePath);
            }

            this.assets.put(texturePath, asset);
        } else {
            asset.setTexture(texturePath);
        }

        return asset;
    }

    /**
     * Takes the element out of the cache and disposes it; an unknown path does nothing.
     */
    public final void unloadAsset(String texturePath) {
        GuiElement asset = (GuiElement) this.assets.remove(texturePath);
        if (asset != null) {
            asset.dispose();
        }

    }

    public static BaseMenu getCurrent() {
        return current;
    }

    /**
     * Looks only at the MAIN layer, as do the two checks below.
     */
    public final boolean isMainPanelActive() {
        return ((GuiScreen) this.panelsByLayer.get(PanelLayerType.MAIN)).hasActive();
    }

    public final boolean containsWidget(MenuScreen target) {
        return ((GuiScreen) this.panelsByLayer.get(PanelLayerType.MAIN)).isActiveWidget(target);
    }

    public final boolean containsWidgetOfType(Class widgetClass) {
        return ((GuiScreen) this.panelsByLayer.get(PanelLayerType.MAIN)).isActiveOfType(widgetClass);
    }

    public final void hidePanel(PanelLayerType layer, boolean flag) {
        ((GuiScreen) this.panelsByLayer.get(layer)).setActive(true);
    }

    /**
     * Asks the MAIN layer to set its active widget to null with the flag set, then disposes the
     * panels, shader and cached assets, and leaves the broadcast list.
     */
    public final void dispose() {
        this.getPanel((String) null, true);

        for (int i = 0; i < this.panels.size(); ++i) {
            GuiScreen panel = (GuiScreen) this.panels.get(i);
            panel.dispose();
        }

        this.glResources.dispose();

        for (GuiElement asset : (Collection<GuiElement>) this.assets.values()) {
            asset.dispose();
        }

        this.assets.clear();
        this.bindingStack.clear();
        instances.remove(this);
    }

    /**
     * The switch waits for the next update. Asking for the widget that is already active cancels
     * any pending switch: with A active, setFocus(B) then setFocus(A) leaves A focused.
     */
    public final void setFocus(Widget widget) {
        if (this.activeWidget != widget) {
            this.pendingWidget = widget;
            this.widgetSwitchPending = true;
        } else {
            this.pendingWidget = null;
            this.widgetSwitchPending = false;
        }

    }

    public final Widget getActiveWidget() {
        return this.activeWidget;
    }

    /**
     * Runs only in updateState for the current menu; the old widget is deactivated before the new
     * one is activated, and a null pending widget just clears focus.
     */
    private void applyPendingWidget() {
        if (this.widgetSwitchPending) {
            if (this.activeWidget != null) {
                this.activeWidget.setActive(false);
                this.activeWidget.deactivate();
            }

            this.activeWidget = this.pendingWidget;
            if (this.activeWidget != null) {
                this.activeWidget.setActive(true);
                this.activeWidget.activate();
            }

            this.widgetSwitchPending = false;
        }

    }

    public final void setCurrent() {
        current = this;
    }

    private boolean isCurrent() {
        return current == this;
    }

    /**
     * Example: ortho height 480 gives scale 0.5 and inverseScale 2, so the layout is 640 wide;
     * with ortho width 800 the x offset is (800 - 640) / 2 = 80.
     */
    public final void init() {
        this.displayInfo = GameEngine.getRenderer();
        this.scale = this.displayInfo.getOrthoHeight() / (float) REFERENCE_HEIGHT;
        this.inverseScale = (float) REFERENCE_HEIGHT / this.displayInfo.getOrthoHeight();
        float gameAreaWidth = (float) REFERENCE_WIDTH * this.scale;
        this.screenOffset = new Vector2f((this.displayInfo.getOrthoWidth() - gameAreaWidth) / 2.0F, 0.0F);
        // Disposing before create makes a repeated init start from a fresh shader.
        this.glResources.dispose();
        this.glResources.create();
        // Runs last, so the subclass lays out with the final scale.
        this.buildLayout();
    }

    /**
     * Frees the shader and the assets' resources but keeps the assets in the cache, so reload can
     * init them again; each panel gets onShow.
     */
    public final void unload() {
        this.glResources.dispose();

        for (GuiElement asset : (Collection<GuiElement>) this.assets.values()) {
            asset.dispose();
        }

        for (int i = 0; i < this.panels.size(); ++i) {
            GuiScreen panel = (GuiScreen) this.panels.get(i);
            panel.onShow();
        }

        this.bindingStack.clear();
    }

    /**
     * Works out scale and offset again as init does but does not call buildLayout; it re-inits the
     * cached assets, calls onHide on each panel and repacks.
     */
    public final void reload() {
        this.displayInfo = GameEngine.getRenderer();
        this.scale = this.displayInfo.getOrthoHeight() / (float) REFERENCE_HEIGHT;
        this.inverseScale = (float) REFERENCE_HEIGHT / this.displayInfo.getOrthoHeight();
        float gameAreaWidth = (float) REFERENCE_WIDTH * this.scale;
        this.screenOffset = new Vector2f((this.displayInfo.getOrthoWidth() - gameAreaWidth) / 2.0F, 0.0F);
        this.glResources.create();

        for (GuiElement asset : (Collection<GuiElement>) this.assets.values()) {
            asset.init();
        }

        for (int i = 0; i < this.panels.size(); ++i) {
            GuiScreen panel = (GuiScreen) this.panels.get(i);
            panel.onHide();
        }

        this.pack();
    }

    protected abstract void buildLayout();

    /**
     * The sound plays in a later updateState, and only if this menu is current.
     */
    public final void beep() {
        this.beepPending = true;
    }

    public final void requestSelectSound() {
        this.selectPending = true;
    }

    private static void playBackSound() {
        menuBack.play();
    }

    public final GuiElement getRoundBackAsset() {
        return this.loadAssetOfType("/textures/core/widgets/np_roundBack_1.png", 1);
    }

    public final GuiElement getRoundBordersAsset() {
        return this.loadAssetOfType("/textures/core/widgets/np_roundBorders_1.png", 1);
    }

    /**
     * draw calls this at the start of every frame.
     */
    public final void pack() {
        for (int i = 0; i < this.panels.size(); ++i) {
            GuiScreen panel = (GuiScreen) this.panels.get(i);
            panel.pack();
        }

    }

    protected final PanelShader getGlResources() {
        return this.glResources;
    }

    /**
     * Using |= makes every panel render even after one returns true; the cursor is drawn last,
     * over the panels, and only if some panel rendered.
     */
    public final void draw() {
        boolean anyDrawn = false;
        this.pack();

        for (int i = 0; i < this.panels.size(); ++i) {
            GuiScreen panel = (GuiScreen) this.panels.get(i);
            this.currentPanel = panel;
            anyDrawn |= panel.render();
        }

        this.currentPanel = null;
        if (anyDrawn) {
            this.overlayRenderer.draw();
        }

    }

    @Override
    public void updateState(long updateDeltaMs, float time) {

        if (this.isCurrent()) {
            // The pointer values are added to the cursor as offsets after dividing by units per
            // pixel; y is subtracted, so its sign is the reverse of x.
            if (this.input.pointerX.hasChanged()) {
                this.overlayRenderer.setX(this.overlayRenderer.getX() + this.input.pointerX.getValue() / this.displayInfo.getUnitsPerPixel());
            }

            if (this.input.pointerY.hasChanged()) {
                this.overlayRenderer.setY(this.overlayRenderer.getY() - this.input.pointerY.getValue() / this.displayInfo.getUnitsPerPixel());
            }

            // Keys and focus are dealt with before the panels update, so the panels see this
            // update's events and the new focus.
            this.pollKeyboard();
            this.applyPendingWidget();
        }

        int i;
        GuiScreen panel;
        // Panels update even when this menu is not current.
        for (i = 0; i < this.panels.size(); ++i) {
            panel = (GuiScreen) this.panels.get(i);
            this.currentPanel = panel;
            panel.updateState(updateDeltaMs, time);
        }

        this.currentPanel = null;
        if (this.isCurrent()) {
            boolean anyActive;
            if (this.beepPending) {
                menuBeep.play();
                this.beepPending = false;
            }

            if (this.selectPending) {
                menuSelect.play();
                this.selectPending = false;
            }

            anyActive = false;

            for (i = 0; i < this.panels.size(); ++i) {
                anyActive |= ((GuiScreen) this.panels.get(i)).hasActive();
            }

            // After dispatching, the buttons and key events are reset.
            if (anyActive) {
                this.dispatchQueuedMessages();
                this.clearInputState();
            }

            boolean anyShown = false;

            for (i = 0; i < this.panels.size(); ++i) {
                anyShown |= ((GuiScreen) this.panels.get(i)).hasActive();
            }

            // The cursor is shown only while some panel is active.
            this.overlayRenderer.setActive(anyShown);
        }

    }

    public final List getKeyEvents() {
        return this.keyEvents;
    }

    /**
     * keyEvents is emptied on each call; the LWJGL keyboard buffer is drained into it only while
     * engine input is not listening.
     */
    private void pollKeyboard() {
        this.keyEvents.clear();
        KeyEvent ke;
        if (!GameEngine.getInput().isListening()) {
            while (Keyboard.next()) {
                ke = new KeyEvent();
                ke.character = Keyboard.getEventCharacter();
                ke.keyCode = Keyboard.getEventKey();
                ke.pressed = Keyboard.getEventKeyState();
                this.keyEvents.add(ke);
            }
        }

        // An active FRONT layer is the only one refreshed; otherwise BACK and MAIN are.
        if (((GuiScreen) this.panelsByLayer.get(PanelLayerType.FRONT)).hasActive()) {
            ((GuiScreen) this.panelsByLayer.get(PanelLayerType.FRONT)).refreshIfIdle();
        } else {
            ((GuiScreen) this.panelsByLayer.get(PanelLayerType.BACK)).refreshIfIdle();
            ((GuiScreen) this.panelsByLayer.get(PanelLayerType.MAIN)).refreshIfIdle();
        }

    }

    /**
     * Each message goes to every panel in layer order before the next message is taken.
     */
    private void dispatchQueuedMessages() {
        Message message;
        while ((message = (Message) this.messageQueue.poll()) != null) {
            for (int i = 0; i < this.panels.size(); ++i) {
                GuiScreen panel = (GuiScreen) this.panels.get(i);
                panel.dispatchInput(message);
            }
        }

    }

    /**
     * The same Message object is queued on every instance.
     */
    public static void broadcastMessage(Message message) {
        for (int i = 0; i < instances.size(); ++i) {
            BaseMenu instance = (BaseMenu) instances.get(i);
            instance.enqueueMessage(message);
        }

    }

    public final void enqueueMessage(Message message) {
        this.messageQueue.add(message);
    }

    /**
     * Calls refreshActive(true) on each panel, then clears the input state.
     */
    public final void refresh(boolean flag) {
        for (int i = 0; i < this.panels.size(); ++i) {
            GuiScreen panel = (GuiScreen) this.panels.get(i);
            panel.refreshActive(true);
        }

        this.clearInputState();
    }

    public final void clearInputState() {
        this.input.down.reset();
        this.input.escape.reset();
        this.input.keySelect.reset();
        this.input.left.reset();
        this.input.mouseLeftButton.reset();
        this.input.mouseRightButton.reset();
        this.input.mouseMiddleButton.reset();
        this.input.right.reset();
        this.input.up.reset();
        this.keyEvents.clear();
    }

    public final void addWidget(MenuScreen widget) {
        this.addWidgetToLayer(widget, PanelLayerType.MAIN);
    }

    public void addWidgetToLayer(MenuScreen widget, PanelLayerType layer) {
        ((GuiScreen) this.panelsByLayer.get(layer)).addWidget(widget);
    }

    public final MenuScreen showScreen(String widgetId) {
        return this.findWidgetInLayerWithFlag(widgetId, false, PanelLayerType.MAIN);
    }

    public final MenuScreen showPanel(String widgetId, PanelLayerType layer) {
        return this.findWidgetInLayerWithFlag(widgetId, false, layer);
    }

    public final MenuScreen getPanel(String panelId, boolean flag) {
        return this.findWidgetInLayerWithFlag(panelId, flag, PanelLayerType.MAIN);
    }

    /**
     * Hands the id and flag to the layer's setActiveWidget and returns its result; showScreen,
     * showPanel and getPanel all go through here.
     */
    public final MenuScreen findWidgetInLayerWithFlag(String widgetId, boolean flag, PanelLayerType layer) {
        GuiScreen panel = (GuiScreen) this.panelsByLayer.get(layer);
        return panel.setActiveWidget(widgetId, flag);
    }

    private MenuScreen findExistingWidget(String widgetId) {
        return this.findExistingWidgetInLayer(widgetId, PanelLayerType.MAIN);
    }

    /**
     * A null id returns null without a lookup.
     */
    private MenuScreen findExistingWidgetInLayer(String widgetId, PanelLayerType layer) {
        return widgetId != null ? ((GuiScreen) this.panelsByLayer.get(layer)).getWidget(widgetId) : null;
    }

    public abstract MenuScreen getMainPanel();

    private float getScale() {
        return this.scale;
    }

    private float getInverseScale() {
        return this.inverseScale;
    }

    /**
     * Ortho units to reference units, truncated: with scale 0.5, 100 becomes 200.
     */
    public final int toScreenUnits(float value) {
        return (int) (value * this.inverseScale);
    }

    /**
     * Multiplies by units per pixel, truncates toward zero, then multiplies by pixels per unit;
     * with 2 and 0.5, 10.7 → 21.4 → 21 → 10.5.
     */
    public final float snapToScreenUnit(float value) {
        return (float) ((int) (value * this.displayInfo.getUnitsPerPixel())) * this.displayInfo.getPixelsPerUnit();
    }

    public final float scaleToPixels(int value) {
        return (float) value * this.scale;
    }

    /**
     * With scale 0.5 and x offset 80, x = 100 gives 80 + 50 = 130 before snapping.
     */
    public final float toScreenX(int x) {
        float rawX = this.screenOffset.x + (float) x * this.scale;
        return this.snapToScreenUnit(rawX);
    }

    public final float toScreenY(int y) {
        float panelOffsetY = 0.0F;
        if (this.currentPanel != null) {
            panelOffsetY = 0.0F;
        }

        // y is flipped: y = 0 maps to offset + 960 * scale, the top, and y = 960 to the bottom.
        float rawY = this.screenOffset.y + (float) (REFERENCE_HEIGHT - y) * this.scale + panelOffsetY;
        return this.snapToScreenUnit(rawY);
    }

    /**
     * Undoes toScreenX without snapping, truncating toward zero.
     */
    public final int screenToPixelX(float x) {
        return (int) ((x - this.screenOffset.x) * this.inverseScale);
    }

    /**
     * Undoes the y flip of toScreenY.
     */
    public final int screenToPixelY(float y) {
        return REFERENCE_HEIGHT - (int) ((y - this.screenOffset.y) * this.inverseScale);
    }

    /**
     * Writes into target and returns it, so no new vector is made.
     */
    public final Vector2f gridToScreen(Point2 point, Vector2f target) {
        target.set(this.toScreenX(point.x), this.toScreenY(point.y));
        return target;
    }

    /**
     * The source components are truncated to int before conversion.
     */
    public final Vector2f snapVectorToScreen(Vector2f source, Vector2f target) {
        target.set(this.toScreenX((int) source.x), this.toScreenY((int) source.y));
        return target;
    }

    public final Point2 toGridPoint(Vector2f position) {
        return new Point2(this.screenToPixelX(position.x), this.screenToPixelY(position.y));
    }

    private int getScreenLeft() {
        return this.screenToPixelX(0.0F);
    }

    private int getScreenRight() {
        return this.screenToPixelX((float) this.displayInfo.getOrthoWidth());
    }

    /**
     * The full visible width in reference units, margins included: with ortho width 800, scale 0.5
     * and offset 80, the edges are 1440 and -160, so the width is 1600.
     */
    public final int getWidth() {
        int rightEdgePixels = this.screenToPixelX((float) this.displayInfo.getOrthoWidth());
        int leftEdgePixels = this.screenToPixelX(0.0F);
        return rightEdgePixels - leftEdgePixels;
    }

    /**
     * Measures in reference units and drops the last character until the text fits, then adds
     * "..." if anything was cut; the added dots are not measured.
     */
    public final String fitText(Font font, String text, int maxWidth) {
        int truncated = 0;

        for (int width = (int) ((float) font.getTextWidth(text) * this.inverseScale); width > maxWidth; width = (int) ((float) font.getTextWidth(text) * this.inverseScale)) {
            text = text.substring(0, text.length() - 1);
            truncated = 1;
        }

        if (truncated != 0) {
            text = text + "...";
        }

        return text;
    }

    /**
     * Every panel gets the message; the result is true if any of them handled it.
     */
    @Override
    public final boolean handleMessage(EntityMessage message) {
        boolean handled = false;

        for (int i = 0; i < this.panels.size(); ++i) {
            handled |= ((GuiScreen) this.panels.get(i)).handleMessage(message);
        }

        return handled;
    }
}
