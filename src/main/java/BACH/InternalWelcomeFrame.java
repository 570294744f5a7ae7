/*
 * Internal frame that shows the logo image from the classpath as a label centred on a white
 * background, with a 440 by 300 minimum size; the main window uses it as the welcome and About
 * view.
 */
package BACH;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

public class InternalWelcomeFrame extends JInternalFrame {
	public InternalWelcomeFrame() {
		super();
		setTitle("Compositional Automaton Check Tool");
		setBackground(Color.WHITE);
		setMinimumSize(new Dimension(440, 300));
		ImageIcon icon = new ImageIcon(InternalWelcomeFrame.class.getResource("/icon/logo.jpg"));
		JLabel jlb = new JLabel();
		jlb.setIcon(icon);
		setOpaque(true);
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		add(jlb, BorderLayout.CENTER);
	}
}
