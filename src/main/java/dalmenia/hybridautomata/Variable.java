/*
 * Represents a named automaton variable with a flag for whether it is shared. It can be built from
 * a string, copied, read from binary or text input, and written back to either form. The binary
 * layout is the name as UTF followed by the flag.
 */
package dalmenia.hybridautomata;

import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintWriter;

public class Variable {

    public String name;
    public boolean isShared;         
    
    public String delimeter = "        ";
    
    public Variable(String s, boolean b) { 
		name = new String(s);
        isShared = b;
    }
    
    /**
     * An IOException is thrown on as an UncheckedIOException.
     */
    public Variable(DataInputStream input) {
            try {
               	name = input.readUTF();
            	isShared = input.readBoolean();
            } catch (IOException e) {
            	throw new UncheckedIOException(e);
            }  
   }
    
    public Variable (Variable var) {
 	  	name = new String(var.name);   
  	  	isShared = var.isShared; 
    }
	
    public Variable (BufferedReader BR) {
	        try {
			   String s= BR.readLine();
               // Text form is "name:isShared" or "name:notShared". The name is not trimmed, and
               // any suffix other than exactly "isShared" gives false.
               name=s.substring(0, s.indexOf(':'));
			   s=s.substring(s.indexOf(':')+ 1);
			   isShared=s.equals("isShared");       
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
    }
     
    public Variable(String s) {
		name = s.trim();
        isShared = false;
    }

    /** Save a variable to a binary output */
    public void save(DataOutputStream output) {
		try {
           	output.writeUTF(name); 
           	output.writeBoolean(isShared);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
    }

    /**
     * Compares both name and flag. The parameter type is Variable, so this overloads
     * Object.equals, and calls through an Object reference use the inherited identity check.
     */
    public boolean equals(Variable var) {
		if (name.equals(var.name)  && isShared == var.isShared )
			return true;
		return false;
    }
	
    /** Save a variable into a .txt file */
	public void saveAsTxt(PrintWriter PW, String sep) throws IOException { 
	  PW.println(sep+ name + ":" + (isShared ? "isShared":"notShared"));
			// PrintWriter does not throw on write errors, so checkError is the only way a failure
			// is seen.
			if(PW.checkError()) { 
		  		throw new IOException ("Error occured when saving the automata");
			}
    }
    
    public String toString() {
        String displayName = new String (name);
        int l = displayName.length();
        // Pads to 8 characters so names line up in a column; longer names are kept whole.
        if (l<8) {
			 	for (int i=l; i<8; i++) {
			 	displayName += ' ';
            }
        }
		 return displayName +  delimeter;  
	}

    /** This function is called to show a variable on the screen */
    public void display(TextArea show) {
        show.append(" " + name);	
    }
}
