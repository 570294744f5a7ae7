package dalmenia;

import dalmenia.hybridautomata.HybridAutomata;

/**
 * This class is used to store a split point.
 * In other word, we may split a big dalmenia task into several small ones.
 * The point that used to split is stored by this class. There is one 
 * hybrid automaton in this class, a int start, a int end.
 * This class should only be used in B&B method.
 * The start attribute shows how many edges this state can start to go.
 * The end attribute shows how many edges this state can end to go, -1 stands "can go through all edges"
 * We have to check the validation of the whole attributes before we use a instance of this class.
 */
public class SplitPointV {
	/** 
	 * The hybrid automaton in this split point.
	 * It should be the state which we should split
	 */
	public HybridAutomata pair1;
	/**
	 * Start tells on what node we can resume the on going task.
	 */
	public int start;
	/**
	 * End tells on what node we can stop the on going task.
	 */
	public int end;
	
	/**
	 * Create a new searchpoint according to the indicated arguments.
	 * @param ha1 
	 * @param s start
	 * @param e end
	 */
	public SplitPointV(HybridAutomata ha1, int s, int e){
		// The fields are stored as given with no range check, so a caller must validate start and
		// end before use; an end of -1 means all edges.
		pair1 = ha1;
		start = s;
		end = e;
	}
	
	
}
