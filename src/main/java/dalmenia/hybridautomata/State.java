package dalmenia.hybridautomata;

import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The state corresponds to a location of a hybrid automaton
 */
public class State implements Serializable { 
    /** name of the state. */
    public String name;
    
    /** whether it is an initial state. */
    public boolean isInitial;
    
    /** whether it is actually a final state. */
    public boolean isFinal;
    
    /** The constraint list of the state. */
    public Vector constraintVector = new Vector(); 
    
    /** The change rate list of the state.*/
    public Vector changeRateVector = new Vector();
    
    public String delimeter = "   ";
	
	public int InnerName; 

	/** The direct next location of a state. */
    public Vector NextState = new Vector(); 
    
    /** The direct outgoing transition of this state. */
    public Vector NextTrans = new Vector(); 
    
    /** The transitions point to it */
    public Vector preTrans = new Vector();

    /** Creates a new instance of State */
    public State() {
        name = null;
        InnerName = -1;
        // Every constructor leaves one Integer(1) in NextState and sets InnerName to -1, so a
        // State never starts with an empty NextState, whichever input built it.
        NextState.addElement(1);
    }
    
    /**
	 * Creates a new instance 
	 * @param name the name of the state
     * @param init true if it is an initial state; otherwise, false
     * @param fin true if it is an final state; otherwise, false
	 */
    public State(String name, boolean init, boolean fin) {
        // A null name throws NullPointerException here.
        this.name = new String(name);
        this.isInitial = init;
        this.isFinal = fin;
		this.InnerName = -1;  
		NextState.addElement(1);
    }
     
    /** set whether is final
    * @param fin whether is final
    */       
    public void SetIsFinal(boolean fin) {
       this.isFinal = fin;
    }
	
	/** clone the state to construct a new state */ 
	public Object clone() { 
    	// Only name, the flags, constraints and change rates are copied; NextState, NextTrans,
    	// preTrans and InnerName start fresh as in the three-argument constructor.
    	State newState = new State(name, isInitial, isFinal);
      	Enumeration e = constraintVector.elements(); 
      	while (e.hasMoreElements()) {
        	newState.constraintVector.addElement(((Constraint)e.nextElement()).clone()); 
      	}
      	e = changeRateVector.elements();
      	while (e.hasMoreElements()) {
        	newState.changeRateVector.addElement(((ChangeRate)e.nextElement()).clone());
      	}
    	return newState;
    }
    
    /** read a state from a binary input */
    public State(DataInputStream input) {
            try{
				// Fields are read in the exact order save() writes them: name, initial flag, final
				// flag, constraint count and constraints, change-rate count and change rates.
				name = input.readUTF();
            	isInitial = input.readBoolean();
            	isFinal = input.readBoolean();
				int total = input.readInt();
				for(int i =0; i < total; i++){
                	constraintVector.addElement(new Constraint(input));
				}
            	total = input.readInt();  	
            	for(int i =0; i < total; i++) {
                	changeRateVector.addElement(new ChangeRate(input));
				}
				NextState.addElement(1);
      	    	InnerName = -1; 
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
    }

    /** read a state from a text file input */
    public State(BufferedReader BR) {
            try{
				String s= BR.readLine();
				// Expects the layout saveAsTxt() writes: a "name:" line, then "isInitial=",
				// "isFinal=", "ConstraintNumber=" and "changeRateNumber=" lines, each value taken
				// after the first '='.
				name = s.substring(0, s.indexOf(':')).trim(); 
				//isInitial=
				s=BR.readLine();
				s=s.substring(s.indexOf('=')+ 1);
				// Any value other than "true" after trimming, including a misspelled one, reads as
				// false.
				isInitial = s.trim().equals("true");
				//isFinal=
				s=BR.readLine();
				s=s.substring(s.indexOf('=')+ 1);
				isFinal = s.trim().equals("true");
				//ConstraintNumber=2
				s=BR.readLine();
				s=s.substring(s.indexOf('=')+ 1);
				// A count that is not an integer throws NumberFormatException, which the
				// IOException handler does not catch.
				int totalNumber = Integer.parseInt(s.trim());
				for(int i =0; i < totalNumber; i++){
					constraintVector.addElement(new Constraint(BR));
				}

				//changeRateNumber=
				s=BR.readLine();
				s=s.substring(s.indexOf('=')+ 1);
				totalNumber = Integer.parseInt(s.trim());
				for(int i =0; i < totalNumber; i++){
					changeRateVector.addElement(new ChangeRate(BR));
				}
				NextState.addElement(1);
      	    	InnerName = -1; 
            } catch (IOException e) {
            	throw new UncheckedIOException(e);
            }
    }
	
	
    /** read a location from XML file input */
    public State(Node stateNode) {
		NodeList nodeList=stateNode.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
			// Node names are compared with ==, so a match depends on the parser returning the same
			// String instance as the literal; equal but distinct strings are skipped.
			if(nodeList.item(i).getNodeName()=="name")
			{
				// An element with no child node makes getFirstChild() return null and throws here;
				// only invariant and changerate check hasChildNodes() first.
				name=nodeList.item(i).getFirstChild().getNodeValue().trim();
			}
			if(nodeList.item(i).getNodeName()=="initial")
			{
				isInitial = nodeList.item(i).getFirstChild().getNodeValue().trim().equals("true");
			}
			if(nodeList.item(i).getNodeName()=="invariant" && nodeList.item(i).hasChildNodes())
			{
				String s = nodeList.item(i).getFirstChild().getNodeValue().trim();
				//process 's' to get different constraint;
				String regx = "\\;";//";"
				// Splitting "x>=0; y<=5" on ';' yields two constraints; a trailing ';' adds no
				// empty entry because split drops trailing empty strings.
				String[] result = s.split(regx); 	
				for(int j=0; j<result.length; j++){
					constraintVector.addElement(new Constraint(result[j].trim()));
				}
			
			}	
					
			//read changerate
			if(nodeList.item(i).getNodeName()=="changerate" && nodeList.item(i).hasChildNodes())
			{
				String s = nodeList.item(i).getFirstChild().getNodeValue().trim();
				//process 's' to get different changerate;
				String regx = "\\;";//";"
				String[] result = s.split(regx); 	
				for(int j=0; j<result.length; j++){
					changeRateVector.addElement(new ChangeRate(result[j].trim()));
				}
			
			}
        }		
		
		// The XML form carries no final flag, so every location read this way is non-final.
		isFinal = false;
		
		
		

		NextState.addElement(1);
      	InnerName = -1; 
    }
    /** adds a new state constraint to constraint list */
    public void addConstraint(Constraint cons) {
		// A clone is stored, so later changes to the caller's Constraint do not reach this state.
		constraintVector.addElement(cons.clone());
    }

