/*
 * Holds one edge of a hybrid automaton: source and target location names, a label, guard
 * constraints and a reset list. The binary, text and XML constructors each fill these fields, and
 * save and saveAsTxt write the binary and text forms in the same field order their readers expect.
 * Adding a guard of the form lower == upper over a single variable may also add an implied reset
 * for that variable. At most one reset per variable is kept, and an explicit reset replaces an
 * earlier one for the same variable.
 */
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

/** The transition corresponds to a transition edge of a hybrid automaton. */
public class Transition implements Serializable {
    
     /**
      * Location names, matched by name rather than by reference; the text form writes them as
      * "from->to".
      */
     public String from; 
     public String to;
     public String label;   
	 public String symbol = "";
      
     /** The constraint set of the transition */
     public Vector constraintVector = new Vector(); 
     
    /** The reset list of the transition.*/   
     public Vector resetVector = new Vector(); 

    /**
     * Column gap placed between the padded fields in toString.
     */
    public String delimeter = "   " ;
	
	/**
	 * Set to -1 by every constructor shown.
	 */
	public int InnerName;
	
	public int indexfrom, indexto;   
	
	public Vector preTrans = new Vector();

    /** Creates a new instance of transition */
    public Transition() { 
    	from = null;
      	to = null; 
      	label = null; 
		InnerName = -1; 
		indexfrom = - 1;
		indexto = -1;
    }
    
    /** Creates a new instance of transition */
	public Transition(String from, String to, String label) {
    	// Each argument is passed to new String(...), so none may be null.
    	this.from = new String(from);
      	this.to = new String(to);
	  	this.label = new String(label); 
	  	this.InnerName = -1;    
		this.indexfrom = - 1;
		this.indexto = -1;   
	}
	
	/**
	 * Deep-copies each constraint and reset through their own clone; InnerName and the index
	 * fields come back at the three-argument constructor's -1, and symbol and preTrans are not
	 * copied.
	 */
	public Object clone() { 
    	Transition newTransition = new Transition(from, to, label);
      	Enumeration e = constraintVector.elements(); 
      	while (e.hasMoreElements()) {
        	newTransition.constraintVector.addElement((Constraint)((Constraint)e.nextElement()).clone());
      	}
      	e = resetVector.elements();
      	while (e.hasMoreElements()) {
        	newTransition.resetVector.addElement((Reset)((Reset)e.nextElement()).clone());
      	} 
    	return newTransition; 
    }

    /** Read in a transition from binary input */
    public Transition(DataInputStream input) {
            // Binary layout is from, to and label as UTF strings, then a constraint count with
            // that many constraints, then a reset count with that many resets, matching save.
            try{
               	from = input.readUTF();        
               	to = input.readUTF();
               	label = input.readUTF();
				int total = input.readInt();
				for(int i =0; i < total; i++){
					constraintVector.addElement(new Constraint(input));
				}
            	total = input.readInt();
            	for(int i =0; i < total; i++) {
               		resetVector.addElement(new Reset(input));
				}
      	    	InnerName = -1;
            } catch (IOException e) {
            	// Rethrown unchecked so the constructor needs no throws clause.
            	throw new UncheckedIOException(e);
            }
    }

    /** Reads in a transition from new text file input */
    public Transition(BufferedReader BR) {
	        try{
				//Synchron1:
				String s= BR.readLine();
				// The first line is "label:", and the label is the text before the first colon; a
				// line with no colon makes indexOf return -1, and substring then throws.
				label = s.substring(0, s.indexOf(':')).trim();

				s=BR.readLine();
				// The second line is "from->to": from is the text before the first '-' and to is
				// the text after the first '>', so "q1->q2" gives q1 and q2.
				from = s.substring(0, s.indexOf('-')).trim(); 
				to = s.substring(s.indexOf('>')+1).trim();
				//ConstraintNumber=2
				s=BR.readLine();
				// For example, "ConstraintNumber=2" gives 2, and each Constraint(BR) then consumes
				// its own lines.
				int totalNumber = Integer.parseInt(s.substring(s.indexOf('=')+ 1).trim());
				for(int i =0; i < totalNumber; i++){
					constraintVector.addElement(new Constraint(BR));
				}
				// This line is the "ResetNumber=n" line written by saveAsTxt.
				s=BR.readLine();
				totalNumber = Integer.parseInt(s.substring(s.indexOf('=')+ 1).trim());
				for(int i =0; i < totalNumber; i++){
					resetVector.addElement(new Reset(BR));
				}
      	    	InnerName = -1; 
            } catch (IOException e) {
            	throw new UncheckedIOException(e);
            }
    }
	
