/*
 * Drives the train-control window end to end. One TrainControl and one MainCore are built once for
 * all tests and wrapped in a visible MainUi. Each run selects a mode in the combo box, clicks
 * start and waits for the run to finish, then reads the log and compares the train's position with
 * its movement authority. Because the train is shared, a test sees state left by earlier runs, so
 * the monitoring test first runs mode 1 itself.
 */
package UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Ui;

/** The train-control simulation as MainUi joins it: the three modes (jobs 12, 13, 14). */
public class TrainSimulationTest {
	private static TrainControl train;
	private static MainCore core;
	private static MainUi frame;

	@BeforeClass
	public static void start() {
		train = new TrainControl();
		core = new MainCore("/icon/bound.sbs", "/icon/trains.hat", train);
		frame = new MainUi(train, core);
		frame.setSize(MainUi.width, MainUi.height);
		frame.setVisible(true);
	}

	@AfterClass
	public static void stop() {
		frame.dispose();
	}

	/** Starts a run in the given mode and waits until the start button is enabled again. */
	private static String run(int mode) throws Exception {
		JButton startButton = Ui.button(frame, JButton.class, "start");
		Ui.run(() -> {
			// The first combo box found is taken as the mode selector, and its index is the mode
			// number. Selection and click run together on the event thread.
			Ui.find(frame, JComboBox.class, c -> true).setSelectedIndex(mode);
			startButton.doClick();
		});
		// The start button stays disabled while a run is in progress. Polling it every 200 ms, for
		// at most 60 s, is how the end of a run is detected.
		long deadline = System.currentTimeMillis() + 60000;
		do {
			Thread.sleep(200);
		} while (!startButton.isEnabled() && System.currentTimeMillis() < deadline);
		assertTrue("the run did not end", startButton.isEnabled());
		return Ui.find(frame, javax.swing.JTextArea.class, a -> true).getText();
	}

	@Test
	public void normalOperationBrakesAtTheSupervisionPoint() throws Exception {
		String log = run(0);
		assertTrue(log.contains("Cycle:2      x:44.0 sbd:134 ma:494"));
		assertEquals(4, train.getMode());
		assertTrue(train.getX() < train.getMa());
	}

	@Test
	public void abnormalOperationPassesTheMovementAuthority() throws Exception {
		run(1);
		assertTrue(train.getX() > train.getMa());
	}

	@Test
	public void monitoringBrakesBeforeTheMovementAuthority() throws Exception {
		run(1);
		String log = run(2);
		assertTrue(log.contains("The 1st verification result：\nstop is not reachable."));
		assertTrue(log.contains("stop is reachable. \nPath: run^supervise^brake^halt^stop"));
		assertTrue(log.contains("detect threat，start braking"));
		assertTrue(train.getX() < train.getMa());
	}

	@Test
	public void checkIsReachableExactlyWhenBrakingFromTheSupervisionPointPassesMa() throws Exception {
		String[] pars = { "100", "100", "70", "100", "70", "0.0" };
		train.setTotal(3);
		// verify runs on another thread because, with a total of 3 set, it must still be waiting
		// after 500 ms. push lets it finish, while with a total of 0 the next verify returns at
		// once.
		java.util.concurrent.CompletableFuture<String> between = java.util.concurrent.CompletableFuture.supplyAsync(() -> core.verify(pars, "442"));
		Thread.sleep(500);
		assertFalse("a check between cycles waits for the train", between.isDone());
		train.push();
		assertTrue(between.get().startsWith("stop is reachable."));
		train.setTotal(0);
		assertTrue(core.verify(pars, "444").startsWith("stop is not reachable."));
		// Instantiating the template with six values makes the last one, 6.5, the reset of x, with
		// t reset to 0.0.
		String instance = core.getHat().loadfromxml(new String[] { "1", "2", "3", "4", "5", "6.5" })
				.getElementsByTagName("reset").item(0).getTextContent();
		assertEquals("x=6.5;t=0.0", instance);
	}
}
