/*
 * Dialog showing analysis output as editable text in a scrolling text area, fixed at 760 by 500 at
 * screen position (300, 200); callers write and read it through the two text accessors.
 */
package DiagramEdit;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnalyzeResultDialog extends JDialog {

	private JTextArea jta_result;

	public void setResultText(String str_result) {
		jta_result.setText(str_result);
	}

	public String getResultText() {
		return jta_result.getText();
	}

	public AnalyzeResultDialog(InternalMainFrame owner) {
		setMinimumSize(new Dimension(760, 500));
		setSize(new Dimension(760, 500));
		setPreferredSize(new Dimension(760, 500));
		setLocation(300, 200);
		jta_result = new JTextArea();
		jta_result.setAutoscrolls(true);
		JScrollPane jsp = new JScrollPane(jta_result);
		setTitle("AnalyzeResult");
		setContentPane(jsp);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				// Disposing instead of the default hide releases the dialog's window on close.
				dispose();
			}
		});
	}
}
