package com.briraLio.Raspunde;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;

/**
 * 
 *         Timer pentru blinking-ul unui raspuns
 */

public final class GameBlinkTimer extends CountDownTimer {
	private GameActivity activity;
	private Drawable 	 onDrawable   = null;
	private Drawable 	 offDrawable  = null;
	private boolean 	 toggled      = true;
	private View 	    target 		  = null;
	
	  /**
	   * Constructor
	   * @param gameActivity 		Activitatea pentru care se creeaza obiectul
	   * @param onDrawableValue 	Obiectul de desen pentru starea activa
	   * @param offDrawableValue	Obiectul de desen pentru starea de inactiv
	   */
	
	public GameBlinkTimer(GameActivity gameActivity, Drawable onDrawableValue, Drawable offDrawableValue) {
		// Runs 2100 ms and ticks every 300 ms, about seven background swaps.
		super(2100, 300);
		activity = gameActivity;
		onDrawable = onDrawableValue;
		// Starts false, so the first tick shows onDrawable.
		toggled = false;
		offDrawable = offDrawableValue;
	}

	/**
	 * Pornire timer
	 */
	
	  public void startBlink() {
		super.start();
	  }

	  /**
	   * Seteaza vizualizatorul care clipeste
	   * 
	   * @param view Vizualizatorul pentru raspuns
	   */
	  
	  public void setTarget (View view)
	  {
		  target = view;
	  }
	  
	  /**
	   * Oprire timer
	   */
	  public void stopBlink() {
		super.cancel();
	  }

	  /**
	   * Ascultator la terminarea functiei de timp
	   * 
	   */
	  public void onFinish() {
		// Called only when the blink runs its full length. stopBlink cancels the timer, so this
		// never runs after it.
		activity.onCorrectAnswer ();
	  }

	  /**
	  * Functia apelata la fiecare 300 ms
	  * @param millisUntilFinished Timpul ramas pana la final
	  */
	  public void onTick(long millisUntilFinished) {
		// Without a target the ticks do nothing, but onFinish still reports the correct answer.
		if (target != null)
		{			
			if (toggled)
				target.setBackgroundDrawable(offDrawable);
			else 
				target.setBackgroundDrawable(onDrawable);
			toggled = !toggled;
		}
	  }

	}
