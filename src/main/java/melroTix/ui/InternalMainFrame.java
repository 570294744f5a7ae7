/*
 * Hosts two editing panes, one for path-oriented and one for bounded reachability checks, inside
 * one internal frame, and stores both in a single XML file with the EXTENSION suffix. The New,
 * Open and Save menu actions share the file field. New chooses a target and writes an empty
 * document. Open parses a document and refills both panes through XPath. Save rebuilds the
 * document from the panes' tables and specification fields. The Mode items swap the content pane,
 * and they stay disabled until New or Open has set a file.
 */
package melroTix.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Both panes are built once and kept for the frame's lifetime, so switching modes swaps which pane
 * is shown without rebuilding either.
 */
public class InternalMainFrame extends JInternalFrame {
   
	/**
	 * Every check compares this against a lower-cased file name, so it must stay lower case or no
	 * file would ever match.
	 */
	public static String EXTENSION = ".query"; 
	/**
	 * Lets the inner action classes and anonymous filters reach the outer instance by a short
	 * name.
	 */
	private final InternalMainFrame frame = this;

	/**
	 * Target of every save; it stays null until New or Open succeeds, and saveFile returns at once
	 * while it is null.
	 */
	private File file;

	private JMenuBar menubar;
	private JMenu filemenu;
	private JMenuItem menu_open;
	private JMenuItem menu_new;
	private JMenuItem menu_save;

	// Options
	private JMenu toolmenu;
	/**
	 * Both mode items start disabled and are enabled only by a successful New or Open.
	 */
	private JMenuItem menu_BRC;
	private JMenuItem menu_PRC;

	/**
	 * Each pane receives this frame in its constructor.
	 */
	private BoundedReachableCheckPane boundedreachablecheckpane;
	private PathOrientedReachableCheckPane pathorientedreachablecheckpane;

	// -----------------------------------
	// Constructor
	// -----------------------------------
	public InternalMainFrame() {
		setTitle("Compositional Automaton Check Tool");
		setBackground(Color.WHITE);
		setMinimumSize(new Dimension(440, 300));

		boundedreachablecheckpane = new BoundedReachableCheckPane(frame);
		pathorientedreachablecheckpane = new PathOrientedReachableCheckPane(
				frame);

		menubar = new JMenuBar();
		filemenu = new JMenu("File");
		menu_new = new JMenuItem("New");
		menu_new.addActionListener(new NewFileAction());
		filemenu.add(menu_new);

		menu_open = new JMenuItem("Open");
		menu_open.addActionListener(new OpenFileAction());
		filemenu.add(menu_open);

		menu_save = new JMenuItem("Save");
		menu_save.addActionListener(new SaveActionListener());
		filemenu.add(menu_save);

		menubar.add(filemenu);

		toolmenu = new JMenu("Mode");
		// Set up the menu for changing the configuration
		menu_BRC = new JMenuItem("Bounded Reachability");
		// Keeping the mode items off until a file exists means no pane can be switched to before
		// there is a place to save it.
		menu_BRC.setEnabled(false);
		toolmenu.add(menu_BRC);
		menu_BRC.addActionListener(new BoundedReachableCheckAction());
		menu_PRC = new JMenuItem("Path-Oriented Reachability");
		menu_PRC.setEnabled(false);
		toolmenu.add(menu_PRC);
		menu_PRC.addActionListener(new PathOrientedReachableCheckAction());

		menubar.add(toolmenu);

		setJMenuBar(menubar);

		// The path-oriented pane is shown first but disabled; only New or Open calls enableAll on
		// it.
		frame.pathorientedreachablecheckpane.disableAll();

		this.setContentPane(pathorientedreachablecheckpane);
	}

	// -----------------------------------
	// Switch main pane
	// -----------------------------------
	public void changeToBoundedReachableCheckPane() {
		this.setContentPane(boundedreachablecheckpane);
		// Painting at once and then queueing a repaint makes the swapped-in pane appear without
		// waiting for a later event.
		frame.paintComponents(frame.getGraphics());
		repaint();
	}

