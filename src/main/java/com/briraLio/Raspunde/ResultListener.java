package com.briraLio.Raspunde;

/**
 * 
 *
 *	Ascultator pentru rezultatul unei operatii
 */

interface ResultListener
{
	/**
	 * Apelat cand operatia s-a terminat
	 * 
	 * @param adProvider Obiectul pentru care s-a facut callback-ul
	 * @param success	 Daca operatia a reusit
	 */
	public void onResult(AdProvider adProvider, boolean success);
}
