package GUI;

import java.awt.event.MouseAdapter;

import javax.swing.JRootPane;

public class CursorToolkitTwo implements Cursors {

	// Takes the mouse events that reach the glass pane, so that the window under it gets no clicks
	private static final MouseAdapter mouseAdapter = new MouseAdapter() {};

	//---------------------------------------------------------------------------------------------------------------
	// Shows the wait cursor over the window and blocks its clicks
	//---------------------------------------------------------------------------------------------------------------
	public static void startWaitCursor(JRootPane rootPane) {
		rootPane.getGlassPane().setCursor(WAIT_CURSOR);
		rootPane.getGlassPane().addMouseListener(mouseAdapter);
		rootPane.getGlassPane().setVisible(true);
	}

	//---------------------------------------------------------------------------------------------------------------
	// Brings the default cursor and the clicks back
	//---------------------------------------------------------------------------------------------------------------
	public static void stopWaitCursor(JRootPane rootPane) {
		rootPane.getGlassPane().setCursor(DEFAULT_CURSOR);
		rootPane.getGlassPane().removeMouseListener(mouseAdapter);
		rootPane.getGlassPane().setVisible(false);
	}
}
