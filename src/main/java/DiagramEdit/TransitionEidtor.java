/*
 * Modal dialog that loads a transition's name, guard, reset text and initial flag into editable
 * widgets, and writes them back only when OK is pressed. The constructor reads the transition once
 * while it builds a "Transition" tab and a "Comment" tab; the Transition tab holds a name row
 * above the guard and reset areas and the checkbox. actionPerformed then either copies all four
 * values into the transition or just closes the dialog. Cancel and the window's close box both
 * dispose the dialog and leave the transition unchanged.
 */
package DiagramEdit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class TransitionEidtor extends JDialog implements ActionListener {

	/**
	 * The transition being edited. It is read in the constructor and written only by the OK branch
	 * of actionPerformed.
	 */
	private Transition ts;
	private JTabbedPane content;
	private JLabel jlb_name, jlb_guard, jlb_reset;
	private JTextField jtf_name;
	private JTextArea jta_guard, jta_reset, jtx_comment;
	private JCheckBox jcb_initial;
	private JButton btn_ok, btn_cancel;

	/**
	 * Modal on owner.owner, so the caller's window is blocked until the dialog is disposed. The
	 * widget values are read from the transition only here, so later changes to the transition do
	 * not show in an open dialog.
	 */
	public TransitionEidtor(Transition trs, InternalMainFrame owner) {
		super(owner.owner, true);
		setMinimumSize(new Dimension(240, 360));
		setSize(new Dimension(240, 360));
		setPreferredSize(new Dimension(240, 360));
		this.ts = trs;
		this.setTitle("TransitionEdit");

		jlb_name = new JLabel("Name:");
		jtf_name = new JTextField(ts.getName());
		jtf_name.setBackground(Color.WHITE);
		jlb_guard = new JLabel("Guard:");
		jta_guard =  new JTextArea(ts.getGuard());
		jlb_reset = new JLabel("Reset:");
		jta_reset = new JTextArea(ts.getReset());
		jcb_initial = new JCheckBox("Initial", ts.isInitial());
		jtx_comment = new JTextArea();
		jtx_comment.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.LIGHT_GRAY));
		jtx_comment.setLineWrap(true);
		content = new JTabbedPane();

		JPanel jpl_top = new JPanel();
		SpringLayout spl_top = new SpringLayout();
		jpl_top.setLayout(spl_top);
		jpl_top.add(jlb_name);
		jpl_top.add(jtf_name);

		// Label and field are both pinned 2 px inside the panel's top and bottom. The label sits 2
		// px from the left, and the field stretches from 10 px right of the label to 2 px from the
		// right edge, so only the field grows with the width.
		spl_top.putConstraint(SpringLayout.NORTH, jlb_name, 2,
				SpringLayout.NORTH, jpl_top);
		spl_top.putConstraint(SpringLayout.SOUTH, jlb_name, -2,
				SpringLayout.SOUTH, jpl_top);
		spl_top.putConstraint(SpringLayout.NORTH, jtf_name, 2,
				SpringLayout.NORTH, jpl_top);
		spl_top.putConstraint(SpringLayout.SOUTH, jtf_name, -2,
				SpringLayout.SOUTH, jpl_top);
		spl_top.putConstraint(SpringLayout.WEST, jlb_name, 2,
				SpringLayout.WEST, jpl_top);
		spl_top.putConstraint(SpringLayout.EAST, jtf_name, -2,
				SpringLayout.EAST, jpl_top);
		spl_top.putConstraint(SpringLayout.WEST, jtf_name, 10,
				SpringLayout.EAST, jlb_name);

		JPanel jpl_center = new JPanel(new BorderLayout());
		// A two-row GridLayout gives the guard and reset areas equal halves of the center height.
		JPanel edit = new JPanel(new GridLayout(2, 1));

		// guard
		JPanel jpl_guard = new JPanel(new BorderLayout());
		JScrollPane jsp_jta_guard = new JScrollPane(jta_guard);
		jsp_jta_guard.setAutoscrolls(true);
		jsp_jta_guard.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.LIGHT_GRAY));
		jpl_guard.add(jlb_guard, BorderLayout.NORTH);
		jpl_guard.add(jsp_jta_guard, BorderLayout.CENTER);
		edit.add(jpl_guard);

		// reset
		JPanel jpl_reset = new JPanel(new BorderLayout());
		JScrollPane jsp_jta_reset = new JScrollPane(jta_reset);
		jsp_jta_reset.setAutoscrolls(true);
		jsp_jta_reset.setBorder(BorderFactory.createMatteBorder(1, 1, 1,
				1, Color.LIGHT_GRAY));
		jpl_reset.add(jlb_reset, BorderLayout.NORTH);
		jpl_reset.add(jsp_jta_reset, BorderLayout.CENTER);
		edit.add(jpl_reset);
		jpl_center.add(edit, BorderLayout.CENTER);
		jpl_center.add(jcb_initial, BorderLayout.SOUTH);

		// The divider sits at 25 px with zero width and the pane is disabled, so the split works
		// as a fixed 25 px header for the name row that the user cannot drag.
		JSplitPane jplp_edit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false,
				jpl_top, jpl_center);
		jplp_edit.setDividerLocation(25);
		jplp_edit.setDividerSize(0);
		jplp_edit.setEnabled(false);
		jplp_edit.setMinimumSize(new Dimension(215, 360));
		content.add("Transition", jplp_edit);

		// comment
		JScrollPane jsp = new JScrollPane(jtx_comment);
		jsp.setAutoscrolls(true);
		content.add("Comment", jsp);
		// No constraint is given, so the tabs go in the center of the dialog's default
		// BorderLayout and take the space left by the button bar added to the south.
		add(content);
		// bottom button
		JPanel bottom = new JPanel(new BorderLayout());
		Box h_b = Box.createHorizontalBox();
		h_b.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		// actionPerformed tells the buttons apart by label, not by reference.
		btn_ok = new JButton("  OK  ");
		btn_cancel = new JButton("Cancel");
		btn_ok.addActionListener(this);
		btn_cancel.addActionListener(this);
		h_b.add(btn_ok);
		h_b.add(btn_cancel);
		h_b.add(Box.createHorizontalGlue());
		bottom.add(h_b, BorderLayout.EAST);
		add(bottom, BorderLayout.SOUTH);
		// Closing the window behaves like Cancel: the dialog is disposed and the transition keeps
		// its old values.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	public void actionPerformed(ActionEvent e) {		
		// A JButton's action command defaults to its text, so this string must match the OK label
		// exactly, padding spaces included.
		if (e.getActionCommand().equals("  OK  ")) {
			ts.setGuard(jta_guard.getText());
			ts.setInitial(jcb_initial.isSelected());
			ts.setName(jtf_name.getText());
			ts.setReset(jta_reset.getText());
			this.dispose();
		} else if (e.getActionCommand().equals("Cancel")) {
			this.dispose();
		}
	}
}