    /**
     * A change rate is added only for non-initialising calls; with init true nothing is stored.
     */
    public void addVariable(String name, float lvalue, float rvalue, boolean init) { 
		if(!init )
		{
		  changeRateVector.addElement(new ChangeRate(name, lvalue, rvalue));
		}
    }

    /** Save a state to a binary output. */ 
    public void save(DataOutputStream output) { 
          	try {
               	output.writeUTF(name); 
               	output.writeBoolean(isInitial);
               	output.writeBoolean(isFinal);
               	output.writeInt(constraintVector.size()); 
               	Enumeration element = constraintVector.elements(); 
               	while(element.hasMoreElements()){
                  	((Constraint)element.nextElement()).save(output); 
               	} 
               	output.writeInt(changeRateVector.size()); 
               	Enumeration element1 =changeRateVector.elements();
               	while(element1.hasMoreElements()){
                   (( ChangeRate)element1.nextElement()).save(output); 
               	}
            } catch (IOException e) {
            	throw new UncheckedIOException(e);
            }
    }
	
	/** Save a state into a .txt file */
	public void saveAsTxt(PrintWriter PW, String sep) { 
         	try {
  				// Each nested level adds one tab: the state name at sep, its fields at sep+tab,
  				// and constraints and change rates at sep+two tabs.
  				PW.println(sep+ name + ':');
			    sep = sep + '\t' ;
  				PW.println(sep+ "isInitial=" + isInitial);
  				PW.println(sep+ "isFinal=" + isFinal);
				PW.println(sep+ "ConstraintNumber=" +constraintVector.size());
				Enumeration element = constraintVector.elements();
				while(element.hasMoreElements()){
					((Constraint)element.nextElement()).saveAsTxt(PW, sep+'\t');
				}
			
				PW.println(sep+ "changeRateNumber=" +changeRateVector.size());
				Enumeration element1 = changeRateVector.elements();
				while(element1.hasMoreElements()){
					((ChangeRate)element1.nextElement()).saveAsTxt(PW, sep+'\t');
				}
        	} catch (IOException e) {
        		throw new UncheckedIOException(e);
        	}
    }
	
	/** Format a state to a string */
	public String toString() {
		
		// Names shorter than 8 characters are padded to 8 so the initial and final columns line
		// up; "s1" becomes "s1" plus six spaces. A null name throws here.
		String displayName = new String (name);
        int l = displayName.length();
        if (l<8)
	 	{
	 		for (int i=l; i<8; i++)
	 			displayName += ' ';
	 	}
			
	 	return displayName +  delimeter  + (isInitial? "   X   ": "       ")
	 					+ delimeter + (isFinal? " X" :"");
			
	}

    /** This function is called to show a location on the screen */
    public void display(TextArea show) {
        show.append(" " + name + ":" 
        			 + (isInitial ? "   initial state" : "") + "\n");
		String[] s = getConstraint();
		if ( s != null) {
		    show.append("   Constraint List:\n");
                    for(int i=0;i<s.length;i++) {
			show.append("       " + s[i] +" \n");
		    }
        }
		s = getChangeRate();
        if(s != null) {
		    show.append("   ChangeRate Variable List:\n");
            	    for(int i=0;i<s.length;i++) 
			show.append("       " + s[i] + " \n");		            
        }
        show.append("\n");
    }

    /** Get the constraint information of the location */
    public String[] getConstraint() {
	// Returns null rather than an empty array when there are no constraints; display() relies on
	// that to skip the heading.
	int count = constraintVector.size();
	if (count == 0) {
	    return null;
	}	    
	String[] strings = new String[count];
	for(int i =0; i < count; i++)
	    strings[i] =((Constraint)constraintVector.elementAt(i)).toString();
	return strings;
    }

    /** Get the change rate of the location */
    public String[] getChangeRate() {
	int count = changeRateVector.size();
	if (count == 0)
	    return null;
	String[] strings = new String[count];
	for(int i =0; i < count; i++)
	    strings[i] =((ChangeRate)changeRateVector.elementAt(i)).toString();
	return strings;
    }

	/** Clears the change rate list of this state */ 
    public void free() {          
    	// Only change rates are cleared; constraints are kept.
    	if (!changeRateVector.isEmpty()) 
			changeRateVector.removeAllElements();
    }
}
