/*
 * Hosts two reachability check panes in an internal frame and controls which one is shown. The
 * Open menu item selects a ".ha" file and passes it to FileChecking.isAnalyzer. If the check
 * passes, the frame builds a HybridAutomata from the file, refreshes both panes, shows the
 * path-oriented pane and enables the Mode items. If it fails, the automaton is cleared and the
 * pane and Mode items are disabled. Each Mode item swaps in a wrapper that adds a read-only file
 * name row above its pane. The protected file and hybridautomata fields are shared with
 * BoundedReachableCheckPane, which replaces the automaton after every analysis.
 */
package check.UI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import dalmenia.hybridautomata.HybridAutomata;

public class InternalMainFrame extends JInternalFrame{
	/**
	 * Used both to filter and check chosen names and to build the filter description "*.ha".
	 */
	public static String EXTENSION = ".ha";
	/**
	 * Used by the inner listener classes to reach the frame.
	 */
	private final InternalMainFrame handle_this;

	// menubar
	private JMenuBar menubar;
	private JMenu filemenu;
		private JMenuItem menu_open;
	private JMenu toolmenu;
	private JMenuItem menu_BRC;
	private JMenuItem menu_PRC;

	private JLabel jlb_filename;
	private JTextField jtf_filename;
	
	private JLabel jlb_filename2;
	private JTextField jtf_filename2;

	// panes
	private JPanel tmp_all_boundedreachablecheckpane;
	private JPanel tmp_all_pathorientedreachablecheckpane;
	
	private JPanel main_panel;

	protected File file = null;
	protected HybridAutomata hybridautomata = null;

	
	
	/**
	 * Both panes are built in field initializers, so they exist before the constructor body wraps
	 * them.
	 */
	public BoundedReachableCheckPane boundedreachablecheckpane = new BoundedReachableCheckPane(this);
	
	public PathOrientedReachableCheckPane pathorientedreachablecheckpane = new PathOrientedReachableCheckPane(this);

	public InternalMainFrame(){
		this.handle_this = this;
		
		
		this.setTitle("Single Automaton Check Tool");
		this.setBackground(Color.WHITE);
		this.setMinimumSize(new Dimension(440,300));
		
		/********************* menubar *********************/
		this.menubar = new JMenuBar();
		this.filemenu = new JMenu ("File"); 
		this.menu_open = new JMenuItem ("Open"); 
		this.menu_open.addActionListener(new OpenFileAction());
		this.filemenu.add(menu_open);
		this.menubar.add(filemenu); 
		this.toolmenu = new JMenu ("Mode");
		this.menu_BRC = new JMenuItem ("Bounded Reachability");
		// Both Mode items stay disabled until a file passes the check in OpenFileAction.
		this.menu_BRC.setEnabled(false);
		this.toolmenu.add(menu_BRC); 
		this.menu_BRC.addActionListener(new BoundedReachableCheckAction());
		this.menu_PRC = new JMenuItem ("Path-Oriented Reachability");
		this.menu_PRC.setEnabled(false);
		this.menu_PRC.addActionListener(new PathOrientedReachableCheckAction());
		this.toolmenu.add(menu_PRC);
		this.menubar.add(toolmenu); 
		this.setJMenuBar(menubar); 
		/********************* menubar end *****************/
		
		this.jlb_filename = new JLabel("File");
		this.jtf_filename = new JTextField();
		this.jtf_filename.setEditable(false);
		
		this.jlb_filename2 = new JLabel("File");
		this.jtf_filename2 = new JTextField();
		this.jtf_filename2.setEditable(false);
		
		JPanel tmp_name = new JPanel();
		tmp_name.setLayout(new BorderLayout());
		tmp_name.add(jlb_filename, BorderLayout.WEST);
		tmp_name.add(jtf_filename, BorderLayout.CENTER);
		this.tmp_all_boundedreachablecheckpane = new JPanel();
		this.tmp_all_boundedreachablecheckpane.setLayout(new BorderLayout());
		this.tmp_all_boundedreachablecheckpane.add(tmp_name, BorderLayout.NORTH);
		this.tmp_all_boundedreachablecheckpane.add(this.boundedreachablecheckpane, BorderLayout.CENTER);
		
		tmp_name = new JPanel();
		tmp_name.setLayout(new BorderLayout());
		tmp_name.add(jlb_filename2, BorderLayout.WEST);
		tmp_name.add(jtf_filename2, BorderLayout.CENTER);
		this.tmp_all_pathorientedreachablecheckpane = new JPanel();
		this.tmp_all_pathorientedreachablecheckpane.setLayout(new BorderLayout());
		this.tmp_all_pathorientedreachablecheckpane.add(tmp_name, BorderLayout.NORTH);
		this.tmp_all_pathorientedreachablecheckpane.add(this.pathorientedreachablecheckpane, BorderLayout.CENTER);
		this.main_panel = this.pathorientedreachablecheckpane;
		// The path-oriented pane starts disabled and is only enabled after a successful load.
		this.pathorientedreachablecheckpane.disableAll();
		
		this.setContentPane(this.tmp_all_pathorientedreachablecheckpane);
	}
	
