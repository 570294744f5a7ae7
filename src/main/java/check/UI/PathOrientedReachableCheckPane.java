/*
 * Swing panel for checking a path through the hybrid automaton held by the main frame. refresh
 * fills the state list from mainframe.hybridautomata, and picking a state lists the transitions
 * that leave or enter it. Analyze passes the typed reachability specification and path to the
 * automaton. It validates the path and, only if the path is valid, runs the feasibility check and
 * shows the timed result. After every analysis the frame's automaton is replaced by one reloaded
 * from mainframe.file, so each handler reads mainframe.hybridautomata at event time instead of
 * caching it.
 */
package check.UI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.State;
import dalmenia.hybridautomata.Transition;

public class PathOrientedReachableCheckPane extends JPanel{
	
	
	/**
	 * Shared frame whose hybridautomata and file fields are read by refresh and the listeners.
	 * Analyze reassigns its hybridautomata, so keep no long-lived reference to the old automaton.
	 */
	private InternalMainFrame mainframe;
	
	private JLabel jlb_state;
	private JList list_state;
	private JLabel jlb_transition;
	private JList list_transition;
	
	private JLabel jlb_path;
	private JTextField jtf_path;
	
	private JLabel jlb_rs;
	private JTextField jtf_rs;
	
	private JButton btn_analyze;
	private JButton btn_clear;
	private JLabel jlb_result;
	private JTextArea jta_result;

	
	/**
	 * Enables all the TextField, List and button elements in the pane.
	 */
	public void enableAll() {
		list_state.setEnabled(true);
		list_transition.setEnabled(true);
		// The text fields are toggled with setEditable rather than setEnabled, so a locked field
		// can still be focused and its text selected.
		jtf_path.setEditable(true);
		btn_analyze.setEnabled(true);
		btn_clear.setEnabled(true);
		jta_result.setEditable(true);
		jtf_rs.setEditable(true);
	}
	
