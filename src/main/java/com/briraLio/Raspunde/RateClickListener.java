/*
 * Handles the rate button. It logs an analytics event and opens the app's store page with an
 * ACTION_VIEW intent. Only if that succeeds does it set the flag that stops the prompt for good.
 */
package com.briraLio.Raspunde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 *
 *
 *          Listener pentru butonul partea Rate Us
 */

final class RateClickListener implements View.OnClickListener {
    private final       Context                   context;
    private final       SharedPreferences.Editor  editor;

    RateClickListener (Context context, SharedPreferences.Editor editor)
    {
            this.context = context;
            this.editor = editor;
    }


    public final void onClick(View view) {
        try {
            FlurryAgent.logEvent ("AppRater_Rate");
            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briraLio.Raspunde"));
            this.context.startActivity(intent);
            if (this.editor != null) {
                this.editor.putBoolean("dontshowagain", true);
                this.editor.commit();
            }
        } catch (Exception e) {
            // If starting the activity throws, for example when nothing handles the store link,
            // the flag stays unset and the error is reported. The dialog is dismissed either way.
            FlurryAgent.onError ("AppRater_Exception","AppRater_Exception",e);
        }
        AppRater.rateDialog.dismiss();
    }
}
