/*
 * Drives the editor page of a visible MainFrame through the Ui helpers. It covers drawing with the
 * canvas commands, moving, editing, zooming and deleting, then saving and reopening .ha files. It
 * also covers a template saved with its parameter and instantiated by gen, and the analyzer's
 * verdict stored in the file. Each test gets a fresh window and temporary folder. Canvas events
 * are given in screen coordinates, which equal model coordinates while the scale is 1.
 */
package DiagramEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import BACH.MainFrame;
import dalmenia.hybridautomata.HybridAutomata;
import testsupport.Ui;

/** The "LHA Editor" page: drawing with the mouse, its files and its syntax analyzer (jobs 2, 3, 4). */
public class EditorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainFrame window;
	private InternalMainFrame page;
	private DrawPanel canvas;
	private GraphicsEntity model;

	@Before
	public void start() {
		window = new MainFrame();
		window.setVisible(true);
		page = window.diagramframe;
		canvas = page.getJpl_draw();
		model = page.getGraphicsentity();
	}

	@After
	public void stop() {
		window.dispose();
		// Restored because the template test saves a .hat file by switching the template menu.
		InternalMainFrame.EXTENSION = ".ha";
	}

	private void mouse(int id, int x, int y, int clicks, Object... answers) throws Exception {
		// answers are handed to Ui.run for the dialogs the event opens, such as an edit consumer.
		Ui.run(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1)), answers);
	}

	private void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_CLICKED, x, y, 1);
	}

	private void menu(String text, Object... answers) throws Exception {
		Ui.run(Ui.find(page, JMenuItem.class, m -> m.getText().trim().equals(text))::doClick, answers);
	}

	/** Three locations in a row and transitions s0->s1 (with a bend point), s1->s2 and s2->s0. */
	private void draw() throws Exception {
		Ui.click(page.getTbtn_DrawNode());
		// Locations s0, s1, s2 at (100,100), (200,100) and (300,100).
		click(100, 100);
		click(200, 100);
		click(300, 100);
		Ui.click(page.getTbtn_DrawLine());
		// Clicks run s0, bend (150,50), s1; s1 again starts s1->s2, ended at (300,100); that state
		// again starts s2, with bend (200,200), ending at s0.
		click(100, 100);
		click(150, 50);
		click(200, 100);
		click(200, 100);
		click(300, 100);
		click(300, 100);
		click(200, 200);
		click(100, 100);
		Ui.click(page.getTbtn_Move());
	}

	/** The drawing with the locations init (initial), s1, s2 and the transitions t0, t1, t2. */
	private void drawNamed() throws Exception {
		draw();
		// The name and initial flag are set on the model directly, without the editor dialog.
		model.states.get(0).setInitial(true);
		for (int i = 0; i < 3; i++) {
			model.states.get(i).setName(i == 0 ? "init" : "s" + i);
			model.transitions.get(i).setName("t" + i);
		}
	}

	private static Consumer<Window> edit(String name, boolean initial, String... texts) {
		return dialog -> {
			// Fills the dialog's first text field with the name and its text areas in order, sets
			// the check box, and presses OK.
			Ui.all(dialog, JTextField.class).get(0).setText(name);
			List<JTextArea> areas = Ui.all(dialog, JTextArea.class);
			for (int i = 0; i < texts.length; i++)
				areas.get(i).setText(texts[i]);
			Ui.find(dialog, JCheckBox.class, c -> true).setSelected(initial);
			Ui.button(dialog, JButton.class, "OK").doClick();
		};
	}

	@Test
	public void drawMoveEditZoomAndDelete() throws Exception {
		draw();
		assertEquals(3, model.states.size());
		assertEquals(3, model.transitions.size());
		Transition first = model.transitions.get(0);
		assertSame(model.states.get(0), first.getSource());
		assertSame(model.states.get(1), first.getTarget());
		// The two rim ends plus the single bend point.
		assertEquals(3, first.getBendpoints().size());
		assertEquals(new Point(150, 50), first.getBendpoints().get(1));
		// The end lies within one pixel of 15 from s1's centre.
		assertEquals(15, first.getBendpoints().lastElement().distance(200, 100), 1);

		mouse(MouseEvent.MOUSE_MOVED, 200, 100, 0);
		assertSame(model.states.get(1), model.select_one_state);
		// The (20,30) delta moves s1 to (220,130) and also carries t0's bend point from (150,50)
		// to (170,80).
		mouse(MouseEvent.MOUSE_DRAGGED, 220, 130, 0);
		assertEquals(new Point(220, 130), model.states.get(1).getPosition());
		assertEquals(15, first.getBendpoints().lastElement().distance(220, 130), 1);
		assertEquals(new Point(170, 80), first.getBendpoints().get(1));

		mouse(MouseEvent.MOUSE_CLICKED, 100, 100, 2, edit("init", true));
		assertEquals("init", model.states.get(0).getName());
		assertTrue(model.states.get(0).isInitial());
		// Point (170,80) is in no state box, so the hover selects t0 and raises it.
		mouse(MouseEvent.MOUSE_MOVED, 170, 80, 0);
		assertSame(first, model.select_one_transition);
		assertTrue(first.isMoveup());
		// The texts go to the dialog's two text areas in order; the second ends up as the reset.
		mouse(MouseEvent.MOUSE_CLICKED, 170, 80, 2, edit("t0", true, "", "x=0"));
		assertEquals("x=0", first.getReset());

		Ui.click(Ui.find(page, JButton.class, b -> "Zoom In".equals(b.getToolTipText())));
		assertEquals(1.2, model.scale, 1e-9);
		// Screen (360,120) divided by 1.2 is model (300,100), the centre of s2.
		mouse(MouseEvent.MOUSE_MOVED, 360, 120, 0);
		assertSame(model.states.get(2), model.select_one_state);
		Ui.click(Ui.find(page, JButton.class, b -> "Zoom Out".equals(b.getToolTipText())));
		assertEquals(1.1, model.scale, 1e-9);
		Ui.click(Ui.find(page, JButton.class, b -> "Original Size".equals(b.getToolTipText())));
		assertEquals(1, model.scale, 0);

		Ui.click(page.getTbtn_Delete());
		// Deleting s1 at its new place removes s0->s1 and s1->s2, leaving only s2->s0.
		click(220, 130);
		assertEquals(2, model.states.size());
		assertEquals(1, model.transitions.size());
		// (200,200) is the bend point of the remaining transition, so the click removes it.
		click(200, 200);
		assertTrue(model.transitions.isEmpty());
	}

	/**
	 * Builds a transition from x,y pairs, with new states at its first and last points.
	 */
	private static Transition edge(int... xy) {
		Transition t = new Transition();
		for (int i = 0; i < xy.length; i += 2)
			t.getBendpoints().add(new Point(xy[i], xy[i + 1]));
		t.setSource(new State(t.getBendpoints().firstElement()));
		t.setTarget(new State(t.getBendpoints().lastElement()));
		return t;
	}

	private static Point middle(Transition t) throws Exception {
		t.refreshMiddlePoint();
		// The middle point is private, so it is read by reflection after refreshMiddlePoint.
		java.lang.reflect.Field f = Transition.class.getDeclaredField("middlepoint");
		f.setAccessible(true);
		return (Point) f.get(t);
	}

	@Test
	public void edgeLabelSitsMidwayAndArrowIsDrawn() throws Exception {
		assertEquals(new Point(100, 150), middle(edge(100, 200, 100, 100)));
		// Halfway along the path: a length of 40 puts the label at 20 on the y axis, and a length
		// of 30 along the x axis puts it at 15.
		assertEquals(new Point(0, 20), middle(edge(0, 0, 0, 30, 0, 40)));
		assertEquals(new Point(15, 0), middle(edge(0, 0, 10, 0, 20, 0, 30, 0)));
		Transition bent = edge(0, 0, 10, 0, 20, 0);
		assertEquals(new Point(10, 0), middle(bent));
		bent.translate(5, 5);
		assertEquals(new Point(15, 5), bent.getBendpoints().get(1));

		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
		edge(0, 50, 100, 50).draw(image.createGraphics());
		// Pixels just above and below the line near its right end show the arrowhead was drawn.
		assertTrue(image.getRGB(94, 52) != 0 && image.getRGB(94, 48) != 0);
	}

	@Test
	public void saveNewAndOpenBringTheDrawingBack() throws Exception {
		drawNamed();
		model.states.get(1).setInvariant("x<=10");
		model.states.get(1).setChangeRate("cr(x):=1");
		model.transitions.get(0).setReset("x=0");
		model.transitions.get(1).setGuard("x>=10");
		// Two transitions remain while all three states are still saved.
		model.transitions.remove(2);
		List<JTextField> fields = Ui.all(page, JTextField.class);
		fields.get(0).setText("demo");
		fields.get(1).setText("x");
		File file = new File(folder.getRoot(), "demo.ha");
		// The chooser answer has no extension; the file written is demo.ha.
		menu("Save", new File(folder.getRoot(), "demo"));
		assertTrue(file.exists());
		HybridAutomata read = new HybridAutomata(file.getPath());
		read.loadFromXML(file.getPath());
		assertEquals("demo", read.name);
		assertEquals(3, read.stateVector.size());
		assertEquals(2, read.transitionVector.size());

		// Saving onto an existing file asks first; NO and a closed dialog both leave its contents
		// unchanged, and no choice is reported.
		assertEquals(List.of("Do you really want to overwrite this file!"), Ui.run(
				Ui.find(page, JMenuItem.class, m -> m.getText().trim().equals("Save"))::doClick, file, JOptionPane.NO_OPTION));
		String written = Files.readString(file.toPath());
		fields.get(0).setText("other");
		assertEquals(List.of("Do you really want to overwrite this file!"), Ui.run(
				Ui.find(page, JMenuItem.class, m -> m.getText().trim().equals("Save"))::doClick, file, JOptionPane.CLOSED_OPTION));
		assertEquals(written, Files.readString(file.toPath()));
		assertEquals(List.of("You didn't choose any file!"), Ui.run(
				Ui.find(page, JMenuItem.class, m -> m.getText().trim().equals("Save"))::doClick, (Object) null));

		menu("New");
		assertTrue(model.states.isEmpty());
		assertEquals("", fields.get(0).getText());
		// Opening restores the text fields, the bend point and the source of the second
		// transition, found through its ID.
		menu("Open", file);
		assertEquals("demo", fields.get(0).getText());
		assertEquals("x", fields.get(1).getText());
		assertEquals(3, model.states.size());
		assertEquals("x<=10", model.states.get(1).getInvariant());
		assertEquals(new Point(150, 50), model.transitions.get(0).getBendpoints().get(1));
		assertSame(model.states.get(1), model.transitions.get(1).getSource());
	}

	@Test
	public void templateIsSavedWithItsParametersAndInstantiatedByGen() throws Exception {
		Ui.run(Ui.find(page, JCheckBoxMenuItem.class, m -> m.getText().equals("template"))::doClick);
		menu("Open", Ui.copy("demo.ha", folder.getRoot()));
		model.transitions.get(1).setGuard("x>=p");
		List<JTextField> fields = Ui.all(page, JTextField.class);
		fields.get(0).setText("tpl");
		// The third field holds the parameter names that are saved in the "parameter" attribute.
		fields.get(2).setText("p");
		menu("Save", new File(folder.getRoot(), "tpl"));
		File file = new File(folder.getRoot(), "tpl.hat");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		assertEquals("p", doc.getDocumentElement().getAttribute("parameter"));
		NodeList states = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/automata/state", doc, XPathConstants.NODESET);
		NodeList transitions = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/automata/transition", doc, XPathConstants.NODESET);
		String instance = gen.loadfromxml(doc.getDocumentElement(), states, transitions, new String[] { "7" }, 1,
				folder.getRoot().getPath() + File.separator, new String[] { "" });
		// gen puts 7 in place of p, and the guard is written escaped as x&gt;=7.
		assertTrue(Files.readString(new File(instance).toPath()).contains("<guard>x&gt;=7</guard>"));
	}

	@Test
	public void analyzerRecordsItsVerdictInTheFile() throws Exception {
		JButton analyzer = Ui.find(page, JButton.class, b -> "Syntax Analyzer".equals(b.getToolTipText()));
		assertEquals(List.of("You should save the file before analyze it!"), Ui.run(analyzer::doClick));
		menu("Open", Ui.copy("demo.ha", folder.getRoot()));
		File file = new File(folder.getRoot(), "demo.ha");
		Ui.click(analyzer);
		assertEquals("No syntax error in the automata!", resultText());
		assertTrue(check.UI.FileChecking.isAnalyzer(file.getPath()));
		// Saving again writes the verdict as false, so the file must be analysed anew.
		menu("Save", file, JOptionPane.YES_OPTION);
		assertFalse(check.UI.FileChecking.isAnalyzer(file.getPath()));
		Ui.click(analyzer);
		assertEquals("No syntax error in the automata!", resultText());

		// z is not among the declared variables, so analysis fails and the file stays marked
		// unanalysed.
		model.states.get(2).setChangeRate("cr(z):=1");
		Ui.click(analyzer);
		assertTrue(resultText().contains("Note: No such clock exists"));
		assertFalse(check.UI.FileChecking.isAnalyzer(file.getPath()));
	}

	private static String resultText() {
		// Reads the showing result dialog and disposes it so the next analysis opens a new one;
		// gives null when none is showing.
		for (Window w : Window.getWindows()) {
			if (w instanceof AnalyzeResultDialog && w.isShowing()) {
				w.dispose();
				return ((AnalyzeResultDialog) w).getResultText();
			}
		}
		return null;
	}
}