	/**
	 * Disables all the TextField, List and button elements in the pane.
	 */
	public void disableAll() {
		list_state.setEnabled(false);
		list_transition.setEnabled(false);
		jtf_path.setEditable(false);
		btn_analyze.setEnabled(false);
		btn_clear.setEnabled(false);
		jta_result.setEditable(false);
		jtf_rs.setEditable(false);
	}
	
	
	
	
	public PathOrientedReachableCheckPane(InternalMainFrame mainframe) {
		
		this.mainframe = mainframe;
		setBackground(Color.white);
		
		
		jlb_state = new JLabel("State:");
		// refresh and the selection listener cast getModel() to DefaultListModel, so putting any
		// other model type here makes them throw ClassCastException.
		list_state = new JList(new DefaultListModel());
		list_state.setAutoscrolls(true);
		// Only the state list has a listener; the transition list is display-only and is filled
		// from this selection.
		list_state.addListSelectionListener(new StateListSelectionAction());
		
		jlb_transition = new JLabel("Transition:");
		list_transition = new JList(new DefaultListModel());
		list_transition.setAutoscrolls(true);
		
		jlb_path = new JLabel("path:");
		jtf_path = new JTextField();
		jtf_path.setBackground(Color.white);
		jtf_path.setAutoscrolls(true);
		
		jlb_rs = new JLabel("reachabilityspecification:");
		jtf_rs = new JTextField();
		jtf_rs.setBackground(Color.white);
		jtf_rs.setAutoscrolls(true);
		
		jlb_result = new JLabel("Result:");
		jta_result = new JTextArea();
		jta_result.setBackground(Color.white);
		jta_result.setAutoscrolls(true);
		jta_result.setEditable(false);
		btn_analyze = new JButton("Analyze");
		btn_analyze.setHorizontalAlignment(JButton.CENTER);
		btn_analyze.setVerticalAlignment(JButton.CENTER);
		// The button has not been laid out yet, so getHeight() returns 0 and the preferred height
		// is effectively 25 pixels.
		btn_analyze.setPreferredSize(new Dimension(90	, btn_analyze.getHeight()+25));
		btn_analyze.addActionListener(new AnalyzeActionListener(mainframe));
		btn_clear = new JButton("Clear");
		btn_clear.setHorizontalAlignment(JButton.CENTER);
		btn_clear.setVerticalAlignment(JButton.CENTER);
		btn_clear.setPreferredSize(new Dimension(90	, btn_clear.getHeight()+25));
		btn_clear.addActionListener(new ClearActionListener(mainframe));
		
		JPanel content = new JPanel();
		// Two equal-height rows: the top holds the lists, path, specification and buttons, and the
		// bottom holds the result area.
		content.setLayout(new GridLayout(2,1));
		
		JPanel tmp_top = new JPanel();
		tmp_top.setLayout(new BorderLayout());
		
		//state and transition lists side by side
		JPanel tmp_infor = new JPanel();
		tmp_infor.setLayout(new GridLayout(1,2));
		JPanel tmp_pane = new JPanel();
		tmp_pane.setLayout(new BorderLayout());
			tmp_pane.add(jlb_state, BorderLayout.NORTH);
			tmp_pane.add(new JScrollPane(list_state), BorderLayout.CENTER);
			tmp_pane.setBorder(new LineBorder(Color.LIGHT_GRAY,1));
			tmp_infor.add(tmp_pane);
			
			tmp_pane = new JPanel();
			tmp_pane.setLayout(new BorderLayout());
			tmp_pane.add(jlb_transition, BorderLayout.NORTH);
			tmp_pane.add(new JScrollPane(list_transition), BorderLayout.CENTER);
			tmp_pane.setBorder(new LineBorder(Color.LIGHT_GRAY,1));
			tmp_infor.add(tmp_pane);
		tmp_top.add(tmp_infor,BorderLayout.CENTER);
		
		//jpanel2 with jlb_path&jtf_path
		tmp_pane = new JPanel();
		tmp_pane.setLayout(new BorderLayout());
			tmp_pane.add(jlb_path,BorderLayout.WEST);
			tmp_pane.add(jtf_path,BorderLayout.CENTER);
			tmp_pane.setBorder(new LineBorder(Color.LIGHT_GRAY,1));
		tmp_top.add(tmp_pane,BorderLayout.SOUTH);
		
		JPanel tmp_rs_pane = new JPanel();
		tmp_rs_pane.setLayout(new BorderLayout());
			tmp_rs_pane.add(jlb_rs,BorderLayout.WEST);
			tmp_rs_pane.add(jtf_rs,BorderLayout.CENTER);	
		
		JPanel tmp_button_pane = new JPanel();
		
		JPanel tmp_btn_pane = new JPanel();
		tmp_btn_pane.setLayout(new GridLayout(1, 2));
		tmp_btn_pane.add(btn_analyze);
		tmp_btn_pane.add(btn_clear);
		
		tmp_button_pane.setLayout(new BorderLayout());
		tmp_button_pane.add(tmp_btn_pane, BorderLayout.EAST);
		tmp_button_pane.add(tmp_rs_pane, BorderLayout.CENTER);
		
		// tmp_pane still refers to the path panel assigned above, so the specification-and-buttons
		// row sits below the path field inside the top row's SOUTH area.
		tmp_pane.add(tmp_button_pane, BorderLayout.SOUTH);
		
		tmp_top.setBorder(new LineBorder(Color.LIGHT_GRAY,1));
		content.add(tmp_top);
		
		JPanel tmp_bottom = new JPanel();
		tmp_bottom.setLayout(new BorderLayout());
			tmp_bottom.add(jlb_result,BorderLayout.NORTH);
			tmp_bottom.add(new JScrollPane(jta_result),BorderLayout.CENTER);
			tmp_bottom.setBorder(new LineBorder(Color.LIGHT_GRAY,1));
		content.add(tmp_bottom);
		
		this.setLayout(new BorderLayout());
		this.add(content,BorderLayout.CENTER);
	}
	
	
	/**
	 * When the main frame is reloaded, cleans all the elements, loads the information again and shows it in the pane.
	 */
	public void refresh(){
		
		jta_result.setText("");
		jtf_path.setText("");
		// With no automaton loaded, only the result and path fields are cleared; the lists and the
		// specification field keep their previous contents.
		if(mainframe.hybridautomata!=null){
			
			((DefaultListModel)list_state.getModel()).removeAllElements();
			Vector state_vector = mainframe.hybridautomata.stateVector;
			if(state_vector!=null){
				// The names listed here are what StateListSelectionAction compares against each
				// transition's from and to values.
				for(int i=0;i<state_vector.size();i++){
					((DefaultListModel)list_state.getModel()).addElement(((State)state_vector.get(i)).name);
				}
			}
			
			((DefaultListModel)list_transition.getModel()).removeAllElements();
			
			// The transition list stays empty after a reload until a state is selected again.
			jtf_rs.setText("");
		}
	}
	
