/*
 * Swing panel that shows the selected node's MAC address and firmware version and runs a
 * multi-stage firmware upgrade against a GhnModem. The constructor builds the labels, the
 * instruction text area and the Upgrade button, and wires the button to a background thread. That
 * thread sends three image files through modem.fwUpgrade, with fixed pauses and IP reboots between
 * them. The final firmware version then goes back to the event dispatch thread, which reports
 * success or failure, calls refresh to reread both labels and re-enables the button.
 */
package GUI;

import Network.GhnModem;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class JPanelBasicConfig extends JPanel {
	private JLabel lblMacAddrValue;
	private JLabel lblFwVersionValue;
	private JButton btnUpgradeFw;
	private JTextArea textArea;
	private JLabel lblNodeBasicInformation;
	private JLabel lblFirmwareUpdate;
	/**
	 * Relative paths, so the three image files are looked up in the process's working directory;
	 * each is passed to fwUpgrade in turn during an upgrade.
	 */
	private File fileLoader = new File("loader_C22UR-1");
	private File fileFirmware = new File("firmware_C22-R01");
	private File fileOsup = new File("osup_C22_R1");
	
	/**
	 * The modem is captured by the button's listener for the upgrade; the value labels show "New
	 * label" until refresh is called.
	 */
	public JPanelBasicConfig(final GhnModem modem) {
		setPreferredSize(new Dimension(550,300));
		

		lblNodeBasicInformation = new JLabel("Local Node MAC Address:");
		lblNodeBasicInformation.setName("lblNodeBasicInformation");
		lblNodeBasicInformation.setForeground(Color.BLUE);
		lblNodeBasicInformation.setFont(new Font("Tahoma", Font.BOLD, 12));

		lblMacAddrValue = new JLabel("New label");
		lblMacAddrValue.setName("lblMacAddrValue");
		lblMacAddrValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblMacAddrValue.setFont(new Font("Tahoma", Font.PLAIN, 12));

		
		lblFirmwareUpdate = new JLabel("Current Firmware version:");
		lblFirmwareUpdate.setName("lblFirmwareUpdate");
		lblFirmwareUpdate.setForeground(Color.BLUE);
		lblFirmwareUpdate.setFont(new Font("Tahoma", Font.BOLD, 12));

		lblFwVersionValue = new JLabel("New label");
		lblFwVersionValue.setName("lblFwVersionValue");
		lblFwVersionValue.setFont(new Font("Tahoma", Font.PLAIN, 12));

		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setFont(new Font("Arial", Font.PLAIN, 12));
		textArea.setWrapStyleWord(true);
		textArea.setRows(2);
		textArea.setName("textArea");
		textArea.setLineWrap(true);
		textArea.setForeground(Color.RED);
		textArea.setBackground(SystemColor.menu);
		textArea.setText("");
		// Initial instructions; after an upgrade this text is replaced by the success or failure
		// message.
		textArea.setText("INSTRUCTIONS:\n\n1. CLICK UPGRADE BUTTON TO START UPGRADE\n\n2. PROCESS MIGHT TAKE A COUPLE OF MINUTES\n\n3. DO NOT REMOVE G.HN NODE DURING UPGRADE");
		
		btnUpgradeFw = new JButton("Upgrade");
		btnUpgradeFw.setName("btnUpgradeFw");
		btnUpgradeFw.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnUpgradeFw.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	
		    	
				Object options[] = {"Yes", "No"};  
		    	int selection = JOptionPane.showOptionDialog(getRootPane(), "Start upgrade?", "Upgrade", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		    	// Anything other than Yes, including closing the dialog (CLOSED_OPTION), returns
		    	// before any modem call.
		    	if (selection != JOptionPane.YES_OPTION) return;
	        	
		    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    	// Disabling the button and showing the wait cursor here stop a second upgrade from
		    	// starting while this one runs; both are undone only in the invokeLater block at
		    	// the end.
		    	btnUpgradeFw.setEnabled(false);
		    	// The upgrade runs on its own thread so the modem calls and the 5 + 35 + 50 = 90
		    	// seconds of fixed pauses do not freeze the Swing event thread.
		    	new Thread(new Runnable() { public void run() {
	        	modem.fwUpgrade(fileLoader,2);

	        	// An interrupt only cuts a pause short: the exception is printed and the sequence
	        	// goes on with the next step.
	        	try {
	        	
	                Thread.sleep(5000);
	            	} catch(InterruptedException ex) {
	                ex.printStackTrace();
	         
	            }
	        	modem.fwUpgrade(fileFirmware,1);
	        	try {
		        	
	                Thread.sleep(35000);
	            	} catch(InterruptedException ex) {
	                ex.printStackTrace();
	         
	            }
	       
	        	// Reboots over IP after the second image and before the third; the order loader,
	        	// firmware, reboot, osup, reboot is fixed here.
	        	modem.rebootIP();
	        	modem.fwUpgrade(fileOsup,0);
	        	
	        	try {
		        	
	                Thread.sleep(50000);
	            	} catch(InterruptedException ex) {
	                ex.printStackTrace();
	         
	            }
	        	modem.rebootIP();
	
	        	// Read after the last reboot; declared final so the inner Runnable can capture it.
	        	final String sFwVersion = modem.getFwVersion();
	        	// Swing components must be updated on the event dispatch thread, so the result is
	        	// posted there rather than set from the worker.
	        	SwingUtilities.invokeLater(new Runnable() { public void run() {
	        	// Success requires a non-null version that contains the expected version string;
	        	// the null check comes first so a missing version counts as failure instead of
	        	// throwing.
	        	if ((sFwVersion != null) && sFwVersion.contains("SPIRIT.v6_4_r398+41")) textArea.setText("NODE SUCCESSFULLY UPDATED");
	        	else textArea.setText("NODE UPGRADE FAILED");
	        	
	        	refresh(modem);
	        	btnUpgradeFw.setEnabled(true);
	        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        	}});
	        	}}).start();
	        
	        }
	         

		});
		
			
		
		// A label column and a value column side by side, with the button and the 318-pixel text
		// area in a row below; vertically the rows sit 32, 29 and 48 pixels apart.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(21)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(10)
							.addComponent(btnUpgradeFw)
							.addGap(51)
							.addComponent(textArea, GroupLayout.PREFERRED_SIZE, 318, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(8)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblFirmwareUpdate, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblNodeBasicInformation, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblFwVersionValue, GroupLayout.PREFERRED_SIZE, 339, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMacAddrValue, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(32)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblMacAddrValue, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblNodeBasicInformation))
					.addGap(29)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblFwVersionValue, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblFirmwareUpdate, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
					.addGap(48)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(textArea, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnUpgradeFw, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(66, Short.MAX_VALUE))
		);
		setLayout(groupLayout);

	}
	
	/**
	 * Refresh basic info coming from the Selected node
	 * */
	public void refresh(GhnModem modem){

		// Each value falls back to "Unknown" when the modem returns null, so every refresh
		// overwrites both labels.
		String sMacAddr = modem.getMacAddr();
		if(sMacAddr != null){
			lblMacAddrValue.setText(sMacAddr);
		} else {
			lblMacAddrValue.setText("Unknown");
		}

		String sFwVersion = modem.getFwVersion();
		if(sFwVersion != null){
			lblFwVersionValue.setText(sFwVersion);
		} else {
			lblFwVersionValue.setText("Unknown");
		}
	}

}
