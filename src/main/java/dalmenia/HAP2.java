/*
 * Pairs a loaded automaton with the path Traverse chose for it.
 */
package dalmenia;

import dalmenia.hybridautomata.HybridAutomata;

public class HAP2 {
	HybridAutomata ha;
	String path;
	HAP2(HybridAutomata ha,String path)
	{
		this.ha=ha;
		this.path=path;
	}
}
