/*
 * Exercises the single-automaton checker page of MainFrame through its Swing components. One
 * window serves the whole class. Opening a .ha file through the Open menu item fills the list of
 * the path-oriented pane and that of the bounded pane. analyze writes a pane's two text fields,
 * clicks Analyze and returns the result text. Variants of the resource models are built by string
 * replacement in a temporary folder, and the page keeps whatever file was opened last, so each
 * test opens its own.
 */
package check.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import BACH.MainFrame;
import testsupport.Ui;

/** The "LHA Checker" page of the main window: File > Open and its two modes (jobs 5, 6, 7). */
public class LhaCheckerTest {
	private static MainFrame window;
	private static InternalMainFrame page;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		window = new MainFrame();
		window.setVisible(true);
		page = window.singlecheckframe;
	}

	@AfterClass
	public static void stop() {
		window.dispose();
	}

	private List<String> open(File f) throws Exception {
		// Ui.run clicks the item, answers the file chooser with f and returns the dialog messages
		// shown. An empty list means the file was accepted.
		return Ui.run(Ui.find(page, JMenuItem.class, m -> m.getText().equals("Open"))::doClick, f);
	}

	private String analyze(java.awt.Component pane, String first, String spec) throws Exception {
		// The first field takes the path or the step bound, the second the reachability
		// specification. The result area is read as soon as Ui.click returns.
		List<JTextField> fields = Ui.all(pane, JTextField.class);
		fields.get(0).setText(first);
		fields.get(1).setText(spec);
		Ui.click(Ui.button(pane, JButton.class, "Analyze"));
		return Ui.find(pane, JTextArea.class, a -> true).getText();
	}

	@Test
	public void openLoadsAnAnalyzedFileAndRefusesOthers() throws Exception {
		File demo = Ui.copy("demo.ha", folder.getRoot());
		assertTrue(open(demo).isEmpty());
		JList<?> states = Ui.find(page.pathorientedreachablecheckpane, JList.class, l -> true);
		assertEquals(3, states.getModel().getSize());
		// The bounded pane lists one state fewer than the path pane for the same file: 2 against
		// 3.
		assertEquals(2, Ui.find(page.boundedreachablecheckpane, JList.class, l -> true).getModel().getSize());
		assertTrue(Ui.find(page, JMenuItem.class, m -> m.getText().equals("Bounded Reachability")).isEnabled());

		File raw = folder.newFile("raw.ha");
		// Setting the analyzer attribute to false gives an otherwise identical file, which must be
		// refused and must disable the Bounded Reachability item.
		Files.writeString(raw.toPath(), Files.readString(demo.toPath()).replace("analyzer=\"true\"", "analyzer=\"false\""));
		assertEquals(List.of("The file haven't be analyzed!"), open(raw));
		assertFalse(Ui.find(page, JMenuItem.class, m -> m.getText().equals("Bounded Reachability")).isEnabled());
		open(demo);
		// Reopening a good file puts the path pane back as the page's content pane.
		assertEquals(page.getContentPane(), page.pathorientedreachablecheckpane.getParent());
		assertEquals(List.of("The extentions of your file is not \".ha\"!"), open(folder.newFile("demo.txt")));
		// Answering the chooser with null is reported as no file chosen.
		assertEquals(List.of("You didn't choose any BACH file!"), open(null));
	}

	@Test
	public void pathOrientedCheckTellsSatisfiedFromNotSatisfied() throws Exception {
		open(Ui.copy("demo.ha", folder.getRoot()));
		PathOrientedReachableCheckPane pane = page.pathorientedreachablecheckpane;
		JList<?> states = Ui.find(pane, JList.class, l -> true);
		states.setSelectedIndex(1);
		JList<?> transitions = Ui.all(pane, JList.class).get(1);
		// Selecting the state at index 1 lists the transitions touching s1, t1 before t0.
		assertEquals("t1: s1->s2", transitions.getModel().getElementAt(0));
		assertEquals("t0: init->s1", transitions.getModel().getElementAt(1));

		assertTrue(analyze(pane, "init^t0^s1^t1^s2", "x>=15").contains("The reachability constraint is satisfied"));
		assertTrue(analyze(pane, "init^t0^s1^t1^s2", "x>=25").contains("The reachability constraint is not satisfied"));
		// t0 does not lead to s2, so the path is rejected before any constraint is checked.
		assertTrue(analyze(pane, "init^t0^s2", "x>=1").contains("The path is not in the HybridAutomata"));
		assertTrue(analyze(pane, "init^t0^s1", "x>=25").contains("The reachability constraint is not satisfied"));
		assertTrue(analyze(pane, "init^t0^s1", "x<=5").contains("The reachability constraint is satisfied"));
	}

	@Test
	public void loopsInAPathAreUnrolled() throws Exception {
		open(Ui.copy("loop.ha", folder.getRoot()));
		PathOrientedReachableCheckPane pane = page.pathorientedreachablecheckpane;
		// A parenthesised group followed by a count is repeated that many times. Two rounds reach
		// y>=12 but one does not, and the caret may stand inside or before the group.
		assertTrue(analyze(pane, "init^t0(^l1^t1^l2^t2)2^l1", "y>=12").contains("is satisfied"));
		assertTrue(analyze(pane, "init^t0(^l1^t1^l2^t2)1^l1", "y>=12").contains("is not satisfied"));
		assertTrue(analyze(pane, "init^t0^(l1^t1^l2^t2)2^l1", "y>=12").contains("is satisfied"));

		BoundedReachableCheckPane bounded = page.boundedreachablecheckpane;
		tick(Ui.find(bounded, JList.class, l -> true), 1);
		String reached = analyze(bounded, "10", "y>=7");
		assertTrue(reached, reached.contains("l2 is reachable. \nPath: l1^t1^l2^t2^l1^t1^l2"));
	}

	@Test
	public void everyEntryInvariantBindsAfterAConstantOne() throws Exception {
		File entry = new File(folder.getRoot(), "entry.ha");
		// The edit adds reset x=0 after the x>=2 guard and y>=7 to the invariant of the location
		// drawn at x=260. With these the path must be reported unsatisfied even for the trivial
		// y>=0.
		Files.writeString(entry.toPath(), Files.readString(Ui.copy("loop.ha", folder.getRoot()).toPath())
				.replace("<guard>x&gt;=2</guard><reset/>", "<guard>x&gt;=2</guard><reset>x=0</reset>")
				.replace("<invariant>x&lt;=5</invariant><changerate>cr(x):=1;cr(y):=1</changerate><constraint x=\"260\"",
						"<invariant>x&lt;=5;y&gt;=7</invariant><changerate>cr(x):=1;cr(y):=1</changerate><constraint x=\"260\""));
		open(entry);
		String result = analyze(page.pathorientedreachablecheckpane, "init^t0^l1^t1^l2", "y>=0");
		assertTrue(result, result.contains("is not satisfied"));
	}

	private static void tick(JList<?> list, int index) throws Exception {
		// Selection alone does not tick a row. The mouse click dispatched on the event thread is
		// what toggles the ListFileSelectCellNode, as the isSelected assertion after tick shows.
		list.setSelectedIndex(index);
		Ui.run(() -> list.dispatchEvent(new java.awt.event.MouseEvent(list, java.awt.event.MouseEvent.MOUSE_CLICKED,
				0, 0, 5, 20, 1, false, java.awt.event.MouseEvent.BUTTON1)));
	}

	@Test
	public void boundedCheckFindsTheTickedStateWithinTheStepBound() throws Exception {
		open(Ui.copy("demo.ha", folder.getRoot()));
		BoundedReachableCheckPane pane = page.boundedreachablecheckpane;
		JList<?> states = Ui.find(pane, JList.class, l -> true);
		ListFileSelectCellNode s2 = (ListFileSelectCellNode) states.getModel().getElementAt(1);
		assertEquals("s2", s2.getFileName());
		tick(states, 1);
		assertTrue(s2.isSelected());

		// With bound 5 exactly one path, s1^t1^s2, reaches s2 under x>=15. A bound of 1 is too
		// short and a non-numeric bound is reported as an error.
		String reached = analyze(pane, "5", "x>=15");
		assertTrue(reached, reached.contains("s2 is reachable. \nPath: s1^t1^s2"));
		assertTrue(reached.contains("Number of paths: 1"));
		assertTrue(analyze(pane, "5", "x>=25").contains("s2 is not reachable."));
		tick(states, 0);
		reached = analyze(pane, "5", "x>=15");
		// With s1 ticked as well, each ticked state gets its own verdict, in list order.
		assertTrue(reached, reached.contains("s1 is not reachable.\ns2 is reachable. \nPath: s1^t1^s2"));
		assertTrue(analyze(pane, "1", "x>=15").contains("s2 is not reachable."));
		assertTrue(analyze(pane, "five", "x>=15").contains("Step is not a number!"));
	}
}
