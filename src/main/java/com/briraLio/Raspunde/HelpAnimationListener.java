package com.briraLio.Raspunde;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the Facebook icon and title animations when the listened animation ends; it keeps the
 * activity to reach those views and its animation fields.
 */
final class HelpAnimationListener implements Animation.AnimationListener {

	/**
	 * The activity on which we execute the animation 
	 */
	private HelpActivity activity;
	
	/**
	 * Default constructor
	 * @param activity the activity on which we execute the animation
	 */
	HelpAnimationListener(HelpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		
		//start the vertical animation for the facebook icon
		this.activity.findViewById(R.id.imageViewFacebook).startAnimation(this.activity.verticalAnimation);
		
		//start the fade in animation for the title
		this.activity.findViewById(R.id.textViewTitle).startAnimation(this.activity.fadeInAnimation);
		
		//set visibility of the objects
		this.activity.findViewById(R.id.imageViewFacebook).setVisibility(View.VISIBLE);
		// Both views become visible in the same call that starts their animations, before the next
		// frame is drawn.
		this.activity.findViewById(R.id.textViewTitle).setVisibility(View.VISIBLE);
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

}
