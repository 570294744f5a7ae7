package dalmenia;

import java.util.Vector;

import dalmenia.hybridautomata.HybridAutomata;

/**
 * This class is used to store system pair for dalmenia analysis.
 * There are two hybrid automata in this class.
 * 
 * This class is used for B&B method.
 * 
 * sysevent stores the synchronized events of the systems.
 */
public class SynPair{
	/** 
	 * The first hybrid automaton of this pair.
	 * The x should be the state which we should split
	 */
	public HybridAutomata pair1;
	
	/** 
	 * The y is the synobject state.
	 * This state don't have to change. It only used for syn its pair.
	 */
	public HybridAutomata pair2;
	
	/**
	 * Three system union event.
	 */
	public Vector sysevent;
	
	/** Construct a synpair with two given hybrid automata. */
	public SynPair(HybridAutomata ha1, HybridAutomata ha2){
		pair1 = ha1;
		pair2 = ha2;
		// Starts with an empty event list so addevent can be called at once.
		sysevent = new Vector();
	}

	/** Construct a synpair with two given hybrid automata and the event set
	 */
	public SynPair(HybridAutomata ha1, HybridAutomata ha2, Vector sys){
		pair1 = ha1;
		pair2 = ha2;
		// The pair shares the caller's vector, so events added later appear in both.
		sysevent = sys;
	}

	/**
	 * Add event funtions
	 */
	public void addevent (String name)
	{
		// Duplicates are not filtered, so the same event name can be added more than once.
		sysevent.add(name);
	}
}
