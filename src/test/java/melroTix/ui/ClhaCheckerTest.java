/*
 * Drives the composite checker page, which checks several automata together and stores its setup
 * in .query files. Each test gets a fresh window and fresh copies of A.ha, B.ha and C.ha. New
 * creates a query file, Add puts an automaton row in a pane's table, typed fields fill the
 * selected row, Synchronize finds the shared labels and Check writes the verdict. One query file
 * saves and restores the tables of both panes, and checkonly runs the path-oriented check without
 * any window.
 */
package melroTix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import BACH.MainFrame;
import testsupport.Ui;

/** The "CLHA Checker" page: .query files and composite checks (jobs 8, 9, 10, 11). */
public class ClhaCheckerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainFrame window;
	private InternalMainFrame page;
	private File a, b, c;

	@Before
	public void start() throws Exception {
		window = new MainFrame();
		window.setVisible(true);
		page = window.compositecheckframe;
		a = Ui.copy("A.ha", folder.getRoot());
		b = Ui.copy("B.ha", folder.getRoot());
		c = Ui.copy("C.ha", folder.getRoot());
	}

	@After
	public void stop() {
		window.dispose();
	}

	private void menu(String text, Object... answers) throws Exception {
		// The answers are given, in order, to the dialogs and choosers the menu item opens.
		Ui.run(Ui.find(page, JMenuItem.class, m -> m.getText().equals(text))::doClick, answers);
	}

	/** Types into a field of the selected row, as the key listeners copy it into the table. */
	private static void type(JTextField field, String text) throws Exception {
		Ui.run(() -> {
			// Setting the text alone does not reach the table. The released-key event triggers the
			// listener that copies the field into the selected row, so both run together on the
			// event thread.
			field.setText(text);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
		});
	}

	private void addRow(java.awt.Component pane, JTable table, File f, String... cells) throws Exception {
		Ui.run(Ui.button(pane, JButton.class, "Add")::doClick, f);
		// The added row is the last one, and selecting it sends the typed cells into that row.
		table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
		// Cells go to the pane's text fields by position: a path in the path pane; a location, a
		// low bound and a high bound in the bounded pane.
		for (int i = 0; i < cells.length; i++)
			type(Ui.all(pane, JTextField.class).get(i), cells[i]);
	}

	private PathOrientedReachableCheckPane pathPane(String pathA, File other, String pathOther, String spec) throws Exception {
		// New with file q saves the query as q.query in the temporary folder, as the first test
		// asserts.
		menu("New", new File(folder.getRoot(), "q"));
		PathOrientedReachableCheckPane pane = Ui.find(page, PathOrientedReachableCheckPane.class, p -> true);
		addRow(pane, pane.jtb_automata, a, pathA);
		addRow(pane, pane.jtb_automata, other, pathOther);
		pane.jtf_reach_specification.setText(spec);
		Ui.click(Ui.button(pane, JButton.class, "Synchronize"));
		Ui.click(Ui.button(pane, JButton.class, "Check"));
		return pane;
	}

	private BoundedReachableCheckPane boundedPane(File other, String low, String high, String spec) throws Exception {
		menu("New", new File(folder.getRoot(), "q"));
		menu("Bounded Reachability");
		BoundedReachableCheckPane pane = Ui.find(page, BoundedReachableCheckPane.class, p -> true);
		addRow(pane, pane.jtb_automata, a, "l2", low, high);
		addRow(pane, pane.jtb_automata, other, "l2", low, high);
		pane.jtf_reach_specification.setText(spec);
		Ui.click(Ui.button(pane, JButton.class, "Synchronize"));
		Ui.click(Ui.button(pane, JButton.class, "Check"));
		return pane;
	}

	@Test
	public void queryFileKeepsBothModesTablesAndSpecifications() throws Exception {
		PathOrientedReachableCheckPane path = pathPane("init^t0^l1^sync^l2", c, "init^t0^l1^sync^l2", "A.x>=7");
		File query = new File(folder.getRoot(), "q.query");
		assertTrue(query.exists());
		menu("Bounded Reachability");
		BoundedReachableCheckPane bounded = Ui.find(page, BoundedReachableCheckPane.class, p -> true);
		addRow(bounded, bounded.jtb_automata, a, "l2", "1", "5");
		bounded.jtf_reach_specification.setText("C.y<=5");
		bounded.jta_consl.setText("1");
		menu("Save");
		String saved = Files.readString(query.toPath());
		// New on an existing file asks before overwriting, and answering NO must leave the saved
		// content as it was.
		assertEquals(List.of("Do you really want to overwrite this file!"), Ui.run(
				Ui.find(page, JMenuItem.class, m -> m.getText().equals("New"))::doClick, query, JOptionPane.NO_OPTION));
		assertEquals(saved, Files.readString(query.toPath()));
		// A directory named d.query cannot be written, so confirming the overwrite must end in an
		// error message.
		assertEquals(List.of("Do you really want to overwrite this file!", "The file could not be saved!"), Ui.run(
				Ui.find(page, JMenuItem.class, m -> m.getText().equals("New"))::doClick, folder.newFolder("d.query")));

		// A new query empties both panes, including the bounded specification and console.
		menu("New", new File(folder.getRoot(), "other"));
		assertEquals(0, path.jtb_automata.getRowCount());
		assertEquals("", bounded.getReachabilitySpecification());
		assertEquals("", bounded.jta_consl.getText());
		// Opening restores both tables: file path in column 0, path or location in column 1, upper
		// bound in column 3.
		menu("Open", query);
		assertEquals(2, path.jtb_automata.getRowCount());
		assertEquals(c.getPath(), path.jtb_automata.getValueAt(1, 0));
		assertEquals("init^t0^l1^sync^l2", path.jtb_automata.getValueAt(1, 1));
		assertEquals("A.x>=7", path.getReachabilitySpecification());
		assertEquals(1, bounded.jtb_automata.getRowCount());
		assertEquals("l2", bounded.jtb_automata.getValueAt(0, 1));
		assertEquals("5", bounded.jtb_automata.getValueAt(0, 3));
		assertEquals("C.y<=5", bounded.getReachabilitySpecification());
	}

	@Test
	public void pathOrientedCheckSynchronizesTheSharedLabels() throws Exception {
		PathOrientedReachableCheckPane pane = pathPane("init^t0^l1^sync^l2", c, "init^t0^l1^sync^l2", "A.x>=7");
		// A and C share the labels t0 and sync, printed on one line separated by a space.
		assertEquals("t0 sync", pane.jta_shared.getText().trim());
		assertTrue(pane.jta_result.getText().startsWith("The reachability constraint is satisfied\nTime: "));

		pane = pathPane("init^t0^l1^sync^l2", c, "init^t0^l1^sync^l2", "C.y<=5");
		assertTrue(pane.jta_result.getText().startsWith("The reachability constraint is not satisfied"));
		// With B instead of C, the same paths and specification are not satisfied.
		pane = pathPane("init^t0^l1^sync^l2", b, "init^t0^l1^sync^l2", "A.x>=7");
		assertTrue(pane.jta_result.getText().startsWith("The reachability constraint is not satisfied"));
	}

	@Test
	public void pathsTakingTheSharedLabelsDifferentlyAreNotCoupled() throws Exception {
		File loop = Ui.copy("loop.ha", folder.getRoot());
		File loop2 = folder.newFile("loop2.ha");
		// The copy renames t0 and t2 to u0 and u2, so t1 is the only shared label. The first path
		// loops twice and the second once, so their t1 steps cannot be paired.
		Files.writeString(loop2.toPath(), Files.readString(loop.toPath()).replace("name=\"loop\"", "name=\"loop2\"")
				.replace("<name>t0<", "<name>u0<").replace("<name>t2<", "<name>u2<"));
		// Reassigning a makes pathPane use loop.ha as the first automaton.
		a = loop;
		PathOrientedReachableCheckPane pane = pathPane("init^t0(^l1^t1^l2^t2)2^l1", loop2, "init^u0(^l1^t1^l2^u2)1^l1", "");
		assertEquals("t1", pane.jta_shared.getText().trim());
		assertEquals("The paths of some automatas are not coupled w.r.t. the shared labels", pane.jta_result.getText());
	}

	@Test
	public void everyEntryInvariantBindsAfterAConstantOne() throws Exception {
		File entry = folder.newFile("entry.ha");
		Files.writeString(entry.toPath(), Files.readString(Ui.copy("loop.ha", folder.getRoot()).toPath()).replace("name=\"loop\"", "name=\"entry\"")
				.replace("<guard>x&gt;=2</guard><reset/>", "<guard>x&gt;=2</guard><reset>x=0</reset>")
				.replace("<invariant>x&lt;=5</invariant><changerate>cr(x):=1;cr(y):=1</changerate><constraint x=\"260\"",
						"<invariant>x&lt;=5;y&gt;=7</invariant><changerate>cr(x):=1;cr(y):=1</changerate><constraint x=\"260\""));
		// The same edited loop as in the LHA checker test: the entry invariant y>=7 after reset
		// x=0 makes the path unsatisfiable even with an empty specification.
		String result = new checkonly().check(new String[] { entry.getPath() }, new String[] { "init^t0^l1^t1^l2" }, "",
				System.currentTimeMillis(), "");
		assertTrue(result, result.startsWith("The reachability constraint is not satisfied"));
	}

	@Test
	public void boundedCheckSearchesPathsWithinTheBounds() throws Exception {
		BoundedReachableCheckPane pane = boundedPane(c, "1", "5", "");
		// The result starts with the verdict and time and ends with the number of paths checked.
		// With bounds 5 to 9, no path is checked at all.
		assertTrue(pane.jta_result.getText(), pane.jta_result.getText().startsWith("the target can be satisfied\nUsing Time:"));
		assertTrue(pane.jta_result.getText().endsWith("number of checking:1"));
		assertTrue(boundedPane(c, "1", "5", "C.y<=5").jta_result.getText().startsWith("the target can not be satisfied"));
		assertTrue(boundedPane(b, "1", "5", "").jta_result.getText().startsWith("the target can not be satisfied"));
		assertTrue(boundedPane(c, "5", "9", "").jta_result.getText().endsWith("number of checking:0"));
		Ui.click(Ui.button(pane, JButton.class, "Synchronize"));
		Ui.run(Ui.button(pane, JButton.class, "Add")::doClick, b);
		// Adding a row after synchronizing disables Check until Synchronize is pressed again.
		assertFalse(Ui.button(pane, JButton.class, "Check").isEnabled());
	}

	@Test
	public void checkonlyGivesThePaneResultWithoutAWindow() {
		String result = new checkonly().check(new String[] { a.getPath(), c.getPath() },
				new String[] { "init^t0^l1^sync^l2", "init^t0^l1^sync^l2" }, "A.x>=7", System.currentTimeMillis(), "sync");
		assertTrue(result, result.startsWith("The reachability constraint is satisfied\nTime: "));
		assertTrue(result.contains("\nTotaltime:"));
	}
}
