/*
 * Holds two hybrid automata and a sequence of label strings, all set once by the constructor.
 */
package dalmenia;

import dalmenia.hybridautomata.HybridAutomata;

public class ShareLabelSequence {

	public HybridAutomata ha1 =null;
	
	public HybridAutomata ha2 =null;
	
	public String [] sequence =null;
	
	ShareLabelSequence(HybridAutomata ha1,HybridAutomata ha2, String [] sequence)
	{
		this.ha1=ha1;
		this.ha2=ha2;
		this.sequence=sequence;
	}
}
