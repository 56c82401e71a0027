/*
 * Routes clicks from the game's message dialog by matching the dialog's message text and the
 * clicked button's label against string resources. A confirmed exit question triggers a retreat. A
 * next-question prompt either loads the next unanswered question or finishes the game. For tip and
 * retreat offers, yes shows the solution and leaves the dialog open. Other answers, and plain
 * notices, close the dialog and finish the activity. Any other message just closes the dialog.
 */
package com.briraLio.Raspunde;

import android.view.View;
import android.widget.Button;

/**
 * 
 *
 *	Ascultator pentru butoanele dialogului de mesaje din joc
 */

final class DialogButtonListener implements View.OnClickListener {
	private GameActivity activity;
	
	
	
	DialogButtonListener(GameActivity gameActivity) {
		this.activity = gameActivity;
	}

	
	public final void onClick(View view) {
		Button button = (Button) view;
		// A cast of a null view yields null, so this guards the getText call below.
		if (button == null) return ;
		if (activity.dialog == null) return ;
			
		String text = button.getText().toString();
		if (activity.dialog.message.equals(this.activity.getResources ().getString (R.string.ask_exit)) && text.equals(this.activity.getResources ().getString (R.string.da))) 
      	{
      		activity.dialog.closeDialog();
      		this.activity.onRetreat ();
      	} 
      	else if (activity.dialog.message.contains(this.activity.getResources ().getString (R.string.ask_next))) 
      	{
      		if (text.equals(this.activity.getResources ().getString (R.string.da))) 
      		{
      			// A negative index means every question is answered, so all are reset and the
      			// search is repeated.
      			activity.currentQuestion = this.activity.findUnansweredQuestion();
      			if (activity.currentQuestion >=0 )
      			{
      				activity.runOnUIThreadAnswers (activity.translateOutAnimation);
      			}
      			else
      			{
      			    activity.resetQuestions ();
      			    activity.currentQuestion = activity.findUnansweredQuestion ();
      			    activity.runOnUIThreadAnswers (activity.translateOutAnimation);
      			}
      			activity.dialog.closeDialog();
      		}
      		else
      		{
      			activity.dialog.closeDialog();
      			activity.finish();
      		}

      	} 
      	else 
      	{
      	    String message = activity.dialog.message;
      		if (  (message.contains(activity.getResources ().getString (R.string.wrong_tip)))  )
      		{
      			// An exact wrong_tip message is not a question here; it is handled further down.
      			if ( (!message.equals (activity.getResources ().getString (R.string.wrong_tip)))  )
      			{
      				if (text.equals(activity.getResources ().getString (R.string.yes))) 
      				{
      					activity.showSolution ();
      					// Returning skips the closing calls below, so the dialog stays open.
      					return ;
      				}
      				else
      				{
      			       	activity.dialog.closeDialog();
      			       	activity.finish();
      				}
      			}

      		}
      		if (message.contains(activity.getResources ().getString (R.string.show_answer)))
      		{
      			activity.dialog.closeDialog();
      			activity.finish();
      		}
      		// The text is rebuilt with the current retreat price, so it matches only if the price
      		// is the same as when the message was made.
      		if ( (message.contains (String.format (activity.getResources ().getString (R.string.retreat_buy),activity.getPriceForRetreat ()))) )
        	{
        		if (text.equals(activity.getResources ().getString (R.string.yes))) 
          		{
        			activity.showSolution ();
      				return ;
        		}
          		else
          		{
           	       activity.dialog.closeDialog();
           	       activity.finish();
          		}
        	}
      		
      		if (activity.dialog.message.equals (activity.getResources ().getString (R.string.wrong_tip)) || activity.dialog.message.equals(activity.getResources ().getString (R.string.tip_to_retreat)))
      		{
        		activity.dialog.closeDialog();
      			activity.finish();
      		}
      		// Reached by every message that does not return early, so it also runs after the
      		// finishing branches above.
      		activity.dialog.closeDialog();
      	}
  	}
}
