package GUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class WaitEnabledDialog extends JDialog {
	

	/**
     * Creates a modeless dialog that shows the wait cursor
     * on its owner while the dialog is open.
     */
	
   public WaitEnabledDialog(JFrame owner, String title) {
       // false makes the dialog modeless, so the owner stays usable under the wait cursor.
       super(owner, title, false);
       addWindowListener(new WindowAdapter() {
          
           public void windowOpened(WindowEvent e) { 
               CursorToolkitTwo.startWaitCursor(owner.getRootPane());
              
           }
           
           
           // Fires only when the user closes the window from its frame. A plain dispose() does not
           // trigger it.
           public void windowClosing(WindowEvent e) {
              CursorToolkitTwo.stopWaitCursor(owner.getRootPane());
              
           }
       });
   }
   

}
