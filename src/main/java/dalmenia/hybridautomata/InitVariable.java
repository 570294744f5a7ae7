package dalmenia.hybridautomata;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintWriter;

/**
 * This class is used to denote the init value of of one of the state variables of a State of hybrid automata.
 * The name of state variable is contained by the attribute "name",
 * the init value is denote by "value".
 * In current version the state variables can only take a single value but not a range
 * of values. 
 */
public class InitVariable {
    /**
     * A String to contain the name of the state variable.
     */
	public String name;
	/**
     * A float to denote the value of the variable.
     */
	public float value;
	
    /**
     * Create a InitVariable object with the given name and the init value
     */
	public InitVariable(String name, float value) {
		// Copies the name string; a null name throws a NullPointerException here.
		this.name = new String(name);
		this.value = value;
	}
	/**
     * Return a clone of this InitVariable object.
     * @return	a clond InitVariable object of this InitVariable object
     */
	public Object clone() {
		return new InitVariable(name, value);
	}
	
	/**
     * Create a InitVariable object by reading information from the given
     * DataInputStream. 
     * @param input	a DataInputStream
     */
	public InitVariable(DataInputStream input) {
		// A read error is thrown on as an UncheckedIOException.
		try {
			name = input.readUTF();
			value = input.readFloat();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
    public InitVariable(BufferedReader BR){
		try {
			// At end of stream readLine returns null and the next call throws a
			// NullPointerException.
			String s = BR.readLine();
			// Expects "name:=value" as written by saveAsTxt; the name ends at ':' and the value
			// follows '='.
			name = s.substring(0, s.indexOf(':')).trim();
			value = Float.parseFloat(s.substring(s.indexOf('=') + 1).trim());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	/**
     * Save the information of this InitVariable object in the given 
     * DataOutputStream. The order of the saved information is the same
     * as that used in the corresponding constructor of this class.
     * @param output	a DataOutputStream
     */
	void save(DataOutputStream output) {
		try {
			// The write order name then value must match the DataInputStream constructor.
			output.writeUTF(name);
			output.writeFloat(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public void saveAsTxt(PrintWriter PW, String sep) throws IOException {
		PW.println(sep+ name + ":=" + value);
		if (PW.checkError()) {
			throw (new IOException("Error occured when saving the automata"));
		}
	}
	/**
     * Return a string denoting the init value of the state variable, eg.
     * "nameOfStateVariable = value"
     * @return	the string denoting the init value of the state variable.
     */
	public String toString() {
		return name + " = " + value;
	}
}
