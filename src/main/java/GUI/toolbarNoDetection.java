/*
 * Refresh and Quit toolbar that keeps the JFrame passed to its constructor. addButtons must be
 * called after construction to create the buttons. Refresh asks InitApp.frame to createMainWindow
 * and only then disposes the stored frame, so the new window is built before the old one goes
 * away. Quit exits the JVM after a Yes/No confirmation.
 */
package GUI;

import images.CustomResource;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import main.InitApp;

public class toolbarNoDetection extends JToolBar implements ActionListener,FocusListener{
	

	
	JButton jbRefresh,j2,jbQuit;
	JFrame frameMenu=null;
	
	public toolbarNoDetection(JFrame frameIn)
	{
		jbRefresh = j2 = jbQuit = null;
		new JToolBar();
		// Stored so Refresh can dispose this frame; it must be non-null, or the Refresh action
		// throws a NullPointerException after creating the new window.
		frameMenu = frameIn;
	}
	
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getSource() == jbRefresh)
	    {
	    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    	InitApp.frame.createMainWindow();
	    	frameMenu.dispose();
	    	
	    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	    
	    
	    if (e.getSource() == jbQuit)
	    {
	    	CustomResource ciExit = new CustomResource("exit.gif");
			ImageIcon iiExit = ciExit.getImageIcon();
			// The default option is No; only YES_OPTION ends the process, and closing the dialog
			// leaves it running.
			int selection = JOptionPane.showOptionDialog(this,"Quit Upgrader Tool?", "Quit",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, iiExit, new Object[]{"Yes","No"}, "No"  );
			if (selection == JOptionPane.YES_OPTION) 
			{
				System.exit(0);
			}
			
	    }
	}
	
	public void addButtons()
	{
		
		CustomResource ciRefresh = new CustomResource("refresh.gif");
		ImageIcon iiRefresh = ciRefresh.getImageIcon();
		
		CustomResource ciExit = new CustomResource("exit.gif");
		ImageIcon iiExit = ciExit.getImageIcon();
		
		CustomResource ciHelp = new CustomResource("help.gif");
		ciHelp.getImageIcon();
		
		jbRefresh = new JButton(iiRefresh);
		
		jbRefresh.setToolTipText("Refresh detection");
		jbRefresh.setName("jbRefresh");
		jbRefresh.addActionListener(this);
		add(jbRefresh);

		jbQuit = new JButton(iiExit);
		jbQuit.setToolTipText("Quit application");
		jbQuit.setName("jbQuit");
		jbQuit.addActionListener(this);
		add(jbQuit);
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		
	}

}
