package dalmenia.hybridautomata;

import java.util.Vector;

/**
 * This class is used to store the linear invariants for linearterm[i].coeffective*linearterm[i].statename.
 * There is one vector for storage of linearterm[i], one float for higher bound, and one for down bound.
 * There is also one bool value for bound. 
 */
public class LinearInvariant {
    /**
     * A float for the lower limit.
     */
	public float lower = 0;
    /**
     * A float for the upper limit.
     */
	public float upper = Float.POSITIVE_INFINITY;
    /**
     * A float for the linearterm's higer bound.
     */
	public float bound = Float.POSITIVE_INFINITY;
    /**
     * A bool value to identify whether this linearinvariant should be stop.
     */
	public boolean stoptag = true;
    /**
     * A vector array to store linearterm[i].coeffective*linearterm[i].statename.
     */
	public Vector objectivefunction = new Vector();
	
}
