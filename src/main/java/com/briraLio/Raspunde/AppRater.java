/*
 * Decides on each call whether to show a rating prompt, using the "apprater" preferences. It reads
 * a never-show flag, a launch counter and the first recorded launch time. The prompt appears only
 * once the counter reaches at least 5 and the recorded time is more than 30 minutes old. The
 * dialog is built in code with three buttons. Their listeners share this call's editor and the
 * static rateDialog, which they dismiss after updating the stored flag, counter or date.
 */
package com.briraLio.Raspunde;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Dialog de vot
 * Asa se da un vot pentru aplicatie
 */

public final class AppRater {	
	
	/**
	 * Static so the button listeners can dismiss the open dialog; dismissDialog also clears it.
	 */
	static Dialog		rateDialog	= null;
		
	/**
	 * Afiseaza dialog-ul
	 *
	 * @param context Contextul aplicatiei
	 */

	public static void showRateDialog(final Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }
		
		SharedPreferences.Editor editor = prefs.edit();
		
		// The stored count goes up by one per call, so the fifth call stores 5.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		
		Calendar date_cal = Calendar.getInstance();
		Calendar launch_cal = Calendar.getInstance();
		long launch_time = prefs.getLong("launch_date", 0);
		// Zero means no date has been stored yet. The first call stores the current time and
		// leaves launch_cal at now, so the 30-minute test below fails on that call.
		if (launch_time > 0)
				launch_cal.setTimeInMillis(launch_time);
		else
		{
			try {
				editor.putLong("launch_date", date_cal.getTimeInMillis());
			} catch (Exception e) {
				
			}
		}
		
		// Moves "now" back 30 minutes. For example, with a stored 10:00 and a call at 10:20, the
		// shifted 9:50 is not after 10:00, so the method returns.
		date_cal.add(Calendar.MINUTE, -30);			
		
		// contorul si data se salveaza si cand dialog-ul nu se afiseaza
		if (!(launch_cal.before(date_cal))) { editor.commit(); return ; }
		// After the later button resets the count to 0, five more calls are needed before the
		// prompt can show again.
		if (launch_count < 5) { editor.commit(); return; }
		
		
		Typeface comicTypeSmall = Typeface.createFromAsset (context.getAssets(), "fonts/BD_Cartoon_Shout.ttf");
		rateDialog = new Dialog(context);
		rateDialog.setTitle (context.getResources().getString(R.string.rate) + " jocului");
		rateDialog.setCancelable(false);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.parseColor("#d5f6ff"));
		
		// On small screens, margins are halved and button and text sizes drop to 12.
		boolean smallDevice = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		
		if (smallDevice)
			params.setMargins(10, 5, 10, 5);
		else
			params.setMargins(20, 10, 20, 10);
		 
		params.gravity = Gravity.CENTER;
		
		ImageView imageViewLogo = new ImageView(context);
		imageViewLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.happy));
		ll.addView(imageViewLogo);
		TextView tv = new TextView(context);
		tv.setText(context.getResources().getString(R.string.if_like) + " jocul" + context.getResources().getString(R.string.pls_rate));
		tv.setTextColor(Color.parseColor("#004269"));
		tv.setTypeface(comicTypeSmall);
		if (smallDevice) tv.setTextSize(12);
		ll.addView(tv, params);
		
		Button b1 = new Button(context);
		b1.setTypeface(comicTypeSmall);
		b1.setBackgroundResource(R.drawable.button_main_style_background);
		if (smallDevice) b1.setTextSize(12);
		b1.setText(context.getResources().getString(R.string.rate) + " jocului");
		b1.setTextColor(Color.parseColor("#004269"));
		// All three listeners get this same editor and commit their own changes when clicked.
		b1.setOnClickListener(new RateClickListener(context, editor));
		ll.addView(b1, params);

		Button b2 = new Button(context);
		b2.setText(context.getResources().getString(R.string.later));
		b2.setTypeface(comicTypeSmall);
		if (smallDevice) b2.setTextSize(12);
		b2.setBackgroundResource(R.drawable.button_main_style_background);
		b2.setTextColor(Color.parseColor("#004269"));
		b2.setOnClickListener(new LaterClickListener(editor));
		 
		ll.addView(b2, params);
		 
		Button b3 = new Button(context);
		b3.setTypeface(comicTypeSmall);
		if (smallDevice) b3.setTextSize(12);
		b3.setTextColor(Color.parseColor("#004269"));
		b3.setBackgroundResource(R.drawable.button_main_style_background);
		b3.setText(context.getResources().getString(R.string.not_show_again));
		b3.setOnClickListener(new NeverShowClickListener(editor));
		ll.addView(b3, params);
		 
		rateDialog.setContentView(ll);        
		rateDialog.show(); 
		// Persists the new counter and any first date alongside showing the dialog.
		editor.commit();
	}
		
	/**
	 * Inchidem dialog-ul
	 */
	public static void dismissDialog()
	{
		// The null check lets this be called when no dialog was ever shown, or more than once.
		if (rateDialog != null) {
			rateDialog.dismiss();
			rateDialog = null;
		}
	}


}
