/*
 * Starts the tool: it sets the system look and feel, then keeps trying to load and start the
 * packet capture driver until that succeeds or the user picks Cancel. On success it gathers the
 * network interfaces and builds the main window behind a splash screen, keeping that window in the
 * static frame field. On failure it shows an error dialog, and main returns without opening any
 * window.
 */
package main;

import GUI.SplashScreen;

import Ghn.NetWork.MarvellPacketCaptureDriver;
import Ghn.NetWork.NetworkInterfaceManager;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class InitApp {
	
	/**
	 * Holds the main window built by initialize; stays null if the driver never became ready.
	 */
	public static mainWindow frame = null;
	public static final String SCTVersion = "1.0.0";
	public static final String SCTYear = "2015";
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		
		boolean ready = false;
		boolean retry = true;
		String msg_error;
		
		//---------------------------------------------------------------------------------------------------------------
		// Sets look & feel to system default
		//---------------------------------------------------------------------------------------------------------------
	    try {
	        // A failure here is only printed, and the default look and feel stays in use.
	        UIManager.setLookAndFeel(
	            UIManager.getSystemLookAndFeelClassName());
	    } 
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    //---------------------------------------------------------------------------------------------------------------
	    // Install, load & execute the Packet Capture Driver
	    //---------------------------------------------------------------------------------------------------------------
	    while ((ready == false) && (retry == true)) {
	    	ready = MarvellPacketCaptureDriver.loadAndExecuteMarvellPacketCaptureDriver(false);
	    	if (ready == false) {
	    		msg_error = "<html>"+MarvellPacketCaptureDriver.getMarvellCaptureDriverName()+" driver was <b>not properly set</b>. " +
	    						"Would you like to retry driver installation?<br></html>";
	    		Object[] options = {"Retry", "Cancel"};
	    		int n = JOptionPane.showOptionDialog(null, msg_error, MarvellPacketCaptureDriver.getMarvellCaptureDriverName()+" Driver installation ERROR",
	    			    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
	    			    null, options, options[1]);

	    		// showOptionDialog returns the index of the chosen option, so only Cancel (1) ends
	    		// the loop; Retry (0) or closing the dialog (-1) starts another attempt.
	    		if (n == 1) {
	    			retry = false;
	    		}
	    	}
	    }
		
	    
	    if (ready == true) {
	    	// Interface data is gathered before the window is built, so the window can rely on it
	    	// being present.
	    	NetworkInterfaceManager.getNetworkInterfaces();
			new InitApp();
	    }
	    else {
	    	msg_error = "<html>Unable to start <b>Marvell Upgrader Tool for G.hn nodes (Version "+InitApp.SCTVersion+")</b><br>"+
						"<i><u>Reason</u></i>: <b>"+MarvellPacketCaptureDriver.getMarvellCaptureDriverName()+"</b> driver needs to be installed and running!.<br>"+
						"<CENTER>Try it again or contact us at Marvell for detailed support.</CENTER></html>";
	    	JOptionPane.showMessageDialog(null, msg_error, "Unable to start the application", JOptionPane.ERROR_MESSAGE);
	    }
	}

	/**
	 * Create the application.
	 */
	public InitApp() {
		SplashScreen splash = new SplashScreen();
		splash.showSplash();
		// The splash stays up while the main window is built and is disposed only after
		// createMainWindow returns.
		initialize();
		splash.dispose();
	}

	/**
	 * Initialize the contents of the main frame.
	 */
	public void initialize() {
		frame = new mainWindow();
		frame.createMainWindow();
	}

}
