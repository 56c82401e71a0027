package com.briraLio.Raspunde;

/**
 *
 *
 *	Ascultator care se apeleaza la terminarea unei activitati
 */

interface FinishListener
{
	/**
	 * Single callback run when a step ends. ActivityFinisher and ChallengeFinishListener implement
	 * it.
	 */
	public void onFinish();
}
