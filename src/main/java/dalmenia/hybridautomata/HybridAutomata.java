/*
 * Models a hybrid automaton as variables, states and transitions. It loads them from binary, XML
 * or text files, saves them to binary or text, and tests whether paths are feasible with linear
 * programs solved by the drasys DenseSimplex solver. A path is a "^"-joined string that alternates
 * state, transition label and state. Pattern syntax is expanded by normalising, loop counts are
 * unrolled by GetTheSinglepath, and checkPathFeasibility has CheckTheProblem build duration and
 * value columns for each step. Traverse and getAllPaths search depth-first through onGoingVector
 * after initialState links each state to its successors; getAllPaths also needs getAllSL,
 * initialSL, initialCheckedTrans and initialTrans, run in that order.
 */
package dalmenia.hybridautomata;

import drasys.or.mp.InfeasibleException;
import drasys.or.mp.Problem;
import drasys.or.mp.SizableProblemI;
import drasys.or.mp.UnboundedException;
import drasys.or.mp.lp.DenseSimplex;
import drasys.or.mp.lp.LinearProgrammingI;

import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class HybridAutomata defines the abstraction of a set of configuration
 * settings of a physical system.
 */
public class HybridAutomata {

	public int countNum = 0;

	public String name; // Name of hybrid automata

	/**
	 * Set to the constructor's name argument; the loaders overwrite only name, never this field.
	 */
	public String dir;

	public Vector variableVector; // Vector of variables

	public Vector stateVector; // Vector of states

	public Vector transitionVector; // Vector of transitions

	public Vector sharevariableVector1; //vector of share variables

	public Vector sharevariableVector2; //vector of share variables

	/**
	 * During Traverse and getAllPaths it holds the path being explored: a State first, then
	 * Transition and State objects added and removed in pairs, so states sit at even indices and
	 * transitions at odd ones.
	 */
	public Vector onGoingVector; //vector of states, transitions and part paths

	private Vector automaton;

	private boolean checkreachabilitytag = false;

	private Vector rollVector;

	private Vector simplepathVector;

	/**
	 * Read by Searchlabel, which maps a label to its position among this array's transitions, so
	 * it must be assigned before that call.
	 */
	public String[] statearray = null;

	public int mycons = 0;

	public int myvari = 0;

	/**
	 * Path segments as "^"-joined strings; getpath joins a range of them and splitsts reduces each
	 * one to its shared labels.
	 */
	public Vector splitvector;

	/**
	 * One String[] per splitvector entry, in the same order, holding the labels splitsts kept for
	 * that segment; getsynstring concatenates a range of them.
	 */
	public Vector stsVector;

	public Vector synha;

	/**
	 * Labels of this automaton's transitions that getAllSL found in a shared-label list; a label
	 * carried by several transitions is added once per transition.
	 */
	public Vector shareLabelInHA = new Vector();

	public int rtp;

	public int ltp;

	public int lastltp;

	public String initpath;

	/**
	 * Coverage goals consulted by Traverse; it stays null until setCT runs, and Traverse
	 * dereferences it as soon as a path has a transition.
	 */
	public CoverageTask CT;

	/**
	 * Counts the paths Traverse has sent to checkPathFeasibility since the last setCT.
	 */
	public int numOfPath;

	/**
	 * Mode of getAllPaths. 0 runs a fresh depth-first search. 1 means the last call returned a
	 * path left in onGoingVector, so the next call resumes after it. 2 is set while resuming, so
	 * that getLastBranch looks above the current state.
	 */
	public int pathIsChecked;

	/**
	 * For each shared-label sequence, how many of its labels the current path has matched in
	 * order; sized by initialSL, advanced by checkSL2, lowered by unCheckSL, and copied and
	 * restored by getAllPaths around each recursive step.
	 */
	public int[] SLchecking;

	/**
	 * For each sequence given to initialSL, the labels of that sequence that this automaton
	 * carries, kept in their original order.
	 */
	public Vector SLSinHA;

	/**
	 * Set to true by checkSL2 when a label advances at least one sequence counter, and cleared at
	 * the start of every checkSL2 call.
	 */
	private boolean checkChange;

	/**
	 * Optional final constraint text parsed by new Constraint(rss) in CheckTheProblem; the empty
	 * string means none, and then a one-transition path needs no LP.
	 */
	private String rss;

	/**
	 * Loaders fill it with zeros, then initialCheckedTrans sets the number of times each uniquely
	 * labelled transition is required. getAllPaths decrements an entry when it takes that
	 * transition and restores it on backtrack. checkTrans blocks a transition while any index in
	 * its preTrans list is nonzero.
	 */
	public int[] checkedTrans; //check the transition is checked or not, how many time is checked

	/**
	 * Indices into transitionVector, parallel to the label list getSingleTrans returns, for labels
	 * carried by exactly one transition.
	 */
	public Vector singleTrans;

	/**
	 * Sets the name of the hybrid automata.
	 */
	public HybridAutomata(String name) {
		// Sets name
		this.name = new String(name);
		// Sets vectors
		variableVector = new Vector();
		// checkedTrans and SLchecking stay null here. A loader or initialCheckedTrans must size
		// checkedTrans, and initialSL must size SLchecking, before getAllPaths runs.
		sharevariableVector1 = new Vector();
		sharevariableVector2 = new Vector();
		stateVector = new Vector();
		transitionVector = new Vector();
		onGoingVector = new Vector();
		rollVector = new Vector();
		simplepathVector = new Vector();
		stsVector = new Vector();
		splitvector = new Vector();
		synha = new Vector();
		rtp = 0;
		ltp = 0;
		lastltp = 0;
		initpath = "";
		dir = name;
		pathIsChecked = 0;
		SLSinHA = new Vector();
		checkChange = false;
		rss = "";
	}

	/**
	 * Joins splitvector entries s to e − 1 into one path. Consecutive entries share their boundary
	 * state, so every entry but the last drops its final token: "A^a^B" and "B^b^C" give
	 * "A^a^B^b^C". When s ≥ e it returns the empty string.
	 */
	public String getpath(int s, int e) {
		String res = "";
		for (int i = s; i < e; i++) {
			String statea = (String) splitvector.elementAt(i);
			String[] st = statea.trim().split("\\^");

			for (int m = 0; m < st.length - 1; m++) {
				res = res + st[m];
				res = res + "^";
			}

			if (i == e - 1) {
				res += st[st.length - 1];
			}

		}

		return res;

	}

	public void setrs(String rs) {
		rss = rs;
	}

	public String getrs() {
		return rss;
	}

	/**
	 * Concatenates the label arrays of stsVector entries l through r inclusive, so {"a", "b"} and
	 * {"c"} give ["a", "b", "c"]. With l greater than r nothing is appended and the substring call
	 * throws StringIndexOutOfBoundsException.
	 */
	public String[] getsynstring(int l, int r) {
		String res = "";
		for (int i = l; i <= r; i++) {

			String[] sy = (String[]) stsVector.elementAt(i);
			for (int j = 0; j < sy.length; j++) {
				res = res.concat(sy[j]);
				res = res.concat("^");
			}

		}

		res = res.substring(0, res.length() - 1);
		String[] re = res.trim().split("\\^");

		return re;
	}

