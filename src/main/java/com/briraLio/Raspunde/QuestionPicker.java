package com.briraLio.Raspunde;

import java.util.List;
import java.util.Random;

/**
 * Static class that offers methods to select questions from a pool.
 */
public final class QuestionPicker {

	/**
	 * Static random number generator, used to pick random index questions
	 */
	private static Random random = null;
	
	/**
	 * Picks an unused random index from a pool of questions. The given pool must
	 * be a list of Question objects. Returns -1 if no unanswered question is found.
	 */
	public static int pickUnusedIndex(List<Question> pool){
		// A null pool returns -1. Ten random tries come first, then a full scan.
		if(pool != null){
			//get the last index in the pool
			int range = pool.size() - 1;
			int index = 0;
			
			//try up to ten picking tries
			for(int i = 0; i < 10; i++){
				//instantiate the random object if it hasn't been instantiated yet
				if(random == null){
					//create a static random object to spin
					random = new Random(System.currentTimeMillis());
				}
				
				// nextInt(range + 1) yields 0 to size-1. An empty pool makes this nextInt(0),
				// which throws IllegalArgumentException.
				index = random.nextInt(range+1);
				
				if(!pool.get(index).answered){
					return index;
				}
			}
			
			//if after ten tries we didn't hit any unanswered questions, search from the last index to the end
			for(int i = index; i <= range; i++){
				if(!pool.get(i).answered){
					return i;
				}
			}
			
			//if we didn't hit anything, search from the last index down to 0
			for(int i = index; i >= 0; i--){
				if(!pool.get(i).answered){
					return i;
				}
			}
		}
		
		//return an invalid index
		return -1;
	}
}
