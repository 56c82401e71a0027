package com.briraLio.Raspunde;

/**
 * Class that holds the essential data about an answer in the database.
 */
public final class Answer {
	/**
	 * The actual text of the answer
	 */
	public String text;
	
	/**
	 * Holds the correctness of the answer, regarding the question
	 */
	public boolean correct;
	
	/**
	 * The chosen state of this answer. True if the answer is the one chosen
	 * by the user during a game
	 */
	public boolean chosen = false;
}
