package dalmenia.hybridautomata;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintWriter;

/**
 * This class is used to denote a reset the value of one of the state variables of a hybrid automata.
 * The name of state variable to be reset is contained by the attribute "variable",
 * the value is denoted by "value".
 * Since in current version the state variables can only take a single value but not a range
 * of values, here in reset we need only to denote a single value but not a range of value. 
 */
public class Reset {
    /**
     * A String to contain the name of the state variable.
     */
	public String variable;
    /**
     * A float to denote the value of the variable.
     */
	public float value;
	
    /**
     * Create a reset object with the given name and the value
     */
	public Reset(String variable, float value) {
		this.variable = variable;
		this.value = value;
	}
	/**
     * Return a clone of this Reset object.
     * @return	a clond Reset object of this Reset object
     */
	public Object clone() {
		return new Reset(variable, value);
	}
	
	/**
     * Create a Reset object by reading information from the given
     * DataInputStream. The information should be saved by the {@link #save}
     * method in the same order in which these information is read out
     * by this constructor.
     * @param input	a DataInputStream
     */
	public Reset(DataInputStream input) {
		try {
			variable = input.readUTF();
			value = input.readFloat();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
    public Reset(BufferedReader BR){
		try {
			String s = BR.readLine();
			// Expects "variable:=value" as written by saveAsTxt.
			variable = s.substring(0, s.indexOf(':')).trim();
			value = Float.parseFloat(s.substring(s.indexOf('=') + 1).trim());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
    /**
     * Partially parse a reset string and construct a Reset object. 
     */
    public Reset(String s){
    	// Unlike the text-file form, this string form is "variable = value" with no ':'.
    	variable = s.substring(0, s.indexOf('=')).trim();
		value = Float.parseFloat(s.substring(s.indexOf('=') + 1).trim());
    }
	/**
     * Save the information of this Reset object in the given
     * DataOutputStream. The order of the saved information is the same
     * as that used in the corresponding constructor of this class.
     * @param output	a DataOutputStream
     */
	public void save(DataOutputStream output) {
		try {
			output.writeUTF(variable);
			// The write order variable then value must match the DataInputStream constructor.
			output.writeFloat(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public void saveAsTxt(PrintWriter PW, String sep) throws IOException {
		PW.println(sep+ variable + ":=" + value);
		if (PW.checkError()) {
			throw (new IOException("Error occured when saving the automata"));
		}
	}
	/**
	 * Check where two reset is equal.
	 * @return true if both variable and value are equal
	 */
	public boolean equals(java.lang.Object obj){
		if (obj instanceof Reset ) {
			// Floats are compared with '==', so NaN values never match; hashCode is not overridden
			// to agree with this.
			if ((this.variable.equals(((Reset)obj).variable))&&(this.value==((Reset)obj).value)) return true;
			else return false;
		}
		else return false;
	}
	/**
     * Return a string denoting the reset one state variable, eg.
     * "nameOfStateVariable = value"
     * @return	the string denoting the reset one state variable.
     */
	public String toString() {
		return variable + " = " + value;
	}
}
