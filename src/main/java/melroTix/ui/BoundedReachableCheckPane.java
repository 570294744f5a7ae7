/*
 * Builds a Swing panel where the user lists hybrid automaton files (".ha"), gives each one a
 * target and integer low and high bounds, finds the transition labels the automata share, and runs
 * a bounded reachability check on them through CompProblemChecking. Add and Delete change the
 * table model and the automata_path map together, so the map stays a duplicate guard for the rows.
 * Selecting a row copies its values into the Target and bound fields, and key releases in those
 * fields write the text back into the selected row. Synchronize loads every listed file and fills
 * the shared-labels area. Check reads the table, the shared labels, the GT bounds and the
 * specification field, then calls Traverse(0) and shows the result. The buttons enforce the order
 * Synchronize then Check.
 */
package melroTix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import dalmenia.CompProblemChecking;
import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.Transition;

public class BoundedReachableCheckPane extends JPanel {
	/**
	 * Column indices into the table model. The header arrays in the constructor and in clearALL
	 * list the columns in this order, so these values must match them.
	 */
	protected static int HA_COLUMN = 0;
	protected static int TARGET_COLUMN = 1;
	protected static int LOWBOUND_COLUMN = 2;
	protected static int HIGHBOUND_COLUMN = 3;

	/**
	 * Used as the parent of the file chooser, because inside the anonymous listeners "this" refers
	 * to the listener, not to the panel.
	 */
	private BoundedReachableCheckPane handle_this = this;
	private InternalMainFrame mainframe;
	private JLabel jlb_automata;
	protected JTable jtb_automata;
	private JButton jbt_add;
	private JButton jbt_delete;
	private JLabel jlb_target;
	private JTextField jtf_target;
	private JLabel jlb_lowbound;
	private JTextField jtf_lowbound;
	private JLabel jlb_highbound;
	private JTextField jtf_highbound;
	private JLabel jlb_reach_specification;
	protected JTextField jtf_reach_specification;
	private JLabel jlb_shared;
	protected JTextArea jta_shared;
	private JButton jbt_synchronization;
	private JLabel jlb_consl;
	protected JTextArea jta_consl;
	private JLabel jlb_consh;
	protected JTextArea jta_consh;
	private JLabel jlb_result;
	protected JTextArea jta_result;
	private JButton jbt_check;

	/**
	 * Keyed by file path, with the target given when the row was added. It is only used to reject
	 * a path that is already listed and to confirm a path before its row is removed. Edits made
	 * through the Target field go to the table only, so the stored value is not updated.
	 */
	private HashMap<String, String> automata_path;

	/**
	 * Returns the raw field text. Check reads the same field directly when it builds the checker.
	 */
	public String getReachabilitySpecification() {
		return jtf_reach_specification.getText();
	}

	/**
	 * Adds a row only when the path is not already a map key, so the table never lists a file
	 * twice. Adding "/m/a.ha" a second time just shows the warning and leaves one row. The Add
	 * button passes empty strings for the target and both bounds, and those must be filled in
	 * before Check can run.
	 */
	void pushIntoAutomata_Path_LHBound(String filepath, String target,
			String lowbound, String highbound) {
		if (automata_path.keySet().contains(filepath)) {
			JOptionPane.showMessageDialog(null,
					"The automata have been added in the table!", "Alert",
					JOptionPane.WARNING_MESSAGE);
		} else {
			DefaultTableModel model = (DefaultTableModel) jtb_automata
					.getModel();
			model.addRow(new String[] { filepath, target, lowbound, highbound });
			automata_path.put(filepath, target);
			jtb_automata.updateUI();
		}
	}

	/**
	 * Looks up the path in the currently selected row and, if the map knows it, removes it from
	 * both the map and the model. The caller passes the selected row as i, so both refer to the
	 * same row. The edit fields are emptied so they do not keep showing the removed row's values.
	 */
	private void popFromAutomata_Path(int i) {

		DefaultTableModel model = (DefaultTableModel) jtb_automata.getModel();
		String tmp_filepath = (String) model.getValueAt(
				jtb_automata.getSelectedRow(),
				BoundedReachableCheckPane.HA_COLUMN);
		if (automata_path.keySet().contains(tmp_filepath)) {
			automata_path.remove(tmp_filepath);
			model.removeRow(i);
			jtb_automata.clearSelection();

			jtf_target.setText("");
			jtf_lowbound.setText("");
			jtf_highbound.setText("");
			jtb_automata.updateUI();
		} else {
			JOptionPane.showMessageDialog(null,
					"The automata does not exit in the table!", "Alert",
					JOptionPane.WARNING_MESSAGE);
		}

	}

