/*
 * Opens the main window and checks that the welcome page starts maximised with a loaded logo. It
 * then clicks each of the four buttons in turn and checks that the matching page becomes the
 * selected, maximised frame while every other page is deselected.
 */
package BACH;

import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.junit.Test;

import testsupport.Ui;

/** The main window: the welcome page with its logo and the four page buttons (job 1). */
public class MainFrameTest {
	@Test
	public void buttonsSwitchPagesAndAboutShowsTheLogo() throws Exception {
		MainFrame window = new MainFrame();
		window.setVisible(true);
		assertTrue(window.internalwelcomeframe.isMaximum());
		// An icon width above zero shows that the logo image was actually loaded.
		assertTrue(Ui.find(window.internalwelcomeframe, JLabel.class, l -> true).getIcon().getIconWidth() > 0);
		String[] buttons = { "LHA Editor", "LHA Checker", "CLHA Checker", "About" };
		JInternalFrame[] pages = { window.diagramframe, window.singlecheckframe, window.compositecheckframe,
				window.internalwelcomeframe };
		for (int i = 0; i < buttons.length; i++) {
			JButton button = Ui.button(window, JButton.class, buttons[i]);
			// A MOUSE_CLICKED event is dispatched on the button rather than calling doClick.
			Ui.run(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
			assertTrue(buttons[i], pages[i].isSelected() && pages[i].isMaximum());
			// Only the page just chosen may be selected.
			for (JInternalFrame other : pages)
				assertTrue(other == pages[i] || !other.isSelected());
		}
		window.dispose();
	}
}
