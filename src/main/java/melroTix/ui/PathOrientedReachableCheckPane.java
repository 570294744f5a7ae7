/*
 * A Swing panel that lets a user list hybrid automaton files (".ha"), give each one a path string,
 * find the transition labels they share and then run a reachability check on them. Table rows are
 * mirrored in the automata_path map, keyed by file path, which stops the same file from being
 * added twice. Synchronize loads every listed automaton, collects shared labels and validates
 * "name.variable" shared variable references, writes the results into the text areas and enables
 * Check. Check reads the labels back from the text area, builds one HAP per row and runs
 * CompProblem. When a check runs to its end, Check is disabled and Synchronize enabled again, so
 * each check needs a new synchronization.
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

import dalmenia.CompProblem;
import dalmenia.HAP;
import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.Transition;

public class PathOrientedReachableCheckPane extends JPanel {

	// the columns of file table, to make it easier when you add or delete a
	// column
	protected static int HA_COLUMN = 0;
	/**
	 * Column index for the path string; Check reads it in each row to build that row's HAP.
	 */
	protected static int PATH_COLUMN = 1;

	/**
	 * Lets the anonymous listeners reach this panel, where "this" means the listener; it is passed
	 * as the parent of the file chooser.
	 */
	private PathOrientedReachableCheckPane handle_this = this;

	// main ui frame
	private InternalMainFrame mainframe;

	// automata table related ui elements
	private JLabel jlb_automata;
	protected JTable jtb_automata;
	private JButton jbt_add;
	private JButton jbt_delete;
	
	private JLabel jlb_path;
	private JTextField jtf_path;
	
	//property
	private JLabel jlb_reach_specification;
	protected JTextField jtf_reach_specification;
	
	//show syn
	private JLabel jlb_shared;
	protected JTextArea jta_shared;
	
	private JLabel jlb_sharedvari;
	protected JTextArea jta_sharedvari;
	//synchronize
	private JButton jbt_synchronization;
	//check results
	private JLabel jlb_result;
	protected JTextArea jta_result;
	//check
	private JButton jbt_check;
	/**
	 * Maps each added file path to its path string; its key set blocks duplicate rows, and an
	 * entry is removed together with its table row.
	 */
	private HashMap<String, String> automata_path;
	
	//activate
	public void enableAll() {
		jtb_automata.setEnabled(true);
		jbt_add.setEnabled(true);
		jbt_delete.setEnabled(true);
		jbt_synchronization.setEnabled(true);
		// Check stays disabled here; only a Synchronize run turns it on.
		jbt_check.setEnabled(false);
		jtf_path.setEnabled(true);
	}
	
	//disable
	public void disableAll() {
		jtb_automata.setEnabled(false);
		jbt_add.setEnabled(false);
		jbt_delete.setEnabled(false);
		jbt_synchronization.setEnabled(false);
		jbt_check.setEnabled(false);
		jtf_path.setEnabled(false);
	}
	
	public void clearALL() {
		// Resets the panel by clearing the map and installing a new empty model with the same two
		// columns.
		automata_path.clear();
		
		DefaultTableModel automatatablemodel = new DefaultTableModel(
				new String[][] {}, new String[] { "HA", "Path" });
		
		jtb_automata.setModel(automatatablemodel);
		// Setting a new model rebuilds the column model, so both widths have to be set again.
		jtb_automata.getColumnModel().getColumn(0).setPreferredWidth(480);
		jtb_automata.getColumnModel().getColumn(1).setPreferredWidth(480);
		
		jtf_path.setText("");
		jta_result.setText("");
		jta_shared.setText("");
		jta_sharedvari.setText("");
		jtf_reach_specification.setText("");
	}
	
	public void pushIntoAutomata_Path(String filepath, String path) {
		// A file already in the map only gets a warning; otherwise the table and the map are
		// updated together so they keep the same keys.
		if( automata_path.keySet().contains(filepath) ) {
			JOptionPane.showMessageDialog(null, "The automata have been added in the table!", "Alert", JOptionPane.WARNING_MESSAGE);
		} else {
			DefaultTableModel model = (DefaultTableModel)jtb_automata.getModel();
			model.addRow(new String[] {filepath, path});
			automata_path.put(filepath, path);
			jtb_automata.updateUI();
		}
	}
	
	private void popFromAutomata_Path(int i) {
		DefaultTableModel model = (DefaultTableModel)jtb_automata.getModel();
		// The key is read from the selected row while the removal uses i; the only caller passes
		// the selected row, so both refer to the same entry.
		String tmp_filepath = (String)model.getValueAt(jtb_automata.getSelectedRow(),HA_COLUMN);
		
		if( automata_path.keySet().contains(tmp_filepath) ) {
			automata_path.remove(tmp_filepath);
			model.removeRow(i);
			jtb_automata.clearSelection();
			jtf_path.setText("");
			jtb_automata.updateUI();
		} else {
			JOptionPane.showMessageDialog(null, "The automata does not exit in the table!", "Alert", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	
	public String getReachabilitySpecification() {
		return jtf_reach_specification.getText();
	}
	
	//initialisation
	public PathOrientedReachableCheckPane(InternalMainFrame mainframe) {
		// Widgets and listeners are built first and nested into panels at the end; listeners can
		// use fields such as jbt_check that are assigned later, because they run only after
		// construction.
		this.mainframe = mainframe;
		automata_path = new HashMap<String, String>();
		setBackground(Color.white);

		/**
		 * the left panel that user select automata
		 */
		jlb_automata = new JLabel("Automata:  ");
		
		DefaultTableModel automatatablemodel = new DefaultTableModel(
				new String[][] {}, new String[] { "HA", "Path" });
		
		jtb_automata = new JTable(automatatablemodel);
		jtb_automata.setAutoscrolls(true);
		jtb_automata.setCellSelectionEnabled(false);
		jtb_automata.setCellEditor(null);
		jtb_automata.getColumnModel().getColumn(0).setPreferredWidth(480);
		jtb_automata.getColumnModel().getColumn(1).setPreferredWidth(480);
	
		// With auto-resize off, both columns keep their 480-pixel width and the scroll pane
		// scrolls horizontally.
		jtb_automata.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jtb_automata.setRowSelectionAllowed(true);
		jtb_automata.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					// Copies the selected row's path into the path field for editing;
					// getSelectedRow is -1 when the selection is cleared, for example after a
					// delete, and the guard skips that case.
					public void valueChanged(ListSelectionEvent ae) {
						DefaultTableModel model = (DefaultTableModel) jtb_automata
								.getModel();
						int row = jtb_automata.getSelectedRow();

						if (jtb_automata.getSelectedRow() >= 0)
							jtf_path.setText((String)jtb_automata.getValueAt(row, 1));
					}
				});

		// button for add
		jbt_add = new JButton("Add");
		jbt_add.setHorizontalAlignment(SwingConstants.CENTER);
		jbt_add.setVerticalAlignment(SwingConstants.CENTER);
		// Before layout the button's height is 0, so its preferred height works out to 25 pixels.
		jbt_add.setPreferredSize(new Dimension(80, jbt_add.getHeight() + 25));

		// add action
		jbt_add.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// make object jfilechooser
				JFileChooser chooser = new JFileChooser();
				// Accepts names with no dot, which includes most folders, as well as ".ha" files,
				// so the user can browse; names are lower-cased so ".HA" also matches.
				FileFilter filter = new FileFilter() {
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

					public String getDescription() {
						return "*.ha";
					}
				};
				chooser.setFileFilter(filter);
				// show the dialog
				int option = chooser.showOpenDialog(handle_this);
				// operation when user choose one BACH file
				if (option == JFileChooser.APPROVE_OPTION) {
					File sf = chooser.getSelectedFile();
					// Only the parent folder is checked for existence; the extension is checked
					// again because the filter also lets dot-less names through.
					if (sf.getParentFile().exists()) {
						if( sf.getName().toLowerCase().endsWith(".ha")) {
							// A new row starts with an empty path; changing the set of automata
							// invalidates the last synchronization, so Check is disabled until
							// Synchronize runs again.
							pushIntoAutomata_Path(sf.getPath(), "");
							jbt_check.setEnabled(false);
							jbt_synchronization.setEnabled(true);
						} else {
							JOptionPane.showMessageDialog(null, "The extentions of your file is not \".ha\"!", "Alert", JOptionPane.WARNING_MESSAGE);
						}
					}
				}
				// when user choose nothing
				else {
					JOptionPane.showMessageDialog(null, "You didn't choose any BACH file!", "Alert", JOptionPane.WARNING_MESSAGE);
				}
			}
		});

		// button for delete
		jbt_delete = new JButton("Delete");
		jbt_delete.setHorizontalAlignment(SwingConstants.CENTER);
		jbt_delete.setVerticalAlignment(SwingConstants.CENTER);
		jbt_delete.setPreferredSize(new Dimension(80, jbt_delete.getHeight() + 25));
		
		//delete action
		jbt_delete.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent ae) {
				DefaultTableModel model = (DefaultTableModel) jtb_automata.getModel();
				// Acts only when a row is selected; a removal also invalidates the last
				// synchronization.
				if (jtb_automata.getSelectedRow() >= 0) {
					popFromAutomata_Path(jtb_automata.getSelectedRow());
					jbt_check.setEnabled(false);
					jbt_synchronization.setEnabled(true);
				}
			}
		});

		jlb_path = new JLabel("Path:   ");
		jtf_path = new JTextField();
		jtf_path.addKeyListener(new KeyListener() {
			
			public void keyTyped(KeyEvent ae) {
			}
			
			// Copies the field text into the selected row on every key release, so the table's
			// path column follows the field; the map value is not updated, and Check reads paths
			// from the table.
			public void keyReleased(KeyEvent event) {
				int row = jtb_automata.getSelectedRow();
				int column = 1;
				
				if (row >= 0) {
					jtb_automata.setValueAt(jtf_path.getText(), row, column);
				}
			}
			
			public void keyPressed(KeyEvent event) {
				
			}
		});
		
		
		/**
		 * the property
		 */
		jlb_reach_specification = new JLabel("Reachability Specification: ");
		jtf_reach_specification = new JTextField(); 
		
		jlb_shared = new JLabel("Shared Labels:  ");
		jta_shared = new JTextArea();
		
		jlb_sharedvari = new JLabel("Shared variables:  ");
		jta_sharedvari = new JTextArea();
		
		// The shared-variable widgets are hidden and never added to any layout panel, but
		// Synchronize still writes into jta_sharedvari.
		jta_sharedvari.setVisible(false);
		jlb_sharedvari.setVisible(false);
		
		jta_shared.setEditable(false);
		jta_sharedvari.setEditable(false);
		
		//Synchronize
		jbt_synchronization = new JButton("Synchronize");
		jbt_synchronization.setHorizontalAlignment(SwingConstants.CENTER);
		jbt_synchronization.setVerticalAlignment(SwingConstants.CENTER);
		jbt_synchronization.setPreferredSize(new Dimension(150,jbt_synchronization.getHeight() + 25));
		jbt_synchronization.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// HA and trans follow table order; svari skips automata whose sharevariableVector2
				// is null, and svariHA holds the automaton of each svari entry.
				Vector trans = new Vector();
				// sl holds distinct shared labels, svari1 holds distinct valid variable
				// references, and out2 collects error messages.
				Vector sl = new Vector();
				Vector svari1 = new Vector();
				String out2 = "";
				Vector svari = new Vector();
				Vector HA = new Vector();
				Vector svariHA = new Vector();
				
				DefaultTableModel model = (DefaultTableModel) jtb_automata.getModel();
				for (int i = 0; i < model.getRowCount(); i++) {
					String dir = model.getValueAt(i, HA_COLUMN).toString();
					HybridAutomata hybridautomata = new HybridAutomata(dir);
					hybridautomata.loadFromXML(dir);
					HA.add(hybridautomata);
					trans.add(hybridautomata.transitionVector);
					if (hybridautomata.sharevariableVector2 != null) {
						svari.add(hybridautomata.sharevariableVector2);
						svariHA.add(hybridautomata);
					}
				}
				// Compares every pair of automata p<q and every pair of their transitions; a label
				// counts when it occurs in two different automata, and sl keeps each label once,
				// in the order found. For example, labels a,b in one automaton and b,c in another
				// give [b].
				for (int p = 0; p < trans.size(); p++) {
					Vector tep = (Vector)trans.elementAt(p);
					for (int q = p+1; q < trans.size(); q++) {
						Vector tep2 = (Vector)trans.elementAt(q);
						for (int m = 0; m < tep.size(); m++) {
							Transition tp = (Transition)tep.elementAt(m);
							for (int n = 0; n < tep2.size(); n++) {
								Transition tp2 = (Transition)tep2.elementAt(n);
								if (tp.label.equals(tp2.label)) {
									if (sl.contains(tp.label)) {
										continue;
									} else {
										sl.add(tp.label);
									}
								}
							}
						}
					}
				}
				
				// Each reference must split on the regex-escaped dot into exactly two parts,
				// name.variable. If the automaton called name lists variable in
				// sharevariableVector1, the reference is kept; otherwise a message naming the
				// referring automaton, svariHA at the same index p, is appended. A name that
				// matches no loaded automaton adds nothing.
				for (int p = 0; p < svari.size(); p++) {
					Vector tep = (Vector)svari.elementAt(p);
					for (int q = 0; q < tep.size(); q++) {
						String vp = (String)tep.elementAt(q);
						String[] result=vp.split("\\.");
						if(result.length==2){
						  String name = result[0];
						  String vari = result[1];
						 
						  for (int m =0; m < HA.size(); m++) {
							  
							  
							  HybridAutomata hy = (HybridAutomata)HA.elementAt(m);
							  if (hy.name.equals(name)){
								  if (hy.sharevariableVector1.contains(vari)) {
									  if (!svari1.contains(vp)) {
						                  svari1.add(vp);
					                  }
				                  } else {
				                	  out2 +="HybridAutomata"+ name+" don not contain the required sharevariable of"+((HybridAutomata)svariHA.elementAt(p)).name;
			                      }
							  }
						  }
						}else{
							out2 += "error name in hybridautoma";
						}
					}
				}
				
				// Each label gets a trailing space, for example "a b "; Check trims this text and
				// splits it on spaces, so the labels themselves must not contain spaces.
				if (sl.size() != 0) {
					String out = "";
				  for (int k = 0; k < sl.size(); k++) {
					  String name = (String)sl.elementAt(k);
					  name = name.concat(" ");
					  out = out.concat(name);
				  }
				  jta_shared.setText(out);
			    }
			    else {
			      jta_shared.setText("");
			    }
				
				// Valid variables are shown only when no error was recorded; otherwise the area
				// shows the joined error messages, or stays empty when there were no references.
				if (svari1.size()!=0 && out2.equals("")) {
					String out = "";
				  for (int k =0; k < svari1.size(); k++) {
					  String name = (String)svari1.elementAt(k);
					  name = name.concat(" ");
					  out = out.concat(name);
				  }
				  jta_sharedvari.setText(out);
			  } else {
				  jta_sharedvari.setText(out2);
			  } 
				
				// Clears old results and moves the buttons on to the check step.
				jta_result.setText("");
				jbt_check.setEnabled(true);
				jbt_synchronization.setEnabled(false);
			}
		});
		
		// show result components
		jlb_result = new JLabel("Checking Result:  ");
		jta_result = new JTextArea();
		jta_result.setEditable(false);

		// button for check
		jbt_check = new JButton("Check");
		jbt_check.setHorizontalAlignment(SwingConstants.CENTER);
		jbt_check.setVerticalAlignment(SwingConstants.CENTER);
		jbt_check.setEnabled(false);
		jbt_check.setPreferredSize(new Dimension(150,jbt_check.getHeight() + 25));
		jbt_check.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) 
			{
				jta_result.setText("Processing......");
			    //get the shared labels
				String sv = jta_shared.getText().trim();
				String[] svs = sv.split(" ");
				int length = svs.length;
				// Splitting an empty string gives one empty element, so that case is counted as
				// zero shared labels and the shared-label step is skipped.
				if (length == 1 && svs[0].equals("")) {
					length = 0;
					System.out.println("change here");
				}
				
				String rest = "Original Technique";
				//get automatas
				Vector model = new Vector();
				DefaultTableModel tablemodel = (DefaultTableModel) jtb_automata.getModel();
				// One HAP per table row, in table order, built from the file path and the edited
				// path column.
				for(int i = 0 ; i < tablemodel.getRowCount() ; i++) {
					String dir = tablemodel.getValueAt(i, HA_COLUMN).toString();
					String checkpath = tablemodel.getValueAt(i, PATH_COLUMN).toString();
					model.add(new HAP(dir, checkpath));
				}
				if(rest.equals("Original Technique")) {
				  CompProblem cp = new CompProblem(model);
				  cp.setReachabilitySpecification(jtf_reach_specification.getText());
				  //are there shared labels or not?
				  if (length != 0) {
					// -1 and -2 stop the check with a message; 0 shows the size of cp.slseq, which
					// a 0 or 1 result below then overwrites; any other value continues silently.
					int rr = cp.checkmodelwithsharelabel(svs);
					 if ( rr == -1) {
						jta_result.setText("The paths of some automatas are not coupled w.r.t. the shared labels");
						return;
					  }
					  if (rr == -2) {
						  jta_result.setText("The shared labels are not occureed in all the given paths");
						  return;
					  }
					  if (rr == 0) {
						  jta_result.setText("sequence is "+ cp.slseq.size());
						  System.out.println("sequence is "+cp.slseq.size());
					  }
				  }
				  System.out.println("normally do the check");
				  try
				  {
					// Only CheckTheProblem is timed, in wall-clock milliseconds.
					long begintime = System.currentTimeMillis();
					// 0 means satisfied and 1 means not satisfied; any other value leaves the
					// previous text in place, and an exception is shown.
					int rs = cp.CheckTheProblem();
					long endtime = System.currentTimeMillis();
					endtime = endtime-begintime;
					if (rs == 0){ 
						jta_result.setText("The reachability constraint is satisfied"+"\n"+"Time: "+endtime+"ms");
					}
				    if (rs == 1){
				    	 jta_result.setText("The reachability constraint is not satisfied"+"\n"+"Time: "+endtime+"ms");
				    }	
				  }
				  catch (Exception ex)
				  {
					  ex.printStackTrace();
					  jta_result.setText("The check failed: " + ex);
				  }
			   }
				// Puts the buttons back to the synchronize step; the early returns above skip this
				// and leave Check enabled.
				jbt_check.setEnabled(false);
				jbt_synchronization.setEnabled(true);
			}
		});

		// main container panel
		JPanel jpl_tmp_all = new JPanel();
		// The top half holds the table and buttons above the path and specification fields; the
		// bottom half is split between the shared-label area and the result area.
		jpl_tmp_all.setLayout(new GridLayout(2, 1));
		{
			//top container panel
			JPanel jpl_tmp_top = new JPanel();
			jpl_tmp_top.setLayout(new BorderLayout());
			{
				JPanel jpl_automata = new JPanel();
				jpl_automata.setLayout(new BorderLayout());
				{
					jpl_automata.add(jlb_automata, BorderLayout.NORTH);
					JScrollPane sp = new JScrollPane(jtb_automata);
					jpl_automata.add(sp, BorderLayout.CENTER);

					// buttons panel
					JPanel jpl_buttons = new JPanel();
					jpl_buttons.setLayout(new GridLayout(1, 4));
					jpl_buttons.add(jbt_add);
					jpl_buttons.add(jbt_delete);
					jpl_buttons.add(jbt_synchronization);
					jpl_buttons.add(jbt_check);

					jpl_automata.add(jpl_buttons, BorderLayout.SOUTH);
					jpl_automata.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));
				}
				jpl_tmp_top.add(jpl_automata, BorderLayout.CENTER);
				
				{
					JPanel jpl_path_rachspec = new JPanel();
					jpl_path_rachspec.setLayout(new BorderLayout());
					{
						JPanel jpl_path = new JPanel();
						jpl_path.setLayout(new BorderLayout());
						{
							jpl_path.add(jlb_path, BorderLayout.WEST);
							jpl_path.add(jtf_path, BorderLayout.CENTER);
							jpl_path.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));
						}
						jpl_path_rachspec.add(jpl_path, BorderLayout.CENTER);
						
						JPanel jpl_reach_specification = new JPanel();
						jpl_reach_specification.setLayout(new BorderLayout());
						{
							jpl_reach_specification.add(jlb_reach_specification, BorderLayout.WEST);
							jpl_reach_specification.add(jtf_reach_specification, BorderLayout.CENTER);
							jpl_reach_specification.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));
							
						}
						jpl_path_rachspec.add(jpl_reach_specification, BorderLayout.SOUTH);
					}
					jpl_tmp_top.add(jpl_path_rachspec, BorderLayout.SOUTH);
				}
				
			}
			jpl_tmp_all.add(jpl_tmp_top);
			
			//bottom container panel
			JPanel jpl_tmp_bottom = new JPanel();
			jpl_tmp_bottom.setLayout(new GridLayout(2,1));
			{
				JPanel jpl_synchro = new JPanel();
				jpl_synchro.setLayout(new BorderLayout());
				{
					jpl_synchro.add(jlb_shared,BorderLayout.NORTH);
					JScrollPane sp = new JScrollPane(jta_shared);
					jpl_synchro.add(sp,BorderLayout.CENTER);
					jpl_synchro.setBorder(new MatteBorder(1,1,1,1,Color.BLACK));
				}
				jpl_tmp_bottom.add(jpl_synchro);
			
				JPanel jpl_result = new JPanel();
				jpl_result.setLayout(new BorderLayout());
				{
					jpl_result.add(jlb_result,BorderLayout.NORTH);
					JScrollPane sp3 = new JScrollPane(jta_result);
					jpl_result.add(sp3,BorderLayout.CENTER);
					jpl_result.setBorder(new MatteBorder(1,1,1,1,Color.BLACK));
				}
				jpl_tmp_bottom.add(jpl_result);
			}
			    jpl_tmp_all.add(jpl_tmp_bottom);
	    }
		
		
		// A 1x1 grid makes the content fill the whole panel.
		setLayout(new GridLayout(1, 1));
		add(jpl_tmp_all);
 }
}
