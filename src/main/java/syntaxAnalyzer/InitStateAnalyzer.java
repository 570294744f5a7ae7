/*
 * Finds the states marked initial in the automaton file with an XPath query and adds each one by
 * name to the automaton's state list as a State flagged initial. An initial state must not contain
 * a non-empty invariant or changerate element; finding one stops the scan with a message in
 * Analyzer.errMessage. Analyzer runs this as its last stage.
 */
package syntaxAnalyzer;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.State;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class InitStateAnalyzer {

	String xmlFileName = "";
	/**
	 * Static: each constructor call replaces the automaton for all instances.
	 */
	private static HybridAutomata hybridAutomata;
	String initStateName = "";
	
	static ScanRoutine scanRoutine = new ScanRoutine("");
	static ErrorMsgVector errorMsgVector = new ErrorMsgVector();
	
	public InitStateAnalyzer( HybridAutomata ha )
	{
		hybridAutomata = ha;
	}
	
	public InitStateAnalyzer( String xmlFileName, HybridAutomata ha )
	{
		hybridAutomata = ha;
		this.xmlFileName=xmlFileName;
	}
	
	public boolean analyzeInitState()
	{
		try{
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			domFactory.setValidating( false );
			domFactory.setNamespaceAware( true );
			domFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			domFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			domFactory.setExpandEntityReferences( false );
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
			Document document = domBuilder.parse( new File( xmlFileName ) );		
			
			// Matches state elements directly under an automata root whose initial child has the
			// text true; a different root name or a value such as "TRUE" matches nothing, and the
			// method then returns true without adding a state.
			String cond= "/automata/state[initial = \"true\"]"; 
			
			XPathFactory xpathfactory= XPathFactory.newInstance(); 
			XPath xpath=xpathfactory.newXPath(); 
				
			NodeList initStates=(NodeList) xpath.evaluate(cond, document, XPathConstants.NODESET);
			
			
			for(int i = 0; i< initStates.getLength(); i++)
			{
				String errMsg = "";
				NodeList lst = initStates.item(i).getChildNodes();//得到各个标签的名字
				for( int j = 0; j < lst.getLength(); j++)
				{
					// Whitespace text nodes are named "#text" and match neither branch. An empty
					// <invariant/> has no children and is accepted; one with content is rejected.
					if( lst.item(j).hasChildNodes() && (lst.item(j).getNodeName() == "invariant"||lst.item(j).getNodeName() == "changerate") )
					{
						errMsg = "Error happens at: \"Automaton Initial State\".\n";
						errMsg = errMsg + "There should be no invariant or changerate in Initial States.\n";
						Analyzer.errMessage = errMsg;
						return false;
					}
					else if(lst.item(j).getNodeName() == "name" )
					{
						if(!lst.item(j).hasChildNodes() )
						{
							errMsg = "Error happens at: \"Automaton Initial State\".\n";
							errMsg = errMsg + "No state name.\n";
						}
						else
						{
							// The name is taken from the first child's value as it is, without
							// trimming; each matching state is added, with no check on how many
							// initial states there are.
							String name = lst.item(j).getFirstChild().getNodeValue();
							State state = new State(name,true,false);
							hybridAutomata.stateVector.addElement( state );
						}
					}
				}
			}
			
		}
		catch( Exception e)
		{
			e.printStackTrace();
			Analyzer.errMessage = "The automata file can not be read: " + e + "\n";
			return false;
		}
		
		return true;
	}
	
	/**
	 * Linear search of Analyzer.initStatesVector using equals; returns the first matching index,
	 * or -1 when there is no match, including when the vector is empty.
	 */
	public int SearchInitStates( String stateName )
	{
		for(int i = 0; i < Analyzer.initStatesVector.size(); i++)
		{
			if(stateName.equals( Analyzer.initStatesVector.get(i) ) )
				return i;
		}
		return -1;
	}
}
