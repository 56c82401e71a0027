package com.briraLio.Raspunde;

import java.util.ArrayList;

/**
 * Class that holds the essential information about a question in the database.
 */
public final class Question {
	
	/**
	 * The question's index in the database 
	 */
	public int index;
	
	/**
	 * The text of the question
	 */
	public String text;
	
	/**
	 * The possible answers for this question 
	 */
	public ArrayList<Answer> options;
	
	/**
	 * Flag indicating if the question has been already answered
	 */
	public boolean answered = false;
	
	/**
	 * Default constructor, nothing to do
	 */
	public Question(){}
	
	/**
	 * Copy constructor, used to make copies of the questions
	 * @param q question to copy
	 */
	public Question(Question q){
		// A null source leaves every field at its default, with options null.
		if(q != null){
			this.index = q.index;
			this.text = q.text;
			// The copy gets its own list but shares the Answer objects, so chosen changes on a
			// copy show on the original. q.options must be non-null.
			this.options = new ArrayList<Answer>(q.options);
			this.answered = q.answered;
		}
	}
	
	/**
	 * Resets the chosen states for each answer of the question
	 * and the answered state of the question
	 */
	public final void resetAnswers(){
		//we reset the answered boolean
		this.answered = false;
		
		//reset the answers
		Answer curr;
		// options must be non-null. Answers are changed in place, which also affects copies
		// sharing them.
		for(int i = 0; i < this.options.size(); i++){
			curr = this.options.get(i);
			
			//clear the answer's chosen state
			curr.chosen = false;
		}
	}
}
