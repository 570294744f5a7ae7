/*
 * Checks the location part of an automaton file and fills the automaton's state list.
 * analyzeStates reads each state's name, initial, invariant and changerate texts and passes them
 * to parseStateText. On the first failure it builds Analyzer.errMessage from the error number left
 * on scanRoutine, looked up in errorMsgVector. Invariants go through a TransitionsAnalyzer's
 * constraint grammar, and change rates through parseChangeRate into the state being built.
 * hybridAutomata and scanRoutine are static, so every instance shares the automaton given last and
 * the latest scanner.
 */
package syntaxAnalyzer;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import dalmenia.hybridautomata.ChangeRate;
import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.State;
import dalmenia.hybridautomata.Transition;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

// a class to analyze the states: their names, invariants and change rates

public class StatesAnalyzer
{
	String xmlFileName = "";
	/**
	 * Parameter names handed to TransitionsAnalyzer, so ids that are parameters can count as
	 * values.
	 */
	String canshu = "";
	/**
	 * The non-initial state being built; parseChangeRate adds to it, so it must be set first.
	 */
	public State state;

	private static HybridAutomata hybridAutomata;

	/**
	 * Replaced for each state and by whichever scanner failed, so the error number read after a
	 * failure belongs to the failing parse.
	 */
	static ScanRoutine scanRoutine = new ScanRoutine("");
	static ErrorMsgVector errorMsgVector = new ErrorMsgVector();

	public StatesAnalyzer(String xmlFileName, HybridAutomata ha)
	{
		hybridAutomata = ha;
		this.xmlFileName = xmlFileName;
	}

	public StatesAnalyzer(String xmlFileName, HybridAutomata ha, String s)
	{
		hybridAutomata = ha;
		this.xmlFileName = xmlFileName;
		canshu = s;
	}

