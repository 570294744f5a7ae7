/*
 * Modal dialog that edits one State. The constructor copies the State's name, invariant, flow
 * condition and initial flag into Swing fields and lays them out in a "Location" tab, next to a
 * "Comment" tab. Pressing OK writes those four values back to the State, while Cancel closes the
 * dialog and leaves it as it was. The constructor does not make the dialog visible. Because the
 * dialog is created modal, setVisible(true) blocks the caller until one of the buttons disposes
 * it.
 */
package DiagramEdit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

/**
 * The dialog is the listener for both of its buttons, so actionPerformed has to tell them apart by
 * their action command.
 */
public class StateEditor extends JDialog implements ActionListener {

    /**
     * The State is held by reference, so pressing OK changes the caller's object directly rather
     * than a copy.
     */
    private State st;

    private JTabbedPane content;
    private JLabel jlb_name;
    private JTextField jtf_name;

    private JTextArea jta_invariant;
    private JLabel jlb_changeRate;
    private JTextArea jta_changeRate;
    private JCheckBox jcb_initial;
    private JTextArea jtx_comment;
    private JButton btn_ok;
    private JButton btn_cancel;

    public StateEditor(State s, InternalMainFrame owner) {
        // The second argument makes the dialog modal, which blocks input to the owner window while
        // the dialog is open.
        super(owner.owner, true);
        // Minimum and preferred size are both 240 by 360, so pack() below gives the dialog exactly
        // that size.
        this.setMinimumSize(new Dimension(240, 360));
        this.setPreferredSize(new Dimension(240, 360));
        st = s;
        setTitle("LocationEdit");
        jlb_name = new JLabel("Name:");
        // Every editor starts from the State's current value, so the user edits what is already
        // stored.
        jtf_name = new JTextField(st.getName());
        jtf_name.setBackground(Color.WHITE);
        JLabel jlb_invariant = new JLabel("Invariant:");
        jlb_invariant.setBackground(Color.GRAY);
        jta_invariant = new JTextArea(st.getInvariant());
        jta_invariant.setLineWrap(true);
        jlb_changeRate = new JLabel("FlowCondition:");
        jta_changeRate = new JTextArea(st.getChangeRate());
        jta_changeRate.setLineWrap(true);
        jcb_initial = new JCheckBox("Initial", st.isInitial());
        jtx_comment = new JTextArea();
        jtx_comment.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
        jtx_comment.setLineWrap(true);

        this.setLayout(new BorderLayout());
        content = new JTabbedPane();
        JPanel jpl_top = new JPanel();
        SpringLayout spl_top = new SpringLayout();
        jpl_top.setLayout(spl_top);

        jpl_top.add(jlb_name);
        jpl_top.add(jtf_name);

        // Both components sit 2 pixels inside the top and bottom edges. The label is pinned 2
        // pixels from the left, and the text field stretches from 10 pixels right of the label to
        // 2 pixels from the right edge, taking all the remaining width.
        spl_top.putConstraint(SpringLayout.NORTH, jlb_name, 2, SpringLayout.NORTH, jpl_top);
        spl_top.putConstraint(SpringLayout.SOUTH, jlb_name, -2, SpringLayout.SOUTH, jpl_top);
        spl_top.putConstraint(SpringLayout.NORTH, jtf_name, 2, SpringLayout.NORTH, jpl_top);
        spl_top.putConstraint(SpringLayout.SOUTH, jtf_name, -2, SpringLayout.SOUTH, jpl_top);
        spl_top.putConstraint(SpringLayout.WEST, jlb_name, 2, SpringLayout.WEST, jpl_top);
        spl_top.putConstraint(SpringLayout.EAST, jtf_name, -2, SpringLayout.EAST, jpl_top);
        spl_top.putConstraint(SpringLayout.WEST, jtf_name, 10, SpringLayout.EAST, jlb_name);

        JPanel jpl_center = new JPanel(new BorderLayout());
        // The two-row grid gives the invariant area and the flow-condition area equal halves of
        // the height.
        JPanel edit = new JPanel(new GridLayout(2, 1));
        JPanel jpl_invariant = new JPanel(new BorderLayout());
        JScrollPane jsp_jta_invariant = new JScrollPane(jta_invariant);
        jsp_jta_invariant.setAutoscrolls(true);

        jsp_jta_invariant.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
        jpl_invariant.add(jlb_invariant, BorderLayout.NORTH);
        jpl_invariant.add(jsp_jta_invariant, BorderLayout.CENTER);
        edit.add(jpl_invariant);
        JPanel jpl_changeRate = new JPanel(new BorderLayout());
        JScrollPane jsp_jta_changeRate = new JScrollPane(jta_changeRate);
        jsp_jta_changeRate.setAutoscrolls(true);
        jsp_jta_changeRate.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
        jpl_changeRate.add(jlb_changeRate, BorderLayout.NORTH);
        jpl_changeRate.add(jsp_jta_changeRate, BorderLayout.CENTER);
        edit.add(jpl_changeRate);
        jpl_center.add(edit, BorderLayout.CENTER);
        jpl_center.add(jcb_initial, BorderLayout.SOUTH);

        // With the divider at 25, a size of 0 and the pane disabled, the name row becomes a fixed
        // 25-pixel strip that the user cannot drag.
        JSplitPane jplp_edit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, jpl_top, jpl_center);
        jplp_edit.setDividerLocation(25);
        jplp_edit.setDividerSize(0);
        jplp_edit.setEnabled(false);
        jplp_edit.setMinimumSize(new Dimension(215, 360));
        content.add("Location", jplp_edit);
        JScrollPane jsp = new JScrollPane(jtx_comment);
        jsp.setAutoscrolls(true);
        content.add("Comment", jsp);

        // Adding without a constraint puts the tabs in BorderLayout.CENTER, so they take all the
        // space the button row leaves free.
        this.add(content);
        this.pack();
        JPanel bottom = new JPanel(new BorderLayout());
        Box h_b = Box.createHorizontalBox();
        h_b.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // The padded label is also the action command that actionPerformed compares against, so
        // the two strings must stay identical, spaces included.
        btn_ok = new JButton("  OK  ");
        btn_ok.addActionListener(this);
        btn_cancel = new JButton("Cancel");
        btn_cancel.addActionListener(this);
        h_b.add(btn_ok);
        h_b.add(btn_cancel);
        h_b.add(Box.createHorizontalGlue());
        // Putting the box in EAST keeps both buttons against the right edge of the bottom row.
        bottom.add(h_b, BorderLayout.EAST);
        this.add(bottom, BorderLayout.SOUTH);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A JButton's action command defaults to its text, so this equals check is what identifies
        // the OK button.
        if (e.getActionCommand().equals("  OK  ")) {
            // This is the only place the State changes. Each setter gets the field's current text,
            // which may be empty.
            st.setChangeRate(jta_changeRate.getText());
            st.setInitial(jcb_initial.isSelected());
            st.setInvariant(jta_invariant.getText());
            st.setName(jtf_name.getText());
            dispose();

        } else if (e.getActionCommand().equals("Cancel")) {
            // Cancel closes the dialog without touching the State, so any edits made in the fields
            // are dropped.
            dispose();
        }
    }

}
