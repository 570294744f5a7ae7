/*
 * Runs the syntax check of one automaton XML file and fills the given HybridAutomata through a
 * fixed chain of analyzers: the root name check, then clocks, states, transitions and finally the
 * initial state. Each stage reparses the file on its own. A failing stage returns false after
 * writing to the static errMessage, which the other analyzers in this package also write to. A
 * caller should read errMessage only after startAnalyzing returns false.
 */
package syntaxAnalyzer;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import dalmenia.hybridautomata.HybridAutomata;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Analyzer {

	
	private HybridAutomata hybridAutomata;
	
	String fileName = "";
	String canshu="";
	
	/**
	 * Static, so every Analyzer and the helper analyzers share these lists; startAnalyzing empties
	 * four of them before each run, and ClocksAnalyzer replaces the two clock vectors when it
	 * succeeds.
	 */
	static Vector clocksVector = new Vector();
	static Vector clocksVector11 = new Vector();
	static Vector statesVector = new Vector();
	static Vector transitionsVector = new Vector();
	static Vector initStatesVector = new Vector();
	
	Analyzer( HybridAutomata ha )
	{
		this.hybridAutomata = ha;
	}
	
	public Analyzer( String xmlFileName, HybridAutomata ha )
	{
		fileName = xmlFileName;
		this.hybridAutomata = ha;
	}
	
	public Analyzer( String xmlFileName, HybridAutomata ha ,String s)
	{
		fileName = xmlFileName;
		this.hybridAutomata = ha;
		canshu=s;
	}
	
	
	public static String errMessage = "";
		  
	/**
	 * Returns true only when every stage passes; the first stage that fails ends the chain, so
	 * later stages never see a file that failed earlier.
	 */
	public boolean startAnalyzing()
	{	
		clocksVector.removeAllElements();
		statesVector.removeAllElements();
		transitionsVector.removeAllElements();
		initStatesVector.removeAllElements();
		errMessage = "";
		
		try{
			
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			domFactory.setValidating( false );
			domFactory.setNamespaceAware( true );
			// External entities are not loaded and entity references are not expanded, so parsing
			// uses only the file's own content.
			domFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			domFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			domFactory.setExpandEntityReferences( false );
			
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
			Document document = domBuilder.parse( new File( fileName ) );
			
			
			Node root = document.getDocumentElement();
			NamedNodeMap attributes = root.getAttributes();
			
			// getNamedItem gives null when the root has no name attribute; the
			// NullPointerException this causes is caught below and reported as an unreadable file,
			// not as a missing name. A name made only of blanks, such as "  ", fails the trim
			// check.
			Node nameNode = attributes.getNamedItem( "name" );
			if (nameNode.getNodeValue().trim().isEmpty())
			{
				String errMsg = "The automata has no name!!";
				errMessage += errMsg;
				return false;
			}

		}
		catch( Exception e )
		{
			e.printStackTrace();
			errMessage = "The automata file can not be read: " + e + "\n";
			return false;
		}
		
		if( !new ClocksAnalyzer( fileName, hybridAutomata ).analyzeClocks() )
			return false;
		
		// A non-empty canshu selects the three-argument StatesAnalyzer and TransitionsAnalyzer
		// constructors, which receive it; clocks and the initial state are analyzed the same way
		// in both branches.
		if(!canshu.isEmpty())
		{
		   if( !new StatesAnalyzer( fileName, hybridAutomata,canshu ).analyzeStates() )
			   return false;
		
		   if( !new TransitionsAnalyzer( fileName, hybridAutomata,canshu ).analyzeTransitions() )
			   return false;
		}
		else
		{
			if( !new StatesAnalyzer( fileName, hybridAutomata ).analyzeStates() )
				return false;
		
			if( !new TransitionsAnalyzer( fileName, hybridAutomata ).analyzeTransitions() )
				return false;
		}
		
		if( !new InitStateAnalyzer( fileName, hybridAutomata ).analyzeInitState() )
			return false;
		
		return true;
	}
		
	
}
