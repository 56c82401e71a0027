package com.briraLio.Raspunde;

/**
 * 
 *
 *	Ascultator care termina activitatea in care se realizeaza intrebarile
 */
final class ActivityFinisher implements FinishListener
{
	private GameActivity activity;
	
	ActivityFinisher(GameActivity gameActivity)
	{
		activity=gameActivity;
	}
	
	
	@Override
	public void onFinish() {
		// Finishing is passed straight to the game activity.
		activity.finish();
	}
}
