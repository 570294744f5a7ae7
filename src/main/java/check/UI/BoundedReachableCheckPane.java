/*
 * Builds a Swing panel for bounded reachability checks on the hybrid automaton held by the owning
 * InternalMainFrame. refresh fills two checkbox lists from the automaton's state and transition
 * vectors. The user ticks entries, types a step bound and a reachability specification, and
 * presses Analyze. Analyze passes the ticked names and the specification to the automaton, runs
 * Traverse from the initial state within that bound, and prints the path report, path count and
 * elapsed time. After each Analyze that reaches the reload, the frame's automaton is replaced by a
 * fresh one read from the same file, so the next run does not see state changed by this one.
 */
package check.UI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.State;
import dalmenia.hybridautomata.Transition;

public class BoundedReachableCheckPane extends JPanel{
	/**
	 * Owning frame; Analyze reads and replaces its hybridautomata and file fields directly.
	 */
	private InternalMainFrame mainframe;
	
	private JLabel jlb_state;
	private JList list_state;
	private JLabel jlb_transition;
	private JList list_transition;
	private JLabel jlb_step;
	private JTextField jtf_step;
	private JLabel jlb_rs;
	private JTextField jtf_rs;
	
	private JButton btn_analyze;
	private JButton btn_clear;
	private JLabel jlb_result;
	private JTextArea jta_result;

	

	
	
