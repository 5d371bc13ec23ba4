/*
 * Starts a GhnNode and builds the main window, which detects it, then replaces the node with one
 * on the same interface and MAC reporting a newer version. Clicking "jbRefresh" on the event
 * thread must show that version in the only "lblFwVersionValue" label and the refresh message.
 */
package main;

import static org.junit.Assert.assertEquals;

import ghnnode.GhnNode;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class mainWindowTest {

	/**
	 * Searches the whole component tree and collects every match, so duplicates can be counted.
	 */
	static void named(Container container, String name, List<Component> found) {
		for (Component component : container.getComponents()) {
			if (name.equals(component.getName())) found.add(component);
			if (component instanceof Container) named((Container) component, name, found);
		}
	}

	static List<Component> named(String name) {
		List<Component> found = new ArrayList<Component>();
		named(mainWindow.jfFrame.getContentPane(), name, found);
		return found;
	}

	@Test
	public void toolbarRefreshShowsWhatTheNodeReportsNow() throws Exception {
		GhnNode node = new GhnNode("ghnnode0", "02:0A:0B:00:00:01", "HOME", "SPIRIT.v6_2_r310");
		node.start();
		InitApp.frame = new mainWindow();
		InitApp.frame.createMainWindow();
		// halt joins the node's thread, which closes its capture before the second node opens one
		// on the same interface.
		node.halt();

		node = new GhnNode("ghnnode0", "02:0A:0B:00:00:01", "HOME", "SPIRIT.v6_4_r398+41");
		node.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractButton) named("jbRefresh").get(0)).doClick();
			}
		});
		node.halt();

		List<Component> versions = named("lblFwVersionValue");
		// Fails when the refresh leaves more than one version label in the window.
		assertEquals(1, versions.size());
		assertEquals("SPIRIT.v6_4_r398+41", ((JLabel) versions.get(0)).getText());
		assertEquals("Refresh detection done  ", InitApp.frame.lblMessage.getText());
		mainWindow.jfFrame.dispose();
	}
}
