/*
 * Runs the syntax Analyzer on variants of demo.ha and checks what it accepts and which error it
 * reports. analyze declares a second clock y and replaces the invariant and change rate of
 * location s1. analyzeText writes the text to a temporary file and runs startAnalyzing, returning
 * an empty string on success or the static errMessage on failure. A successful run fills the
 * HybridAutomata kept in the automaton field and the static state lists of Analyzer, which later
 * assertions read.
 */
package syntaxAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dalmenia.hybridautomata.ChangeRate;
import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.State;

/** The grammar of the syntax analyzer: invariants, change rates, guards and the initial location. */
public class StateGrammarTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HybridAutomata automaton;

	/** Runs the analyzer as the editor does on demo.ha with location s1 changed. */
	private String analyze(String invariant, String changerate, String parameters) throws Exception {
		// y must be declared and reset for y-based invariants and rates to be accepted. The
		// invariant's < and > are escaped so the text stays valid XML.
		String text = new String(getClass().getResourceAsStream("/demo.ha").readAllBytes(), "UTF-8")
				.replace("automatavariables=\"x\"", "automatavariables=\"x;y\"")
				.replace("<reset>x=0</reset>", "<reset>x=0;y=0</reset>")
				.replace("<invariant>x&lt;=10</invariant><changerate>cr(x):=1</changerate>",
						"<invariant>" + invariant.replace("<", "&lt;").replace(">", "&gt;") + "</invariant><changerate>"
								+ changerate + "</changerate>");
		return analyzeText(text, parameters);
	}

	private String analyzeText(String text, String parameters) throws Exception {
		File f = folder.newFile();
		Files.writeString(f.toPath(), text);
		automaton = new HybridAutomata(f.getPath());
		// parameters is a semicolon-separated list of template parameter names that the analyzer
		// accepts in place of numbers. With null, the two-argument constructor is used.
		Analyzer analyzer = parameters == null ? new Analyzer(f.getPath(), automaton)
				: new Analyzer(f.getPath(), automaton, parameters);
		// errMessage is static, so it holds the latest failure and must be read right after the
		// run.
		return analyzer.startAnalyzing() ? "" : Analyzer.errMessage;
	}

	private void assertError(String message, String invariant, String changerate) throws Exception {
		String error = analyze(invariant, changerate, null);
		// Each expected message is matched after the fixed prefix Note and a space.
		assertTrue(error, error.contains("Note: " + message));
	}

	@Test
	public void invariantFormsOfTheGuardGrammarAreAccepted() throws Exception {
		// Three invariant forms are accepted: a single bound, a chained bound and a linear sum.
		// Each becomes one constraint on s1.
		assertEquals("", analyze("x<=5;1<x<2;x+y<=10", "cr(x):=1", null));
		State s1 = (State) automaton.stateVector.get(0);
		assertEquals("s1", s1.name);
		assertEquals(3, s1.constraintVector.size());
		// demo.ha has one initial state among its three states.
		assertEquals(1, Analyzer.initStatesVector.size());
		assertEquals(3, Analyzer.statesVector.size());
		// An assignment inside an invariant is rejected as a reset.
		assertError("Reset definition should not in state definition", "x=5", "cr(x):=1");
		assertError("No such clock exists", "z<=5", "cr(x):=1");
	}

	@Test
	public void changeRatesTakeAValueOrARange() throws Exception {
		assertEquals("", analyze("", "cr(x):=-1;cr(y):=[0.5,2]", null));
		ChangeRate y = (ChangeRate) ((State) automaton.stateVector.get(0)).changeRateVector.get(1);
		assertEquals("y", y.name);
		// The range [0.5,2] is stored as lvalue 0.5 and rvalue 2.
		assertEquals(0.5f, y.lvalue, 0);
		assertEquals(2f, y.rvalue, 0);
		assertError("Illeagal clock init or clock change rate", "", "x:=1");
		assertError("Left bracket expected in change rate definition", "", "cr x:=1");
		assertError("Clock identifier expected in change rate definition", "", "cr(5):=1");
		assertError("No such clock exists", "", "cr(z):=1");
		assertError("Right bracket expected in change rate definition", "", "cr(x:=1");
		assertError("':=' expected in change rate definition", "", "cr(x)=1");
		assertError("Float or range value expected in change rate definition", "", "cr(x):=y");
		assertError("There should be a comma between two variables in the range", "", "cr(x):=[1 2]");
		assertError("There should be a parameter or float in the range", "", "cr(x):=[y,2]");
		assertError("The left value should be no big then the right one in the range", "", "cr(x):=[2,1]");
		assertError("There should be a ] at the last of the range", "", "cr(x):=[1,2)");
	}

	@Test
	public void templateParametersStandForNumbers() throws Exception {
		assertEquals("", analyze("x<=p", "cr(x):=[q,p]", "p;q"));
		// When p is not declared as a parameter, the same invariant fails within the states
		// section.
		assertTrue(analyze("x<=p", "cr(x):=1", null).startsWith("Error happens at: \"Automaton States\""));
	}

	@Test
	public void transitionGuardsAndUnreadableFiles() throws Exception {
		String text = new String(getClass().getResourceAsStream("/demo.ha").readAllBytes(), "UTF-8");
		// t0 is the first transition element, and moving it after the others must still be
		// accepted.
		String t0 = text.substring(text.indexOf("<transition>"), text.indexOf("</transition>") + "</transition>".length());
		assertEquals("", analyzeText(text.replace(t0, "").replace("</automata>", t0 + "</automata>"), null));
		File none = new File(folder.getRoot(), "none.ha");
		// A file that does not exist fails the analysis with a read error.
		assertTrue(new Analyzer(none.getPath(), new HybridAutomata(none.getPath())).startAnalyzing() == false);
		assertTrue(Analyzer.errMessage, Analyzer.errMessage.contains("The automata file can not be read"));
	}

	@Test
	public void initialLocationHasNoFlowAndIsTheOnlyOne() throws Exception {
		String text = new String(getClass().getResourceAsStream("/demo.ha").readAllBytes(), "UTF-8");
		File f = folder.newFile();
		// The initial location is the one with an empty invariant and change rate, and giving it
		// an invariant must be rejected.
		Files.writeString(f.toPath(), text.replace("<invariant/><changerate/>", "<invariant>x&lt;=1</invariant><changerate/>"));
		assertTrue(new Analyzer(f.getPath(), new HybridAutomata(f.getPath())).startAnalyzing() == false);
		assertTrue(Analyzer.errMessage.contains("There shouldn't be changerate set or constraint set in init state"));
		// Marking the location with invariant x<=10 as initial too gives two initial states, which
		// must be rejected.
		Files.writeString(f.toPath(), text.replace("<initial>false</initial><invariant>x&lt;=10", "<initial>true</initial><invariant>x&lt;=10"));
		assertTrue(new Analyzer(f.getPath(), new HybridAutomata(f.getPath())).startAnalyzing() == false);
		assertTrue(Analyzer.errMessage.contains("There can only be one initial state in the automaton"));
	}
}