	public void changeToPathOrientedReachableCheckPane() {
		this.setContentPane(pathorientedreachablecheckpane);
		frame.paintComponents(frame.getGraphics());
		repaint();
	}

	/**
	 * Empties both panes; Open calls this before refilling them so rows from the previous file are
	 * not mixed in.
	 */
	public void clearALL() {
		pathorientedreachablecheckpane.clearALL();
		boundedreachablecheckpane.clearALL();
	}

	/**
	 * Rebuilds the whole document on each call and overwrites the file. The root is
	 * automatacompositecheck with two sections, and each section holds one automaton element per
	 * table row followed by one reachabilityspecification. For example, two path rows and one
	 * bounded row give three automaton elements.
	 */
	public void saveFile() {
		// Before New or Open there is no target, so nothing is written and no message is shown.
		if (file == null) {
			return;
		}
		// create an empty xml file
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = dbf.newDocumentBuilder();
		} catch (Exception e) {
		}
		Document doc = builder.newDocument();
		Element root = doc.createElement("automatacompositecheck");
		doc.appendChild(root);

		// write pathorientedreachablecheck part
		DefaultTableModel automatatablemodel = (DefaultTableModel) frame.pathorientedreachablecheckpane.jtb_automata
				.getModel();
		// Rows are written in table order, which Open reproduces because it appends rows in
		// document order.
		int rowcount = automatatablemodel.getRowCount();
		Element function_element = doc.createElement("pathorientedreachablecheck");
		root.appendChild(function_element);
		for (int i = 0; i < rowcount; i++) {
			Element automaton_element = doc.createElement("automaton");
			Element automaton_filedirection = doc.createElement("direction");
			// The child order, direction then checkpath, must match Open, which reads children by
			// position and not by name.
			Text tHA = doc.createTextNode((String) automatatablemodel
					.getValueAt(i, PathOrientedReachableCheckPane.HA_COLUMN));
			automaton_filedirection.appendChild(tHA);
			automaton_element.appendChild(automaton_filedirection);

			Element automaton_checkpath = doc.createElement("checkpath");
			Text tCheckPath = doc
					.createTextNode((String) automatatablemodel
							.getValueAt(i,
									PathOrientedReachableCheckPane.PATH_COLUMN));
			automaton_checkpath.appendChild(tCheckPath);
			automaton_element.appendChild(automaton_checkpath);

			function_element.appendChild(automaton_element);
		}

		// The specification comes after every automaton element and has its own name, so the
		// automaton XPath used by Open never matches it.
		Element automaton_reachabilityspecification = doc
				.createElement("reachabilityspecification");
		Text t_reachabilityspecification = doc
				.createTextNode(frame.pathorientedreachablecheckpane
						.getReachabilitySpecification());
		automaton_reachabilityspecification
				.appendChild(t_reachabilityspecification);

		function_element.appendChild(automaton_reachabilityspecification);
		
