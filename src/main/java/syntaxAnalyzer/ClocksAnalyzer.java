/*
 * Reads the clock declarations from three attributes of the file's root, checks their syntax with
 * ScanRoutine and records the declared names as Variable objects. The plain declarations become
 * the automaton's variable list. The first shared list is only syntax-checked and must name
 * variables already declared. The second shared list must consist of two-part dotted entries and
 * is collected separately. On failure a message is built, using the scanner's error number to find
 * a note in ErrorMsgVector, stored in Analyzer.errMessage, and false is returned.
 */
package syntaxAnalyzer;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.Variable;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ClocksAnalyzer {

	String xmlFileName;
	/**
	 * Static, so each constructor call replaces the automaton used by every ClocksAnalyzer
	 * instance.
	 */
	private static HybridAutomata hybridAutomata;
	
	Vector clocksVector = new Vector();
	Vector clocksVector1 = new Vector();
	
	/**
	 * parseStateText replaces this on every parse, so the errorNumber read after a failed parse
	 * belongs to that parse.
	 */
	static ScanRoutine scanRoutine = new ScanRoutine("");
	static ErrorMsgVector errorMsgVector = new ErrorMsgVector();
	
	
	public ClocksAnalyzer( HybridAutomata ha )
	{
		hybridAutomata = ha;
	}

	
	public ClocksAnalyzer( String xmlFileName, HybridAutomata ha )
	{
		hybridAutomata = ha;
		this.xmlFileName=xmlFileName;
	}
	
	public boolean analyzeClocks()
	{
		
		// Cleared before the file is read, so a failure at any later point leaves the automaton
		// with an empty variable list rather than the previous one.
		hybridAutomata.variableVector.removeAllElements();
		
		String str = "";//存放变量声明的串
		String sharestr1="";//存放共享变量声明的串
		String sharestr2="";
		
		
		try{
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			domFactory.setValidating( false );
			domFactory.setNamespaceAware( true );
			domFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			domFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			domFactory.setExpandEntityReferences( false );
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
			Document document = domBuilder.parse( new File( xmlFileName ) );				
			Node root = document.getFirstChild();
			NamedNodeMap attributes = root.getAttributes();
			
			Node variablesNode = attributes.getNamedItem( "automatavariables" );					
			Node sharevariablesNode1 = attributes.getNamedItem("sharevariables1");
			Node sharevariablesNode2 = attributes.getNamedItem("sharevariables2");
			// All three attributes must be present, even if empty; a missing one makes
			// getNamedItem return null, and the resulting exception ends in the catch below.
			str = variablesNode.getNodeValue();
			sharestr1 = sharevariablesNode1.getNodeValue();
			sharestr2 = sharevariablesNode2.getNodeValue();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Analyzer.errMessage = "The automata file can not be read: " + e + "\n";
			return false;
		}
		
		if( !parseStateText( str ,1) )
		{
			String errMsg = "Error happens at: \"Automaton Clocks\".\n";
			errMsg = errMsg + "Its content is:\n \"" + str + "\"\n";
			// A nonzero error number is matched against the table codes and only the first match
			// is appended as a note; a number with no entry adds no note at all.
			if( scanRoutine.errorNumber != 0 )
			{
				for( int j = 0; j < errorMsgVector.size(); j++ )
				{
					if( scanRoutine.errorNumber == ((ErrorMsg)errorMsgVector.get(j)).errorNumber )
					{
						errMsg = errMsg + "Note: " + ((ErrorMsg)errorMsgVector.get(j)).msg + "\n";
						break;
					}
				}
			}
			else
			{
				errMsg = errMsg + "Note: " + "Unknown error\n";
			}
			
			Analyzer.errMessage = errMsg;
			return false;
		}
		
		// The first shared list is parsed with u = 2, which only checks syntax, and then each name
		// must already be in clocksVector, so the main declarations have to be parsed first.
		if( !sharestr1.isEmpty())
		{
		
		  if(!parseStateText(sharestr1 ,2))
		  {
			String errMsg = "Error happens at: \"Automaton Clocks\".\n";
			errMsg = errMsg + "Its content is:\n \"" + sharestr1 + "\"\n";
			if( scanRoutine.errorNumber != 0 )
			{
				for( int j = 0; j < errorMsgVector.size(); j++ )
				{
					if( scanRoutine.errorNumber == ((ErrorMsg)errorMsgVector.get(j)).errorNumber )
					{
						errMsg = errMsg + "Note: " + ((ErrorMsg)errorMsgVector.get(j)).msg + "\n";
						break;
					}
				}
			}
			else
			{
				errMsg = errMsg + "Note: " + "Unknown error\n";
			}
			
			Analyzer.errMessage = errMsg;
			return false;
		  }
			
		  if(!checksharevariable1(sharestr1))
		  {
			Analyzer.errMessage = "sharevariable1 don not in the variable vector of the automata";
			return false;
		  }
		  
		}
		
		
		if( !sharestr2.isEmpty())
		{
			// The dotted-pair format is checked before the scanner runs, so a malformed entry gets
			// the B.x message instead of a scanner error.
			if(!parsesharestr(sharestr2))
			{
			Analyzer.errMessage = "sharevariable2 should be like B.x";
			return false;
			}
			
			
		  if(!parseStateText(sharestr2 ,0))
		  {
			String errMsg = "Error happens at: \"Automaton Clocks\".\n";
			errMsg = errMsg + "Its content is:\n \"" + sharestr2 + "\"\n";
			if( scanRoutine.errorNumber != 0 )
			{
				for( int j = 0; j < errorMsgVector.size(); j++ )
				{
					if( scanRoutine.errorNumber == ((ErrorMsg)errorMsgVector.get(j)).errorNumber )
					{
						errMsg = errMsg + "Note: " + ((ErrorMsg)errorMsgVector.get(j)).msg + "\n";
						break;
					}
				}
			}
			else
			{
				errMsg = errMsg + "Note: " + "Unknown error\n";
			}
			
			Analyzer.errMessage = errMsg;
			return false;
		  }
		  
		}
		
		// These are reference assignments: Analyzer.clocksVector and the automaton's
		// variableVector become the same Vector object.
		Analyzer.clocksVector = clocksVector;
		Analyzer.clocksVector11 = clocksVector1;
		hybridAutomata.variableVector = clocksVector;
		return true;
	}
	
	/**
	 * Splits on ';' and requires every piece to split on '.' into exactly two parts: "B.x;C.y"
	 * passes, "x" and "A.B.x" fail. String.split drops trailing empty strings, so "B." yields one
	 * part and fails, while ".x" yields two and passes.
	 */
	boolean parsesharestr(String str)
	{
		String r;
		
		
	    String[] result=str.split("\\;");
	    
	    for(int i=0;i<result.length;i++)
	    {
		   r=result[i];
		
		   String[] result2=r.split("\\.");
		
		   if(result2.length!=2)
			 return false;
	    }
		
		return true;
    }
	
	/**
	 * Each ';'-separated piece must equal the name of some Variable in clocksVector exactly, with
	 * no trimming, so "x; y" fails on " y". When the inner loop ends without a match, j equals the
	 * vector size and the check fails.
	 */
	boolean checksharevariable1(String str)
	{
		String temp;
		
		String[] result=str.split("\\;");
		
		for(int i=0;i<result.length;i++)
		{
		  int j=0;
	      temp=result[i];
	      
	      for(j=0;j<clocksVector.size();j++)
	      {
	    	  Variable v=(Variable)clocksVector.elementAt(j);
	    	  if(v.name.equals(temp))
	    		  break;
	      }
	      
	     if(j==clocksVector.size())
	    	 return false;
  		
		}
		
		return true;
	}
		
	
	// u == 1 collects into clocksVector, u == 0 into clocksVector1, other values only check the syntax
	boolean parseStateText( String instring,int u )
	{
		// symType is checked right after construction, before any GetNextToken call; a
		// non-identifier there gives 11018, and any later token that is not an identifier gives
		// 11019.
		scanRoutine = new ScanRoutine( instring );
		
		if( !scanRoutine.symType.equals("Id_Sym") )
		{
			scanRoutine.errorNumber = 11018;
			return false;
		}
		
		
		if(u==1)
		  clocksVector.addElement(new Variable(String.copyValueOf( scanRoutine.sym_Id, 0, scanRoutine.GetLength(scanRoutine.sym_Id)),false) );
		
		if(u==0)
		  clocksVector1.addElement(new Variable(String.copyValueOf( scanRoutine.sym_Id, 0, scanRoutine.GetLength(scanRoutine.sym_Id)),false) );
		
		// If there is no further token, the list is complete, so a single identifier is a valid
		// list.
		if( !scanRoutine.GetNextToken() )
		    return true;
		
		for( ;; )
		{
			if( !scanRoutine.symType.equals("Id_Sym") )
			{
				scanRoutine.errorNumber = 11019;
				return false;
			}
        	
			if(u==1)	
			  clocksVector.addElement(new Variable(String.copyValueOf( scanRoutine.sym_Id, 0, scanRoutine.GetLength(scanRoutine.sym_Id)),false) );
			
			if(u==0)	
				  clocksVector1.addElement(new Variable(String.copyValueOf( scanRoutine.sym_Id, 0, scanRoutine.GetLength(scanRoutine.sym_Id)),false) );
			
			if( !scanRoutine.GetNextToken() )
		    	break;
			else
				continue;
		}
		
		return true;	
	}
}
