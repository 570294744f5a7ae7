package dalmenia.hybridautomata;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintWriter;

/**
 * This class is used to denote a change rate of one of the rate variables of a state.
 * The name of rate variable is contained by the attribute "name",
 * the range of the rate variable values is specified by the attributes "lvalue" and 
 * "rvalue".
 */
public class ChangeRate {
    /**
     * A String to contain the name of the rate variable.
     */
	public String name;
	/**
     * A float to denote the lower bound of the allowed values of the rate variable.
     */
	public float lvalue;
	/**
     * A float to denote the upper bound of the allowed values of the rate variable.
     */
	public float rvalue;
	
    /**
     * Create a ChangeRate object with the given name and given lvalue and rvalue
     */
	public ChangeRate(String name, float lvalue, float rvalue) {
		this.name = new String(name);
		this.lvalue = lvalue;
		this.rvalue = rvalue;
	}
	/**
     * Return a clone of this ChangeRate object.
     * @return	a clond ChangeRate object of this ChangeRate object
     */
	public Object clone() {
		return new ChangeRate(name, lvalue, rvalue);
	}
	
	/**
     * Create a ChangeRate object by reading information from the given
     * DataInputStream. 
     * @param input	a DataInputStream
     */
	public ChangeRate(DataInputStream input) {
		// A read error is thrown on as an UncheckedIOException.
		try {
			name = input.readUTF();
			lvalue = input.readFloat();
			rvalue = input.readFloat();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
    public ChangeRate(BufferedReader BR){
		try {
			// At end of stream readLine returns null and the next call throws a
			// NullPointerException.
			String s = BR.readLine();
			// Expects a line like "d(x)=[1.0,2.0]", as written by saveAsTxt; the name is the text
			// between the first '(' and ')'.
			s = s.substring(s.indexOf('(') + 1);
			name = s.substring(0, s.indexOf(')')).trim();
			// Skips the '=' and the '[' after it, so the text must be "=[" with no space between.
			String values = s.substring(s.indexOf('=') + 2).trim();
			lvalue = Float.parseFloat(values.substring(0, values.indexOf(',')));
			// A line without ',' or ']' throws an unchecked exception, which the IOException
			// handler does not catch.
			rvalue = Float.parseFloat(values.substring(values.indexOf(',') + 1, values.indexOf(']')));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
    /**
     * Construct an object from string.
     */
    public ChangeRate(String s){
    	s = s.substring(s.indexOf('(') + 1);
		name = s.substring(0, s.indexOf(')')).trim();
		// Accepts either a single value, as in "d(x)=3", which sets both bounds to it, or a range
		// "[1,2]".
		s = s.substring(s.indexOf('=') + 1).trim();
		if (s.indexOf(',')<0){
			lvalue = Float.parseFloat(s);
			rvalue = lvalue;
		}else{
			lvalue = Float.parseFloat(s.substring(s.indexOf('[') + 1, s.indexOf(',')));
			rvalue = Float.parseFloat(s.substring(s.indexOf(',') + 1, s.indexOf(']')));
		}
    }
	/**
     * Save the information of this ChangeRate object in the given 
     * DataOutputStream. The order of the saved information is the same
     * as that used in the corresponding constructor of this class.
     * @param output	a DataOutputStream
     */
	void save(DataOutputStream output) {
		try {
			// The write order name, lvalue, rvalue must match the DataInputStream constructor.
			output.writeUTF(name);
			output.writeFloat(lvalue);
			output.writeFloat(rvalue);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public void saveAsTxt(PrintWriter PW, String sep) throws IOException {
		PW.println(sep + "d(" + name + ")=[" + lvalue + "," + rvalue + "]");
		if (PW.checkError()) {
			throw (new IOException("Error occured when saving the automata"));
		}
	}
	/**
     * Return a string denoting the range of the rate variable, eg.
     * "R(nameOfRateVariable)=[lvalue,rvalue]"
     * @return	the string denoting the range of the rate variable.
     */
	public String toString() {
		return "R(" + name + ")=[" + lvalue + "," + rvalue + "]";
	}
}
