package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives Swing pages in the tests as a user would: buttons, menus, file choosers and alerts. */
public final class Ui {
	private Ui() {
	}

	/** The first component of the type under root (menus included) that the test accepts. */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		// Depth-first with the root tested first, so the first match in layout order wins; null
		// when nothing matches.
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		// A JMenu keeps its items in its popup menu, not among its own children, so they are
		// reached through getMenuComponents.
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component c : children) {
			T found = find(c, type, test);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Every component of the type under root, in the order they are laid out. */
	public static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The test always answers false, so the search never stops early and collects every match.
		find(root, type, c -> !found.add(c));
		return found;
	}

	public static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
		// Labels match after their surrounding spaces are trimmed.
		return find(root, type, b -> text.equals(b.getText().trim()));
	}

	/**
	 * Runs the action on the event thread and answers each modal dialog it opens in turn: a file
	 * chooser with the next File (null cancels), an alert with the next Integer or OK, any other
	 * dialog with the next Consumer. Returns the alerts' messages.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> run(Runnable action, Object... answers) throws Exception {
		List<String> shown = new ArrayList<String>();
		// Dialogs are compared by identity so that each is answered once, even while it stays
		// showing after its answer is queued.
		Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		CountDownLatch finished = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} catch (Throwable t) {
				error.set(t);
			} finally {
				finished.countDown();
			}
		});
		int next = 0;
		// The action gets two minutes in all, polled every 30 ms.
		long deadline = System.currentTimeMillis() + 120000;
		while (!finished.await(30, TimeUnit.MILLISECONDS)) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("the action did not finish; alerts: " + shown);
			for (Window w : Window.getWindows()) {
				// Only showing modal dialogs are answered, since they are the ones that block the
				// action.
				if (!(w instanceof JDialog) || !w.isShowing() || ((JDialog) w).getModalityType() == JDialog.ModalityType.MODELESS || handled.contains(w))
					continue;
				handled.add(w);
				JFileChooser chooser = find(w, JFileChooser.class, c -> true);
				JOptionPane alert = find(w, JOptionPane.class, c -> true);
				// Once the answers run out, a file chooser is cancelled and an alert gets OK.
				Object answer = next < answers.length ? answers[next] : null;
				if (chooser != null) {
					next++;
					SwingUtilities.invokeLater(() -> {
						if (answer == null) {
							chooser.cancelSelection();
						} else {
							chooser.setSelectedFile((File) answer);
							chooser.approveSelection();
						}
					});
				} else if (alert != null) {
					shown.add(String.valueOf(alert.getMessage()));
					// Only an Integer answer is used up by an alert; any other answer is left for
					// the next dialog, and the alert gets OK.
					Object value = answer instanceof Integer ? answers[next++] : Integer.valueOf(JOptionPane.OK_OPTION);
					SwingUtilities.invokeLater(() -> alert.setValue(value));
				} else {
					next++;
					SwingUtilities.invokeLater(() -> ((Consumer<Window>) answer).accept(w));
				}
			}
		}
		// Runs whatever the answers and the action queued on the event thread before the test
		// checks the result.
		SwingUtilities.invokeAndWait(() -> {
		});
		if (error.get() != null)
			throw new AssertionError(error.get());
		return shown;
	}

	public static void click(AbstractButton button) throws Exception {
		// With no answers, any file chooser is cancelled and every alert gets OK.
		run(button::doClick);
	}

	/** A copy of a test resource in a fresh folder, so that the tests may write beside it. */
	public static File copy(String resource, File folder) throws Exception {
		File f = new File(folder, resource);
		// The folder must not already hold a file of that name, because Files.copy without options
		// refuses to overwrite.
		Files.copy(Ui.class.getResourceAsStream("/" + resource), f.toPath());
		return f;
	}
}
