/*
 * Runs the editor's login check and shared-map fetch, using a busy flag to refuse overlapping
 * requests. login goes ahead only when not busy: if the service is already logged in it checks the
 * account type, otherwise it retries through a LoginErrorListener that calls onAccountChecked on
 * success. Standard and Steam accounts fetch shared maps, which SharedMapsListener stores and
 * shows; the other account types clear busy, and guest and not-logged accounts also show a message
 * dialog.
 */
package com.brimeno.shoot.editor.display.gui;

import com.brimeno.shoot.display.gui.dialog.ConfirmCallback;
import com.brimeno.shoot.editor.game.EditorGame;
import com.brimeno.shoot.editor.display.dialog.ConfirmOkDialog;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.LoginModel;

import java.util.List;

public final class EditorLogin {
	private static final String connectionErrorMessage = "The editor is not able to login, please verify that your connection to internet is up and running.";
	
	private boolean busy;
	private LoginModel loginService;
	List sharedMaps;
	
	public EditorLogin(){
		this.loginService = EditorGame.getLogin();
		// Busy stays true until the first login result reaches LoginDoneListener, which clears it,
		// so login calls made before then are ignored.
		this.busy = true;
		this.loginService.handleResult( new LoginDoneListener(this));
	}

	private void init(){
		this.busy = true;
		this.loginService.handleResult(new LoginDoneListener(this));
	}

	public final void setBusy(boolean busy){
		this.busy = busy;
	}

	private boolean isBusy(){
		return busy;
	}
	public final void login(){
		if(!isBusy()){
			this.busy = true;
			if (loginService.isInitialized()) {
				if (loginService.isLoggedIn()) {
					onAccountChecked();
				} else {
					loginService.retryLogin(new LoginErrorListener(this));
				}
			} else {
				// If the service is not initialized yet, busy is cleared at once so the user can
				// try again after the info message.
				this.busy= false;
				info("Server login ongoing ...");
			}
		}
	}

	final void onAccountChecked(){
		AccountType accountType = loginService.getAccountType();
		
		switch (accountType) {
		case GUEST:
			this.busy = false;
			showLoginHint();
			break;
		case STANDARD:
		case STEAM:
			requestSharedMaps();
			break;
		case NOT_LOGGED:
			this.busy = false;
			error(connectionErrorMessage);
			break;
		default:
			this.busy = false;
		}
	}

	private void showLoginHint(){
		info("Please login using your account into the game and try again.");
	}

	private void requestSharedMaps(){
		loginService.fetchSharedMaps(new SharedMapsListener(this));
	}
	
	public final void info(String message){
		showMessage("Info", message, null);
	}
	
	public final void error(String message){
		showMessage("Error !", message, null);
	}
	
	private static void showMessage(String title, String message, ConfirmCallback callback){
		ConfirmOkDialog messageDialog = new ConfirmOkDialog(title, message, null);
		messageDialog.show(EditorLayout.stage);
	}	
}
