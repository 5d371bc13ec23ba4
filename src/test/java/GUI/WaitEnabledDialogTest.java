/*
 * Opens a WaitEnabledDialog over a JFrame and checks that the owner's glass pane is visible with
 * the wait cursor and one mouse listener while it is open, then that closing the dialog hides it
 * and restores the default cursor.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WaitEnabledDialogTest {

	@Test
	public void ownerWaitsAndTakesNoClicksWhileTheDialogIsOpen() throws Exception {
		final JFrame owner = new JFrame("owner");
		final WaitEnabledDialog dialog = new WaitEnabledDialog(owner, "dialog");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				owner.setVisible(true);
				dialog.setVisible(true);
			}
		});
		// Waits up to about 5 s, since the glass pane may be shown by an event handled after
		// invokeAndWait returns.
		for (int i = 0; i < 100 && !owner.getGlassPane().isVisible(); i++) Thread.sleep(50);

		assertTrue(owner.getGlassPane().isVisible());
		assertEquals(Cursor.WAIT_CURSOR, owner.getGlassPane().getCursor().getType());
		// A second add of the same adapter would register it twice and fail this count.
		assertEquals(1, owner.getGlassPane().getMouseListeners().length);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertFalse(owner.getGlassPane().isVisible());
		assertEquals(Cursor.DEFAULT_CURSOR, owner.getGlassPane().getCursor().getType());
		owner.dispose();
	}
}