		// write boundedreachablecheck part
		automatatablemodel = (DefaultTableModel) frame.boundedreachablecheckpane.jtb_automata
				.getModel();
		// The same variables are reused for the bounded table, whose rows carry four cells instead
		// of two.
		rowcount = automatatablemodel.getRowCount();
		function_element = doc.createElement("boundedreachablecheck");
		root.appendChild(function_element);
		for (int i = 0; i < rowcount; i++) {
			// The children are written as direction, target, lowbound, highbound; Open reads them
			// back positionally in exactly this order.
			Element automaton_element = doc.createElement("automaton");
			Element automaton_filedirection = doc.createElement("direction");
			Text tHA = doc.createTextNode((String) automatatablemodel
					.getValueAt(i, BoundedReachableCheckPane.HA_COLUMN));
			automaton_filedirection.appendChild(tHA);
			automaton_element.appendChild(automaton_filedirection);

			Element automaton_target = doc.createElement("target");
			Text tTarget = doc
					.createTextNode((String) automatatablemodel
							.getValueAt(i,
									BoundedReachableCheckPane.TARGET_COLUMN));
			automaton_target.appendChild(tTarget);
			automaton_element.appendChild(automaton_target);
			
			Element automaton_lowbound = doc.createElement("lowbound");
			Text tLowBound = doc
					.createTextNode((String) automatatablemodel
							.getValueAt(i,
									BoundedReachableCheckPane.LOWBOUND_COLUMN));
			automaton_lowbound.appendChild(tLowBound);
			automaton_element.appendChild(automaton_lowbound);
			
			Element automaton_highbound = doc.createElement("highbound");
			Text tHighBound = doc
					.createTextNode((String) automatatablemodel
							.getValueAt(i,
									BoundedReachableCheckPane.HIGHBOUND_COLUMN));
			automaton_highbound.appendChild(tHighBound);
			automaton_element.appendChild(automaton_highbound);

			function_element.appendChild(automaton_element);
		}

		Element automaton_reachabilityspecification_bound = doc
				.createElement("reachabilityspecification");
		Text t_reachabilityspecification_bound = doc
				.createTextNode(frame.boundedreachablecheckpane
						.getReachabilitySpecification());
		automaton_reachabilityspecification_bound
				.appendChild(t_reachabilityspecification_bound);