    /** read in a transition from XML file input */
    public Transition(Node transNode) {
	// Children are dispatched on node name: name, sourcename, targetname, guard and reset. Other
	// children are ignored.
	NodeList nodeList=transNode.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
					
			//read label
			if(nodeList.item(i).getNodeName()=="name")
				this.label=nodeList.item(i).getFirstChild().getNodeValue().trim();
			
			
			if(nodeList.item(i).getNodeName()=="sourcename")
				this.from=nodeList.item(i).getFirstChild().getNodeValue().trim();
				
			if(nodeList.item(i).getNodeName()=="targetname")
				this.to=nodeList.item(i).getFirstChild().getNodeValue().trim();
			
			//read guard
			if(nodeList.item(i).getNodeName()=="guard" && nodeList.item(i).hasChildNodes())
			{
				String s = nodeList.item(i).getFirstChild().getNodeValue().trim();
				//process 's' to get different constraint;
				String regx = "\\;";//";"
				// Guard text holds several constraints separated by ';', and each trimmed piece is
				// parsed on its own.
				String[] result = s.split(regx); 	
									
				for(int j=0; j<result.length; j++){
					Constraint cons = new Constraint(result[j].trim());
					
					constraintVector.addElement(cons);
					
					// An equality on one variable fixes its value, so it becomes a reset. For
					// example, lower == upper == 6 with parameter 2 gives res 3. The reset is
					// added only when no reset for that variable exists yet.
					if((cons.lower == cons.upper) && (cons.variableVector.size() == 1)){
					    ParaVariable pv = (ParaVariable)cons.variableVector.get(0);
					    float res = cons.lower / pv.parameter;
					    int ii = 0;
					    for(ii=0; ii < resetVector.size(); ii++){
							Reset rs = (Reset)resetVector.get(ii);
							if(rs.variable.equals(pv.variable))				
							 	break;  	
								
						}
					    // ii equals the size only when the search found no reset for this
					    // variable.
					    if(ii == resetVector.size()){		
							resetVector.addElement(new Reset(pv.variable, res));
					    } 	
					}  
				}
			}	
					
			//read reset
			if(nodeList.item(i).getNodeName()=="reset" && nodeList.item(i).hasChildNodes())
			{   
				String s = nodeList.item(i).getFirstChild().getNodeValue().trim();
				//process 's' to get different reset;
				String regx = "\\;";//";"
				String[] result = s.split(regx); 
													
				for(int j=0; j<result.length; j++){
					// An explicit reset replaces any existing one for the same variable, including
					// one implied by a guard. The explicit value wins whether the guard element
					// comes before or after the reset element.
					Reset reset = new Reset(result[j].trim());
					int ii =0;
					for( ii=0; ii<resetVector.size(); ii++){
						Reset rs = (Reset)resetVector.get(ii);
						if(rs.variable.equals(reset.variable)){
							resetVector.remove(rs);
							resetVector.addElement(reset);
								// Without the break, the loop would meet the re-appended reset at
								// the end and add it a second time at 524.
								break;
						
						}
					}
					if(ii==resetVector.size())
						resetVector.addElement(reset);
					
				}
			}
		
			
		}