	/**
	 * Loads a hybrid automata from a file.
	 */
	public void load(String filename) {
		// Reads the binary layout that save writes: the header "DalmeNia", the name, then a count
		// followed by that many variables, states and transitions, each read by its own
		// constructor. Elements are appended to the existing vectors, and unlike the XML and text
		// loaders this one leaves checkedTrans unsized.
		try {
			// Loaded information
			int total;
			// Initialization
			DataInputStream input = new DataInputStream(new FileInputStream(
					filename));
			// Check out identity and name
			String identity = input.readUTF();
			// Returns quietly with nothing loaded if the header does not match or the file is
			// missing; other I/O errors are thrown on.
			if (!identity.equals("DalmeNia"))
				return;
			String name = input.readUTF();
			// Keeps only the last path component of the stored name.
			String ns[] = name.split(java.util.regex.Pattern.quote(System.getProperty("file.separator")));
			this.name = ns[ns.length - 1]; // read a name from the input
			// Load variables
			total = input.readInt();
			// Each element constructor reads its own fields from the stream, so the three sections
			// must come in the order and with the counts that save writes.
			for (int i = 0; i < total; i++) {
				variableVector.addElement(new Variable(input));
			}
			// Load states
			total = input.readInt();
			for (int i = 0; i < total; i++) {
				stateVector.addElement(new State(input));
			}
			// Load transitions
			total = input.readInt();
			for (int i = 0; i < total; i++) {
				transitionVector.addElement(new Transition(input));
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			// Any I/O error other than a missing file escapes as UncheckedIOException, and the
			// vectors keep whatever elements were read before it.
			throw new UncheckedIOException(e);
		}

	}

	/**
	 * loadFromXML.
	 */
	public void loadFromXML(String fileName) {
		// Parses the file without validation and takes the automaton name and variables from
		// attributes of the document's first child. It then appends one State per state element
		// and one Transition per transition element found anywhere in the document.
		try {
			DocumentBuilderFactory domFactory = DocumentBuilderFactory
					.newInstance();
			domFactory.setValidating(false);
			domFactory.setNamespaceAware(true);
			// Do not resolve external entities
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();

			Document document = domBuilder.parse(new File(fileName));

			// check and add state
			// XPath initialization
			String condStates = "//state";
			String condTransitions = "//transition";

			XPathFactory xpathfactory = XPathFactory.newInstance();
			XPath xpath = xpathfactory.newXPath();

			// The "//state" and "//transition" expressions match those elements at any depth in
			// document order, and that order becomes the order of stateVector and
			// transitionVector.
			NodeList lstStates = (NodeList) xpath.evaluate(condStates,
					document, XPathConstants.NODESET);
			NodeList lstTrans = (NodeList) xpath.evaluate(condTransitions,
					document, XPathConstants.NODESET);
			// The document's first child node carries the header attributes name,
			// automatavariables and the optional sharevariables1 and sharevariables2.
			Node root = document.getFirstChild();

			NamedNodeMap attributes = root.getAttributes();
			Node nameNode = attributes.getNamedItem("name");
			this.name = nameNode.getNodeValue().trim();

			Node variablesNode = attributes.getNamedItem("automatavariables");
			String s = variablesNode.getNodeValue().trim();

			// The attribute is split on ';' and each part is trimmed, so "x; y" gives variables
			// "x" and "y"; a trailing ';' adds no entry because split drops trailing empty
			// strings.
			String[] result = s.split("\\;");

			for (int i = 0; i < result.length; i++) {
				variableVector.addElement(new Variable(result[i].trim()));
			}

			Node sharevariablesNode = attributes.getNamedItem("sharevariables1");
			// Without the attribute the vector stays empty; with it, each ';'-separated name is
			// trimmed and stored as a plain String, not a Variable.
			if(sharevariablesNode!=null){
			s = sharevariablesNode.getNodeValue().trim();

			String[] result1 = s.split("\\;");


			if (result1.length == 1 && result1[0] == "")
				sharevariableVector1 = null;
			else
				for (int i = 0; i < result1.length; i++) {
					sharevariableVector1.addElement(result1[i].trim());
				}
			}

			Node sharevariablesNode2 = attributes.getNamedItem("sharevariables2");
			if(sharevariablesNode2!=null){
			s = sharevariablesNode2.getNodeValue().trim();

			String[] result2 = s.split("\\;");

			if (result2.length == 1 && result2[0] == "")
				sharevariableVector2 = null;
			else
				for (int i = 0; i < result2.length; i++) {
					sharevariableVector2.addElement(result2[i].trim());
				}
			}

			for (int i = 0; i < lstStates.getLength(); i++) {
				stateVector.addElement(new State(lstStates.item(i)));
			}

			for (int i = 0; i < lstTrans.getLength(); i++) {
				transitionVector.addElement(new Transition(lstTrans.item(i)));
			}

			// Sized to the transitions just read, all zero; initialCheckedTrans later reassigns it
			// with required counts.
			checkedTrans = new int[transitionVector.size()];

		} catch (Exception e) {
			// Every failure, including a missing name or automatavariables attribute, is printed
			// and swallowed, leaving whatever was read so far in the vectors.
			e.printStackTrace();
		}

	}

	/**
	 * loadFromDOC.
	 */
	public void loadFromDOC(Document document) {

		// Reads the same attributes and elements as loadFromXML but from an already parsed
		// Document, so the caller controls the parser settings.
		try {

			// XPath initialization
			String condStates = "//state";
			String condTransitions = "//transition";

			XPathFactory xpathfactory = XPathFactory.newInstance();
			XPath xpath = xpathfactory.newXPath();

			NodeList lstStates = (NodeList) xpath.evaluate(condStates,
					document, XPathConstants.NODESET);
			NodeList lstTrans = (NodeList) xpath.evaluate(condTransitions,
					document, XPathConstants.NODESET);
			Node root = document.getFirstChild();

			NamedNodeMap attributes = root.getAttributes();
			Node nameNode = attributes.getNamedItem("name");
			this.name = nameNode.getNodeValue().trim();

			Node variablesNode = attributes.getNamedItem("automatavariables");
			String s = variablesNode.getNodeValue().trim();

			String[] result = s.split("\\;");

			for (int i = 0; i < result.length; i++) {
				variableVector.addElement(new Variable(result[i].trim()));
			}

			Node sharevariablesNode = attributes.getNamedItem("sharevariables1");
			if(sharevariablesNode!=null){
			s = sharevariablesNode.getNodeValue().trim();

			String[] result1 = s.split("\\;");

			if (result1.length == 1 && result1[0] == "")
				sharevariableVector1 = null;
			else
				for (int i = 0; i < result1.length; i++) {
					sharevariableVector1.addElement(result1[i].trim());
				}
			}

			Node sharevariablesNode2 = attributes.getNamedItem("sharevariables2");
			if(sharevariablesNode2!=null){
			s = sharevariablesNode2.getNodeValue().trim();

			String[] result2 = s.split("\\;");

			if (result2.length == 1 && result2[0] == "")
				sharevariableVector2 = null;
			else
				for (int i = 0; i < result2.length; i++) {
					sharevariableVector2.addElement(result2[i].trim());
				}
			}

			for (int i = 0; i < lstStates.getLength(); i++) {
				stateVector.addElement(new State(lstStates.item(i)));
			}

			for (int i = 0; i < lstTrans.getLength(); i++) {
				transitionVector.addElement(new Transition(lstTrans.item(i)));
			}

			checkedTrans = new int[transitionVector.size()];

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads a hybrid automata from a text file.
	 */
	public void loadFromTxt(String filename) {
		// Reads the text layout saveAsTxt writes: header, name, then the [VariableInformation],
		// [StateInformation] and [TransitionInformation] sections, each led by a TotalNumber line.
		// Blank lines are allowed before each section header.
		try {
			BufferedReader BR = new BufferedReader(new FileReader(filename));
			// Loaded information
			String s;
			int index;
			int totalNumber;
			int ind1, ind2;
			// Check out identity and name
			s = BR.readLine();
			// An empty file makes readLine return null, and the trim call then throws
			// NullPointerException, which neither catch clause handles.
			if (!s.trim().equals("DalmeNia"))
				return;
			String name = BR.readLine().trim();
			// For "dir/model.ha" with "/" as separator, ind1 is 3 and ind2 is 9, giving the name
			// "model".
			ind2 = name.lastIndexOf(".");
			ind1 = name.lastIndexOf(System.getProperty("file.separator"));
			// A name without an extension, as saveAsTxt writes after loadFromTxt, is kept whole.
			if (ind2 <= ind1)
				ind2 = name.length();
			this.name = name.substring(ind1 + 1, ind2); // read a name from the input
			// Load variables
			s = BR.readLine();
			// A file ending before a section header makes readLine return null and trim throw.
			while (s.trim().equals("")) {
				s = BR.readLine();
			}
			// A wrong section header returns early, keeping the sections already loaded and
			// leaving checkedTrans unset.
			if (!s.trim().equals("[VariableInformation]"))
				return;
			s = BR.readLine();
			// The count follows the '=', so "TotalNumber=3" reads three elements; a line without
			// '=' is parsed whole, since indexOf returns −1.
			index = s.indexOf('=');
			totalNumber = Integer.parseInt(s.substring(index + 1).trim());
			for (int i = 0; i < totalNumber; i++) {
				// Variable, State and Transition each consume their own lines from BR, so the
				// reader position carries over from one element to the next.
				variableVector.addElement(new Variable(BR));
			}
			// Load states
			s = BR.readLine();
			while (s.trim().equals("")) {
				s = BR.readLine();
			}
			if (!s.trim().equals("[StateInformation]"))
				return;
			s = BR.readLine();
			index = s.indexOf('=');
			totalNumber = Integer.parseInt(s.substring(index + 1).trim());
			for (int i = 0; i < totalNumber; i++) {
				stateVector.addElement(new State(BR));
			}
			// Load transitions
			s = BR.readLine();
			while (s.trim().equals("")) {
				s = BR.readLine();
			}
			if (!s.trim().equals("[TransitionInformation]"))
				return;
			s = BR.readLine();
			index = s.indexOf('=');
			totalNumber = Integer.parseInt(s.substring(index + 1).trim());
			for (int i = 0; i < totalNumber; i++) {
				transitionVector.addElement(new Transition(BR));
			}

			checkedTrans = new int[transitionVector.size()];
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Saves a hybrid automata to a file.
	 */
	public void save(String filename) {
		// Writes the layout load reads and then calls free(), so the automaton is empty afterwards
		// and must be reloaded before further use; an IOException is rethrown as
		// UncheckedIOException.
		try {
			DataOutputStream output = new DataOutputStream(
					new FileOutputStream(filename));
			// Save the automata identity and name
			output.writeUTF("DalmeNia");
			output.writeUTF(name);
			// Save variables
			output.writeInt(variableVector.size());
			Enumeration element = variableVector.elements();
			while (element.hasMoreElements()) {
				((Variable) element.nextElement()).save(output);
			}
			// Save states
			output.writeInt(stateVector.size());
			Enumeration element1 = stateVector.elements();
			while (element1.hasMoreElements()) {
				((State) element1.nextElement()).save(output);
			}
			// Save transitions
			output.writeInt(transitionVector.size());
			Enumeration element2 = transitionVector.elements();
			while (element2.hasMoreElements()) {
				((Transition) element2.nextElement()).save(output);
			}
			// Output the rest of the data and closing the file
			output.flush();
			output.close();
			// Clear
			free();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Saves a hybrid automata to a text file.
	 */
	public void saveAsTxt(String filename) {
		// Writes the section layout loadFromTxt reads, with a TotalNumber line before each
		// section's elements, and passes sep unchanged to each element's saveAsTxt. It then calls
		// free(), emptying the automaton.
		String sep = "";
		try {
			PrintWriter PW = new PrintWriter(new FileWriter(filename));
			// Save the automata identity and name
			PW.println("DalmeNia");
			PW.println(name);
			PW.println();
			// Save variables
			PW.println("[VariableInformation]");
			PW.println("TotalNumber=" + variableVector.size());
			Enumeration element = variableVector.elements();
			while (element.hasMoreElements()) {
				((Variable) element.nextElement()).saveAsTxt(PW, sep);
			}
			// Save states
			PW.println();
			PW.println("[StateInformation]");
			PW.println("TotalNumber=" + stateVector.size());
			Enumeration element1 = stateVector.elements();
			while (element1.hasMoreElements()) {
				((State) element1.nextElement()).saveAsTxt(PW, sep);
			}
			// Save transitions
			PW.println();
			PW.println("[TransitionInformation]");
			PW.println("TotalNumber=" + transitionVector.size());
			Enumeration element2 = transitionVector.elements();
			while (element2.hasMoreElements()) {
				((Transition) element2.nextElement()).saveAsTxt(PW, sep);
			}
			// Output the rest of the data and closing the file
			PW.flush();
			PW.close();
			// Clear
			free();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Clears the hybrid automata.
	 */
	public void free() {
		// Clear all variables
		if (!variableVector.isEmpty()) {
			// Calls free() on each state and transition before removing them, and empties the
			// variables, rollVector and simplepathVector. onGoingVector, the share vectors, the
			// counters and CT are left as they are.
			variableVector.removeAllElements();
		}
		// Clear all states
		Enumeration element = stateVector.elements();
		while (element.hasMoreElements()) {
			((State) element.nextElement()).free();
		}
		stateVector.removeAllElements();
		// Clear all transitions
		Enumeration element1 = transitionVector.elements();
		while (element1.hasMoreElements()) {
			((Transition) element1.nextElement()).free();
		}
		transitionVector.removeAllElements();

		// Clear all rolling paths
		if (!rollVector.isEmpty()) {
			rollVector.removeAllElements();
		}
		// Clear all simple path patterns
		if (!simplepathVector.isEmpty()) {
			simplepathVector.removeAllElements();
		}
	}

	/**
	 * Main window display for the hybrid automata.
	 */
	public void display(TextArea show) {
		// Display title
		show.append("                   Hybrid Automata\n\n");
		// Display variables
		show.append("    Variables:\n");
		// Appends each section to the given AWT TextArea without clearing it first; each element
		// formats its own lines.
		Enumeration element = variableVector.elements();
		while (element.hasMoreElements()) {
			((Variable) element.nextElement()).display(show);
		}
		show.append("\n");
		// Display states
		show.append("    States:\n");
		Enumeration element1 = stateVector.elements();
		while (element1.hasMoreElements()) {
			((State) element1.nextElement()).display(show);
		}
		show.append("\n");
		// Display transitions
		show.append("    Transitions:\n");
		Enumeration element2 = transitionVector.elements();
		while (element2.hasMoreElements()) {
			((Transition) element2.nextElement()).display(show);
		}
		show.append("\n");
	}

	/**
	 * Adds nodes in the elemental paths to the specified vector.
	 *
	 * @param Vector
	 *            all nodes vector
	 * @param String
	 *            elemental paths
	 */
	private void addStateToVector(Vector vector, String Path) {
		// Walks Path from its end, parsing the text after each '$' as an Integer and adding it
		// once; the text before the first '$' is not added. "x$3$5$3" adds 3 and then 5, and a
		// non-numeric part throws NumberFormatException.
		int state;
		Integer newState;
		// Adds all nodes to the vector for which the last state is not included
		while ((Path != null)
				&& ((state = Path.lastIndexOf('$')) != -1 /* $ */)) {
			newState = Integer.parseInt(Path.substring(state + 1));
			if (!(vector.contains(newState))) {
				vector.addElement(newState);
			}
			Path = Path.substring(0, state);
		}
	}

	public String deletebrace(String str) {
		// Removes brackets that change nothing and keeps the rest: "a^(b)^c" becomes "a^b^c",
		// "(b)*" becomes "b*" and a top-level "(a+b)" becomes "a+b", while "a^(b+c)^d" keeps its
		// brackets. It tokenises into names and the one-character operators ( ) * + ^, then
		// handles each ')' against its matching '('.
		Vector vectstr = new Vector();
		String tempstr = "";
		tempstr = "";
		String ttstr = "";
		int i = 0;
		// Empty-string sentinels at both ends let the neighbour tests below read one place beyond
		// a group without leaving the vector.
		vectstr.addElement("");
		while (i < str.length()) {
			if (str.charAt(i) != '(' && str.charAt(i) != ')'
					&& str.charAt(i) != '*' && str.charAt(i) != '+'
					&& str.charAt(i) != '^') {
				tempstr = tempstr + str.charAt(i);
				i++;
				continue;
			}
			if (!tempstr.equals("")) {
				vectstr.addElement(tempstr);
				tempstr = "";
			}
			ttstr = "";
			ttstr = "" + str.charAt(i);
			vectstr.addElement(ttstr);
			i++;
		}

		if (!tempstr.equals("")) {
			vectstr.addElement(tempstr);
		}

		vectstr.addElement("");
		i = 0;
		while (i < vectstr.size()) {
			if (vectstr.elementAt(i).equals(")")) {
				boolean oplusoccur = false;
				int j = i - 1;
				// Groups already kept have been renamed '<' and '>', so the nearest '(' going left
				// is the match; an unmatched ')' drives j below zero and throws.
				while (!vectstr.elementAt(j).equals("(")) {
					if (vectstr.elementAt(j).equals("+")) {
						oplusoccur = true;
					}
					j--;
				}
				// A starred group loses its brackets only when it holds a single token, that is
				// when i equals j + 2.
				if (vectstr.elementAt(i + 1).equals("*")) {
					if (i == j + 2) {
						vectstr.removeElementAt(i);
						vectstr.removeElementAt(j);
						// Removing both brackets shifts the token after ')' back by two places, so
						// stepping i back by one lands on it.
						i--;
						continue;
					}
				} else {
					// Without '*', a group with no '+' is always unwrapped. A sum is unwrapped
					// only for the listed neighbour pairs, each built from a sentinel, '(', ')' or
					// '+', so nothing is joined to it by '^'.
					if (!oplusoccur) {
						vectstr.removeElementAt(i);
						vectstr.removeElementAt(j);
						i--;
						continue;
					} else if ((vectstr.elementAt(j - 1).equals("") && vectstr
							.elementAt(i + 1).equals(""))
							|| (vectstr.elementAt(j - 1).equals("(") && vectstr
									.elementAt(i + 1).equals(")"))
							|| (vectstr.elementAt(j - 1).equals("(") && vectstr
									.elementAt(i + 1).equals("+"))
							|| (vectstr.elementAt(j - 1).equals("+") && vectstr
									.elementAt(i + 1).equals(")"))
							|| (vectstr.elementAt(j - 1).equals("+") && vectstr
									.elementAt(i + 1).equals("+"))
							|| (vectstr.elementAt(j - 1).equals("+") && vectstr
									.elementAt(i + 1).equals(""))
							|| (vectstr.elementAt(j - 1).equals("") && vectstr
									.elementAt(i + 1).equals("+"))) {
						vectstr.removeElementAt(i);
						vectstr.removeElementAt(j);
						i--;
						continue;
					}
				}
				// A kept group is renamed '<' and '>' with its inner '+' turned into '@', so later
				// scans neither match its brackets nor see its sums; the loop below turns them
				// back.
				vectstr.setElementAt(">", i);
				vectstr.setElementAt("<", j);
				for (int k = j + 1; k < i; k++) {
					if (vectstr.elementAt(k).equals("+")) {
						vectstr.setElementAt("@", k);
					}
				}
				i++;
				continue;
			}
			i++;
		}

		String resultstr = "";
		for (i = 0; i < vectstr.size(); i++) {
			if (vectstr.elementAt(i).equals("<")) {
				resultstr += "(";
			} else if (vectstr.elementAt(i).equals(">")) {
				resultstr += ")";
			} else if (vectstr.elementAt(i).equals("@")) {
				resultstr += "+";
			} else {
				resultstr = resultstr + vectstr.elementAt(i);
			}
		}

		return resultstr;
	}

	/**
	 * Normalise the transition path pattern
	 * */
	public String normalising(String str) {
		// Rewrites a pattern as a sum of '^'-joined paths, so "a^(b+c)^d" becomes "a^b^d+a^c^d".
		// After deletebrace, each starred group is collapsed into one token with its inside
		// normalised, and simplenormalising multiplies out the remaining brackets.
		Vector vectstr = new Vector();
		String tempstr = "";
		tempstr = "";
		String ttstr = "";

		str = deletebrace(str);

		int i = 0;
		vectstr.addElement("");
		// Unlike deletebrace, this tokeniser keeps '*' and '^' inside a name, so "a^b*" stays one
		// token; only an operator that follows another operator, or a '^' before '(', becomes a
		// token of its own.
		while (i < str.length()) {
			if (str.charAt(i) == '(' || str.charAt(i) == ')'
					|| str.charAt(i) == '+') {
				if (!tempstr.equals("")) {
					vectstr.addElement(tempstr);
					tempstr = "";
				}
				ttstr = "" + str.charAt(i);
				vectstr.addElement(ttstr);
				i++;
				continue;
			} else if (str.charAt(i) == '*') {
				if (tempstr.equals("")) {
					ttstr = "" + str.charAt(i);
					vectstr.addElement(ttstr);
					i++;
					continue;
				} else {
					tempstr = tempstr + str.charAt(i);
					i++;
					continue;
				}
			} else if (str.charAt(i) == '^') {
				if (tempstr.equals("")) {
					ttstr = "" + str.charAt(i);
					vectstr.addElement(ttstr);
					i++;
					continue;
				} else if (str.charAt(i + 1) == '(') {
					vectstr.addElement(tempstr);
					tempstr = "";
					ttstr = "" + str.charAt(i);
					vectstr.addElement(ttstr);
					i++;
					continue;
				} else {
					tempstr = tempstr + str.charAt(i);
					i++;
					continue;
				}
			} else {
				tempstr = tempstr + str.charAt(i);
				i++;
				continue;
			}
		}

		str = "";
		if (!tempstr.equals("")) {
			vectstr.addElement(tempstr);
		}

		vectstr.addElement("");

		i = 0;
		Vector starvector = new Vector();
		String termstr = "";
		String termstring = "";
		int j = 0;
		int k = 0;

		while (i < vectstr.size()) {
			if (!vectstr.elementAt(i).equals("*")) {
				i++;
				continue;
			}
			termstring = "";
			// The ')' of a starred group sits just before the '*', so the search for its '('
			// starts at i − 2, with k counting nested brackets on the way.
			j = i - 2;
			k = 0;
			while (!(k == 0 && vectstr.elementAt(j).equals("("))) {
				if (vectstr.elementAt(j).equals("(")) {
					k--;
				}
				if (vectstr.elementAt(j).equals(")")) {
					k++;
				}
				j--;
			}
			starvector = new Vector();
			starvector.addElement("");
			for (int m = j + 1; m < i - 1; m++) {
				starvector.addElement(vectstr.elementAt(m));
			}
			starvector.addElement("");

			for (int m = j; m < i + 1; m++) {
				vectstr.removeElementAt(j);
			}
			// The starred group is replaced by the single token "(normalised inside)*", and a name
			// joined to it by '^' on either side is merged into the same token, so
			// simplenormalising treats it as a plain name.
			termstr = "(" + simplenormalising(starvector) + ")" + "*";
			starvector = new Vector();
			vectstr.insertElementAt(termstr, j);
			if (vectstr.elementAt(j - 1).equals("^")
					&& !vectstr.elementAt(j - 2).equals(")")) {
				termstr = vectstr.elementAt(j - 2) + "^"
						+ vectstr.elementAt(j);
				j = j - 2;
				vectstr.removeElementAt(j);
				vectstr.removeElementAt(j);
				vectstr.removeElementAt(j);
				vectstr.insertElementAt(termstr, j);
			}

			if (vectstr.elementAt(j + 1).equals("^")
					&& !vectstr.elementAt(j + 2).equals("(")) {
				termstr = vectstr.elementAt(j) + "^"
						+ vectstr.elementAt(j + 2);
				vectstr.removeElementAt(j);
				vectstr.removeElementAt(j);
				vectstr.removeElementAt(j);
				vectstr.insertElementAt(termstr, j);
			}

			// Scanning resumes just after the merged token, whose index j has shifted with the
			// removals.
			i = j + 1;
			continue;
		}

		String resultstr = "";
		resultstr = simplenormalising(vectstr);

		return resultstr;
	}

	/**
	 * Simple normalise the transition path pattern
	 * */
	public String simplenormalising(Vector vectstr) {

		// Expands one bracket group at a time into a sum, so "a^(b+c)" becomes "a^b+a^c" and
		// "(b+c)^d" becomes "b^d+c^d"; a neighbour that is itself a group has each of its
		// '+'-separated parts joined. The vector needs sentinels at both ends, and after each
		// expansion the scan restarts at index 1 because positions have shifted.
		Vector braceterm = new Vector();
		Vector leftterm = new Vector();
		Vector rightterm = new Vector();
		int k = 0;
		int j = 0;
		int i = 0;
		int j1 = 0;
		int j2 = 0;
		int point = 0;
		String termstr = "";
		while (i < vectstr.size()) {
			if (!vectstr.elementAt(i).equals(")")) {
				i++;
				continue;
			}
			braceterm = new Vector();
			k = 0;
			j = i - 1;
			// k counts each ')' passed minus each '(' passed, so the loop stops at the '(' that
			// opens this group.
			while (!(k == 0 && vectstr.elementAt(j).equals("("))) {
				if (vectstr.elementAt(j).equals("(")) {
					k--;
				}
				if (vectstr.elementAt(j).equals(")")) {
					k++;
				}
				j--;
			}
			// The tokens inside other than '+' are the alternatives; a name that already holds '^'
			// joins keeps them.
			for (int m = j + 1; m < i; m++) {
				if (!vectstr.elementAt(m).equals("+")) {
					braceterm.addElement(vectstr.elementAt(m));
				}
			}
			if (vectstr.elementAt(j - 1).equals("^")) {
				leftterm = new Vector();
				// A left neighbour that is itself a group has its alternatives collected,
				// concatenating the tokens between each '+'.
				if (vectstr.elementAt(j - 2).equals(")")) {
					k = 0;
					j1 = j - 3;
					while (!(k == 0 && vectstr.elementAt(j1).equals("("))) {

						if (vectstr.elementAt(j1).equals("(")) {
							k--;
						}
						if (vectstr.elementAt(j1).equals(")")) {
							k++;
						}
						j1--;
					}
					termstr = "";
					for (int m = j1 + 1; m < j - 2; m++) {
						if (!vectstr.elementAt(m).equals("+")) {
							termstr += vectstr.elementAt(m);
						} else {
							leftterm.addElement(termstr);
							termstr = "";
						}
					}
					leftterm.addElement(termstr);
					point = j1;
				} else {
					leftterm.addElement(vectstr.elementAt(j - 2));
					point = j - 2;
				}
				for (int m = point; m < i + 1; m++) {
					vectstr.removeElementAt(point);
				}

				// If a '^' follows, the expansion is wrapped in new brackets so the next pass
				// joins it to the right neighbour, as in "a^(b+c)^d" turning into "(a^b+a^c)^d".
				if (vectstr.elementAt(point).equals("^")) {
					vectstr.insertElementAt("(", point);
					vectstr.insertElementAt(")", point + 1);
					point++;
				}
				for (int m = 0; m < leftterm.size(); m++) {
					for (int n = 0; n < braceterm.size(); n++) {

						vectstr.insertElementAt(leftterm.elementAt(m) + "^"
								+ braceterm.elementAt(n), point);
						vectstr.insertElementAt("+", point + 1);
						point += 2;
					}
				}
				// The last inserted '+' has nothing after it and is dropped.
				vectstr.removeElementAt(point - 1);

				i = 1;
				continue;
			} else {
				// Otherwise the group is the left operand, and the element at i + 2 is read as the
				// right operand, either a name or a bracket group.
				rightterm = new Vector();
				if (vectstr.elementAt(i + 2).equals("(")) {
					k = 0;
					j2 = i + 3;
					while (!(k == 0 && vectstr.elementAt(j2).equals(")"))) {
						if (vectstr.elementAt(j2).equals(")")) {
							k--;
						}
						if (vectstr.elementAt(j2).equals("(")) {
							k++;
						}

						j2++;
						// If the right bracket cannot be closed at this depth, k turns positive
						// and the group is left unexpanded, with scanning continuing from i + 2.
						if (k > 0) {
							break;
						}
					}
					if (k == 0) {
						termstr = "";
						for (int m = i + 3; m < j2; m++) {
							if (!vectstr.elementAt(m).equals("+")) {
								termstr += vectstr.elementAt(m);
							} else {
								rightterm.addElement(termstr);
								termstr = "";
							}
						}
						rightterm.addElement(termstr);
						point = j2;
					}
				} else {
					rightterm.addElement(vectstr.elementAt(i + 2));
					point = i + 2;
				}

				if (k > 0) {
					i = i + 2;
					continue;
				}

				for (int m = j; m < point + 1; m++) {
					vectstr.removeElementAt(j);
				}

				if (vectstr.elementAt(j).equals("^")) {
					vectstr.insertElementAt("(", j);
					vectstr.insertElementAt(")", j + 1);
					point = j + 1;
				} else {
					point = j;
				}
				for (int m = 0; m < braceterm.size(); m++) {
					for (int n = 0; n < rightterm.size(); n++) {

						vectstr.insertElementAt(braceterm.elementAt(m) + "^"
								+ rightterm.elementAt(n), point);
						vectstr.insertElementAt("+", point + 1);
						point += 2;
					}
				}
				vectstr.removeElementAt(point - 1);
				i = 1;
				continue;

			}

		}

		String resultstr = "";

		for (i = 0; i < vectstr.size(); i++) {
			resultstr += (String) vectstr.elementAt(i);
		}

		return resultstr;
	}

	/**
	 * Get the single path from the original path patterns.
	 * */
	public String GetTheSinglepath(String singlepath) {

		// Unrolls each "(loop)N" group into N copies of loop, innermost first. For example,
		// "a^(b^c)2^d" becomes "a^b^c^b^c^d"; a loop written with its leading "^" needs none added.
		int backind = singlepath.indexOf(")");
		while (backind != -1) {
			// The search for the '^' that ends the count starts one character before ')', so in
			// "a^(b^c)2^d" it finds the '^' after "2"; a group at the end of the string takes the
			// rest of it as the count.
			int nextind = singlepath.indexOf("^", backind - 1);
			int loopnum = -1;
			String end;
			if (nextind != -1) {
				// A missing or non-numeric count makes parseInt throw NumberFormatException.
				loopnum = Integer.parseInt(singlepath.substring(backind + 1,
						nextind));
				end = singlepath.substring(nextind);
			} else {
				loopnum = Integer.parseInt(singlepath.substring(backind + 1));
				end = "";
			}

			String t1 = "";
			String te = singlepath.substring(0, backind);
			// te is everything before ')', and its last '(' opens the group being unrolled.
			int frontind = te.lastIndexOf("(");

			String front = te.substring(0, frontind);
			String loop = te.substring(frontind + 1);
			singlepath = front + loop;
			t1 += loop;

			loop = t1;
			for (int k = 1; k < loopnum; k++) {
				singlepath += (loop.startsWith("^") ? "" : "^") + loop;
			}

			singlepath += end;
			backind = singlepath.indexOf(")");
		}

		return singlepath;
	}

	/**
	 * Get the locations structure from the split single path
	 * */
	public String[] GetTheLoc(String path) {

		// Splits a trimmed path on '^', so "A^a^B" gives ["A", "a", "B"], with states at even
		// positions and labels at odd ones.
		String[] sp = path.trim().split("\\^");
		return sp;

	}

	/**
	 * Check whether the pattern is correct.
	 * */
	public boolean CheckThePathRightness(String[] path) {

		// Needs an odd-length array alternating state, label, state. Each triple must name two
		// known states and a transition with exactly that source, label and target, and an even
		// length makes singlepath[j + 2] run past the end. Problems are printed, and the first one
		// found returns false.
		String[] singlepath = path;
		int num = singlepath.length;

		for (int j = 0; j < num - 1; j = j + 2) {
			if (SearchClocks(singlepath[j]) == -1) {
				System.out.println("Node Error: " + singlepath[j]
						+ " is not in the Hybiridautomata " + name
						+ "  and now the stateVector has "
						+ stateVector.size() + " elements");
				for (int k = 0; k < stateVector.size(); k++) {
					System.out.println("the " + k + "th element is "
							+ ((State) stateVector.elementAt(k)).name);
				}
				return false;

			}

			if (SearchClocks(singlepath[j + 2]) == -1) {
				System.out.println("Node Error: " + singlepath[j + 1]
						+ " is not in the Hybiridautomata");
				return false;
			}
			String from = singlepath[j];
			String to = singlepath[j + 2];
			if (SearchPaths(singlepath[j], singlepath[j + 1], singlepath[j + 2]) == -1) {
				System.out.println("Path Error: " + singlepath[j] + " -> "
						+ singlepath[j + 2]
						+ " is not in the Hybiridautomata");
				return false;
			}
		}

		// This covers a single-state path, which the loop above never visits.
		if (SearchClocks(singlepath[0]) == -1) {
			return false;
		}

		return true;

	}

	/**
	 * Search a location in the vector.
	 * */
	public int SearchClocks(String clockName) {
		// Returns the first state whose name equals clockName, or −1; callers that pass the result
		// straight to stateVector.get throw when the name is absent.
		for (int i = 0; i < stateVector.size(); i++) {
			if (clockName.equals(((State) stateVector.get(i)).name)) {
				return i;
			}
		}
		return -1;

	}

	// //////////////////////////////////////////
	// ///////DECOMPOSE THE GIVEN PATH!!!!!!
	// //////////////////////////////////////////

	/**
	 * Decompose the path. Add the simple path pattern.
	 * */
	public Vector DecomposePath1(String[] statearray)

	{
		// Walks the path from its last state back to its second, collecting variables from each
		// state's constraints and, except for the last state, from the transition leaving it.
		// first keeps the smallest reset point found so far, and a segment is cut when that equals
		// the transition entering the state. For A^a^B^b^C, where b resets x for C and a resets x
		// for B, it returns ["B^b^C", "A^a^B"]. A variable that is never reset gives −1, after
		// which no cut is made.
		String[] transarray = ChangeStateToTran(statearray);
		int statenum = statearray.length;
		int num = 0;
		Vector result = new Vector();
		int lastpos = statenum - 1;
		int first = statenum;
		for (int j = statenum - 1; j > 0; j = j - 2)

		{
			Vector vari = new Vector();
			// If the cons related with the current state, check the reference
			// point, if it has ancester, then jump to that state.
			int Snum = SearchClocks(statearray[j]);
			State st = (State) stateVector.get(Snum);
			for (int k = 0; k < st.constraintVector.size(); k++)

			{
				Constraint cr = (Constraint) st.constraintVector.get(k);
				for (int m = 0; m < cr.variableVector.size(); m++)

				{
					ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
					if (!vari.contains(pv.variable))

					{
						vari.add(pv.variable);
						// GetTheRefPoint searches back from transition j/2 − 1, the transition
						// entering the state at path index j.
						int pos = GetTheRefPoint(transarray, statearray, j / 2
								- 1, pv.variable);
						if (pos < first)

							first = pos;

					}

				}

			}

			if (j != statenum - 1)

			{
				int Tnum = SearchPaths(statearray[j], statearray[j + 1],
						statearray[j + 2]);
				Transition tr = (Transition) transitionVector.get(Tnum);
				for (int k = 0; k < tr.constraintVector.size(); k++)

				{
					Constraint cr = (Constraint) tr.constraintVector.get(k);
					for (int m = 0; m < cr.variableVector.size(); m++)

					{
						ParaVariable pv = (ParaVariable) cr.variableVector
								.get(m);
						if (!vari.contains(pv.variable))

						{
							vari.add(pv.variable);
							int pos = GetTheRefPoint(transarray, statearray,
									j / 2 - 1, pv.variable);
							if (pos < first)

								first = pos;

						}

					}

				}

			}

			// The cut condition holds when the running minimum is exactly that entering
			// transition, whose source state sits at path index j − 2.
			if (2 * first == j - 2)

			{
				String temp = "";
				for (int m = 2 * first; m <= lastpos; m++)

				{
					temp += statearray[m];
					if (m != lastpos)

						temp += "^";

				}

				result.add(temp);
				lastpos = j - 2;
			}

			// The walk ends at the second state, so the prefix starting at the first state is
			// added only if the cut condition held there.
			if (j == 2)

				return result;

		}

		return result;

	}

	/**
	 * Split the path patterns into state vector and transitions vector to check
	 * loop structures.
	 * */
	public void splitsts(String[] sls) {
		// For each segment in splitvector, keeps the labels that also appear in sls, in path
		// order, and stores them as one String[] in stsVector, so the two vectors line up. Segment
		// "A^a^B^b^C" with sls {"b"} gives ["b"]. A label listed twice in sls is kept twice, and a
		// segment with no match makes the substring below throw.
		int num = splitvector.size();
		for (int i = 0; i < num; i++) {

			String statea = (String) splitvector.elementAt(i);
			String[] st = statea.trim().split("\\^");

			String[] tt = ChangeStateToTran(st);
			String sts = "";

			for (int j = 0; j < tt.length; j++) {
				for (int k = 0; k < sls.length; k++) {
					if (tt[j].equals(sls[k])) {
						sts = sts.concat(tt[j]);
						sts = sts.concat("^");
					}
				}

			}

			sts = sts.substring(0, sts.length() - 1);

			String[] st2 = sts.trim().split("\\^");

			stsVector.add(st2);

		}

	}

	/**
	 * Check whether the constraint value from the root can make the whole path
	 * correct.
	 * */
	public int CheckConsvalue(Constraint crtt, String p3, String[] trarray,
			String[] sarray, int index, int position, int front, float bound,
			int loopnum) throws Exception {
		// Builds and solves an LP for the path fragment p3 and returns a code. It gives 1 or 2
		// when a state constraint, after resets are substituted, has no variables left and its
		// constant falls below the lower or above the upper bound. It gives 3 for an unbounded
		// problem or when loopnum exceeds the limit derived from bound, 4 for an infeasible
		// problem or a solver failure, and 0 otherwise.
		int varinum = 0;
		int consnum = 0;
		Vector aimvector = new Vector();
		// Add constraint cr given from initial states
		for (int m = 0; m < crtt.variableVector.size(); m++)

		{

			// For each of the variables in the constraint, get the reference
			// point.
			ParaVariable pv = (ParaVariable) crtt.variableVector.get(m);
			// pos indexes trarray; a variable reset before front, or never reset (−1), becomes an
			// aim variable whose growth over the fragment the objective measures.
			int pos = GetTheRefPoint(trarray, sarray, position - 1,
					pv.variable);
			if (pos < front)

			{
				{
					varinum++;
					consnum++;
					aimvector.add(pv);

				}

			}

		}

		// Count the No. of variable and cons for the state vector p3
		String[] statearray = GetTheLoc(p3);
		int[] res = CountTheVariaAndCons(statearray);
		varinum += res[0];
		consnum += res[1];

		byte LTE = 11;
		byte GTE = 12;
		byte EQU = 13;

		String[] nodearray = ChangeStateToTran(statearray);

		// Get the number of Variance and Constraints in the problem
		// Get the three parts of the problem

		int varchnum = variableVector.size();

		int statenum = statearray.length;

		int transnum = nodearray.length;

		// Row budget for the c_ rows: twice the counted constraints plus one t_j ≥ 0 row per
		// transition after the first, minus the aim count. The s_ rows are named outside cname,
		// which must have room for every c_ row added below.
		int consnum2 = consnum * 2 + transnum - 1;
		consnum2 = consnum2 - aimvector.size();

		SizableProblemI prob = new Problem(consnum2, varinum);

		// /////////////////////////////////////////
		// /////1. START POINT //////////////////
		// /////////////////////////////////////////

		prob.getMetadata().put("lp.isMaximize", "true");

		// Put in the objective function
		for (int j = 1; j < nodearray.length; j++) {
			// Duration columns exist only for j = 1 to transnum − 1; the first transition of p3
			// gets none, because the only check made for it is the constant test on the state it
			// enters.
			String name = this.name + "t_" + j;
			prob.newVariable(name).setObjectiveCoefficient(0.0);
		}

		for (int nu = 0; nu < aimvector.size(); nu++) {
			ParaVariable pv = (ParaVariable) aimvector.get(nu);
			// The LP maximises, so the objective −parameter·variable makes the solver minimise
			// each aim term; ans is negated after solving to recover that minimum.
			prob.newVariable(pv.variable).setObjectiveCoefficient(0 - pv.parameter);

			int inddd = gettheindex(pv.variable);
			String name = "s_" + inddd;
			// The equality row s_index = 0 starts with coefficient 1 on the aim variable. The step
			// loop adds −lvalue on t_j for each state whose change rate names it, so the variable
			// equals the sum of lvalue·t_j over the fragment.
			prob.newConstraint(name).setType((byte) EQU).setRightHandSide(0.0);
			prob.setCoefficientAt(name, pv.variable, 1.0);
		}

		// Put in the linear Constraints as sum aij x_j + bij y_j + sum cij
		// \xi_i^j check the constraints in each of the transitions.
		int ConsNum = 0;
		int VariableNum = 0;
		// ////////////////////////////////////////////////
		// 2. Check the first state.//////////////////////
		// ////////////////////////////////////////////////
		int numi = -1;
		// The first transition is matched by label alone; if no transition carries that label,
		// numi stays −1 and the get below throws.
		for (int i = 0; i < transitionVector.size(); i++) {
			if (nodearray[0].equals(((Transition) transitionVector.get(i)).label)) // Tran numbers of the state vector

			{
				numi = i;
				break;
			}

		}

		// For the first transition, only consider the current state's
		// constraints.
		Transition tempt = (Transition) transitionVector.get(numi);
		int Snum3 = SearchClocks(tempt.to);
		State st3 = (State) stateVector.get(Snum3);

		for (int n = 0; n < st3.constraintVector.size(); n++) {
			Constraint cr = (Constraint) st3.constraintVector.get(n);
			// Substitutes the first transition's reset values, so a constraint left with no
			// variables becomes a constant test. For example 2 ≤ x ≤ 5 with x reset to 1 becomes 1
			// ≤ 0 ≤ 4, and its lower bound above 0 returns 1.
			Constraint crnew = ChangeConsToSimplex(cr, statearray, 1);

			if (crnew.variableVector.size() == 0) {
				if (crnew.lower > 0) {
					String result = "Error: In the state 2 The cons is small than the lower";
					System.out.println(result);
					return 1;

				} else if (crnew.upper < 0) {
					String result = "Error: In the state 2 The cons is bigger than the upper";
					System.out.println(result);
					return 2;

				}

			}

		}

		// ////////////////////////////////////////////////
		// 3. Check middle states and the final states.///////
		// ////////////////////////////////////////////////

		String[] cname = new String[consnum2];

		for (int j = 1; j < transnum; j++) {
			// The inner loop does not stop at the first match, so every transition carrying label
			// nodearray[j] adds its rows.
			for (int i = 0; i < transitionVector.size(); i++) {
				if (nodearray[j].equals(((Transition) transitionVector.get(i)).label)) // Tran
				// numbers
				// of
				// the
				// state
				// vector
				{
					// Lists the variables already given a v_index_j column at this step, so each
					// gets its column and its ConsForVari rows only once per step, even when
					// several constraints mention it.
					Vector VariVector = new Vector();
					Transition temp = (Transition) transitionVector.get(i);

					int Snum = SearchClocks(temp.from);
					State st1 = (State) stateVector.get(Snum);

					// Put in the constraints from the st node
					for (int n = 0; n < st1.constraintVector.size(); n++) {
						Constraint cr = (Constraint) st1.constraintVector
								.get(n);
						// A two-sided constraint lower ≤ Σ p·v ≤ upper becomes a ≤ row with right
						// side upper and a ≥ row with right side lower, and both rows carry the
						// same coefficients.
						cname[ConsNum] = "c_" + ConsNum;
						prob.newConstraint(cname[ConsNum]).setType((byte) LTE).setRightHandSide(cr.upper);
						ConsNum++;
						cname[ConsNum] = "c_" + ConsNum;
						prob.newConstraint(cname[ConsNum]).setType((byte) GTE).setRightHandSide(cr.lower);
						ConsNum++;

						int num1 = ConsNum - 2;
						int num2 = num1 + 1;
						for (int m = 0; m < cr.variableVector.size(); m++) {
							ParaVariable pv = (ParaVariable) cr.variableVector
									.get(m);
							int ind = gettheindex(pv.variable);
							String vname = this.name + "v_" + ind + "_" + j;

							if (!VariVector.contains(pv.variable)) {
								VariVector.add(pv.variable);
								VariableNum++;
								prob.newVariable(vname).setObjectiveCoefficient(0.0);
								System.out.println("new variable" + vname);

								// ConsForVari returns two rows that bound v_index_j by the reset
								// value plus change rate times the durations since the variable's
								// last reset.
								Constraint[] con = ConsForVari(pv.variable,
										statearray, j);

								cname[ConsNum] = "c_" + ConsNum;
								prob.newConstraint(cname[ConsNum]).setType((byte) GTE)
										.setRightHandSide(con[0].lower);
								ConsNum++;
								cname[ConsNum] = "c_" + ConsNum;
								prob.newConstraint(cname[ConsNum]).setType((byte) LTE)
										.setRightHandSide(con[1].upper);
								ConsNum++;

								int temp1 = ConsNum - 2;
								int temp2 = temp1 + 1;

								for (int mn = 0; mn < con[0].variableVector
										.size(); mn++) {
									ParaVariable pvt = (ParaVariable) con[0].variableVector
											.get(mn);
									prob.setCoefficientAt(cname[temp1],
											pvt.variable, pvt.parameter);
								}

								for (int mn = 0; mn < con[1].variableVector
										.size(); mn++) {
									ParaVariable pvt = (ParaVariable) con[1].variableVector
											.get(mn);
									prob.setCoefficientAt(cname[temp2],
											pvt.variable, pvt.parameter);
								}

							}

							prob.setCoefficientAt(cname[num1], vname, pv.parameter);
							prob.setCoefficientAt(cname[num2], vname, pv.parameter);

						}

					}

					for (int nu = 0; nu < aimvector.size(); nu++) {
						ParaVariable pv = (ParaVariable) aimvector.get(nu);
						int inddd = gettheindex(pv.variable);
						String name = "s_" + inddd;
						String tname = this.name + "t_" + j;

						// For each aim variable, the source state's rate lvalue enters its s_ row
						// on t_j with a negative sign.
						for (int tt = 0; tt < st1.changeRateVector.size(); tt++) {
							ChangeRate cr = (ChangeRate) st1.changeRateVector
									.get(tt);

							if (cr.name.equals(pv.variable)) {
								prob.setCoefficientAt(name, tname, 0 - cr.lvalue);
								System.out.println("For constraint " + name
										+ " set coefficient " + tname + " "
										+ (0 - cr.lvalue));
							}

						}

					}

					// Put in the constraints from the transition
					for (int p = 0; p < temp.constraintVector.size(); p++) {
						Constraint cr = (Constraint) temp.constraintVector
								.get(p);
						cname[ConsNum] = "c_" + ConsNum;
						prob.newConstraint(cname[ConsNum]).setType((byte) LTE).setRightHandSide(cr.upper);
						ConsNum++;
						cname[ConsNum] = "c_" + ConsNum;
						prob.newConstraint(cname[ConsNum]).setType((byte) GTE).setRightHandSide(cr.lower);
						ConsNum++;

						int num1 = ConsNum - 2;
						int num2 = num1 + 1;
						for (int m = 0; m < cr.variableVector.size(); m++) {
							ParaVariable pv = (ParaVariable) cr.variableVector
									.get(m);
							int ind = gettheindex(pv.variable);
							String vname = this.name + "v_" + ind + "_" + j;

							if (!VariVector.contains(pv.variable)) {
								VariVector.add(pv.variable);
								VariableNum++;
								prob.newVariable(vname).setObjectiveCoefficient(0.0);
								System.out.println("new variable" + vname);

								Constraint[] con = ConsForVari(pv.variable,
										statearray, j);

								cname[ConsNum] = "c_" + ConsNum;
								prob.newConstraint(cname[ConsNum]).setType((byte) GTE)
										.setRightHandSide(con[0].lower);
								ConsNum++;
								cname[ConsNum] = "c_" + ConsNum;
								prob.newConstraint(cname[ConsNum]).setType((byte) LTE)
										.setRightHandSide(con[1].upper);
								ConsNum++;

								int temp1 = ConsNum - 2;
								int temp2 = temp1 + 1;

								for (int mn = 0; mn < con[0].variableVector
										.size(); mn++) {
									ParaVariable pvt = (ParaVariable) con[0].variableVector
											.get(mn);
									prob.setCoefficientAt(cname[temp1],
											pvt.variable, pvt.parameter);
								}

								for (int mn = 0; mn < con[1].variableVector
										.size(); mn++) {
									ParaVariable pvt = (ParaVariable) con[1].variableVector
											.get(mn);
									prob.setCoefficientAt(cname[temp2],
											pvt.variable, pvt.parameter);
								}

							}

							prob.setCoefficientAt(cname[num1], vname, pv.parameter);
							prob.setCoefficientAt(cname[num2], vname, pv.parameter);

						}

					}

					int Snum2 = SearchClocks(temp.to);
					State st2 = (State) stateVector.get(Snum2);

					// Put in the constraints from the st2 node
					for (int n = 0; n < st2.constraintVector.size(); n++) {
						Constraint crt = (Constraint) st2.constraintVector
								.get(n);
						// Constraints of the target state use the resets of the transition
						// entering it (step j + 1) and get the same constant test as the first
						// state checked above.
						Constraint cr = ChangeConsToSimplex(crt, statearray,
								j + 1);
						// Deal with the number less cons, if it doesn't pass
						// then break it and return false.
						if (cr.variableVector.size() == 0) {
							if (cr.lower > 0) {
								String result = "Error: In the state " + (j + 2)
										+ " The cons is small than the lower";
								System.out.println(result);
								return 1;
							} else if (cr.upper < 0) {
								String result = "Error: In the state " + (j + 2)
										+ " The cons is bigger than the upper";
								System.out.println(result);
								return 2;

							}
							// We check an identity, continue to the next
							// sentence
							else {
								// This break ends the loop over st2's constraints, so its later
								// constraints add no rows at this step.
								break;
							}
						}

						cname[ConsNum] = "c_" + ConsNum;
						prob.newConstraint(cname[ConsNum]).setType((byte) LTE).setRightHandSide(cr.upper);
						ConsNum++;
						cname[ConsNum] = "c_" + ConsNum;
						prob.newConstraint(cname[ConsNum]).setType((byte) GTE).setRightHandSide(cr.lower);
						ConsNum++;
						int num1 = ConsNum - 2;
						int num2 = num1 + 1;

						for (int m = 0; m < cr.variableVector.size(); m++) {
							ParaVariable pv = (ParaVariable) cr.variableVector
									.get(m);
							int ind = gettheindex(pv.variable);
							String vname = this.name + "v_" + ind + "_" + j;

							if (!VariVector.contains(pv.variable)) {
								VariVector.add(pv.variable);
								VariableNum++;
								prob.newVariable(vname).setObjectiveCoefficient(0.0);
								System.out.println("new variable" + vname);

								Constraint[] con = ConsForVari(pv.variable,
										statearray, j);

								cname[ConsNum] = "c_" + ConsNum;
								prob.newConstraint(cname[ConsNum]).setType((byte) GTE)
										.setRightHandSide(con[0].lower);
								ConsNum++;
								cname[ConsNum] = "c_" + ConsNum;
								prob.newConstraint(cname[ConsNum]).setType((byte) LTE)
										.setRightHandSide(con[1].upper);
								ConsNum++;

								int temp1 = ConsNum - 2;
								int temp2 = temp1 + 1;

								for (int mn = 0; mn < con[0].variableVector
										.size(); mn++) {
									ParaVariable pvt = (ParaVariable) con[0].variableVector
											.get(mn);
									prob.setCoefficientAt(cname[temp1],
											pvt.variable, pvt.parameter);
								}

								for (int mn = 0; mn < con[1].variableVector
										.size(); mn++) {
									ParaVariable pvt = (ParaVariable) con[1].variableVector
											.get(mn);
									prob.setCoefficientAt(cname[temp2],
											pvt.variable, pvt.parameter);
								}

							}

							prob.setCoefficientAt(cname[num1], vname, pv.parameter);
							prob.setCoefficientAt(cname[num2], vname, pv.parameter);

						}

					}

				}

			}

			// Put in the constraints t_i > 0
			String ttname = this.name + "t_" + j;
			// Each duration gets its own row t_j ≥ 0.
			cname[ConsNum] = "c_" + ConsNum;
			prob.newConstraint(cname[ConsNum]).setType((byte) GTE).setRightHandSide(0.0);
			prob.setCoefficientAt(cname[ConsNum], ttname, 1.0);
			ConsNum++;
		}

		// //////////////////////////////////////////
		// //RUN LP///////////////////////
		// //////////////////////////////////////////

		long beforetime = System.currentTimeMillis();
		try {
			System.out.println("Before the Process" + beforetime);
			LinearProgrammingI lp = new DenseSimplex(prob);
			double ans = lp.solve();
			System.out.println("The answer is " + ans);

			ans = 0 - ans;

			long aftertime = System.currentTimeMillis();

			System.out.println("After the Process" + aftertime);
			System.out.println("All the Process taken"
					+ (aftertime - beforetime));

			// With ans the smallest amount per pass, anslast = (int)(bound/ans + 3): bound 10 and
			// ans 2 give 8, so loopnum 9 returns 3. When ans is 0 and bound is positive, the
			// division gives infinity, the cast yields Integer.MAX_VALUE, and no loop count
			// exceeds it.
			int anslast = (int) ((bound / ans) + 3);
			if (loopnum > anslast) {
				String result = "The loopnum is " + loopnum
						+ " and the contraint is " + anslast + " End Here";

				return 3;
			}
		}

		catch (InfeasibleException e) {
			// An infeasible problem returns 4, and an unbounded one returns 3, the same code as an
			// exceeded loop count.
			System.out.println("Unsolveable");
			String result = "The reachability constraint is not satisfied";

			long aftertime = System.currentTimeMillis();
			System.out.println("After the Process" + aftertime);
			System.out.println("All the Process taken"
					+ (aftertime - beforetime));

			return 4;

		} catch (UnboundedException e) {
			System.out.println("The Reachability is right");
			String result = "The reachability constraint is satisfied";

			long aftertime = System.currentTimeMillis();
			System.out.println("After the Process" + aftertime);
			System.out.println("All the Process taken"
					+ (aftertime - beforetime));

			return 3;

		} catch (Exception e) {
			e.printStackTrace(System.err);
			String result = "The reachability constraint is not satisfied";

			return 4;

		}

		String result = "The reachability constraint is satisfied";

		return 0;

	}

	/**
	 * For the cons and path with loop structure, in order to simply the problem
	 * we normally want to make sure the parameters in the constraints are all
	 * positive corresponding to the real meaning of clock constraint.
	 * */
	public boolean CheckThePositive(Constraint cr, int position,
			String[] statearray) {

		// Returns false if any coefficient of cr is negative. It also returns false if a state
		// entered between the variable's last reset and position has a negative lvalue rate for
		// it. With no reset, GetTheRefPoint gives −1 and the scan starts at the path's first
		// state.
		String[] transarray = ChangeStateToTran(statearray);

		for (int m = 0; m < cr.variableVector.size(); m++)

		{

			// For each of the variables in the constraint, get the reference
			// point.
			ParaVariable pv = (ParaVariable) cr.variableVector.get(m);

			if (pv.parameter < 0)
				return false;

			int pos = GetTheRefPoint(transarray, statearray, position - 1,
					pv.variable);
			// Each pass reads the state entered by transition t.
			for (int t = pos; t < position; t++)

			{
				int Snum = SearchClocks(statearray[2 * t + 2]);
				State st = (State) stateVector.get(Snum);

				for (int n = 0; n < st.changeRateVector.size(); n++) {
					ChangeRate cg = (ChangeRate) st.changeRateVector.get(n);
					if (cg.name.equals(pv.variable) && cg.lvalue < 0) {
						return false;

					}

				}

			}

		}

		return true;

	}

	/**
	 * Judge the constraints with the simple parameter from the root node.
	 * */
	public float CountBound(Constraint cr, String[] transarray,
			String[] statearray, int position)

	{
		// Returns cr.upper minus parameter·reset for each variable of cr, using the transition at
		// its last reset before position, so upper 10, parameter 2 and reset 3 give 4. Every
		// transition with that label is consulted, and a variable with no reset gives index −1
		// into transarray, which throws.
		float upper = cr.upper;
		for (int m = 0; m < cr.variableVector.size(); m++)

		{

			// For each of the variables in the constraint, get the reference
			// point.
			ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
			int pos = GetTheRefPoint(transarray, statearray, position - 1,
					pv.variable);

			for (int jp = 0; jp < transitionVector.size(); jp++) {
				if (transarray[pos].equals(((Transition) transitionVector
						.get(jp)).label))

				{
					Transition temp = (Transition) transitionVector.get(jp);
					for (int i = 0; i < temp.resetVector.size(); i++)

					{
						if (((Reset) temp.resetVector.get(i)).variable
								.equals(pv.variable)) {
							float minus = ((Reset) temp.resetVector.get(i)).value;
							upper -= pv.parameter * minus;

						}

					}

				}

			}

		}

		return upper;

	}

	/**
	 * Search the transition
	 * */
	public int SearchPaths(String from, String tran, String to) {
		// Returns the index of the first transition matching source state, label and target state,
		// or −1.
		for (int i = 0; i < transitionVector.size(); i++) {
			if (from.equals(((Transition) transitionVector.get(i)).from)) {
				if (to.equals(((Transition) transitionVector.get(i)).to)) {

					if (tran
							.equals(((Transition) transitionVector.get(i)).label)) {
						return i;
					}
				}

			}

		}

		return -1;

	}

	/**
	 * Search the label's location
	 * */
	public int Searchlabel(String name) {
		// Uses the field statearray rather than a parameter; the result is the label's position
		// among the path's transitions, so the label sits at path index 2·result + 1.
		String[] nodearray = ChangeStateToTran(statearray);
		for (int i = 0; i < nodearray.length; i++) {
			if (name.equals(nodearray[i])) {
				return i;
			}
		}

		return -1;

	}

	/**
	 * Change a state list to a transition list
	 * */
	public String[] ChangeStateToTran(String[] array) {
		// Picks the odd positions, which hold labels: ["A", "a", "B", "b", "C"] gives ["a", "b"].
		// A single state gives an empty array, and an even-length array ignores its final label.
		String[] simplearray = array;

		int num = simplearray.length;
		int leng = (num - 1) / 2;
		String[] transarray = new String[leng];

		for (int j = 0; j < leng; j++) {
			transarray[j] = simplearray[2 * j + 1];
		}

		return transarray;

	}

	/**
	 * Change locations to states.
	 * */
	public String[] ChangeLocToState(String[] array) {
		// Picks the even positions, which hold states: ["A", "a", "B", "b", "C"] gives ["A", "B",
		// "C"].
		String[] simplearray = array;

		int length = (simplearray.length + 1) / 2;

		String[] stateArray = new String[length];
		for (int i = 0; i < length; i++) {
			stateArray[i] = simplearray[2 * i];
		}

		return stateArray;

	}

	/**
	 * Count the variables numbers and constraints numbers
	 * */
	public int[] CountTheVariaAndCons(String[] statearray) {
		// Returns {columns, rows} for CheckTheProblem: one t column and one t ≥ 0 row per
		// transition, then for each step the variables with two rows each, plus constraint rows.
		// For A^a^B^b^C with one variable, one constraint in each of B and C and one on b, it
		// returns {4, 14}, matching the rows CheckTheProblem builds.
		int VariableNum = 0;
		int ConsNum = 0;
		String[] nodearray = ChangeStateToTran(statearray);

		// Count the variable and cons take by transition t_i;
		VariableNum += nodearray.length;
		ConsNum += nodearray.length;

		// Count the m initial node, m-1 variance node and m+1 constraints nodes
		// are involved
		int num = nodearray.length;
		int statenum = statearray.length - num;

		for (int j = 1; j < statenum; j++) {
			int Snum = SearchClocks(statearray[2 * j]);
			State st = (State) stateVector.get(Snum);

			int numtest = -1;
			for (int i = 0; i < transitionVector.size(); i++) {
				Transition tfl = (Transition) transitionVector.get(i);
				if ((nodearray[j - 1].equals(tfl.label))
						&& tfl.from.equals(statearray[2 * j - 2])
						&& tfl.to.equals(statearray[2 * j])) {
					numtest = i;
					break;
				}

			}

			// The transition into state j is matched by label, source and target; a step with no
			// such transition leaves numtest at −1, and get throws.
			Transition pre = (Transition) transitionVector.get(numtest);

			VariableNum += variableVector.size();
			ConsNum += variableVector.size() * 2;

			// For each of a state's c constraints this adds 2·c, and adds it again after the first
			// step, so the total is exact only when a state has at most one constraint and is an
			// upper bound otherwise.
			for (int n = 0; n < st.constraintVector.size(); n++) {

				ConsNum += st.constraintVector.size() * 2;
				if (j > 1) {
					ConsNum += st.constraintVector.size() * 2;
				}

			}

			if (j > 1) {
				ConsNum += pre.constraintVector.size() * 2;
			}

		}

		int[] re = { VariableNum, ConsNum };

		return re;
	}

	/**
	 * Get the value from st node's description.
	 * */
	public void GetTheReferenceValueFromState(String[] nodearray, int position,
			String variable)

	{
		// Diagnostic only: it prints whether the state at nodearray[position] has a constraint
		// using variable and, if so, the reset point found from transition position − 1; nothing
		// is stored or returned.
		String[] transarray = ChangeStateToTran(nodearray);
		// Goto State I, search if it has nodearray[j] variable
		int Snum = SearchClocks(nodearray[position]);
		State st = (State) stateVector.get(Snum);
		int n;
	out: for (n = 0; n < st.constraintVector.size(); n++)

		{
			Constraint cr = (Constraint) st.constraintVector.get(n);
			for (int m = 0; m < cr.variableVector.size(); m++)

			{

				// For each of the variables in the constraint, get the
				// reference
				// point.
				ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
				if (variable.equals(pv.variable))

				{
					break out;

				}

			}

		}

		if (n == st.constraintVector.size()) {
			System.out.println("This State Doesn't have this variable");
			return;
		}

		int point = GetTheRefPoint(transarray, nodearray, position - 1,
				variable);
		System.out.println("The reference point is " + point);

	}

	/**
	 * Get the reference point.
	 * */
	public int GetTheRefPoint(String[] transarray, String[] statearray,
			int position, String variable) {
		// Scans transitions from index position down to 0 and returns the first one, counting
		// back, that has a transition with the same label and endpoints resetting variable. For
		// transarray [a, b] with only a resetting x and position 1, it returns 0. With no reset,
		// or with position −1, it returns −1.
		for (int i = position; i >= 0; i--) {
			for (int j = 0; j < transitionVector.size(); j++) {
				if (transarray[i].equals(((Transition) transitionVector.get(j)).label)) {
					Transition temp = (Transition) transitionVector.get(j);
					if (temp.from.equals(statearray[2 * i])
							&& temp.to.equals(statearray[2 * i + 2])) {
						if (temp.IsReset(variable)) {
							return i;
						}

					}

				}

			}

		}

		return -1;

	}

	/**
	 * Check the path from initial to final states.
	 * */
	// //////////////////////////////////////////////////////////////////////////////////
	// /////
	// //STATE TRANSITION LOCATION
	// ////////////////////////////////////////////////////////////////////////////////////
	// /////
	public String CheckTheProblem(int varinum, int consnum, String[] statearray)
			throws Exception {

		// Builds a maximising LP over durations t_1 to t_m and values v_index_j of every variable
		// after each step j. It reports the outcome with one of the fixed strings that Traverse
		// compares against. The row count comes from CountTheVariaAndCons, plus two rows for rss.
		byte LTE = 11;
		byte GTE = 12;

		String[] nodearray = ChangeStateToTran(statearray);
		// Get the number of Variance and Constraints in the problem
		// Get the three parts of the problem
		// If it is satisfied, search the constraint call LP to check
		int transnum = nodearray.length;

		int statenum = statearray.length - transnum;
		int consnum2 = consnum;

		// The final constraint needs two more rows, gt_final1 and gt_final2, which are named
		// outside cname.
		if (!rss.equals("")) {
			consnum2 += 2;
		}

		SizableProblemI prob = new Problem(consnum2, varinum);

		prob.getMetadata().put("lp.isMaximize", "true");

		// Put in the objective function
		for (int j = 1; j <= nodearray.length; j++) {
			String name = this.name + "t_" + j;
			prob.newVariable(name).setObjectiveCoefficient(1.0);
		}

		// Put in the linear Constraints as sum aij x_j + bij y_j + sum cij
		// \xi_i^j
		// check the constraints in each of the transitions.
		int ConsNum = 0;
		int VariableNum = 0;
		int numi = -1;
		// The first transition is found by label alone, as in CheckConsvalue; the constant test on
		// the state it enters is the only check made before the LP.
		for (int i = 0; i < transitionVector.size(); i++) {
			if (nodearray[0].equals(((Transition) transitionVector.get(i)).label)) // Tran
			// numbers
			// of
			// the
			// state
			// vector
			{
				numi = i;
				break;
			}

		}

		// For the first transition, only consider the current state's
		// constraints.
		Transition tempt = (Transition) transitionVector.get(numi);
		int Snum3 = SearchClocks(tempt.to);
		State st3 = (State) stateVector.get(Snum3);

		for (int n = 0; n < st3.constraintVector.size(); n++) {
			Constraint cr = (Constraint) st3.constraintVector.get(n);
			Constraint crnew = ChangeConsToSimplex(cr, statearray, 1);

			if (crnew.variableVector.size() == 0) {
				if (crnew.lower > 0) {
					String result = "Error: In the state 2 The cons is small than the lower";
					System.out.println(result);
					return result;
				} else if (crnew.upper < 0) {
					String result = "Error: In the state 2 The cons is bigger than the upper";
					System.out.println(result);
					return result;
				}

			}

		}

		// A path with one transition and no specification only needs the state check above, so
		// no LP is built for it.
		if (transnum == 1 && rss.equals("")) {
			String result = "The reachability constraint is satisfied";
			return result;
		}

		String[] cname = new String[consnum2];

		// times to find the transitions, goto the next state
		for (int j = 1; j < statenum; j++) {
			// Put in the constraints from the st node

			int Snum = SearchClocks(statearray[2 * j]);
			// Step j covers the state at path index 2j, entered by the transition nodearray[j − 1]
			// that pre holds.
			State st = (State) stateVector.get(Snum);

			// check the constraints in the transitions
			int numtest = -1;
		out: for (int i = 0; i < transitionVector.size(); i++)

			{
				Transition tfl = (Transition) transitionVector.get(i);
				if ((nodearray[j - 1].equals(tfl.label))
						&& tfl.from.equals(statearray[2 * j - 2])
						&& tfl.to.equals(statearray[2 * j])) {
					numtest = i;
					break out;
				}

			}

			Transition pre = (Transition) transitionVector.get(numtest);

			// considering the transition's constraints
			// assuming each time point we have the transition's constraints
			// assuming that there is not reset
			for (int m = 0; m < variableVector.size(); m++) {
				String vari = ((Variable) variableVector.elementAt(m)).name;

				// Column v_m_j is the value of variable m at the end of the dwell in the state
				// entered at step j, with objective coefficient 1 like the durations.
				String vname = this.name + "v_" + m + "_" + j;
				prob.newVariable(vname).setObjectiveCoefficient(1.0);

				Constraint[] con = new Constraint[2];
				con[0] = new Constraint(Float.NEGATIVE_INFINITY,
						Float.POSITIVE_INFINITY);
				con[1] = new Constraint(Float.NEGATIVE_INFINITY,
						Float.POSITIVE_INFINITY);

				con[0].addVariable(vname, 1.0f);
				con[1].addVariable(vname, 1.0f);
				int p;
				// Every state needs a ChangeRate for every variable; otherwise p reaches the list
				// size and the get below throws.
				for (p = 0; p < st.changeRateVector.size(); p++) {
					if (((ChangeRate) st.changeRateVector.get(p)).name
							.equals(vari)) {
						break;
					}

				}

				// left is X^{j-1-rij}
				float crl = ((ChangeRate) st.changeRateVector.get(p)).lvalue;
				float crr = ((ChangeRate) st.changeRateVector.get(p)).rvalue;

				String tname = this.name + "t_" + j;

				// With rate interval [lvalue, rvalue], the rows v − lvalue·t ≥ lower and v −
				// rvalue·t ≤ upper keep the change over t_j between lvalue·t_j and rvalue·t_j.
				crl = 0 - crl;
				crr = 0 - crr;
				con[0].addVariable(tname, crl);
				con[1].addVariable(tname, crr);

				// pre.resetVector

				int pi;
				// A reset on the entering transition fixes the start value, so x reset to 0 with
				// rate [1, 2] gives t_j ≤ v ≤ 2·t_j.
				for (pi = 0; pi < pre.resetVector.size(); pi++) {
					if (((Reset) pre.resetVector.get(pi)).variable.equals(vari)) {
						float minus = ((Reset) pre.resetVector.get(pi)).value;

						con[0].setLowerBound(minus);
						con[1].setUpperBound(minus);
						break;

					}

				}

				// Without a reset, the start is the previous step's column, so v_m_j − v_m_(j−1)
				// lies between lvalue·t_j and rvalue·t_j.
				if (pi == pre.resetVector.size()) // not reset
				{
					if (j > 1) {
						String vpname = this.name + "v_" + m + "_" + (j - 1);
						con[0].addVariable(vpname, -1.0f);
						con[1].addVariable(vpname, -1.0f);

						con[0].setLowerBound(0);
						con[1].setUpperBound(0);

						// The cons may be infinite, may cause problem
					}

					// At the first step with no reset, the ≥ row gets right-hand side −∞, so no
					// lower start value is imposed.
					if (j == 1) {
						con[0].setLowerBound(Float.NEGATIVE_INFINITY);
						con[1].setLowerBound(Float.POSITIVE_INFINITY);
					}

				}

				cname[ConsNum] = this.name + "c_" + ConsNum;
				prob.newConstraint(cname[ConsNum]).setType((byte) GTE)
						.setRightHandSide(con[0].lower);
				ConsNum++;
				cname[ConsNum] = this.name + "c_" + ConsNum;
				prob.newConstraint(cname[ConsNum]).setType((byte) LTE)
						.setRightHandSide(con[1].upper);
				ConsNum++;

				int temp1 = ConsNum - 2;
				int temp2 = temp1 + 1;

				for (int mn = 0; mn < con[0].variableVector.size(); mn++) {
					ParaVariable pvt = (ParaVariable) con[0].variableVector
							.get(mn);
					prob.setCoefficientAt(cname[temp1], pvt.variable,
							pvt.parameter);
				}

				for (int mn = 0; mn < con[1].variableVector.size(); mn++) {
					ParaVariable pvt = (ParaVariable) con[1].variableVector
							.get(mn);
					prob.setCoefficientAt(cname[temp2], pvt.variable,
							pvt.parameter);
				}

			}

			// The entered state's invariant constrains its end-of-step columns v_*_j.
			for (int n = 0; n < st.constraintVector.size(); n++) {
				Constraint cr = (Constraint) st.constraintVector.get(n);
				cname[ConsNum] = this.name + "c_" + ConsNum;
				prob.newConstraint(cname[ConsNum]).setType((byte) LTE)
						.setRightHandSide(cr.upper);
				ConsNum++;
				cname[ConsNum] = this.name + "c_" + ConsNum;
				prob.newConstraint(cname[ConsNum]).setType((byte) GTE)
						.setRightHandSide(cr.lower);
				ConsNum++;

				int num1 = ConsNum - 2;
				int num2 = num1 + 1;
				for (int m = 0; m < cr.variableVector.size(); m++) {
					ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
					int ind = gettheindex(pv.variable);
					String vname = this.name + "v_" + ind + "_" + j;
					prob.setCoefficientAt(cname[num1], vname, pv.parameter);
					prob.setCoefficientAt(cname[num2], vname, pv.parameter);
				}

			}

			// From the second step on, the same invariant also constrains the state's entry.
			// Values reset by the entering transition become constants, and the remaining
			// variables use the previous step's columns v_*_(j−1).
			if (j > 1) {
				for (int n = 0; n < st.constraintVector.size(); n++) {
					Constraint crt = (Constraint) st.constraintVector.get(n);
					Constraint cr = ChangeConsToSimplex(crt, statearray, j);

					// Deal with the number less cons, if it doesn't pass then
					// break it and return false.
					if (cr.variableVector.size() == 0) {
						if (cr.lower > 0) {
							String result = "Error: In the state " + j
									+ " The cons is small than the lower";
							return result;
						} else if (cr.upper < 0) {
							String result = "Error: In the state " + j
									+ " The cons is bigger than the upper";

							return result;
						}
						// We check an identity, continue to the next sentence
						else {
							// A constant constraint that holds needs no row; the state's other
							// constraints still get theirs.
							continue;
						}
					}

					cname[ConsNum] = this.name + "c_" + ConsNum;
					prob.newConstraint(cname[ConsNum]).setType((byte) LTE)
							.setRightHandSide(cr.upper);
					ConsNum++;
					cname[ConsNum] = this.name + "c_" + ConsNum;
					prob.newConstraint(cname[ConsNum]).setType((byte) GTE)
							.setRightHandSide(cr.lower);
					ConsNum++;

					int num1 = ConsNum - 2;
					int num2 = num1 + 1;
					for (int m = 0; m < cr.variableVector.size(); m++) {
						ParaVariable pv = (ParaVariable) cr.variableVector
								.get(m);
						int ind = gettheindex(pv.variable);
						String vname = this.name + "v_" + ind + "_" + (j - 1);
						prob.setCoefficientAt(cname[num1], vname, pv.parameter);
						prob.setCoefficientAt(cname[num2], vname, pv.parameter);
					}

				}

			}

			// The guard of the entering transition constrains the values before the jump,
			// v_*_(j−1); at the first step there are no earlier columns, so the first guard is not
			// imposed.
			if (j > 1) {
				// Put in the constraints from the transition
				// examine the reset and constraint are correct or not, and
				// whether there are the problem of reach infininty.
				for (int p = 0; p < pre.constraintVector.size(); p++) {
					Constraint cr = (Constraint) pre.constraintVector.get(p);
					cname[ConsNum] = this.name + "c_" + ConsNum;
					prob.newConstraint(cname[ConsNum]).setType((byte) LTE)
							.setRightHandSide(cr.upper);
					ConsNum++;
					cname[ConsNum] = this.name + "c_" + ConsNum;
					prob.newConstraint(cname[ConsNum]).setType((byte) GTE)
							.setRightHandSide(cr.lower);
					ConsNum++;

					int num1 = ConsNum - 2;
					int num2 = num1 + 1;
					for (int m = 0; m < cr.variableVector.size(); m++) {
						ParaVariable pv = (ParaVariable) cr.variableVector
								.get(m);
						int ind = gettheindex(pv.variable);
						String vname = this.name + "v_" + ind + "_" + (j - 1);
						prob.setCoefficientAt(cname[num1], vname, pv.parameter);
						prob.setCoefficientAt(cname[num2], vname, pv.parameter);
					}
				}

			}

			// Put in the constraints t_i > 0
			String ttname = this.name + "t_" + j;
			cname[ConsNum] = this.name + "c_" + ConsNum;
			prob.newConstraint(cname[ConsNum]).setType((byte) GTE)
					.setRightHandSide(0.0);
			prob.setCoefficientAt(cname[ConsNum], ttname, 1.0);
			ConsNum++;

		}

		// the final constraints, it is g t(nodearray) + d <= 0
		if (!rss.equals("")) {

			// The final constraint bounds the last step's columns v_index_m, where m is the number
			// of transitions.
			Constraint sp = new Constraint(rss);

			float lowsp = sp.lower;
			float upsp = sp.upper;

			String cname1 = "gt_final1";
			String cname2 = "gt_final2";

			prob.newConstraint(cname1).setType((byte) GTE)
					.setRightHandSide(lowsp);
			prob.newConstraint(cname2).setType((byte) LTE)
					.setRightHandSide(upsp);

			Vector spvai = sp.variableVector;
			ParaVariable[] v = new ParaVariable[spvai.size()];

			for (int i2 = 0; i2 < spvai.size(); i2++) {
				v[i2] = (ParaVariable) spvai.elementAt(i2);

				String comp = v[i2].variable;

				int m = gettheindex(comp);
				String name = this.name + "v_" + m + "_" + nodearray.length;

				prob.setCoefficientAt(cname1, name, v[i2].parameter);
				prob.setCoefficientAt(cname2, name, v[i2].parameter);

			}

		}

		// Infeasibility or any other solver error returns the "not satisfied" text. A finite
		// optimum or an unbounded objective returns "satisfied", because an unbounded maximum
		// still implies a feasible point.
		try {
			LinearProgrammingI lp = new DenseSimplex(prob);
			lp.solve();
		} catch (InfeasibleException e) {
			String result = "The reachability constraint is not satisfied";
			return result;
		} catch (UnboundedException e) {
			String result = "The reachability constraint is satisfied";

			long aftertime = System.currentTimeMillis();
			return result;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			String result = "The reachability constraint is not satisfied";
			return result;
		}

		String result = "The reachability constraint is satisfied";
		return result;
	}

	/**
	 * Change Constraints to simplex function which is the result of given the
	 * state's description.
	 * */
	public Constraint ChangeConsToSimplex(Constraint con, String[] nodearray,
			int pos)

	{
		// In the algorithm, there is only 1 variable in the left side of the
		// equation
		// In for statement, get the variable's reset value, then put value to
		// the cons

		String[] transarray = ChangeStateToTran(nodearray);

		// Copies the bounds and, for each variable, either moves parameter·reset off both bounds,
		// when the transition at step pos (path indices 2pos − 2 to 2pos) resets it, or keeps the
		// term. For example 2 ≤ 3x + y ≤ 8 with x reset to 1 gives −1 ≤ y ≤ 5. pos must be at
		// least 1.
		Constraint c = new Constraint(con.lower, con.upper);

		for (int m = 0; m < con.variableVector.size(); m++)

		{
			boolean res = false;
			// For each of the variables in the constraint,get the reference
			// state.
			ParaVariable pv = (ParaVariable) con.variableVector.get(m);

			for (int j = 0; j < transitionVector.size(); j++)

			{
				Transition tfl = (Transition) transitionVector.get(j);
				if ((transarray[pos - 1].equals(tfl.label))
						&& tfl.from.equals(nodearray[2 * pos - 2])
						&& tfl.to.equals(nodearray[2 * pos])) {
					Transition temp = (Transition) transitionVector.get(j);
					for (int i = 0; i < temp.resetVector.size(); i++)

					{
						if (((Reset) temp.resetVector.get(i)).variable
								.equals(pv.variable)) {
							float minus = ((Reset) temp.resetVector.get(i)).value;
							minus = minus * pv.parameter;
							c.setLowerBound(c.lower - minus);
							c.setUpperBound(c.upper - minus);
							res = true;

						}

					}

				}

			}

			if (!res) {
				c.addVariable(pv.variable, pv.parameter);
			}

		}

		return c;

	}

	// //////////////////////////////////////////////////////
	// ///////Other functions //////////
	// //////////////////////////////////////////////////////

	/**
	 * Get the location of the variable.
	 * */
	public int gettheindex(String variable)

	{
		// Returns the variable's position in variableVector, or −1; the same index goes into the
		// column names "v_index_step", so columns follow the variable order read from the file.
		for (int i = 0; i < variableVector.size(); i++)

		{
			if (((Variable) variableVector.get(i)).name.equals(variable)) {
				return i;

			}

		}

		return -1;

	}

	/**
	 * Get the location of share variable.
	 * */
	public int gettheshareindex(String variable)

	{
		// Returns the position of a name in sharevariableVector2, or −1.
		for (int i = 0; i < sharevariableVector2.size(); i++)

		{
			if (((String) sharevariableVector2.get(i)).equals(variable)) {
				return i;
			}

		}

		return -1;

	}

	/**
	 * Get the constraints helping to help the little cons for proving the path
	 * does not involve the infinity problem.
	 * */
	public Constraint[] ConsForVari(String vari, String[] statearray,
			int position)

	{

		// Returns two rows for vari at step position: v_index_position minus rate terms on the
		// durations, with both sides equal to the value of the last reset. Each state entered
		// after that reset contributes −lvalue to the ≥ row and −rvalue to the ≤ row on its t.
		// With no reset, the bounds keep the infinite values they were built with.
		int Snum = SearchClocks(statearray[2 * position]);
		State st = (State) stateVector.get(Snum);

		int index = gettheindex(vari);

		int j;
		for (j = 0; j < st.changeRateVector.size(); j++) {
			if (((ChangeRate) st.changeRateVector.get(j)).name.equals(vari)) {
				break;
			}

		}

		// left is X^{j-1-rij}
		String[] transarray = ChangeStateToTran(statearray);

		float crl = ((ChangeRate) st.changeRateVector.get(j)).lvalue;
		float crr = ((ChangeRate) st.changeRateVector.get(j)).rvalue;

		Constraint[] con = new Constraint[2];
		con[0] = new Constraint(Float.NEGATIVE_INFINITY,
				Float.POSITIVE_INFINITY);
		con[1] = new Constraint(Float.NEGATIVE_INFINITY,
				Float.POSITIVE_INFINITY);
		String vname = name + "v_" + index + "_" + position;
		String beforename = name + "v_" + index + "_" + (position - 1);

		con[0].addVariable(vname, 1.0f);
		con[1].addVariable(vname, 1.0f);

		String tname = name + "t_" + position;

		crl = 0 - crl;
		crr = 0 - crr;
		con[0].addVariable(tname, crl);
		con[1].addVariable(tname, crr);

		int pos = -1;
		int jj = position;
		// GetTheRefPoint already scans every earlier transition, so the first pass decides pos and
		// later passes can only repeat −1.
		for (; jj > 0 && pos == -1; jj--) {
			pos = GetTheRefPoint(transarray, statearray, jj - 1, vari);
		}

		if (pos != -1) {

			for (int jp = 0; jp < transitionVector.size(); jp++) {
				Transition tfl = (Transition) transitionVector.get(jp);
				if ((transarray[pos].equals(tfl.label))
						&& tfl.from.equals(statearray[2 * pos])
						&& tfl.to.equals(statearray[2 * pos + 2])) {

					Transition temp = (Transition) transitionVector.get(jp);
					for (int i = 0; i < temp.resetVector.size(); i++)

					{
						if (((Reset) temp.resetVector.get(i)).variable
								.equals(vari)) {
							float minus = ((Reset) temp.resetVector.get(i)).value;

							con[0].setLowerBound(minus);
							con[1].setUpperBound(minus);
						}

					}

				}

			}

			// With a reset at transition 1 and position 3, this adds the rate terms on t_2 from
			// the state at path index 4; the state at index 6 was already added above on t_3.
			for (int nu = pos; nu < position - 1; nu++) {

				Snum = SearchClocks(statearray[2 * (nu + 1)]);
				State stt = (State) stateVector.get(Snum);
				int pp = nu + 1;
				String ttname = name + "t_" + pp;

				int jj1;
				for (jj1 = 0; jj1 < stt.changeRateVector.size(); jj1++) {
					if (((ChangeRate) stt.changeRateVector.get(jj1)).name
							.equals(vari)) {
						break;
					}

				}

				// left is X^{j-1-rij}
				float crll = ((ChangeRate) stt.changeRateVector.get(jj1)).lvalue;
				float crrr = ((ChangeRate) stt.changeRateVector.get(jj1)).rvalue;
				crll = 0 - crll;
				crrr = 0 - crrr;
				con[0].addVariable(ttname, crll);
				con[1].addVariable(ttname, crrr);
			}

			return con;

		}

		return con;

	}

	/**
	 * Check the feasibility of the pattern path.
	 * */
	public String checkPathFeasibility(String path) {

		// Unrolls loop counts, splits the path and runs CheckTheProblem; a string starting with
		// "Loop" is returned unchanged, and one shorter than four characters makes substring
		// throw. An exception from CheckTheProblem is printed and the empty string is returned,
		// which Traverse does not accept as satisfied.
		String singlepath = GetTheSinglepath(path);

		String ShortenReg = singlepath;

		// loop detection.
		String teststring = ShortenReg.substring(0, 4);
		String result = "";

		if (teststring.equals("Loop")) {
			result = ShortenReg;
			return result;

		}

		String singlepath1 = ShortenReg;

		// /////////////////////////////////////////////////////////
		// //////////////////GET THE LOC//////////////////
		// /////////////////////////////////////////////////////////

		String[] nodearray = GetTheLoc(singlepath1);

		// //////////////////////////////////////////////////////////////////
		// ////CHECK THE PATH RIGHTNESS BY SEARCHING THE EXISTENCE OF NODES AND
		// PATHS
		// /////////////////////////////////////////////////////////////////

		boolean tag = CheckThePathRightness(nodearray);

		String[] transarray = ChangeStateToTran(nodearray);

		int[] re = CountTheVariaAndCons(nodearray);

		int varinum = re[0];
		int conum = re[1];
		int consnum2 = conum * 2 + transarray.length - 1;

		try {
			result = CheckTheProblem(varinum, conum, nodearray);
			return result;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return result;
		}

	}

	/**
	 * Depth-first walk that stops at the bound. It returns "halt" once the coverage task is met,
	 * and "part_finished" otherwise; a path that fails the check is still extended.
	 */
	public String Traverse(State state, int bound) {
		String result = "";
		String path = getOnGoingPath();
		String[] onGoingArray = GetTheLoc(path);
		String[] onGoingStates = ChangeLocToState(onGoingArray);
		String[] onGoingTrans = ChangeStateToTran(onGoingArray);
		// A path is checked only once it has a transition, and only when CT.isInTask accepts the
		// current state and the last label.
		if (onGoingVector.size() > 1) {
			if (CT.isInTask(state.name, onGoingTrans[onGoingTrans.length - 1])) {

				String pathFea = checkPathFeasibility(path);
				numOfPath++;
				if (pathFea.compareTo("The reachability constraint is satisfied") == 0) {
					CT.checkStateCT(onGoingStates, path);
					CT.checkTransCT(onGoingTrans, onGoingStates, path);

					if (CT.checkCT()) {
						result = "halt";
						return result;
					}
				}
			}
		}
		// onGoingVector holds 2k + 1 elements for k transitions, so the search stops at k = bound;
		// with bound 3 it stops at size 7.
		if (onGoingVector.size() > 2 * bound - 1) {
			result = "part_finished";
			return result;
		}
		for (int j = 0; j < state.NextTrans.size(); j++) {
			Transition nextTrans = (Transition) state.NextTrans.get(j);
			// NextState is indexed one ahead of NextTrans, so NextState.get(j + 1) is the target
			// of NextTrans.get(j); the pair is removed again after the recursive call.
			State nextstate = (State) state.NextState.get(j + 1);
			onGoingVector.add(nextTrans);
			onGoingVector.add(nextstate);
			String re = Traverse(nextstate, bound);
			int i = onGoingVector.size();
			onGoingVector.remove(i - 1);
			onGoingVector.remove(i - 2);
			if (re.compareTo("halt") == 0) {
				result = "halt";
				return result;
			}
		}
		result = "part_finished";
		return result;
	}

	public String getOnGoingPath() {
		// Joins state names and labels alternately with "^"; onGoingVector must be non-empty and
		// end with a State, so [A, a, B] gives "A^a^B".
		String path = "";
		int i;
		for (i = 0; i < onGoingVector.size() - 1; i++)
		{
			if (i % 2 == 0)
				path += ((State) onGoingVector.get(i)).name + "^";
			if (i % 2 == 1)
				path += ((Transition) onGoingVector.get(i)).label + "^";

		}

		path += ((State) onGoingVector.get(i)).name;
		return path;
	}

	public State getIniState() {
		// Returns the first state flagged isInitial; if no state is flagged, the index runs past
		// the end and get throws.
		int i = 0;
		while (!((State) stateVector.get(i)).isInitial) {
			i++;
		}
		return (State) stateVector.get(i);
	}

	public void setCT(String[] state, String[] trans, String[] statePair,
			String[] transPair) {
		// numOfPath restarts at zero for the new coverage task.
		CT = new CoverageTask(state, trans, statePair, transPair);
		CT.setPer(1.0, 1.0, 1.0, 1.0); // state, trans, statePair, transPair
		numOfPath = 0;

	}

	public void initialState() {
		// Appends, in transitionVector order, each outgoing transition to NextTrans, its target to
		// NextState, and the index of each incoming transition to preTrans. Nothing is cleared
		// first, so a second call duplicates every entry, and a target name missing from
		// stateVector throws.
		for (int i = 0; i < stateVector.size(); i++) {
			State st = (State) stateVector.get(i);
			for (int j = 0; j < transitionVector.size(); j++) {
				Transition tran = (Transition) transitionVector.get(j);
				if (st.name.equals(tran.from)) {
					st.NextTrans.add(tran);
					int nextNum = SearchClocks(tran.to);
					State nextState = (State) stateVector.get(nextNum);
					st.NextState.add(nextState);
				}
				if (st.name.equals(tran.to)) {
					st.preTrans.add(j);
				}
			}
			stateVector.set(i, st);
		}
	}

	public void initialSL(Vector SLS) {
		// Keeps, for each sequence in SLS, only the labels in shareLabelInHA, so getAllSL must run
		// first; SLchecking gets one zero counter per sequence.
		for (int i = 0; i < SLS.size(); i++) {
			Vector SL = (Vector) SLS.get(i);
			Vector shareLabel = new Vector();
			for (int j = 0; j < SL.size(); j++) {
				String share = (String) SL.get(j);
				if (shareLabelInHA.contains(share)) {
					shareLabel.add(share);
				}
			}
			SLSinHA.add(shareLabel);
		}
		SLchecking = new int[SLS.size()];
	}

	public int checkSL2(String label) {
		// Consumes one label against every sequence's counter. It returns 0 when the label belongs
		// to a completed sequence or differs from a sequence's next expected label, 2 when every
		// sequence is complete, and 1 otherwise. With sequence [a, b], a returns 1, then b returns
		// 2, then a returns 0. Counters of earlier sequences may already have moved when 0 is
		// returned.
		int satisfyNum = 0;
		checkChange = false;
		for (int i = 0; i < SLSinHA.size(); i++) {
			Vector SL = (Vector) SLSinHA.get(i);
			if (SL.contains(label)) {
				if (SLchecking[i] == SL.size())
					return 0;
			}
			// An empty sequence counts as complete from the start.
			if (SLchecking[i] == SL.size())
				satisfyNum++;
			else {
				String share = (String) SL.get(SLchecking[i]);
				if (SL.contains(label) && (!share.equals(label)))
					return 0;
				if (label.equals(share)) {
					SLchecking[i]++;
					checkChange = true;
					if (SLchecking[i] == SL.size())
						satisfyNum++;
				}
			}
		}
		if (satisfyNum == SLSinHA.size())
			return 2;
		return 1;
	}

	public boolean checkSL3() {
		// True when every counter has reached its sequence's length, including when there are no
		// sequences.
		int satisfyNum = 0;
		for (int i = 0; i < SLSinHA.size(); i++) {
			Vector SL = (Vector) SLSinHA.get(i);
			if (SLchecking[i] == SL.size()) {
				satisfyNum++;
			}
		}
		if (satisfyNum == SLSinHA.size()) {
			return true;
		}
		return false;
	}

	public void unCheckSL(String label) {
		// Steps back the counter of each sequence containing the label, whether or not that label
		// advanced it.
		for (int i = 0; i < SLSinHA.size(); i++) {
			Vector SL = (Vector) SLSinHA.get(i);
			if (SL.contains(label)) {
				SLchecking[i]--;
			}
		}
	}

	public int checkSL(Vector SLS, String path) {
		// Checks a whole path against each sequence, restricted to this automaton's labels. A
		// shared label out of order, or one after the sequence is complete, returns 0. It returns
		// 2 when every applicable sequence is fully matched and 1 when some is only partly
		// matched. With sequence [a, b], labels a, c, b give 2, labels b, a give 0, and a alone
		// gives 1.
		String[] states = GetTheLoc(path);
		String[] trans = ChangeStateToTran(states);
		boolean notIn = true;
		for (int i = 0; i < SLS.size(); i++) {
			Vector SL = (Vector) SLS.get(i);
			Vector shareLabel = new Vector();
			for (int k = 0; k < SL.size(); k++) {
				if (shareLabelInHA.contains(SL.get(k)))
					shareLabel.add(SL.get(k));
			}
			int SLNum = 0;
			int j = 0;
			// A sequence that shares no label with this automaton is skipped.
			if (shareLabel.size() == 0)
				continue;
			for (j = 0; j < trans.length; j++) {
				if (shareLabel.contains(trans[j])) {
					if (!trans[j].equals((String) shareLabel.get(SLNum))) {
						return 0;
					}

				}
				if (trans[j].equals((String) shareLabel.get(SLNum))) {
					SLNum++;
				}
				if (SLNum == shareLabel.size()) {
					j++;
					break;
				}
			}
			// After a full match, any further shared label in the path is a violation.
			if (j < trans.length)
				for (; j < trans.length; j++) {
					if (shareLabel.contains(trans[j])) {
						return 0;
					}
				}
			if (SLNum < shareLabel.size())
				notIn = false;
		}
		if (notIn)
			return 2;
		else
			return 1;
	}

	public boolean checkExclude(Vector excludeList, String path) {
		// True as soon as any transition label of the path is in excludeList.
		String[] states = GetTheLoc(path);
		String[] trans = ChangeStateToTran(states);
		for (int i = 0; i < trans.length; i++) {
			if (excludeList.contains(trans[i]))
				return true;
		}
		return false;
	}

	public boolean checkExclude2(Vector excludeList, String label) {

		if (excludeList.contains(label))
			return true;

		return false;
	}

	public String getAllPaths(Vector SLS, Vector excludeList, String target,
			State state, int lowbound, int highbound) {
		// Returns one path at a time from state to target and leaves it in onGoingVector: with
		// pathIsChecked 0 it searches depth-first, and with a positive value it resumes after the
		// last path returned. The bounds compare with the size of onGoingVector, 2k + 1 for k
		// transitions. The string "path is over" ends the enumeration, and an empty result means
		// nothing was found below this state.
		String result = "";
		if (pathIsChecked == 0) {
			// At exactly highbound only a path ending at target continues; when every step took
			// its last branch, it is returned if its last label completes the sequences, and "path
			// is over" is returned otherwise.
			if ((onGoingVector.size() == highbound)) {
				if (!state.name.equals(target)) {
					return result;
				}
				if (isLastPath(highbound)) {
					String path = getOnGoingPath();
					String[] onGoing = GetTheLoc(path);
					String[] trans = ChangeStateToTran(onGoing);
					int i = checkSL2(trans[trans.length - 1]);
					if (i == 2)
						return path;
					return "path is over";
				}
			}
			if (onGoingVector.size() > highbound) {
				return result;
			}

			String path = getOnGoingPath();

			// Once a transition exists, a shared last label goes through checkSL2, which updates
			// the counters and cuts the branch when it breaks an order.
			if (onGoingVector.size() > 2) {

				String[] onGoing = GetTheLoc(path);
				String[] trans = ChangeStateToTran(onGoing);
				if (shareLabelInHA.contains(trans[trans.length - 1])) {
					if (checkSL2(trans[trans.length - 1]) == 0) {
						return result;
					}
				}

			}
			if (state.name.equals(target) && onGoingVector.size() > lowbound) {
				String[] onGoing = GetTheLoc(path);
				String[] trans = ChangeStateToTran(onGoing);
				if (checkSL3())
					return path;
			}

			// Successors pair NextState.get(j) with NextTrans.get(j − 1), the same one-ahead
			// pairing as in Traverse. A transition is tried only when checkTrans allows it, and
			// its required count drops by one while it is on the path.
			for (int j = 1; j < state.NextState.size(); j++) {
				State nextstate = (State) state.NextState.get(j);
				Transition nextTrans = (Transition) state.NextTrans.get(j - 1);
				if (checkTrans(nextTrans)) {
					int pos = transitionVector.indexOf(nextTrans);
					checkedTrans[pos]--;
					onGoingVector.add(nextTrans);
					onGoingVector.add(nextstate);
					// SLchecking is copied before the call and restored after a failed branch,
					// undoing the counter moves checkSL2 made in that subtree.
					int[] checkNum = new int[SLchecking.length];
					for (int k = 0; k < SLchecking.length; k++) {
						checkNum[k] = SLchecking[k];
					}
					result = getAllPaths(SLS, excludeList, target, nextstate,
							lowbound, highbound);
					if (result != "") {
						// On success the path stays in onGoingVector, and checkedTrans and the
						// counters keep that path's values for the resumption.
						pathIsChecked = 1;
						return result;
					}
					int i = onGoingVector.size();
					SLchecking = checkNum;
					onGoingVector.remove(i - 1);
					onGoingVector.remove(i - 2);
					checkedTrans[pos]++;
				}
			}
			return result;
		} else if (pathIsChecked > 0) {
			// Resumption: getLastBranch gives the state to branch from and the index of the
			// transition taken there, and a state index of 0 ends the enumeration.
			int[] lastBranch = getLastBranch(highbound);
			if (lastBranch[0] == 0) {
				pathIsChecked = 0;
				return "path is over";
			} else {
				pathIsChecked = 0;
				// Trims the path back to that state, adding each removed transition back to
				// checkedTrans and undoing its shared-label counters with unCheckSL.
				while (onGoingVector.size() > lastBranch[0] + 1) {
					int size = onGoingVector.size();
					if (size % 2 == 0) {
						Transition trans = (Transition) onGoingVector
								.get(size - 1);
						int num = transitionVector.indexOf(trans);
						checkedTrans[num]++;
						String label = trans.label;
						if (shareLabelInHA.contains(label)) {
							unCheckSL(label);
						}
					}
					onGoingVector.remove(size - 1);
				}
				State startState = (State) onGoingVector.get(lastBranch[0]);
				// Only the successors after the one taken before are tried, with NextState.get(j +
				// 1) as the target of NextTrans.get(j).
				for (int j = lastBranch[1] + 1; j < startState.NextTrans.size(); j++) {
					State nextState = (State) startState.NextState.get(j + 1);
					Transition nextTransition = (Transition) startState.NextTrans
							.get(j);
					if (checkTrans(nextTransition)) {
						int pos = transitionVector.indexOf(nextTransition);
						checkedTrans[pos]--;
						onGoingVector.add(nextTransition);
						onGoingVector.add(nextState);
						int[] checkNum = new int[SLchecking.length];
						for (int k = 0; k < SLchecking.length; k++) {
							checkNum[k] = SLchecking[k];
						}
						result = getAllPaths(SLS, excludeList, target,
								nextState, lowbound, highbound);
						if (result != "") {
							pathIsChecked = 1;
							return result;
						}
						int i = onGoingVector.size();
						SLchecking = checkNum;
						onGoingVector.remove(i - 1);
						onGoingVector.remove(i - 2);
						checkedTrans[pos]++;
					}
				}
				// With no success from this state, mode 2 makes the recursive call look for a
				// branch point above it.
				pathIsChecked = 2;
				result = getAllPaths(SLS, excludeList, target, startState,
						lowbound, highbound);
				if (result != "") {
					pathIsChecked = 1;
					return result;
				}
				return result;
			}
		}
		return result;
	}

	public void getAllSL(Vector SL) {
		String trans = "";
		for (int i = 0; i < transitionVector.size(); i++) {
			trans = ((Transition) transitionVector.get(i)).label;
			if (SL.contains(trans)) {
				shareLabelInHA.add(trans);
			}
		}
	}

	/**
	 * True when every step of the current path took the last entry of its state's NextState list
	 * and the path has exactly bound elements, so no later branch remains.
	 */
	public boolean isLastPath(int bound) {
		for (int i = 0; i < onGoingVector.size() - 2; i = i + 2) {
			State firstState = (State) onGoingVector.get(i);
			State nextState = (State) onGoingVector.get(i + 2);
			int pos = firstState.NextState.indexOf(nextState);
			if (pos < firstState.NextState.size() - 1)
				return false;
		}
		if (onGoingVector.size() == bound)
			return true;
		return false;
	}

	public int[] getLastBranch(int highbound) {
		// Returns {index of the branching state in onGoingVector, NextTrans index of the
		// transition taken there}, or {0, 0} when none is found. In mode 1, when there is room for
		// another step (size ≤ highbound − 2), it returns the last state with −1, so every
		// successor of that state is tried.
		int[] result = new int[2];
		result[0] = 0;
		result[1] = 0;
		int i = onGoingVector.size() - 1;
		if (onGoingVector.size() <= (highbound - 2) && pathIsChecked == 1) {
			result[0] = i;
			result[1] = -1;
			return result;
		}
		// Walks back over states, skipping those with a single successor (a NextState size of 2
		// under the one-ahead pairing), and stops at the deepest state whose taken transition is
		// not its last.
		for (; i > 1; i = i - 2) {
			State firstState = (State) onGoingVector.get(i - 2);
			Transition nextState = (Transition) onGoingVector.get(i - 1);
			if (firstState.NextState.size() == 2)
				continue;
			int pos = firstState.NextTrans.indexOf(nextState);
			if (pos != firstState.NextTrans.size() - 1) {
				result[0] = i - 2;
				result[1] = pos;
				return result;
			}
		}
		return result;
	}

	public boolean haveExcludeLabel(Vector excludeList) {
		// True when any label this automaton shares is in excludeList.
		for (int i = 0; i < shareLabelInHA.size(); i++) {
			String label = (String) shareLabelInHA.get(i);
			if (excludeList.contains(label))
				return true;
		}
		return false;
	}

	public boolean[][] partialorder() {
		// Builds the state adjacency matrix, takes its reachability with computeOrder, and clears
		// every pair reachable both ways, so res[i][j] stays true only when j is reachable from i
		// and i is not reachable from j. For A to B, B to C and C to B, it keeps A to B and A to C
		// but drops B with C and their diagonal entries.
		int sn = stateVector.size();
		boolean[][] sv = new boolean[sn][sn];
		String[] stateindex = new String[sn];
		for (int j = 0; j < sn; j++) {
			State s = (State) stateVector.elementAt(j);
			stateindex[j] = s.name;
		}
		for (int j = 0; j < transitionVector.size(); j++) {
			int from = 0;
			int to = 0;
			boolean bf = false;
			boolean bt = false;
			Transition t = (Transition) transitionVector.elementAt(j);

			// A name matching no state leaves its index at 0, so such a transition is recorded
			// against the first state.
			for (int k = 0; k < sn; k++) {
				if (bf && bt)
					break;
				if ((t.from).equals(stateindex[k])) {
					from = k;
					bf = true;
				}

				if ((t.to).equals(stateindex[k])) {
					to = k;
					bt = true;
				}

			}
			sv[from][to] = true;
		}
		boolean[][] res = computeOrder(sv, sn);

		for (int i = 0; i < sn; i++) {
			for (int j = 0; j < sn; j++) {
				if (res[i][j] && res[j][i]) {
					res[i][j] = false;
					res[j][i] = false;
				}
			}
		}
		return res;
	}

	public boolean[][] computeOrder(boolean[][] sv, int n) {
		// Each round sets count to (count plus identity) times adjacency, so after round m,
		// count[i][j] is true when i reaches j in 1 to m + 1 transitions. The n − 1 rounds cover
		// every length up to n, and a diagonal entry is true only for a state on a cycle.
		boolean[][] count = new boolean[n][n];

		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				count[i][j] = sv[i][j];

		boolean[][] c = new boolean[n][n];

		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				c[i][j] = count[i][j];

		for (int m = 1; m < n; m++) {
			boolean[][] b = new boolean[n][n];
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++) {
					b[i][j] = count[i][j];
					if (i == j)
						b[i][j] = true;
				}

			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++) {
					boolean temp = false;
					for (int k = 0; k < n; k++) {
						temp = temp || (b[i][k] && c[k][j]);
					}
					// The round reads only b and c, so writing count in place leaves the round's
					// result unchanged.
					count[i][j] = temp;
				}

		}

		return count;

	}

	public void initialCheckedTrans() {
		// For each transition whose label no other transition carries, sets how often that label
		// occurs in the first shared-label sequence containing it; all other entries stay 0. For
		// sequence [a, b, a] with a and b unique, a's transition gets 2 and b's gets 1. It reads
		// SLSinHA, so initialSL must run first.
		checkedTrans = new int[transitionVector.size()];
		for (int i = 0; i < transitionVector.size(); i++) {
			checkedTrans[i] = 0;
		}

		Vector transStat = getSingleTrans();
		boolean[] checked = new boolean[transStat.size()];
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
		}
		for (int i = 0; i < SLSinHA.size(); i++) {
			Vector SL = (Vector) SLSinHA.get(i);
			Vector labelVec = new Vector();
			Vector labelNum = new Vector();
			for (int j = 0; j < SL.size(); j++) {
				String label = (String) SL.get(j);
				if (labelVec.contains(label)) {
					int pos = labelVec.indexOf(label);
					int num = (Integer) labelNum.get(pos);
					num++;
					labelNum.set(pos, num);
				} else {
					if (transStat.contains(label)) {
						int pos = transStat.indexOf(label);
						if (!checked[pos]) {
							labelVec.add(label);
							labelNum.add(1);
						}
					}
				}
			}
			for (int j = 0; j < labelVec.size(); j++) {
				String label = (String) labelVec.get(j);
				int num = (Integer) labelNum.get(j);
				int pos = transStat.indexOf(label);
				checked[pos] = true;
				int checkedTransition = (Integer) singleTrans.get(pos);
				checkedTrans[checkedTransition] = num;
			}
		}

	}

	public boolean checkTrans(Transition trans) {
		// A transition may be taken only when every transition listed in its preTrans has count 0,
		// meaning it has been used as often as initialCheckedTrans required; an empty list always
		// allows it.
		for (int i = 0; i < trans.preTrans.size(); i++) {
			int pos = (Integer) trans.preTrans.get(i);
			if (checkedTrans[pos] != 0)
				return false;
		}
		return true;
	}

	public Vector getSingleTrans() {
		// Returns the labels carried by exactly one transition, in order, and fills singleTrans
		// with those transitions' indices, so labels a, b, a, c, a give [b, c] and [1, 3].
		singleTrans = new Vector();
		Vector transStat = new Vector();
		Vector exclude = new Vector();
		for (int i = 0; i < transitionVector.size(); i++) {
			Transition trans = (Transition) transitionVector.get(i);
			String label = trans.label;
			if (exclude.contains(trans.label))
				continue;
			if (transStat.contains(label)) {
				int pos = transStat.indexOf(label);
				transStat.remove(pos);
				singleTrans.remove(pos);
				exclude.add(label);
			} else {
				transStat.add(label);
				singleTrans.add(i);
			}
		}
		return transStat;
	}

	public void initialTrans() {
		// For each state pair where j is reachable from i but i is not reachable from j, it adds
		// to the preTrans list of every transition entering or leaving j the indices of
		// transitions entering or leaving i that still have a required count. Each index is added
		// at most once. checkTrans then holds back the transitions around j until those around i
		// are used up, so initialState and initialCheckedTrans must run first.
		boolean[][] res = partialorder();

		for (int i = 0; i < stateVector.size(); i++) {
			for (int j = 0; j < stateVector.size(); j++) {
				if (res[i][j] && res[i][j]) {
					State preState = (State) stateVector.get(i);
					State afterState = (State) stateVector.get(j);
					for (int k = 0; k < afterState.preTrans.size(); k++) {
						int num = (Integer) afterState.preTrans.get(k);
						Transition trans = (Transition) transitionVector
								.get(num);
						for (int m = 0; m < preState.preTrans.size(); m++) {
							int preNum = (Integer) preState.preTrans.get(m);
							if (checkedTrans[preNum] > 0
									&& !(trans.preTrans.contains(preNum)))
								trans.preTrans.add(preNum);
						}
						for (int m = 0; m < preState.NextTrans.size(); m++) {
							Transition after = (Transition) preState.NextTrans
									.get(m);
							int preNum = transitionVector.indexOf(after);
							if (checkedTrans[preNum] > 0
									&& !(trans.preTrans.contains(preNum)))
								trans.preTrans.add(preNum);
						}
					}

					for (int k = 0; k < afterState.NextTrans.size(); k++) {
						Transition trans = (Transition) afterState.NextTrans
								.get(k);
						for (int m = 0; m < preState.preTrans.size(); m++) {
							int preNum = (Integer) preState.preTrans.get(m);
							if (checkedTrans[preNum] > 0
									&& !(trans.preTrans.contains(preNum)))
								trans.preTrans.add(preNum);
						}
						for (int m = 0; m < preState.NextTrans.size(); m++) {
							Transition after = (Transition) preState.NextTrans
									.get(m);
							int preNum = transitionVector.indexOf(after);
							if (checkedTrans[preNum] > 0
									&& !(trans.preTrans.contains(preNum)))
								trans.preTrans.add(preNum);
						}
					}

				}
			}
		}

	}

}