	/**
	 * Records every state name, and the initial ones in Analyzer.initStatesVector; adds each
	 * non-initial state with its invariant and change rates to the automaton. Initial states are
	 * added later by InitStateAnalyzer.
	 */
	public boolean analyzeStates()
	{
		// Emptied on each run so that a second analysis does not add the states twice.
		hybridAutomata.stateVector.removeAllElements();
		try
		{
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			// Non-validating, with external entities switched off before the file is parsed.
			domFactory.setValidating(false);
			domFactory.setNamespaceAware(true);
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
			Document document = domBuilder.parse(new File(xmlFileName));

			XPath xpath = XPathFactory.newInstance().newXPath();
			NodeList lst = (NodeList) xpath.evaluate("/automata/state", document, XPathConstants.NODESET);
			for (int i = 0; i < lst.getLength(); i++)
			{
				String name = "", initial = "", invariant = "", changerate = "";
				// Only direct children are read, so their order does not matter, a repeated tag
				// keeps its last value, and whitespace text nodes match none of the names.
				NodeList tmpList = lst.item(i).getChildNodes();
				for (int j = 0; j < tmpList.getLength(); j++)
				{
					String text = tmpList.item(j).getTextContent().trim();
					if (tmpList.item(j).getNodeName().equals("name"))
						name = text;
					else if (tmpList.item(j).getNodeName().equals("initial"))
						initial = text;
					else if (tmpList.item(j).getNodeName().equals("invariant"))
						invariant = text;
					else if (tmpList.item(j).getNodeName().equals("changerate"))
						changerate = text;
				}
				// Shown in the error message; a fresh scanner also drops an error number left by
				// the previous state.
				String content = name + "\n" + initial + "\n" + invariant + "\n" + changerate + "\n";
				scanRoutine = new ScanRoutine(content);
				if (!parseStateText(name, initial, invariant, changerate))
				{
					String errMsg = "Error happens at: \"Automaton States\".\n";
					errMsg = errMsg + "Its content is:\n \"" + content + "\"\n";
					// Error number 0 means no code was set, which is reported as an unknown error.
					if (scanRoutine.errorNumber != 0)
					{
						for (int j = 0; j < errorMsgVector.size(); j++)
						{
							if (scanRoutine.errorNumber == ((ErrorMsg) errorMsgVector.get(j)).errorNumber)
							{
								errMsg = errMsg + "Note: " + ((ErrorMsg) errorMsgVector.get(j)).msg + "\n";
								break;
							}
						}
					}
					else
						errMsg = errMsg + "Note: " + "Unknown error\n";

					Analyzer.errMessage = errMsg;
					// Analysis stops at the first bad state; later states are not checked.
					return false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Analyzer.errMessage = "The automata file can not be read: " + e + "\n";
			return false;
		}
		return true;
	}

	boolean parseStateText(String name, String initial, String invariant, String changerate)
	{
		if (name.isEmpty())
		{
			scanRoutine.errorNumber = 11005;
			return false;
		}
		// Exactly "true" or "false"; an empty initial text fails with 11020.
		if (!initial.equals("true") && !initial.equals("false"))
		{
			scanRoutine.errorNumber = 11020;
			return false;
		}
		// The name is recorded before the initial checks, so it is listed even when this state
		// later fails.
		Analyzer.statesVector.addElement(name);
		if (initial.equals("true"))
		{
			Analyzer.initStatesVector.addElement(name);
			// A second initial state in initStatesVector fails with 11021.
			if (Analyzer.initStatesVector.size() > 1)
			{
				scanRoutine.errorNumber = 11021;
				return false;
			}
			// An initial state must have neither an invariant nor a change rate.
			if (!invariant.isEmpty() || !changerate.isEmpty())
			{
				scanRoutine.errorNumber = 11024;
				return false;
			}
			// Initial states are not added to stateVector here.
			return true;
		}
		state = new State(name, false, false);
		// The invariant is read by the transitions' constraint grammar, as the guard of a
		// transition that leaves no initial location.
		TransitionsAnalyzer constraints = new TransitionsAnalyzer(xmlFileName, hybridAutomata, canshu);
		constraints.tempVector.removeAllElements();
		if (!invariant.isEmpty())
		{
			constraints.transition = new Transition();
			if (!constraints.parseTransitionText("invariant\n" + invariant + "\n", "", ""))
			{
				// Takes that analyzer's scanner so its error number reaches the message.
				scanRoutine = TransitionsAnalyzer.scanRoutine;
				return false;
			}
			// An invariant that parses into resets, such as x=0, is rejected with 11009.
			if (!constraints.transition.resetVector.isEmpty())
			{
				scanRoutine.errorNumber = 11009;
				return false;
			}
			state.constraintVector.addAll(constraints.transition.constraintVector);
		}
		// The same analyzer is passed so that clock names and parameters are checked against it.
		if (!changerate.isEmpty() && !parseChangeRate(changerate + "\n", constraints))
			return false;
		// Added only after name, invariant and change rate have all passed.
		hybridAutomata.stateVector.addElement(state);
		return true;
	}

	/** cr(x):=1 or cr(x):=[1,2], several one after another; parameters stand for numbers. */
	boolean parseChangeRate(String instring, TransitionsAnalyzer clocks)
	{
		ScanRoutine sr = new ScanRoutine(instring);
		scanRoutine = sr;
		// Each pass reads one cr(clock):=value; the loop goes on while tokens remain, so any extra
		// text after a rate starts a new pass and fails with 11002.
		do
		{
			// symType is read before any GetNextToken call, so the first test uses the token that
			// is current once the scanner is built.
			if (!sr.symType.equals("ChangeRate_Sym"))
				return error(sr, 11002);
			if (!sr.GetNextToken() || !sr.symType.equals("LeftBracket_Sym"))
				return error(sr, 11003);
			if (!sr.GetNextToken() || !sr.symType.equals("Id_Sym"))
				return error(sr, 11004);
			String clock = sr.id;
			// An unknown clock fails: with variables "x", cr(z):=1 gives 11022.
			if (clocks.SearchAnaClocks(clock) < 0)
				return error(sr, 11022);
			if (!sr.GetNextToken() || !sr.symType.equals("RightBracket_Sym"))
				return error(sr, 11006);
			if (!sr.GetNextToken() || !sr.symType.equals("Assign_Sym"))
				return error(sr, 11007);
			if (!sr.GetNextToken())
				return error(sr, 11008);
			float lvalue, rvalue;
			if (sr.symType.equals("LeftSquareBracket_Sym"))
			{
				if (!sr.GetNextToken() || !isValue(sr, clocks))
					return error(sr, 11026);
				lvalue = value(sr);
				if (!sr.GetNextToken() || !sr.symType.equals("Comma_Sym"))
					return error(sr, 11025);
				if (!sr.GetNextToken() || !isValue(sr, clocks))
					return error(sr, 11026);
				rvalue = value(sr);
				// An interval must not decrease: [2,1] fails with 11027, and so does [p,0.5],
				// since p counts as 1.
				if (lvalue > rvalue)
					return error(sr, 11027);
				if (!sr.GetNextToken() || !sr.symType.equals("RightSquareBracket_Sym"))
					return error(sr, 11028);
			}
			else if (isValue(sr, clocks))
			{
				lvalue = value(sr);
				// A single value is the interval [v,v], so cr(x):=1 adds ChangeRate(x, 1, 1).
				rvalue = lvalue;
			}
			else
				return error(sr, 11008);
			state.changeRateVector.addElement(new ChangeRate(clock, lvalue, rvalue));
		} while (sr.GetNextToken());
		return true;
	}

	private boolean isValue(ScanRoutine sr, TransitionsAnalyzer clocks)
	{
		// A float, an expression, or an id that clocks reports as a parameter.
		return sr.symType.equals("Float_Sym") || sr.symType.equals("expression")
				|| (sr.symType.equals("Id_Sym") && clocks.iscanshu(sr.id));
	}

	// A parameter or an expression stands for 1, as in the transitions' analysis.
	private float value(ScanRoutine sr)
	{
		return sr.symType.equals("Float_Sym") ? sr.sym_Float : 1;
	}

	private boolean error(ScanRoutine sr, int errorNumber)
	{
		// Sets the code on sr, which is also scanRoutine, so analyzeStates finds it.
		sr.errorNumber = errorNumber;
		return false;
	}
}