	private final class AnalyzeActionListener implements ActionListener{
		private final InternalMainFrame mainframe;
		
		private AnalyzeActionListener(final InternalMainFrame mainframe){
			this.mainframe = mainframe;
		}

		public void actionPerformed(ActionEvent ae) {
			//checkpath
			String checkedpath = jtf_path.getText();
			HybridAutomata tmp_automata = mainframe.hybridautomata;
			// The specification is set before the path is parsed and checked, so the check runs
			// against the current text of the specification field.
			tmp_automata.setrs(jtf_rs.getText());
			String singlepath = tmp_automata.GetTheSinglepath(checkedpath);
			String[] loc = tmp_automata.GetTheLoc(singlepath);
			
		
			// An invalid path skips checkPathFeasibility entirely and only reports that the path
			// is not in the automaton; in both branches setText replaces any earlier output.
			if(tmp_automata.CheckThePathRightness(loc)){
				String tmp="\n\n";
				
				tmp += "/**************************************************/\n";
				tmp += "The Checked Path:" + checkedpath + "\n";
				tmp += "The Result is:\n";
				
				
				//check pathfeasibility
				long beforetime = System.currentTimeMillis();
				String result = tmp_automata.checkPathFeasibility(checkedpath);
				long aftertime = System.currentTimeMillis();
				
				long time = aftertime-beforetime;
				
				result += "\nTime:" + time + "ms";
				
				tmp += result;
				
				jta_result.setText(tmp);
			}
			else{
				String tmp="\n/**************************************************/\n";
				
				tmp += "The Checked Path:" + checkedpath + "\n";
				tmp += "The Result is:\n";
				
				tmp += "The path is not in the HybridAutomata\n";
				
				jta_result.setText(tmp);
			}
			
			//reload the automaton from its file so the next check starts from a fresh model
			mainframe.hybridautomata = new HybridAutomata(mainframe.file.getAbsolutePath());
			// This runs after both branches, so the next Analyze works on a new instance. The
			// lists are not refreshed here and keep showing names from the previous load.
			mainframe.hybridautomata.loadFromXML(mainframe.file.getPath());
		
			
		}
		
	}
	
	private final class ClearActionListener implements ActionListener{
		private final InternalMainFrame mainframe;
		
		private ClearActionListener(final InternalMainFrame mainframe){
			this.mainframe = mainframe;
		}

		/**
		 * Clear leaves the lists and the loaded automaton untouched; it only empties the three
		 * text inputs.
		 */
		public void actionPerformed(ActionEvent ae) {
			jta_result.setText("");
			jtf_path.setText("");
			jtf_rs.setText("");
		}
		
	}
	
	
	
	/**
	 * Registered on list_state in the constructor; it rebuilds the transition list on every
	 * selection change.
	 */
	public class StateListSelectionAction implements ListSelectionListener{

		/**
		 * Outgoing transitions are added first, then incoming ones, so a self-loop appears twice.
		 * With "A" selected and t1: A->B, t2: C->A, t3: A->A, the list reads t1, t3, t2, t3. When
		 * the selection is cleared, getSelectedValue() is null, no entry matches, and the list
		 * stays empty.
		 */
		public void valueChanged(ListSelectionEvent ae) {
			((DefaultListModel)list_transition.getModel()).removeAllElements();
			Vector transition_vector = mainframe.hybridautomata.transitionVector;
			for(int i=0;i<transition_vector.size();i++){
				if(((Transition)transition_vector.get(i)).from.equals(list_state.getSelectedValue())){
					Transition tsn = (Transition)transition_vector.get(i);
					String txt = tsn.label+": "+tsn.from+"->"+tsn.to;
					((DefaultListModel)list_transition.getModel()).addElement(txt);
				}
			}
			for(int i=0;i<transition_vector.size();i++){
				if(((Transition)transition_vector.get(i)).to.equals(list_state.getSelectedValue())){
					Transition tsn = (Transition)transition_vector.get(i);
					String txt = tsn.label+": "+tsn.from+"->"+tsn.to;
					((DefaultListModel)list_transition.getModel()).addElement(txt);
				}
			}
		}
		
	}
	
}
