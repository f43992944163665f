/*
 * Runs the editor's main scene. init() obtains the EditorView singleton and initializes it, and
 * each frame onUpdate advances the editor model, login session and network in that order before
 * drawing. The network and login objects are fetched from EditorGame when the state is
 * constructed. init() must run before the first onUpdate, or editorModel is still null.
 */
package com.brimeno.shoot.editor.screen.main;

import com.brimeno.shoot.editor.game.EditorGame;
import com.brimeno.shoot.editor.model.EditorView;
import com.brimeno.shoot.engine.scene.SceneState;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.network.NetManager;

public final class MainScreenState extends SceneState {
    
    private EditorView editorModel;
    private NetManager network = EditorGame.getNetwork();
    private LoginModel loginSession = EditorGame.getLogin();
    
    public MainScreenState(final String id) {
        super(id);
    }
    
    @Override
    public final void init() {
        // Initialize the editor model
        this.editorModel = EditorView.getInstance();
        this.editorModel.init();
    }
    
    @Override
    public final void enter() {
    }
    
    @Override
    public final void pause() {
    }
    
    /**
     * Updates the editor model, the login session and the network, then draws the editor model.
     */
    @Override
    public final void onUpdate(final long elapsedTime, final float deltaTime) {
        this.editorModel.updateState(elapsedTime, deltaTime);
        this.loginSession.updateState(elapsedTime, deltaTime);
        this.network.updateState(elapsedTime, deltaTime);
        
        // Drawing comes last, so the frame shows this update's state.
        this.editorModel.draw();
    }
    
    @Override
    public final void exit() {
    }
    
}
