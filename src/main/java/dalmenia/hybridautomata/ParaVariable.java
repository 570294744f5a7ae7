package dalmenia.hybridautomata;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintWriter;

/**
 *  One term of a linear constraint: a variable together with its parameter,
 *  eg. "2.5x" gives parameter 2.5 and variable "x".
 */
public class ParaVariable {
    /**
     * A String to contain the name of the variable.
     */
	public String variable;
    /**
     * A float to denote the parameter.
     */
	public float parameter = 0;
	
    /**
     * Create a ParaVariable object with the given name and parameter
     */
	public ParaVariable(String variable, float parameter) {
		this.variable = variable;
		this.parameter = parameter;
	}
	/**
     * Create a clone of this ParaVariable object.
     */
    public Object clone(){
    	return new ParaVariable(variable,parameter);
    }
    /**
     * Create a ParaVariable object by reading information from the given
     * DataInputStream.
     * @param input	a DataInputStream
     */
	public ParaVariable(DataInputStream input) {
		try {
			variable = input.readUTF();
			parameter = input.readFloat();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public ParaVariable(BufferedReader BR){
		try {
			String s = BR.readLine();
			// Expects "parameter,variable" as written by saveAsTxt; the parameter comes first.
			String s1 = s.substring(0,s.indexOf(',')).trim();
			parameter = Float.parseFloat(s1);
			s = s.substring(s.indexOf(',')+1).trim();
			variable = s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
    /**
     * Parse a term such as "-3x": everything before the first letter is the parameter,
     * a bare sign or nothing stands for -1 or 1.
     */
    public ParaVariable(String s) {
    	int prefixLength = 0;
    	int length = s.length();
    	// Every character before the first ASCII letter is taken as the parameter, so a digit
    	// inside a name like "x2" stays in the name.
    	for (int i = 0; i<length; ++i){
    		char CurChar = s.charAt(i);
    		if ( (CurChar>= 'a'&&CurChar<= 'z')||(CurChar>= 'A'&&CurChar<= 'Z') ) break;
    		++prefixLength;
    	}
    	String s1 = s.substring(0,prefixLength).trim();
    	// A missing coefficient means 1 and a bare sign means 1 or -1, so "x" gives 1 and "-x"
    	// gives -1.
    	if (s1.length()==0||(s1.length()==1 && (s1.equals("+")||s1.equals("-")))){
            if ((s1.length()==1 && (s1.equals("-")))) {
            	parameter = -1;
            } else {
            	parameter = 1;
            }
    	}else
    		parameter = Float.parseFloat(s1);
		s = s.substring(prefixLength).trim();
		variable = s;

    }
	/**
     * Save the information of this ParaVariable object in the given
     * DataOutputStream. The order of the saved information is the same
     * as that used in the corresponding constructor of this class.
     * @param output	a DataOutputStream
     */
	public void save(DataOutputStream output) {
		try {
			// The write order variable then parameter must match the DataInputStream constructor.
			output.writeUTF(variable);
			output.writeFloat(parameter);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public void saveAsTxt(PrintWriter PW, String sep) throws IOException {
		PW.println(sep+parameter + ","+variable);
		if (PW.checkError()) {
			throw (new IOException("Error occured when saving the automata"));
		}
	}
	/**
     * Return a string for this term.
     * @return	a String of the form "parameter,variable"
     */
	public String toString() {
		return parameter+","+variable;
	}
}
