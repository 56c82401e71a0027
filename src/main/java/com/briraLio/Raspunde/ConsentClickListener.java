/*
 * Records ad consent in the shared GameStore when the consent dialog's button is pressed, then
 * saves the settings without the shown-question sets.
 */
package com.briraLio.Raspunde;

import android.content.DialogInterface;

final class ConsentClickListener implements DialogInterface.OnClickListener {

	private GameStore store = null;

	ConsentClickListener(GameStore store) {
		this.store = store;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.store.adConsent = true;
		this.store.saveToPreferences(false);
	}
}
