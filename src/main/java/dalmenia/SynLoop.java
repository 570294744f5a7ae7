package dalmenia;

import dalmenia.hybridautomata.HybridAutomata;

/**
 * This class is used to save one prefix and one loop of two system.
 */
public class SynLoop {
	
	/**
	 * The automaton is kept by reference, not copied, so later changes to it show through this
	 * object.
	 */
	HybridAutomata ha;
	/**
	 * Save the prefix path.
	 */
	String beforepath;
	
	/**
	 * Save the loop.
	 */
	String looppath;
	
	/**
	 * the loop num
	 */
	int loopnum;
	
	/**
	 * Create one SynLoop object with the given prefix objeect and loop.
	 */
	SynLoop(HybridAutomata ha, String beforepath, String looppath,int loopnum)
	{
		this.ha = ha;
		this.beforepath = beforepath;
		this.looppath = looppath;
		// The two paths are stored as given; nothing here checks that the loop follows the prefix.
		this.loopnum = loopnum;	
	}
}