      	InnerName = -1;   
    }
    
     /**
      * Stores a clone, so later changes to cons do not affect this transition. The implied reset
      * is still derived from cons, as in the XML constructor, and is added only if the variable
      * has no reset yet.
      */
     public void addConstraint(Constraint cons) {
	 	constraintVector.addElement(cons.clone());
		if((cons.lower == cons.upper) && (cons.variableVector.size() == 1)){
		    ParaVariable pv = (ParaVariable)cons.variableVector.get(0);
		    float res = cons.lower / pv.parameter;
		    int i = 0;
		    for(i=0; i < resetVector.size(); i++){
				Reset rs = (Reset)resetVector.get(i);
				if(rs.variable.equals(pv.variable))				
				 	break;  		
			}
		    if(i == resetVector.size()){		
				addReset(pv.variable, res); 
		    }   
		}  
    }
    
    /**
     * Keeps at most one reset per variable. A replaced reset moves to the end of the list, so
     * resets [x, y] followed by addReset("x", 1) give [y, x].
     */
    public void addReset(String variable, float value) { 
		// check whether the same variable exists
		int i =0;
		for(i=0; i < resetVector.size(); i++){
			Reset rs = (Reset)resetVector.get(i);
			if(rs.variable.equals(variable)){
				resetVector.remove(rs);
				resetVector.addElement(new Reset(variable, value));
				break;
			}	
		}
		if(i == resetVector.size()){		
			resetVector.addElement(new Reset(variable, value));
		}  
    }
	
    /** Save a transition to a binary output */
	public void save(DataOutputStream output) { 
        // Field order here must stay in step with the DataInputStream constructor.
        try{
	   	    output.writeUTF(from); 
		    output.writeUTF(to); 
		    output.writeUTF(label); 
		    output.writeInt(constraintVector.size());
		    Enumeration element = constraintVector.elements(); 
		    while(element.hasMoreElements()){
				((Constraint)element.nextElement()).save(output);
			} 
		    output.writeInt(resetVector.size()); 
		    Enumeration element1 = resetVector.elements(); 
		    while(element1.hasMoreElements()){
		        ((Reset)element1.nextElement()).save(output);
			}    
	  	} catch (IOException e) {
	  		throw new UncheckedIOException(e);
	  	}
	}
	
	/** Save a transition into a .txt file */
	public void saveAsTxt(PrintWriter PW, String sep) { 
        try{
	   	    // Label line first; later lines get one extra tab, and each constraint and reset gets
	   	    // two, in the line order the BufferedReader constructor reads.
	   	    PW.println(sep+ label + ":");
		    sep = sep + '\t' ;																
			PW.println(sep+ from + "->" + to);  
			PW.println(sep+ "ConstraintNumber=" + constraintVector.size());
		    Enumeration element = constraintVector.elements(); 
		    while(element.hasMoreElements()){
				((Constraint)element.nextElement()).saveAsTxt(PW, sep+'\t');
			} 
		  
			PW.println(sep+ "ResetNumber=" + resetVector.size()); 
			  
		    Enumeration element1 = resetVector.elements(); 
		    while(element1.hasMoreElements()){
		        ((Reset)element1.nextElement()).saveAsTxt(PW, sep+'\t');
			}    
	  	} catch (IOException e) {
	  		throw new UncheckedIOException(e);
	  	}
	}
	
    /** Format the transition to a string */
	public String toString() {
        // Pads to 8 characters; longer names are not cut, so they push the later columns right.
        String displayFrom = new String (from);
        int l = displayFrom.length();
        if (l<8)
	 	{
	 		for (int i=l; i<8; i++)
	 			displayFrom += ' ';
	 	}
	 	 	
        String displayTo = new String (to);
        l = displayTo.length();
        if (l<8)
	 	{
	 		for (int i=l; i<8; i++)
	 			displayTo += ' ';
	 	}
	 	
	 	return displayFrom +  delimeter  + displayTo  + delimeter  + label;
	 }
    
    /** This function is called to show a transition on the screen */
    public void display (TextArea show) {
        // Shows the edge as "label (from) --> (to)", followed by the constraint and reset lists
        // when these are not empty.
        show.append(" " + label + "     (" + from + ")" + " --> (" + to + ")" + "\n");		
		String[] s = this.getConstraint();
		if ( s != null) {
		    show.append("   Constraint List:\n");
                    for(int i=0;i<s.length;i++) {
			             show.append("       " + s[i] +" \n");
		             }
        }
        s = this.getReset(); 
        if(s != null) {
		    show.append("   Reset Variable List:\n");
            for(int i=0;i<s.length;i++) {
				show.append("       " + s[i] + " \n");
		    }		             
		}
        show.append("\n");
    }
    
    /** Check whether a variable will be reset in this transition */
    public boolean IsReset(String Vari) {
		// Linear search by variable name over the reset list.
		for(int i =0; i < resetVector.size(); i++){
			if(((Reset)resetVector.get(i)).variable.equals(Vari))
				return true;
		}	    
		return false;
    }
    
    /** Get the constraint of the transition */
    public String[] getConstraint() {
	// Returns null rather than an empty array when there are no constraints; display checks for
	// that null.
	int count = constraintVector.size();
	if (count == 0) {
	    return null;
	}	    
	String[] strings = new String[count];
	for(int i=0 ; i<count ; i++)
	    strings[i] =((Constraint)constraintVector.elementAt(i)).toString();
	    return strings;
    }

	/** Get the reset variables of the transition */
	public String[] getReset() {
		int count = resetVector.size();
		if (count == 0)
	    	return null;
		String[] strings = new String[count];
		for(int i=0 ; i<count ; i++)
    		strings[i] =((Reset)resetVector.elementAt(i)).toString();
	    return strings;
    }

    /** Clears the constraint and reset lists of this transition */        
    public void free() {
    	// Clears only the two lists; from, to and label are kept.
    	if (!constraintVector.isEmpty()) 
			constraintVector.removeAllElements();
    	if (!resetVector.isEmpty()) 
			resetVector.removeAllElements();
    }
}
