/*
 * Shared wait and default AWT cursors, created once as interface constants.
 */
package GUI;

import java.awt.Cursor;

public interface Cursors {
	public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
}
