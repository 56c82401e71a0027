package com.briraLio.Raspunde;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Holds at most one ActionDialog. Showing a new one closes a visible one first. context must be
 * set before any show call.
 */
public final class DialogManager {
	//default icon
	Drawable icon = null;
	
	//resulting message from the user's action
	String message = "";
	
	//the action dialog to show to the user
	private ActionDialog dialog = null;
	
	/**
	 * Context in which the dialogs are shown
	 */
	Context context;
	
	/**
	 * Default constructor
	 */
	DialogManager(){}
	
	/**
	 * Dismisses the dialog if it is visible
	 */
	public final void closeDialog(){
		// Only a showing dialog is closed. The reference is kept, and a later show replaces it.
		if(this.dialog != null && this.dialog.isShowing()){
			this.dialog.closeDialog();
		}
	}
	
	/**
	 * Shows a confirmation dialog that warns the user about possible consequences of an action
	 * the use wants to perform. The action is determined by the caller object and the current
	 * context based on the dialog message and the clicked button on the dialog.
	 * @param title the title to show to the user
	 * @param message the message to show to the user
	 * @param callback the OnClickListener to call
	 */
	public final void showConfirmDialog(final String title, final String message,
			final View.OnClickListener callback){
		// message keeps the last requested text, even when no dialog was showing before.
		this.message = message;
    	//if there is already a dialog visible, hide it
        if(this.dialog != null && this.dialog.isShowing()){
        	this.dialog.closeDialog();
        }

        //show a confirmation dialog
        this.dialog = new ActionDialog(this.context, true);
        this.dialog.setCallback(callback);
        this.dialog.setTitleText(title);
        this.dialog.setMessage(message);
        // icon is null unless a caller has set it.
        this.dialog.setIcon(icon);
        // The window animation is set before show so that it applies to the opening.
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.show();
	}
	
	/**
	 * Shows an info dialog that warns the user about possible consequences of an action
	 * the use wants to perform. The action is determined by the caller object and the current
	 * context based on the dialog message and the clicked button on the dialog.
	 * @param title the title to show to the user
	 * @param message the message to show to the user
	 * @param callback the OnClickListener to call
	 */
	public final void showInfoDialog(final String title, final String message,
			final View.OnClickListener callback){
		this.message = message;
    	//if there is already a dialog visible, hide it
        if(this.dialog != null && this.dialog.isShowing()){
        	this.dialog.closeDialog();
        }

        //show an info dialog
        this.dialog = new ActionDialog(this.context, false);
        this.dialog.setCallback(callback);
        this.dialog.setTitleText(title);
        this.dialog.setMessage(message);
        this.dialog.setIcon(icon);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.show();
	}
}
