package com.briraLio.Raspunde;

/**
 * 
 *
 *
 *	Pastreaza o referinta la activitatea principala
 */

final class ActivityRef 
{
	/**
	 * Set once in the constructor and never reassigned afterwards.
	 */
	final MainActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param context Activitatea in care este instantiat un obiect
	 */
	
	ActivityRef (MainActivity context)
	{
		activity=context;
	}
}