	/**
	 * Replacing the model rather than removing rows resets the table, and the column widths must
	 * be set again because new columns are created with the new model.
	 */
	public void clearALL() {
		// The map is cleared together with the model, so duplicate detection starts from nothing.
		// The enabled state of the Check and Synchronize buttons is left unchanged.
		automata_path.clear();
		DefaultTableModel automatatablemodel = new DefaultTableModel(
				new String[][] {}, new String[] { "HA", "Target",
						"LowBound", "HighBound" });
		jtb_automata.setModel(automatatablemodel);

		jtb_automata.getColumnModel().getColumn(HA_COLUMN).setPreferredWidth(
				480);

		jtb_automata.getColumnModel()
				.getColumn(TARGET_COLUMN).setPreferredWidth(
						100);
		jtb_automata.getColumnModel().getColumn(LOWBOUND_COLUMN)
				.setPreferredWidth(100);
		
		jtb_automata.getColumnModel().getColumn(HIGHBOUND_COLUMN)
				.setPreferredWidth(100);
		jtf_highbound.setText("");
		jtf_lowbound.setText("");
		jta_result.setText("");
		jta_shared.setText("");
		jtf_target.setText("");
		jta_consl.setText("");
		jta_consh.setText("");
		jtf_reach_specification.setText("");
	}

