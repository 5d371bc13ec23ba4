/*
 * Drives JPanelBasicConfig's "btnUpgradeFw" button with a SilentModem, a GhnModem that logs each
 * fwUpgrade and rebootIP call and never reports a version. clickUpgradeAndAnswer clicks on the
 * event thread, then finds the confirmation dialog and answers it by button text or by disposing
 * it. The first test checks that declining sends nothing and leaves the default cursor. The second
 * checks that the transfers run on another thread, the panel reports failure, and the order of
 * calls.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Network.GhnModem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

//---------------------------------------------------------------------------------------------------------------
// The "Upgrade" button against a node that takes every file and answers no more after its reboot
//---------------------------------------------------------------------------------------------------------------
public class JPanelBasicConfigTest {

	/**
	 * GhnModem's constructor calls the overriding getFwVersion below, so no frame is sent and its
	 * error code is 2, but it still indexes the capture device list at 0, so at least one device
	 * must exist.
	 */
	static class SilentModem extends GhnModem {
		/**
		 * Synchronized because the panel's upgrade thread adds to it while the test thread reads
		 * it.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * One countDown frees the first blocked fwUpgrade and lets every later await return at
		 * once, since the count stays at zero.
		 */
		final CountDownLatch release = new CountDownLatch(1);

		SilentModem() {
			super(null, "02:0A:0B:00:00:01", 0);
		}

		public String getFwVersion() {
			return null;
		}

		public boolean fwUpgrade(File file, int type) {
			calls.add(file.getName() + " " + type);
			try {
				// The 10 s timeout keeps the test from hanging when release is never counted down;
				// await then returns false and the transfer goes on.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			Thread.currentThread().interrupt(); // ends the panel's wait after each transfer at once
			return true;
		}

		public void rebootIP() {
			calls.add("reboot");
		}
	}

	/**
	 * Searches only the direct children of container, not nested panels, and fails the test when
	 * no child has that name.
	 */
	static Component named(Container container, String name) {
		for (Component component : container.getComponents()) {
			if (name.equals(component.getName())) return component;
		}
		throw new AssertionError("no " + name);
	}

	/**
	 * The click is queued with invokeLater so the test thread goes on polling while the click and
	 * the dialog it opens keep the event thread busy.
	 */
	static void clickUpgradeAndAnswer(final JPanelBasicConfig panel, final String answer) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((AbstractButton) named(panel, "btnUpgradeFw")).doClick();
			}
		});
		// Polls up to 100 times with a 50 ms sleep after each pass, so the dialog has about 5 s to
		// appear.
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			for (final Window window : Window.getWindows()) {
				// Skips windows that are no longer showing, so a second call does not answer the
				// dialog already answered by the first.
				if (!(window instanceof JDialog) || !window.isShowing()) continue;
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// A null answer disposes the dialog, as closing it would.
						if (answer == null) window.dispose();
						else for (AbstractButton button : buttons(window, new ArrayList<AbstractButton>())) {
							if (button.getText().equals(answer)) button.doClick();
						}
					}
				});
				return;
			}
		}
		throw new AssertionError("no \"Start upgrade?\" dialog");
	}

	/**
	 * Every AbstractButton is also a Container, so its own children are searched too.
	 */
	static List<AbstractButton> buttons(Container container, List<AbstractButton> found) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton) found.add((AbstractButton) component);
			if (component instanceof Container) buttons((Container) component, found);
		}
		return found;
	}

	@Test
	public void answeringNoOrClosingTheConfirmationSendsNothingAndKeepsTheProgram() throws Exception {
		SilentModem modem = new SilentModem();
		JPanelBasicConfig panel = new JPanelBasicConfig(modem);
		clickUpgradeAndAnswer(panel, "No");
		clickUpgradeAndAnswer(panel, null);
		// The empty task runs only after the events queued by both answers, so the assertions
		// below see their effects.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// List.equals compares elements, so an empty synchronized list equals emptyList.
		assertEquals(Collections.emptyList(), modem.calls);
		assertEquals(Cursor.DEFAULT_CURSOR, panel.getCursor().getType());
	}

	@Test
	public void upgradeRunsOffTheEventThreadAndANodeThatAnswersNoMoreFails() throws Exception {
		SilentModem modem = new SilentModem();
		final JPanelBasicConfig panel = new JPanelBasicConfig(modem);
		clickUpgradeAndAnswer(panel, "Yes");

		// The empty task can only run while the event thread is free; if the upgrade ran there it
		// would be stuck in fwUpgrade waiting on release and the 3 s await would fail.
		final CountDownLatch answered = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				answered.countDown();
			}
		});
		boolean eventThreadFree = answered.await(3, TimeUnit.SECONDS);
		// Counted down before the assertion so the blocked upgrade thread is released even when
		// the assertion fails.
		modem.release.countDown();
		assertTrue("the event thread is blocked by the upgrade", eventThreadFree);

		JTextArea textArea = (JTextArea) named(panel, "textArea");
		// Waits up to about 5 s for the panel to write its result.
		for (int i = 0; i < 100 && !textArea.getText().startsWith("NODE"); i++) Thread.sleep(50);
		assertEquals("NODE UPGRADE FAILED", textArea.getText());
		// SilentModem's getFwVersion gives null after the reboot, so no version can be shown.
		assertEquals("Unknown", ((JLabel) named(panel, "lblFwVersionValue")).getText());
		assertEquals(Cursor.DEFAULT_CURSOR, panel.getCursor().getType());
		// Types follow fwUpgrade's codes: loader 2, firmware 1, osup 0, each phase ending with a
		// reboot.
		assertEquals(Arrays.asList("loader_C22UR-1 2", "firmware_C22-R01 1", "reboot", "osup_C22_R1 0", "reboot"), modem.calls);
	}
}
