/*
 * Handles the later button. It logs an analytics event, stores now as the launch date and zeroes
 * the counter, then commits and dismisses the shared rating dialog.
 */
package com.briraLio.Raspunde;

import android.content.SharedPreferences;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;

/**
 *
 *  Listener pentru butonul Remind me later
 *
 */

final class LaterClickListener implements View.OnClickListener {
    private final       SharedPreferences.Editor  editor;

    LaterClickListener (SharedPreferences.Editor editor)
    {
            this.editor = editor;
    }

    public final void onClick(View view) {

        FlurryAgent.logEvent("AppRater_Later");
        if (this.editor != null) {
            try {
                long millis = Calendar.getInstance().getTimeInMillis();
                this.editor.putLong("launch_date", millis);
            }
            catch (Exception e)
            {
            }

            // With the count at 0, the prompt needs five more showRateDialog calls and 30 minutes
            // from now.
            this.editor.putLong("launch_count", 0L);
            this.editor.commit();
        }

        AppRater.rateDialog.dismiss ();
    }
}
