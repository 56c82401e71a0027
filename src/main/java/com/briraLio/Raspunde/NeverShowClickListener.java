/*
 * Handles the never-show button. It logs an analytics event and stores the flag that makes
 * showRateDialog return at once on every later call. It then commits and dismisses the shared
 * rating dialog.
 */
package com.briraLio.Raspunde;

import android.content.SharedPreferences;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 *
 *         Listener pentru butonul partea d   Never show again
 */

final class NeverShowClickListener implements View.OnClickListener {

    private final       SharedPreferences.Editor  editor;

    NeverShowClickListener (SharedPreferences.Editor editor)
    {
        this.editor = editor;
    }

    public final void onClick(View view)  {
        FlurryAgent.logEvent ("AppRater_Do_Not_Show");
        if (this.editor != null) {
            this.editor.putBoolean("dontshowagain", true);
            this.editor.commit();
        }
        AppRater.rateDialog.dismiss ();
    }
}
