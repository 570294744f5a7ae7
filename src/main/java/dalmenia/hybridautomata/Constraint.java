package dalmenia.hybridautomata;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  A constraint is of the form 
 *  	"LoweLimit <= p1*v1 + p2*v2 + ... <= UpperLimit"
 *  It is used to denote an expression of whether a constraint is violated.
 */
public class Constraint {
    /**
     * A float for the lower limit.
     */
	public float lower = Float.NEGATIVE_INFINITY;
	/**
     * A float for the upper limit.
     */
	public float upper = Float.POSITIVE_INFINITY;
	/**
	 * Vector. Store the variables and parameters of the linear constraint as ParaVariable objects.
	 */
	public Vector variableVector = new Vector();
	
    /**
     * Create a Constraint object with the given LowerLimit and UnpperLimit
     */
	public Constraint(float lower, float upper) {
		this.lower = lower;
		this.upper = upper;
	}	
	/**
     * Create a clone of this Constraint object.
     */
    public Object clone(){
    	Constraint newCons = new Constraint(lower, upper);
        Enumeration e = variableVector.elements();
        while (e.hasMoreElements()) {
            newCons.variableVector.addElement(((ParaVariable) e.nextElement()).clone());
        }
        return newCons;
    }
    /**
     * Create a Constraint object by reading information from the given
     * DataInputStream. 
     * @param input	a DataInputStream
     */
	public Constraint(DataInputStream input) {
		try {
			lower = input.readFloat();
			upper = input.readFloat();
			int total = input.readInt();
			for (int i = 0; i < total; ++i) {
				variableVector.addElement(new ParaVariable(input));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public Constraint(BufferedReader BR){
		try {
			String s = BR.readLine();
			String s1 = s.substring(0,s.indexOf('<')).trim();
			// Float parsing also accepts "-Infinity" directly; the explicit check keeps the text
			// format written by saveAsTxt readable.
			lower = s1.equals("-Infinity")? Float.NEGATIVE_INFINITY: Float.parseFloat(s1);
			// The upper bound is the text after the last '=', as in "1.0<= VariableVector <=5.0".
			s = s.substring(s.lastIndexOf('=')+1).trim();
			upper = s.equals("Infinity")? Float.POSITIVE_INFINITY: Float.parseFloat(s);
			s = BR.readLine();
			// The next line gives the term count, and exactly that many term lines follow.
			int totalNumber = Integer.parseInt(s.substring(s.indexOf('=') + 1).trim());
			for (int i = 0; i < totalNumber; ++i) {
				variableVector.addElement(new ParaVariable(BR));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
    /**
     * Constructor
     * @param constraintStr
     */
	public Constraint(String constraintStr ){
		/*Split into three sets.*/
		String[] result=constraintStr.split("\\<=|\\<");
		int segmentStart = 0;
		// Three parts mean "lower <= sum <= upper", two mean "sum <= upper" with no lower bound.
		if (result.length==3) {
			lower=Float.parseFloat(result[0].trim());
			upper=Float.parseFloat(result[2].trim());
			String s = result[1].trim();
			int length = s.length();
			// Cuts the linear sum before each '+' or '-' so the sign stays with its term; "2x-3y"
			// gives "2x" and "-3y".
			for( int i = 1; i<=length; ++i){
				if (i==length||s.charAt(i)=='+'||s.charAt(i)=='-'){
					String aaa = s.substring(segmentStart, i).trim();
					variableVector.addElement(new ParaVariable(aaa));
					segmentStart = i;
				}
			}
		}else if (result.length==2) {
			lower=Float.NEGATIVE_INFINITY;
			upper=Float.parseFloat(result[1].trim());
			String s = result[0].trim();
			int length = s.length();
			for( int i = 1; i<=length; ++i){
				if (i==length||s.charAt(i)=='+'||s.charAt(i)=='-'){
					String aaa = s.substring(segmentStart, i).trim();
					variableVector.addElement(new ParaVariable(aaa));
					segmentStart = i;
				}
			}
		}else if (result.length==1) {
			// Without '<' the same shapes are tried with '>' and '>=', so "5 >= x >= 1" reads
			// upper 5 and lower 1.
			result=constraintStr.split("\\>=|\\>");
			if (result.length==3) {
				upper=Float.parseFloat(result[0].trim());
				lower=Float.parseFloat(result[2].trim());
				String s = result[1].trim();
				int length = s.length();
				for( int i = 1; i<=length; ++i){
					if (i==length||s.charAt(i)=='+'||s.charAt(i)=='-'){
						String aaa = s.substring(segmentStart, i).trim();
						variableVector.addElement(new ParaVariable(aaa));
						segmentStart = i;
					}
				}
			}else if (result.length==2) {
				upper = Float.POSITIVE_INFINITY;
				lower=Float.parseFloat(result[1].trim());
				String s = result[0].trim();
				int length = s.length();
				for( int i = 1; i<=length; ++i){
					if (i==length||s.charAt(i)=='+'||s.charAt(i)=='-'){
						String aaa = s.substring(segmentStart, i).trim();
						variableVector.addElement(new ParaVariable(aaa));
						segmentStart = i;
					}
				}
			}else if (result.length==1) {
				// With neither '<' nor '>' the text must be an equation "sum = value", giving
				// equal lower and upper bounds.
				String s1 = result[0].toString();
				// A string with no '=' here makes indexOf return -1 and substring throw.
				String ss1 = s1.substring(0,s1.indexOf('=')).trim();
				String ss2 = s1.substring(s1.indexOf('=')+1).trim();
				upper=Float.parseFloat(ss2);
				lower=Float.parseFloat(ss2);
				String s = ss1;
				int length = s.length();
				for( int i = 1; i<=length; ++i){
					if (i==length||s.charAt(i)=='+'||s.charAt(i)=='-'){
						String aaa = s.substring(segmentStart, i).trim();
						variableVector.addElement(new ParaVariable(aaa));
						segmentStart = i;
					}
				}
			}
		}
	}
	public void save(DataOutputStream output) {
		try {
			output.writeFloat(lower);
			output.writeFloat(upper);
			// The term count is written before the terms so the reading constructor knows how many
			// follow.
			output.writeInt(variableVector.size());
			Enumeration element = variableVector.elements();
			while(element.hasMoreElements()) {
				((ParaVariable) element.nextElement()).save(output);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public void saveAsTxt(PrintWriter PW, String sep) throws IOException {
		PW.println(sep+lower + "<= VariableVector <=" + upper);
		sep += '\t';
		PW.println(sep + "ParameterVariableNumber=" + variableVector.size());
		Enumeration element = variableVector.elements();
		while(element.hasMoreElements()) {
			((ParaVariable) element.nextElement()).saveAsTxt(PW, sep + '\t');
		}
		if (PW.checkError()) {
			throw (new IOException("Error occured when saving the automata"));
		}
	}
	/**
     * Return a string for this constraint.
     * @return	a String which is the Constraint
     */
	public String toString() {
		// An unbounded side is omitted, so a constraint with both sides infinite prints as an
		// empty string.
		return (( (lower == Float.NEGATIVE_INFINITY) ? "" : lower+" <= VariableVector")
				+ ( (upper == Float.POSITIVE_INFINITY) ? ""
				: " <= " + upper));
	}
    /**
     * Add one item of variable and parameter into the object, for using 
     * some configuration functions.
     * @param variable	the String to denote a parameter variable,
     * used as one item of the constraint.
     * @param parameter	a float value, the coefficient of the variable.
     */
	public void addVariable(String variable, float parameter) {
		variableVector.addElement(new ParaVariable(variable, parameter));
	}
	
	public void setLowerBound(float lowerbound) {
		this.lower=lowerbound;
		}
	
	public void setUpperBound(float upperbound) {
		this.upper=upperbound;
		}
}