		function_element.appendChild(automaton_reachabilityspecification_bound);
		
		
		// save document to file
		try {
			// An identity Transformer serializes the DOM straight into the file and replaces its
			// previous contents.
			Source source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			// Sets the encoding both declared in the XML header and used to write the bytes.
			transformer.setOutputProperty("encoding", "GB2312");
			transformer.transform(source, result);
			System.out.println(result.getOutputStream());
		} catch (Exception e) {
			// On failure the file field stays set, so a later Save tries the same target again.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "The file could not be saved!", "Alert",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	// -----------------------------------
	// Inner Class
	// -----------------------------------
	private final class NewFileAction implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			final JFileChooser chooser = new JFileChooser();
			// Shows names with no dot at all, which covers extensionless files and most
			// directories, plus names ending in the extension. For example, "Model.QUERY"
			// lowercases to "model.query" and is shown, while "a.txt" is hidden.
			FileFilter filter = new FileFilter() {
				public boolean accept(File pathname) {
					String tmp = pathname.getName().toLowerCase();
					if (!tmp.contains(".")) {
						return true;
					}
					if (tmp.endsWith(EXTENSION)) {
						return true;
					}
					return false;
				}

				public String getDescription() {
					return "*" + EXTENSION;
				}
			};

			chooser.setFileFilter(filter);

			int option = chooser.showSaveDialog(frame);
			if (option == JFileChooser.APPROVE_OPTION) {
				File sf = chooser.getSelectedFile();
				// The steps below run only when the chosen file's parent directory exists;
				// otherwise the dialog closes without any change.
				if (sf.getParentFile().exists()) {
					// There are three name cases: a name ending in the extension is used as is; a
					// name with no dot gets the extension appended, so "run" becomes "run.query";
					// any other dotted name is rejected with a warning.
					if (sf.getName().toLowerCase().endsWith(EXTENSION)) {
						// Declining to overwrite returns before any state changes, so the previous
						// file and pane contents stay.
						if (!overwrite(sf))
							return;
						// The file must be assigned before saveFile runs, and the panes are
						// cleared first, so the new file is written as an empty document with both
						// sections present.
						frame.file = sf;
						// clear both panes
						frame.changeToPathOrientedReachableCheckPane();
						frame.boundedreachablecheckpane.clearALL();
						frame.pathorientedreachablecheckpane.clearALL();
						// enable the mode menu items
						menu_BRC.setEnabled(true);
						menu_PRC.setEnabled(true);
						frame.pathorientedreachablecheckpane.enableAll();
						saveFile();
					} else if (!sf.getName().toLowerCase().contains(".")) {
						// append the extension to the chosen name
						File named = new File(sf.getAbsolutePath() + EXTENSION);
						if (!overwrite(named))
							return;
						frame.file = named;
						frame.changeToPathOrientedReachableCheckPane();
						frame.boundedreachablecheckpane.clearALL();
						frame.pathorientedreachablecheckpane.clearALL();
						// enable the mode menu items
						menu_BRC.setEnabled(true);
						menu_PRC.setEnabled(true);
						frame.pathorientedreachablecheckpane.enableAll();
						// save
						saveFile();
					} else {
						JOptionPane.showMessageDialog(null,
								"The file name can not contain '.'!", "Alert",
								JOptionPane.WARNING_MESSAGE);
					}

				}
			} else {
				// Reached on cancel or a chooser error; the current file and panes stay as they
				// were.
				JOptionPane.showMessageDialog(null,
						"You didn't choose any BACH file!", "Alert",
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/** True when f is new, or when the user agrees to overwrite it. */
	private static boolean overwrite(File f) {
		// The dialog appears only for an existing file, because the check short-circuits. Any
		// answer other than YES, including closing the dialog, returns false.
		return !f.exists() || JOptionPane.showConfirmDialog(null, "Do you really want to overwrite this file!",
				"Warning", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	private final class SaveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// Before any New or Open this does nothing, because saveFile checks the file field.
			saveFile();
		}
	}

	/**
	 * Uses the same filter and extension rule as New, but loads instead of creating. State changes
	 * only after the parse succeeds.
	 */
	public class OpenFileAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			final JFileChooser chooser = new JFileChooser();
			FileFilter filter = new FileFilter() {
				public boolean accept(File pathname) { // Only display names
														// without a '.' and
														// query files
					String tmp = pathname.getName().toLowerCase();
					if (!tmp.contains(".")) {
						return true;
					}
					if (tmp.endsWith(EXTENSION)) {
						return true;
					}
					return false;
				}

				public String getDescription() {
					return "*" + EXTENSION;
				}
			};
			chooser.setFileFilter(filter);
			int option = chooser.showOpenDialog(frame);
			if (option == JFileChooser.APPROVE_OPTION) {
				File sf = chooser.getSelectedFile();
				if (sf.getParentFile().exists()) {
					if (sf.getName().toLowerCase().endsWith(EXTENSION)) {
						// read the xml to doc
						// Create document builder
						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder db = null;
						try {
							// reject DOCTYPE declarations to avoid external entities
							dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
							db = dbf.newDocumentBuilder();
						} catch (ParserConfigurationException pce) {
							System.err.println(pce);
							System.exit(1);
						}
						Document doc_reader = null;
						try {
							// IO and SAX failures both leave doc_reader null, which the check
							// below turns into a warning.
							doc_reader = db.parse(sf);
						} catch (IOException e) {
							System.err.println(e.toString());
						} catch (SAXException e) {
							System.err.println(e.toString());
						}
						// A file that fails to parse is reported, and the open file and both panes
						// stay as they were.
						if (doc_reader == null) {
							JOptionPane.showMessageDialog(null, "The file could not be read!", "Alert",
									JOptionPane.WARNING_MESSAGE);
							return;
						}
						// The file is switched only after a good parse. Both panes are then
						// cleared and the path pane is shown before filling begins.
						frame.file = sf;
						frame.clearALL();
						frame.changeToPathOrientedReachableCheckPane();
						doc_reader.getDocumentElement();
						XPathFactory xpathfactory = XPathFactory.newInstance();
						XPath xpath = xpathfactory.newXPath();
						try {
							// find the information about pathorientedreachablecheck element
							String cond = "automatacompositecheck/pathorientedreachablecheck/automaton";
							NodeList list_automaton = (NodeList) xpath
									.evaluate(cond, doc_reader,
											XPathConstants.NODESET);
							frame.pathorientedreachablecheckpane.jtb_automata
									.removeAll();
							for (int i = 0; i < list_automaton.getLength(); i++) {
								// Children are taken by position: first the direction, then the
								// next sibling as the check path. This holds only when no
								// whitespace text nodes sit between the elements, as in files
								// written by saveFile.
								Node tmp = list_automaton.item(i)
										.getFirstChild();
								String filepath = tmp.getTextContent();
								tmp = tmp.getNextSibling();
								String path = tmp.getTextContent();
								frame.pathorientedreachablecheckpane
										.pushIntoAutomata_Path(filepath, path);
							}

							cond = "automatacompositecheck/pathorientedreachablecheck/reachabilityspecification";
							list_automaton = (NodeList) xpath.evaluate(cond,
									doc_reader, XPathConstants.NODESET);
							// The field is filled only when exactly one specification element
							// exists; zero or several leave it as clearALL left it.
							if (list_automaton.getLength() == 1) {
								Node tmp = list_automaton.item(0);
								frame.pathorientedreachablecheckpane.jtf_reach_specification
										.setText(tmp.getTextContent());
							}

							// find the information about the boundedreachablecheck Element
							cond = "automatacompositecheck/boundedreachablecheck/automaton";
							list_automaton = (NodeList) xpath.evaluate(cond,
									doc_reader, XPathConstants.NODESET);
							// Each automaton must have four adjacent element children in the order
							// saveFile writes them: direction, target, lowbound, highbound.
							for (int i = 0; i < list_automaton.getLength(); i++) {
								Node tmp = list_automaton.item(i)
										.getFirstChild();
								String filepath = tmp.getTextContent();
								tmp = tmp.getNextSibling();
								String target = tmp.getTextContent();
								tmp = tmp.getNextSibling();
								String lowbound = tmp.getTextContent();
								tmp = tmp.getNextSibling();
								String highbound = tmp.getTextContent();
								frame.boundedreachablecheckpane
										.pushIntoAutomata_Path_LHBound(filepath, target, lowbound, highbound);
							}
							cond = "automatacompositecheck/boundedreachablecheck/reachabilityspecification";
							list_automaton = (NodeList) xpath.evaluate(cond,
									doc_reader, XPathConstants.NODESET);
							if (list_automaton.getLength() == 1) {
								Node tmp = list_automaton.item(0);
								frame.boundedreachablecheckpane.jtf_reach_specification
										.setText(tmp.getTextContent());
							}

						} catch (XPathExpressionException e) {
							// An XPath error is only printed; any rows loaded before it remain,
							// and the menus are still enabled below.
							e.printStackTrace();
						}
						// enable the mode menu items
						menu_BRC.setEnabled(true);
						menu_PRC.setEnabled(true);
						frame.pathorientedreachablecheckpane.enableAll();
					} else {
						JOptionPane.showMessageDialog(null,
								"The extentions of your file is not \".ha\"!",
								"Alert", JOptionPane.WARNING_MESSAGE);
					}
				}
			} else {
				JOptionPane.showMessageDialog(null,
						"You didn't choose any BACH file!", "Alert",
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	// Mode switching actions
	public class BoundedReachableCheckAction extends AbstractAction {
		/**
		 * Shows the bounded pane; the path pane keeps its rows while hidden.
		 */
		public void actionPerformed(ActionEvent ae) {
			frame.changeToBoundedReachableCheckPane();
		}
	}

	public class PathOrientedReachableCheckAction extends AbstractAction {
		/**
		 * Shows the path-oriented pane; the bounded pane keeps its rows while hidden.
		 */
		public void actionPerformed(ActionEvent ae) {
			frame.changeToPathOrientedReachableCheckPane();
		}
	}
}
