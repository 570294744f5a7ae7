package dalmenia.hybridautomata;

/**
 * This class is used to store and describe one linear term of one linear invariant.
 * There are one float value coeffective for the linear term, and one String for the 
 * statename
 */
public class LinearTerm {
    /**
     * A String for the state name
     */
	public String statename;
    /**
     * A float for the coeffective of the linear term
     */
	public float coeffective = 0;
}
