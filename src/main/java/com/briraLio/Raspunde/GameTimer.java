package com.briraLio.Raspunde;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 *         Clasa pentru contorizarea timpului pentru fiecare intrebare
 */

public final class GameTimer extends CountDownTimer {
	private GameActivity activity;

	private boolean running = false;
	private LinearLayout timeBar            = null;

	/**
	 * Constructor
	 * 
	 * @param gameActivity Activitatea pentru care se creeaza obiectul
	 */
	public GameTimer(GameActivity gameActivity) {
		// Counts down 30 seconds and ticks every second. TimerAnimListener shows "30" to match
		// this.
		super (30000L, 1000L);
		activity = gameActivity;
		timeBar = (LinearLayout) activity.findViewById (R.id.linearLayoutTime);
		
		// The timer_on and timer_off bitmaps are stored on the activity. onTick combines them to
		// draw the time bar.
		activity.timerOnBitmap = BitmapFactory.decodeResource(activity.getResources(),
    		       R.drawable.timer_on);
    	activity.timerOffBitmap = BitmapFactory.decodeResource(activity.getResources(),
    		       R.drawable.timer_off);
     }
	
	
	 /**
	  * Reflects startTimer, stopTimer and onFinish only, not the internal state of CountDownTimer.
	  */
	 public boolean isRunning ()
	 {
		 return running;
	 }
	 
	 /**
	  * Oprire timer
	  */
	 public void stopTimer()
	 {
		 running = false;
		 super.cancel();
	 }

	 
	 /**
	  * Pornire timer
	  */
	 public void startTimer()
	 {
		 running = true;
		 // setam la negru textul timer-ului
		 ((TextView)activity.findViewById (R.id.timerTextView)).setTextColor (Color.BLACK);
		 super.start ();
	 }
	 
	/**
	 *         Ash este apelat la terminarea timpului
	 */
	public void onFinish() {
		// Cleared before onTimesUp, so code running from it sees the timer as stopped.
		running = false;
		if (timeBar != null)
			timeBar.setBackgroundDrawable (activity.getResources ().getDrawable (R.drawable.timer_off));

		TextView view = (TextView) activity.findViewById (R.id.timerTextView);

		if (view != null)
			view.setText ("0");

		activity.onTimesUp ();
	}

	/**
	 * Ash este apelat la fiecare secunda
	 * @param millisUntilFinished Timpul ramas pana la terminarea esupului
	 */
	public void onTick(long millisUntilFinished) {
		TextView view = (TextView) activity.findViewById (R.id.timerTextView);
		// Whole seconds, rounded down. Example: 14999 ms gives 14.
		long time = millisUntilFinished/1000;
		if (view != null) {
			if (activity.counterAnimation != null)
				view.startAnimation (activity.counterAnimation);
			view.setText ("" + time);
			// 5 or less is red, 6 to 15 is orange, and above that the black from startTimer stays.
			if (time <= 5)
				// rosu daca mai sunt 5 secunde
				view.setTextColor (Color.RED);
			else if (time <=15)
				// portocaliu sub 15 secunde
				view.setTextColor(Color.parseColor ("#F15A24"));

			// bara de timp se umple treptat cu imaginea timer_off
			 if ( timeBar != null && activity.timerOnBitmap != null && activity.timerOffBitmap != null )
			 {
			    int h = activity.timerOnBitmap.getHeight();
			    int w = activity.timerOnBitmap.getWidth();
			    // Rows of timer_off to show = h/30 x elapsed seconds. Example: h=300 with 12000 ms
			    // left gives 10 x 18 = 180 rows.
			    int pixH =(int)Math.round((double)h/30 * (30 - ((int)millisUntilFinished / 1000)));
			    // These returns skip only the bar update. The text was already set above.
			    if (pixH == 0) return;
			    if (pixH > h) return;
			    // If getPixels fails, the array stays all zero, so those rows come out fully
			    // transparent.
			    int[] extra = new int[w*(pixH)];
			    try {	activity.timerOffBitmap.getPixels(extra, 0, w,0,0,w,pixH); } catch (Exception e) { }
			    // A new bitmap is built each tick: timer_on is drawn in full, then its top pixH
			    // rows are replaced by timer_off, so the bar fills from the top.
			    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(bitmap); 
			    canvas.drawBitmap(activity.timerOnBitmap, 0, 0, new Paint());
			    try {
			          bitmap.setPixels(extra,0,w,0,0,w,pixH);
			    } catch (Exception e) {
			       timeBar.setBackgroundDrawable(activity.getResources (). getDrawable(R.drawable.timer_off));
			    }
			    BitmapDrawable drw = new BitmapDrawable (activity.getResources(), bitmap); 
			    timeBar.setBackgroundDrawable(drw) ; 
			 }
		}
	}
}
