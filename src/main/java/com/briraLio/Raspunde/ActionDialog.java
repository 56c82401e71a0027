/*
 * Shows a non-cancelable message or yes/no question dialog with a custom layout and font. The
 * setters only store the title, message, icon and callback in fields, and onCreate reads them
 * once. Values set after the dialog is first shown therefore do not reach the views. In yes/no
 * mode both the positive and negative buttons are live. Otherwise only the positive button shows.
 * Every live button click goes through one DialogClickProxy, which runs the callback and then
 * closes the dialog.
 */
package com.briraLio.Raspunde;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 *         Dialog pentru afisarea de mesaje si intrebari
 */

public final class ActionDialog extends Dialog {
	private Button				  positiveButton   = null;
	private Button				  cancelButton	   = null;
	private Button				  negativeButton   = null;
	/**
	 * Package-private so DialogClickProxy can read it and forward each button click to it.
	 */
	View.OnClickListener 		  callback		   = null;
	private boolean	 			  yesNoMode        = true;
	private String   			  title 		   = "";
	private String   			  message 		   = "";
	private Context  			  context  		   = null;
	private Drawable 			  icon 	   		   = null;
	
	
	/**
	 * One proxy is shared by the positive and negative buttons, so the callback must tell them
	 * apart by the view passed in.
	 */
	private View.OnClickListener  buttonListener = new DialogClickProxy(this);
	

	/**
	 * Constructor
	 * 
	 * @param context Activitatea in care se instantiaza obiectul
	 * @param yesno   Tipul dialog-ului
	 */
	
	public ActionDialog(Context context, boolean yesno)
	{
		super(context);
		// The title feature has to be requested before setContentView, which happens later in
		// onCreate.
		this.requestWindowFeature (Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside (false);
		// With both flags off, neither the back key nor an outside touch closes the dialog, so a
		// button press is the only way out.
		this.setCancelable (false);
		this.yesNoMode = yesno;
		this.context = context;
	}
	
	/**
	 * Inchidere dialog
	 */
	public void closeDialog()
	{
		this.dismiss();
	}

	
	/**
	 * Setat iconuta
	 * 
	 * @param draw Setat iconuta
	 */
	public void setIcon (Drawable draw)
	{
		icon = draw;
	}
	
	/**
	 * Setat callback
	 * 
	 * @param callback Ascultator pentru evenimentul de click
	 */
	public void setCallback (View.OnClickListener callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Setat titlul
	 * 
	 * @param title Titlul
	 */
	public void setTitleText (String title)
	{
		this.title = title;
	}
	
	/**
	 * Setat mesajul
	 * 
	 * @param message Mesajul
	 */
	public void setMessage (String message)
	{
		this.message = message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.activity_custom_dialog);
		positiveButton = (Button)findViewById (R.id.buttonPossitive);
		negativeButton = (Button)findViewById (R.id.buttonNegative);
		cancelButton = (Button)findViewById (R.id.buttonCancel);
		
		Typeface comicTypeSmall = Typeface.createFromAsset (context.getAssets(), "fonts/BD_Cartoon_Shout.ttf");
		
		((TextView)findViewById(R.id.title)).setTypeface(comicTypeSmall);
		((TextView)findViewById(R.id.message)).setTypeface(comicTypeSmall);
		negativeButton.setTypeface(comicTypeSmall);
		positiveButton.setTypeface(comicTypeSmall);
		cancelButton.setTypeface(comicTypeSmall);
		
		// The negative button is hidden in message mode, and the cancel button is hidden in every
		// mode.
		if (!yesNoMode)
		{
			negativeButton.setVisibility(View.GONE);
		}
		else
		{
			negativeButton.setOnClickListener(buttonListener);
		}
		cancelButton.setVisibility(View.GONE);
		positiveButton.setOnClickListener(buttonListener);
		((TextView)findViewById(R.id.title)).setText(title);
	    ((TextView)findViewById(R.id.message)).setText(message);
	    ((ImageView)findViewById(R.id.imageViewIcon)).setImageDrawable(icon);
	    // The positive label is the yes resource in question mode and the ok resource in message
	    // mode.
	    if (yesNoMode)
	    {
	    	positiveButton.setText(R.string.da);
	    }
	    else
	    {
	    	positiveButton.setText(R.string.ok);
	    }
	}
	

}
