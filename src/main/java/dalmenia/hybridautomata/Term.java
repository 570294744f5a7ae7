package dalmenia.hybridautomata;

/**
 * A term with a name, bounds and a variable coefficient.
 */
public class Term
{
	public String termname;
	/**
	 * Defaults of minus and plus infinity leave the term unbounded on both sides; intpoint is left
	 * at 0.
	 */
	public float lower;                         
    public float upper;
	public float coeffective; //variable coefficient
	public int intpoint;

	public Term()
    {
        termname = "";
		lower = Float.NEGATIVE_INFINITY;
      	upper = Float.POSITIVE_INFINITY;
		coeffective = 0;
    }

}