	public void changeToWelcomePane(){
		this.repaint();
	}
	/**
	 * Unlike the Mode menu actions, this shows the bare pane without the file name row.
	 */
	public void changeToBoundedReachableCheckPane(){
		this.setContentPane(this.boundedreachablecheckpane);
		this.repaint();
	}
	public void changeToPathOrientedReachableCheckPane(){
		this.setContentPane(this.pathorientedreachablecheckpane);
		this.repaint();
	}
  
	public class BoundedReachableCheckAction implements ActionListener{
		public void actionPerformed(ActionEvent ae){
			handle_this.setContentPane(handle_this.tmp_all_boundedreachablecheckpane);
			// Paints the new content pane at once with the frame's current Graphics.
			handle_this.paintComponents(handle_this.getGraphics());
		}
	}
	public class PathOrientedReachableCheckAction implements ActionListener{
		public void actionPerformed(ActionEvent ae){
			handle_this.setContentPane(handle_this.tmp_all_pathorientedreachablecheckpane);
			handle_this.paintComponents(handle_this.getGraphics());
		}
	}
	public class OpenFileAction implements ActionListener{
		public void actionPerformed(ActionEvent ae){
	        JFileChooser chooser = new JFileChooser();
	        // Accepts any name without a dot, which covers most directories, and any name ending
	        // in EXTENSION after lowercasing; "Model.HA" passes, "model.xml" does not.
	        FileFilter filter = new FileFilter() {
				public boolean accept(File pathname) {
					String tmp = pathname.getName().toLowerCase();
					if (!tmp.contains(".")){
						return true;
					}
					if (tmp.endsWith(EXTENSION)) {
						return true;
					} else {
						return false;
					}
				}
				public String getDescription() {
					return "*"+EXTENSION;
				}
			};
			chooser.setFileFilter(filter);
			int option = chooser.showOpenDialog(handle_this);
			if (option == JFileChooser.APPROVE_OPTION) {
				File sf = chooser.getSelectedFile();
				// When the parent directory does not exist, nothing happens and no message is
				// shown.
				if (sf.getParentFile().exists()) {
					String filename = sf.getName().toLowerCase();
					// Checked again because a name typed into the chooser is not limited by the
					// filter.
					if(filename.endsWith(EXTENSION)){
						file = sf;
						// The file field is set before this check, so it keeps a rejected file
						// too.
						if(!FileChecking.isAnalyzer(file.getAbsolutePath())){
							hybridautomata = null;
							
							pathorientedreachablecheckpane.disableAll();
							
							handle_this.setContentPane(handle_this.tmp_all_pathorientedreachablecheckpane);
							menu_BRC.setEnabled(false);
							menu_PRC.setEnabled(false);
							handle_this.paintComponents(handle_this.getGraphics());
							JOptionPane.showMessageDialog(null, "The file haven't be analyzed!", "Alert", JOptionPane.WARNING_MESSAGE );
						}else{
							jtf_filename.setText(file.getAbsolutePath());
							jtf_filename2.setText(file.getAbsolutePath());
							// The automaton is built from the absolute path but loaded with
							// getPath.
							hybridautomata = new HybridAutomata(file.getAbsolutePath());
							hybridautomata.loadFromXML(file.getPath());
						
						    // Refreshing after loading lets both panes list the states and
						    // transitions of the new automaton.
						    boundedreachablecheckpane.refresh();
						    pathorientedreachablecheckpane.refresh();
						
						
						    handle_this.setContentPane(handle_this.tmp_all_pathorientedreachablecheckpane);
						    handle_this.paintComponents(handle_this.getGraphics());
						
						    menu_BRC.setEnabled(true);
						    menu_PRC.setEnabled(true);
						    pathorientedreachablecheckpane.enableAll();
						}
					}else{
						JOptionPane.showMessageDialog(null, "The extentions of your file is not \""+EXTENSION+"\"!", "Alert", JOptionPane.WARNING_MESSAGE );
					}
				}
			} else {
				// Reached both when the dialog is cancelled and when it reports an error.
				JOptionPane.showMessageDialog(null, "You didn't choose any BACH file!", "Alert", JOptionPane.WARNING_MESSAGE );
			}   
		}
	}  
	
}