	/**
	 * Creates every component, attaches the listeners that move data between the table, the fields
	 * and the checker, and then builds the nested layout. The table model and map start empty, and
	 * Check starts disabled.
	 */
	public BoundedReachableCheckPane(InternalMainFrame mainframe) {
		this.mainframe = mainframe;
		automata_path = new HashMap<String, String>();
		this.setBackground(Color.white);
		{
			jlb_automata = new JLabel("Automata:  ");
			DefaultTableModel automatatablemodel = new DefaultTableModel(
					new String[][] {}, new String[] { "HA", "Target",
							 "LowBound", "HighBound" });
			jtb_automata = new JTable(automatatablemodel);
			jtb_automata.setAutoscrolls(true);
			jtb_automata.setCellSelectionEnabled(false);

			jtb_automata.setCellEditor(null);
			jtb_automata.getColumnModel().getColumn(HA_COLUMN)
					.setPreferredWidth(480);

			jtb_automata.getColumnModel().getColumn(TARGET_COLUMN)
					.setPreferredWidth(100);
			jtb_automata.getColumnModel().getColumn(LOWBOUND_COLUMN)
					.setPreferredWidth(100);
			jtb_automata.getColumnModel().getColumn(HIGHBOUND_COLUMN)
					.setPreferredWidth(100);
			// With auto-resize off, the preferred widths set above are kept. The enclosing scroll
			// pane then scrolls horizontally when the columns are wider than the view.
			jtb_automata
					.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jtb_automata.setRowSelectionAllowed(true);
			// getSelectedRow is -1 when the selection is cleared, for example after Delete. In
			// that case the three fields keep whatever text they had.
			jtb_automata.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent ae) {
							DefaultTableModel model = (DefaultTableModel) jtb_automata
									.getModel();
							int row = jtb_automata.getSelectedRow();
							if (jtb_automata.getSelectedRow() >= 0) {
								jtf_target.setText((String) jtb_automata.getValueAt(row,
										 TARGET_COLUMN));
								jtf_lowbound.setText((String) jtb_automata.getValueAt(
										row, LOWBOUND_COLUMN));

								jtf_highbound.setText((String) jtb_automata.getValueAt(
										row, HIGHBOUND_COLUMN));
							}
						}
					});
		}

		jbt_add = new JButton("Add");

		jbt_add.setHorizontalAlignment(SwingConstants.CENTER);
		jbt_add.setVerticalAlignment(SwingConstants.CENTER);
		// The button has not been laid out yet, so getHeight returns 0 and the preferred height is
		// effectively 25.
		jbt_add.setPreferredSize(new Dimension(80, jbt_add.getHeight() + 25));
		jbt_add.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {

				JFileChooser chooser = new JFileChooser();
				// Accepts any name without a dot as well as names ending in ".ha". Plain folder
				// names such as "models" therefore stay visible and navigable, while a folder
				// named "v1.2" is hidden.
				javax.swing.filechooser.FileFilter filter = new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						String tmp = pathname.getName().toLowerCase();
						if (!tmp.contains(".")) {
							return true;
						}

						if (tmp.endsWith(".ha")) {
							return true;
						}
						return false;
					}

					@Override
					public String getDescription() {

						return "*.ha";
					}
				};
				chooser.setFileFilter(filter);
				int option = chooser.showOpenDialog(handle_this);
				if (option == JFileChooser.APPROVE_OPTION) {

					File sf = chooser.getSelectedFile();
					// The chooser also accepts a typed name, so the extension is checked again
					// here. A chosen file whose name does not end in ".ha" only gets a warning.
					if (sf.getParentFile().exists()) {
						if (sf.getName().toLowerCase().endsWith(".ha")) {

							pushIntoAutomata_Path_LHBound(sf.getPath(), "",
									"", "");
							// A new row makes any earlier shared-label list out of date. Check
							// stays off until Synchronize runs again.
							jbt_check.setEnabled(false);
							jbt_synchronization.setEnabled(true);
						} else {
							JOptionPane.showMessageDialog(null,
									"The extentions of your file is not \".ha\"!",
									"Alert", JOptionPane.WARNING_MESSAGE);
						}
					}
				} else {
					// Reached on cancel or on a chooser error; the table is not changed.
					JOptionPane.showMessageDialog(null,
							"You didn't choose any BACH file!", "Alert",
							JOptionPane.WARNING_MESSAGE);

				}

			}
		});

		jbt_delete = new JButton("Delete");
		jbt_delete.setHorizontalAlignment(SwingConstants.CENTER);
		jbt_delete.setVerticalAlignment(SwingConstants.CENTER);
		jbt_delete
				.setPreferredSize(new Dimension(80, jbt_delete.getHeight() + 25));
		jbt_delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				DefaultTableModel model = (DefaultTableModel) jtb_automata
						.getModel();
				// With no row selected the click does nothing, and the button states stay as they
				// were.
				if (jtb_automata.getSelectedRow() >= 0) {
					popFromAutomata_Path(jtb_automata.getSelectedRow());
					jbt_check.setEnabled(false);
					jbt_synchronization.setEnabled(true);
				}
			}
		});

		jlb_target = new JLabel("Target:   ");
		jtf_target = new JTextField();
		jtf_target.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent ae) {

			}

			// Copies the whole field text on every key release, so the cell follows the field.
			// When no row is selected, the typed text stays only in the field.
			public void keyReleased(KeyEvent ae) {
				int row = jtb_automata.getSelectedRow();
				if (row >= 0) {
					jtb_automata.setValueAt(jtf_target.getText(), row,
							TARGET_COLUMN);

				}
			}

			public void keyPressed(KeyEvent e) {
			
			}
		});

		jlb_lowbound = new JLabel("LowBound:   ");
		jtf_lowbound = new JTextField();
		jtf_lowbound.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent ae) {
			}

			public void keyReleased(KeyEvent ae) {
				// only digits and control keys update the table cell
				char input = ae.getKeyChar();
				// The cell gets the full field text, not just the last key. For example, typing
				// "1", "a", "2" leaves "1a2" in the cell after the "2" is released, and Check then
				// reports that the bounds are not numbers.
				if (Character.isDigit(input)
						|| Character.isISOControl(input)) {
					int row = jtb_automata.getSelectedRow();
					if (row >= 0) {
						jtb_automata.setValueAt(jtf_lowbound.getText(), row,
								LOWBOUND_COLUMN);

					}

				} else {
					ae.setKeyChar('\f');
				}

			}

			public void keyPressed(KeyEvent e) {
			}
		});

		jlb_highbound = new JLabel("HighBound:   ");
		jtf_highbound = new JTextField();
		jtf_highbound.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent ae) {

			}

			public void keyReleased(KeyEvent ae) {

				// only digits and control keys update the table cell
				char input = ae.getKeyChar();
				// Same rule as the low-bound field: the full field text is written to the selected
				// row's HighBound cell.
				if (Character.isDigit(input)
						|| Character.isISOControl(input)) {
					int row = jtb_automata.getSelectedRow();
					if (row >= 0) {
						jtb_automata.setValueAt(jtf_highbound.getText(), row,
								HIGHBOUND_COLUMN);

					}

				} else {
					if (Character.isISOControl(input)) {
						int row = jtb_automata.getSelectedRow();
						if (row >= 0) {
							jtb_automata.setValueAt(jtf_highbound.getText(), row,
									HIGHBOUND_COLUMN);

						}
					}
					ae.setKeyChar('\f');
				}

			}

			public void keyPressed(KeyEvent e) {

			}
		});

		jlb_consl = new JLabel("Lower Bound For GT:  ");

		// Read by Check as a double. Empty or non-numeric text makes both GT bounds fall back to
		// infinities.
		jta_consl = new JTextArea();

		jta_consl.setEditable(true);

		jlb_consh = new JLabel("High Bound For GT:  ");

		jta_consh = new JTextArea();

		jta_consh.setEditable(true);
		
		
		jlb_reach_specification=new JLabel("Reachability Specification: ");
		jtf_reach_specification=new JTextField();

		jlb_shared = new JLabel("Shared Labels:  ");

		jta_shared = new JTextArea();
		// Not editable by the user; it is filled only by Synchronize and read by Check.
		jta_shared.setEditable(false);

		jbt_synchronization = new JButton("Synchronize");
		jbt_synchronization.setHorizontalAlignment(SwingConstants.CENTER);
		jbt_synchronization.setVerticalAlignment(SwingConstants.CENTER);
		jbt_synchronization.setPreferredSize(new Dimension(150,
				jbt_synchronization.getHeight() + 25));
		jbt_synchronization.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				DefaultTableModel model = (DefaultTableModel) jtb_automata
						.getModel();
				Vector trans = new Vector();
				Vector sl = new Vector();

				// Each path is loaded with HybridAutomata.loadFromXML. Only its transitionVector
				// is kept, in table order, for the label comparison below.
				for (int i = 0; i < model.getRowCount(); i++) {

					String name = (String) model.getValueAt(i,  HA_COLUMN);
					HybridAutomata hybridautomata = new HybridAutomata(name);
					hybridautomata.loadFromXML(name);

					trans.add(hybridautomata.transitionVector);

				}

				// collect the labels that appear in at least two automata
				for (int p = 0; p < trans.size(); p++) {

					// Each pair of automata p<q compares every transition label with every other.
					// A label counts only if it appears in two different automata. For example,
					// A{a,b}, B{b,c} and C{c} give "b c", while a label repeated only inside A is
					// not added. The list keeps the order in which labels are first found and
					// holds no duplicates.
					Vector tep = (Vector) trans.elementAt(p);

					for (int q = p + 1; q < trans.size(); q++) {
						Vector tep2 = (Vector) trans.elementAt(q);

						for (int m = 0; m < tep.size(); m++) {
							Transition tp = (Transition) tep.elementAt(m);

							for (int n = 0; n < tep2.size(); n++) {
								Transition tp2 = (Transition) tep2.elementAt(n);

								if (tp.label.equals(tp2.label)) {
									if (!sl.contains(tp.label)) {
										sl.add(tp.label);
									}

								}

							}

						}

					}

				}

				if (sl.size() != 0) {

					// Each label is followed by one space, so "b c " is shown. Check trims this
					// text and splits it on single spaces to rebuild the list.
					String out = "";
					for (int k = 0; k < sl.size(); k++) {

						String name = (String) sl.elementAt(k);
						name = name.concat(" ");
						out = out.concat(name);
						
					}
					
					jta_shared.setText(out);
				} else {
					jta_shared.setText("");
				}
				// The old result is cleared because it belonged to the previous table or labels.
				jta_result.setText("");
				// Check is only enabled after Synchronize, and Add or Delete disables it again, so
				// jta_shared always reflects the current table when checking starts.
				jbt_check.setEnabled(true);
				jbt_synchronization.setEnabled(false);
			}
		});

		jlb_result = new JLabel("Checking Result:  ");

		jta_result = new JTextArea();
		jta_result.setEditable(false);

		jbt_check = new JButton("Check");
		jbt_check.setHorizontalAlignment(SwingConstants.CENTER);
		jbt_check.setEnabled(false);
		jbt_check.setVerticalAlignment(SwingConstants.CENTER);
		jbt_check.setPreferredSize(new Dimension(150,
				jbt_check.getHeight() + 25));
		jbt_check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Vector model = new Vector();
				DefaultTableModel tablemodel = (DefaultTableModel) jtb_automata
						.getModel();

				// One slot per row. Index i of lowbound, highbound and target matches index i of
				// the model vector, which holds the file paths in table order.
				int MAX_COUNT = tablemodel.getRowCount();
				int[] lowbound = new int[MAX_COUNT];
				int[] highbound = new int[MAX_COUNT];
				String[] target = new String[MAX_COUNT];

				for (int i = 0; i < MAX_COUNT; i++) {

					String dir = tablemodel.getValueAt(i, HA_COLUMN).toString();

					model.add(dir);
					// Rows added through Add start with "" bounds, so every row needs both bounds
					// filled in before Check; otherwise the check does not start and says so.
					try {
						// A NumberFormatException on any row stops the whole check before the
						// checker is created, and only that row's path is named.
						lowbound[i] = Integer.valueOf(tablemodel.getValueAt(i,
								LOWBOUND_COLUMN).toString());
						highbound[i] = Integer.valueOf(tablemodel.getValueAt(i,
								HIGHBOUND_COLUMN).toString());
					} catch (NumberFormatException ex) {
						jta_result.setText("The bounds of " + dir + " are not numbers!");
						return;
					}
					target[i] = tablemodel.getValueAt(i, TARGET_COLUMN).toString();
				}

				jta_result.setText("Processing......");

				String sv = jta_shared.getText().trim();

				double gtl, gth;

				try {

					// Both values are parsed in one try block, so if either fails both become
					// unbounded. For example, "2" and "x" give negative infinity and positive
					// infinity, not 2 and positive infinity.
					gtl = Double.parseDouble(jta_consl.getText().trim());
					gth = Double.parseDouble(jta_consh.getText().trim());

				} catch (Exception ex) {
					gtl = Double.NEGATIVE_INFINITY;
					gth = Double.POSITIVE_INFINITY;
				}
				System.out
						.println("gtl and gth are " + gtl + " and " + gth);
				// "" splits to one empty element, and that case is corrected to length 0 below. "a
				// b" splits to ["a","b"].
				String[] svs = sv.split(" ");
				int length = svs.length;

				// With no shared labels the corrected length leaves SL empty.
				if (length == 1) {

					if (svs[0].equals("")) {

						length = 0;
						System.out.println("change here");
					}
				}

				// rest is set to this value just before the test, so the block below runs on every
				// Check.
				String rest = "Original Technique";

				if (rest.equals("Original Technique")) {
					Vector SL = new Vector();
					
					for(int i =0;i<length;i++){
						SL.add(svs[i]);
					}
				
					// The arguments pass the shared labels, file paths, targets, bounds and GT
					// limits, all taken from this panel. The specification is assigned to the
					// field before Traverse is called.
					CompProblemChecking CP = new CompProblemChecking(SL,
							model, target, lowbound, highbound, gtl, gth);
					CP.reachabilitySpecification = jtf_reach_specification.getText();

					// The elapsed time covers only Traverse, measured in milliseconds from the
					// system clock.
					long beforetime = System.currentTimeMillis();
					String result = CP.Traverse(0);

					long aftertime = System.currentTimeMillis();

					long checktime = aftertime - beforetime;
					String output = result + "\n" + "Using Time:" + checktime
							+ "ms\n" + "number of checking:" + CP.numOfCheck;
					jta_result.setText(output);
					System.out.println(result);
					System.out.println(aftertime - beforetime);
					System.out
							.println("number of checking:" + CP.numOfCheck);
					
				}

				

				// After a run, another Check needs Synchronize again, which rereads the files and
				// recomputes the shared labels.
				jbt_check.setEnabled(false);
				jbt_synchronization.setEnabled(true);

			}
		});

		// The top half holds the table, its buttons and the Target and bound fields. The bottom
		// half has three equal rows: the GT bounds, the specification with the shared labels, and
		// the result. GridLayout(2, 1) splits the panel into two equal halves.
		JPanel jpl_tmp_all = new JPanel();
		jpl_tmp_all.setLayout(new GridLayout(2, 1));
		JPanel jpl_tmp_top = new JPanel();
		jpl_tmp_top.setLayout(new BorderLayout());

		JPanel jpl_automata = new JPanel();
		jpl_automata.setLayout(new BorderLayout());
		jpl_automata.add(jlb_automata, BorderLayout.NORTH);
		jpl_automata.add(new JScrollPane(jtb_automata), BorderLayout.CENTER);
		JPanel jpl_buttons = new JPanel();
		jpl_buttons.setLayout(new GridLayout(1, 4));
		jpl_buttons.add(jbt_add);
		jpl_buttons.add(jbt_delete);
		jpl_buttons.add(jbt_synchronization);
		jpl_buttons.add(jbt_check);
		jpl_automata.add(jpl_buttons, BorderLayout.SOUTH);
		jpl_automata.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));

		jpl_tmp_top.add(jpl_automata, BorderLayout.CENTER);
		JPanel jpl_htlh_info = new JPanel();
		jpl_htlh_info.setLayout(new GridLayout(1, 3));
		JPanel jpl_tmp_cell = new JPanel();
		jpl_tmp_cell.setLayout(new BorderLayout());
		jpl_tmp_cell.add(jlb_target, BorderLayout.WEST);
		jpl_tmp_cell.add(jtf_target, BorderLayout.CENTER);
		jpl_htlh_info.add(jpl_tmp_cell);

		jpl_tmp_cell = new JPanel();
		jpl_tmp_cell.setLayout(new BorderLayout());
		jpl_tmp_cell.add(jlb_lowbound, BorderLayout.WEST);
		jpl_tmp_cell.add(jtf_lowbound, BorderLayout.CENTER);
		jpl_htlh_info.add(jpl_tmp_cell);

		jpl_tmp_cell = new JPanel();
		jpl_tmp_cell.setLayout(new BorderLayout());
		jpl_tmp_cell.add(jlb_highbound, BorderLayout.WEST);
		jpl_tmp_cell.add(jtf_highbound, BorderLayout.CENTER);
		jpl_htlh_info.add(jpl_tmp_cell);

		jpl_tmp_top.add(jpl_htlh_info, BorderLayout.SOUTH);

		jpl_tmp_all.add(jpl_tmp_top);

		JPanel jpl_tmp_bottom = new JPanel();
		jpl_tmp_bottom.setLayout(new GridLayout(3, 1));

		JPanel jpl_gtcons = new JPanel();
		jpl_gtcons.setLayout(new GridLayout(1, 4));
		jpl_gtcons.add(jlb_consl);
		jpl_gtcons.add(jta_consl);
		jpl_gtcons.add(jlb_consh);
		jpl_gtcons.add(jta_consh);
		jpl_tmp_bottom.add(jpl_gtcons);
		JPanel jpl_tmp_ = new JPanel();
		jpl_tmp_.setLayout(new BorderLayout());

		JPanel jpl_reach_specification=new JPanel();
		jpl_reach_specification.setLayout(new BorderLayout());
		jpl_reach_specification.add(jlb_reach_specification, BorderLayout.WEST);
		jpl_reach_specification.add(jtf_reach_specification, BorderLayout.CENTER);
		jpl_reach_specification.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));
		jpl_tmp_.add(jpl_reach_specification,BorderLayout.CENTER);
		
		
		
		JPanel jpl_synchro = new JPanel();
		jpl_synchro.setLayout(new BorderLayout());
		jpl_synchro.add(jlb_shared, BorderLayout.NORTH);
		jpl_synchro.add(new JScrollPane(jta_shared), BorderLayout.CENTER);
		jpl_synchro.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));
		jpl_tmp_.add(jpl_synchro, BorderLayout.SOUTH);
		jpl_tmp_bottom.add(jpl_tmp_);
		JPanel jpl_result = new JPanel();
		jpl_result.setLayout(new BorderLayout());
		jpl_result.add(jlb_result, BorderLayout.NORTH);
		jpl_result.add(new JScrollPane(jta_result), BorderLayout.CENTER);
		jpl_result.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));
		jpl_tmp_bottom.add(jpl_result);

		jpl_tmp_all.add(jpl_tmp_bottom);
		this.setLayout(new GridLayout(1, 1));
		this.add(jpl_tmp_all);

	}

	/**
	 * Holds one file's path, target and integer bounds. It is a non-static inner class, so each
	 * instance is tied to an enclosing pane.
	 */
	class BoundInformation {
		private String filepath;
		private String target;
		private int lowbound;
		private int highbound;

		public String getFilepath() {
			return filepath;
		}

		public void setFilepath(String filepath) {
			this.filepath = filepath;
		}

		public String getTarget() {
			return target;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public int getLowbound() {
			return lowbound;
		}

		public void setLowbound(int lowbound) {
			this.lowbound = lowbound;
		}

		public int getHighbound() {
			return highbound;
		}

		public void setHighbound(int highbound) {
			this.highbound = highbound;
		}
	}

}