	public BoundedReachableCheckPane(InternalMainFrame mainframe){
		this.mainframe = mainframe;
		setBackground(Color.white);

		jlb_state = new JLabel ("State:");
		this.list_state = new JList(new DefaultListModel());
		// A single left click flips the checked flag of the clicked node; selection is kept in the
		// nodes, not in the list's own selection model.
		this.list_state.addMouseListener(new JListCheckBoxSelectListner(this.list_state));
		this.list_state.setCellRenderer(new ListFileSelectCellRenderer());
		this.list_state.setAutoscrolls(true);

		jlb_transition = new JLabel ("Transition:");
		this.list_transition = new JList(new DefaultListModel());
		this.list_transition.addMouseListener(new JListCheckBoxSelectListner(this.list_transition));
		this.list_transition.setCellRenderer(new ListFileSelectCellRenderer());
		this.list_transition.setAutoscrolls(true);

		jlb_step = new JLabel ("Step:");
		jtf_step = new JTextField();
	    jlb_rs = new JLabel ("reachabilityspecification:");
		jtf_rs = new JTextField();
		
		jtf_rs.setBackground(Color.white);
		this.jtf_rs.setAutoscrolls(true);

		// A typed non-digit is swapped for the form-feed control character, which Swing's default
		// typing action does not insert. Pasted text is not filtered, so the parse in Analyze
		// still guards against bad input.
		jtf_step.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent ae){}
			public void keyReleased(KeyEvent ae){}
			public void keyTyped(KeyEvent ae){
				char input = ae.getKeyChar();

				if(!Character.isDigit(input)){
					ae.setKeyChar('\f');
				}
			}
		});
		jtf_step.setBackground(Color.white);
		jtf_step.setAutoscrolls(true);

		btn_analyze = new JButton ("Analyze");
		btn_analyze.setHorizontalAlignment(SwingConstants.CENTER);
		btn_analyze.setVerticalAlignment(SwingConstants.CENTER);
		// Before layout getHeight() returns 0, so the preferred size works out to 90 by 25.
		btn_analyze.setPreferredSize(new Dimension(
				90,
				btn_analyze.getHeight()+25));
		btn_analyze.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				jta_result.setText("\n\n\nChecking...\n\n");
				String str_limitedsteps = jtf_step.getText();
				String result = "\n/******************************************/\n";
				result += "Result:"+"\n";
				

				try{ //check step
					// The raw step text is echoed before parsing so the report shows it even when
					// it is rejected.
					result += "Step: "+str_limitedsteps + "\n";
					// An empty field or a number beyond int range such as 9999999999 throws
					// NumberFormatException and yields "Step is not a number!".
					int int_limitedsteps = Integer.parseInt(str_limitedsteps);

					// Collects the names of checked nodes in list order; nothing checked gives a
					// zero-length array below.
					Vector<String> select_state = new Vector();
					for(int i = 0; i < list_state.getModel().getSize(); i++){
						if(((ListFileSelectCellNode)list_state.getModel().getElementAt(i)).isSelected()){
							select_state.add(((ListFileSelectCellNode)list_state.getModel().getElementAt(i)).getFileName());
						}
					}
					String[] stateTask = new String[select_state.toArray().length];
					System.arraycopy(select_state.toArray(), 0, stateTask, 0, select_state.toArray().length);
					
					Vector<String> select_transition = new Vector();
					for(int i = 0; i < list_transition.getModel().getSize(); i++){
						if(((ListFileSelectCellNode)list_transition.getModel().getElementAt(i)).isSelected()){
							select_transition.add(((ListFileSelectCellNode)list_transition.getModel().getElementAt(i)).getFileName());
						}
					}
					String[] transTask = new String[select_transition.toArray().length];
					System.arraycopy(select_transition.toArray(), 0, transTask, 0, select_transition.toArray().length);
					
					// Each pair array has one element and it is null.
					String[] statePairTask = new String[1];
					String[] transPairTask = new String[1];
					HybridAutomata ha = mainframe.hybridautomata;
				
					ha.setrs(jtf_rs.getText());
					
					// initialState must run before getIniState so the returned state is the one
					// set up here.
					ha.initialState();
					State iniState = ha.getIniState();
					// The initial state is added to onGoingVector before Traverse and removed by
					// index 0 afterwards.
					ha.onGoingVector.add(iniState);
					
					ha.setCT(stateTask,transTask,statePairTask,transPairTask);
					
					long beforetime = System.currentTimeMillis();//get system start time
					String resultOfTraverse = ha.Traverse(iniState, int_limitedsteps);
					long aftertime = System.currentTimeMillis(); //get system end time
					long time = aftertime - beforetime;
					
					if (resultOfTraverse.equals("halt")){
						result += ha.CT.getReachablithAndPath();	
					}else{
						result += ha.CT.getReachablithAndPath();
					}
					
					ha.onGoingVector.remove(0);
					result+="Number of paths: "+ha.numOfPath+"\n";
					// One is added to the measured time, so a run under a millisecond prints
					// "Time: 1ms".
					result+="Time: "+ (time+1) +"ms";
					
				}catch(NumberFormatException e){
					result +=  "Step is not a number!";
				}
                
				jta_result.setText(result);
				
				// reload the automaton so the next check starts from a fresh model
				mainframe.hybridautomata = new HybridAutomata(mainframe.file.getAbsolutePath());
				mainframe.hybridautomata.loadFromXML(mainframe.file.getPath());				
			}
		});

		btn_clear = new JButton ("Clear");
		btn_clear.setHorizontalAlignment(SwingConstants.CENTER);
		btn_clear.setVerticalAlignment(SwingConstants.CENTER);
		btn_clear.setPreferredSize(new Dimension(
				90,
				btn_clear.getHeight()+25));
		// Clears only the output and step bound; checked entries and the specification text are
		// kept.
		btn_clear.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				jta_result.setText("");
				jtf_step.setText("");
			}
		});
		
		jlb_result = new JLabel("Result:");
		jta_result = new JTextArea();
		jta_result.setBackground(Color.white);
		jta_result.setAutoscrolls(true);
		jta_result.setEditable(false);


		// Two equal rows: the lists and inputs on top, the read-only result area below.
		JPanel content = new JPanel();
		content.setLayout(new GridLayout(2, 1));

		JPanel tmp_top = new JPanel();
		tmp_top.setLayout(new BorderLayout());

		JPanel tmp_infor = new JPanel();
		tmp_infor.setLayout(new GridLayout(1, 2));

		JPanel tmp_pane = new JPanel();
		tmp_pane.setLayout(new BorderLayout());
		tmp_pane.add(jlb_state, BorderLayout.NORTH);
		tmp_pane.add(new JScrollPane(list_state), BorderLayout.CENTER);
		tmp_pane.setBorder(new LineBorder(Color.lightGray,1));
		tmp_infor.add(tmp_pane);

		tmp_pane = new JPanel();
		tmp_pane.setLayout(new BorderLayout());
		tmp_pane.add(jlb_transition, BorderLayout.NORTH);
		tmp_pane.add(new JScrollPane(list_transition), BorderLayout.CENTER);
		tmp_pane.setBorder(new LineBorder(Color.lightGray,1));
		tmp_infor.add(tmp_pane);
		
		tmp_top.add(tmp_infor, BorderLayout.CENTER);

		tmp_pane = new JPanel();
		tmp_pane.setLayout(new BorderLayout());
		tmp_pane.add(jlb_step, BorderLayout.WEST);
		tmp_pane.add(jtf_step, BorderLayout.CENTER);
		tmp_pane.setBorder(new LineBorder(Color.lightGray,1));
		
		JPanel tmp_button_pane = new JPanel();
		tmp_button_pane.setLayout(new BorderLayout());
		JPanel tmp_btn = new JPanel();
		tmp_btn.setLayout(new GridLayout(1, 2));
		tmp_btn.add(btn_analyze);
		tmp_btn.add(btn_clear);
		tmp_button_pane.add(tmp_btn, BorderLayout.EAST);
		
		JPanel tmp_rs_pane = new JPanel();
		tmp_rs_pane.setLayout(new BorderLayout());
		tmp_rs_pane.add(jlb_rs, BorderLayout.WEST);
		tmp_rs_pane.add(jtf_rs, BorderLayout.CENTER);
		
		// The step row also holds the buttons on its right and the specification field beneath it.
		tmp_pane.add(tmp_button_pane, BorderLayout.EAST);
		tmp_pane.add(tmp_rs_pane, BorderLayout.SOUTH);
		tmp_top.add(tmp_pane, BorderLayout.SOUTH);
		tmp_top.setBorder(new LineBorder(Color.lightGray,1));
		content.add(tmp_top);

		JPanel tmp_bottom = new JPanel();
		tmp_bottom.setLayout(new BorderLayout());
		tmp_bottom.add(jlb_result, BorderLayout.NORTH);
		tmp_bottom.add(new JScrollPane(jta_result), BorderLayout.CENTER);
		tmp_bottom.setBorder(new LineBorder(Color.lightGray, 1));
		content.add(tmp_bottom);

		this.setLayout(new BorderLayout());
		this.add(content, BorderLayout.CENTER);
	}
	
	/**
	 * Relies on JList having updated its selection on mouse press, so getSelectedValue is the row
	 * just clicked when mouseClicked fires.
	 */
	public class JListCheckBoxSelectListner extends MouseAdapter{
		JList list;
		public JListCheckBoxSelectListner(JList list){
			this.list = list;
		}
		public void mouseClicked(MouseEvent e) {
	        if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
	            ((ListFileSelectCellNode)this.list.getSelectedValue()).invertSelected();
	            // updateUI makes the renderer redraw so the check mark follows the flipped flag.
	            this.list.updateUI();
	        }
	    }
	}
	
	/**
	 * Rebuilds both lists from the current automaton and clears the result and step field. When
	 * the automaton is null, the old list entries stay.
	 */
	public void refresh(){
		this.jta_result.setText("");
		this.jtf_step.setText("");
		if(this.mainframe.hybridautomata != null){
			// clear
			((DefaultListModel)this.list_state.getModel()).removeAllElements();
			Vector state_vector = this.mainframe.hybridautomata.stateVector;
			if(state_vector != null){
			    // Starts at index 1, so element 0 is never listed; a stateVector of size 4 gives
			    // three entries.
			    for(int i = 1; i < state_vector.size(); i++){ 
			    	((DefaultListModel)this.list_state.getModel()).addElement(new ListFileSelectCellNode(((State)state_vector.get(i)).name));
			    }
			}

			// clear
			Vector transition_vector = this.mainframe.hybridautomata.transitionVector;
			
			((DefaultListModel)this.list_transition.getModel()).removeAllElements();
			if(transition_vector != null){
				// Same rule as for states: element 0 of transitionVector is skipped and each entry
				// shows the transition's label.
				for(int i = 1; i < transition_vector.size(); i++){  
					((DefaultListModel)this.list_transition.getModel()).addElement(new ListFileSelectCellNode(((Transition)transition_vector.get(i)).label));
			    }
			}
		}
	}
}
