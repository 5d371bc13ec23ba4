/*
 * Builds and refreshes the main window shown when a local G.hn node is found. createMainWindow
 * creates a separate JFrame kept in the static jfFrame field and collects network data through a
 * marvellNet. It looks up the local node's modem by its MAC string and shows it in a basic
 * configuration panel, with a toolbar above and a status label below. refreshMainWindow later
 * rebuilds only that centre panel from refreshed data, and writeLblMessage changes the status
 * text; both rely on fields set by createMainWindow, so it must run first.
 */
package main;

import GUI.JPanelBasicConfig;
import GUI.toolbar;

import Network.GhnModem;
import Network.marvellNet;

import images.CustomResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class mainWindow extends JFrame implements ActionListener {

	//---------------------------------------------------------------------------------------------------------------
	// Variables declaration
	//---------------------------------------------------------------------------------------------------------------
	public static JFrame jfFrame = null;
	/**
	 * Content pane of jfFrame rather than of this object; refreshMainWindow swaps the centre panel
	 * inside it.
	 */
	protected Container cPane = null;
	
	/**
	 * Set in createMainWindow; refreshMainWindow calls into it, so it needs createMainWindow to
	 * have run.
	 */
	marvellNet mnNetwork;
	GhnModem modSelectedModem;
	Set setMacSet;
	Hashtable hModemSet;
	Hashtable hModemNeighborSet;
	String sLocalNode;

	JPanelBasicConfig jpBasicConfigPanel;
	JPanel jtNodePane;
	JLabel lblMessage;
 
    //---------------------------------------------------------------------------------------------------------------
    // Returns a pointer to the JFrame.
    //---------------------------------------------------------------------------------------------------------------
    public JFrame getFrame()
    {        
        return jfFrame;
    }

    //---------------------------------------------------------------------------------------------------------------
    // Returns a pointer to the JFrame main container pane.
    //---------------------------------------------------------------------------------------------------------------
    public Container getPanel()
    {        
        return this.cPane;
    }

    //---------------------------------------------------------------------------------------------------------------
    // Initializes JFrame components
    //---------------------------------------------------------------------------------------------------------------
    public void createMainWindow() {
    	
    	// JFrame
    	jfFrame = new JFrame("G.hn Upgrader Tool");
    	
    	// Icon
    	CustomResource ciConfig = new CustomResource("rosca.gif");
    	jfFrame.setIconImage(ciConfig.getImage());
    	
        // Gets main container pane and sets the layout.
    	cPane = jfFrame.getContentPane();
    	cPane.setLayout(new BorderLayout());
        
    	// Indicates that JFrame component will be decorated by the current look and feel.
        JFrame.setDefaultLookAndFeelDecorated(true);
        
		// defaultCloseOperation property to exit the application.
        jfFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // Centers JFrame on the screen,
        int width = 550;
        int height = 400;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window: on a 1920x1080 screen x = (1920 - 550) / 2 = 685 and y = (1080 -
        // 400) / 2 = 340; a screen smaller than the window gives a negative offset.
        int x = (screen.width - width) / 2;
        int y = (screen.height - height) / 2;
        jfFrame.setBounds(x, y, width, height);
        jfFrame.setSize(width, height);
        
        // WindowListener - Windows closing
        jfFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
		
		// Harvest Marvell network info
		mnNetwork = new marvellNet(jfFrame);
		
		// An empty local MAC string means no local node was found. In that case no panel, toolbar
		// or status label is built, the frame is never made visible and lblMessage stays null, so
		// writeLblMessage must not be called.
		if (!"".equals(mnNetwork.getLocalNodeMacString())) {
			
			hModemSet = mnNetwork.getModemSet();		
			sLocalNode = mnNetwork.getLocalNodeMacString();
			// The modem set is keyed by the local MAC string, so the panel below is built for the
			// local node's modem.
			modSelectedModem = (GhnModem) hModemSet.get(sLocalNode);
		
			// BasicConfig panel
			jpBasicConfigPanel = new JPanelBasicConfig(modSelectedModem);
			jpBasicConfigPanel.refresh(modSelectedModem);
			jpBasicConfigPanel.setName("BasicConfigPanel");
			
			// Pane for the chosen node
			jtNodePane = new JPanel();
			// The plain JPanel uses the default FlowLayout, which ignores the name string passed
			// here.
			jtNodePane.add("Basic Configuration", jpBasicConfigPanel);			
			jtNodePane.setName("NodePane");
			
			// Message label
			lblMessage = new JLabel();
			lblMessage.setForeground(Color.BLACK);
			lblMessage.setFont(new Font("Times New Roman",java.awt.Font.PLAIN,14));
						
			// Add main panel to contain node pane
			cPane.add(jtNodePane, BorderLayout.CENTER);
			Dimension minimumSize = new Dimension(width, height);
			jpBasicConfigPanel.setMinimumSize(minimumSize);
			
			// Status bar message
			lblMessage.setText("Local G.hn Node Detected" + "   ");

			// Status bar panel -> Export status label to South position
			JPanel statusPanel = new JPanel();
			statusPanel.setLayout(new BorderLayout());
			// EAST places the label at the right edge; the trailing spaces in its text keep it
			// away from the border.
			statusPanel.add(lblMessage, BorderLayout.EAST);
			
			// ToolBar
			toolbar tbButtons = new toolbar();
			tbButtons.addButtons();
	
			// Add panels
			cPane.add(tbButtons, BorderLayout.NORTH);
			cPane.add(statusPanel, BorderLayout.SOUTH);
			
			// Set minimum size pane
			jfFrame.setMinimumSize(minimumSize);
	        
	        // Show main window
	        jfFrame.setVisible(true);
		}
	}
    
    //---------------------------------------------------------------------------------------------------------------
    // No actions are handled
    //---------------------------------------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {
	}

    //---------------------------------------------------------------------------------------------------------------
    // Refresh Main Window method
    //---------------------------------------------------------------------------------------------------------------
    public void refreshMainWindow() {
    	// The GUI is rebuilt only when refreshMarvellNet returns something other than 1; on 1 the
    	// current panel and fields are left as they were.
    	if (mnNetwork.refreshMarvellNet(jfFrame) != 1) {
			// Refresh GUI
    		hModemSet = mnNetwork.getModemSet();		
			sLocalNode = mnNetwork.getLocalNodeMacString();
			// BasicConfig panel
			modSelectedModem = (GhnModem) hModemSet.get(sLocalNode);
			jpBasicConfigPanel = new JPanelBasicConfig(modSelectedModem);
			jpBasicConfigPanel.refresh(modSelectedModem);
			jpBasicConfigPanel.setName("BasicConfigPanel");			
			// Pane for the chosen node			
			cPane.remove(jtNodePane);
			jtNodePane = new JPanel();
			jtNodePane.add("Basic Configuration", jpBasicConfigPanel);			
			jtNodePane.setName("NodePane");			
			cPane.add(jtNodePane, BorderLayout.CENTER);
			cPane.revalidate();
			// Set size
			Dimension minimumSize = new Dimension(900, 700);
			jpBasicConfigPanel.setMinimumSize(minimumSize);
    	}
	}
    
    //---------------------------------------------------------------------------------------------------------------
    // Write lblMessage
    //---------------------------------------------------------------------------------------------------------------
    public void writeLblMessage(String message) {
    	this.lblMessage.setText(message);
	}
    
    
}
