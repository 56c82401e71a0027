package com.briraLio.Raspunde;

import android.view.View;

/**
 * 
 *	Ascultator dupa evenimentul de click pe un buton din dialogul de mesaje
 */

final class DialogClickProxy implements View.OnClickListener 
{
	private ActionDialog dialog;
	
	/**
	 * Constructor
	 * @param d Referinta la dialog-ul in care se creaza ascultatorul
	 */
	
	DialogClickProxy(ActionDialog d)
  	{
		dialog=d;
  	}
	
	
	/**
	 * The callback runs before dismissal, so it can still read the dialog. The dialog closes even
	 * when no callback is set.
	 */
	public void onClick (View v)
	{
		if (dialog.callback != null)
		{
			dialog.callback.onClick(v);
		}
		dialog.closeDialog();
	}
	
	
}
