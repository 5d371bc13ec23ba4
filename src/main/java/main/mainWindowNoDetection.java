/*
 * Builds the fallback window shown when no G.hn node is detected. createMainWindowNoDetection
 * makes a new JFrame kept in the static jfFrame field and centres it at 650x600. It puts a
 * no-detection panel in the centre, a toolbar given that frame at the top and a fixed status
 * message at the bottom, then shows it. Unlike the detected-node window, it builds and shows every
 * part without any condition, and its action and tree selection handlers do nothing.
 */
package main;

import GUI.JPanelNoDetection;
import GUI.toolbarNoDetection;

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

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class mainWindowNoDetection extends JFrame implements ActionListener, TreeSelectionListener {

	//---------------------------------------------------------------------------------------------------------------
	// Variables declaration
	//---------------------------------------------------------------------------------------------------------------
	public static JFrame jfFrame = null;
	/**
	 * Content pane of jfFrame rather than of this object; every panel is added to it.
	 */
	protected Container cPane = null;
	
	JPanelNoDetection jpNoDetection;
	JSplitPane spSplitPane;
	private mainWindow frame;

 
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
    public void createMainWindowNoDetection() {
    	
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
        int width = 650;
        int height = 600;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring example: on a 1366x768 screen x = (1366 - 650) / 2 = 358 and y = (768 - 600) /
        // 2 = 84; on a 1024x576 screen y = (576 - 600) / 2 = -12, so the top edge starts above the
        // screen.
        int x = (screen.width - width) / 2;
        int y = (screen.height - height) / 2;
        jfFrame.setBounds(x, y, width, height);
        jfFrame.setSize(width, height);
        
        // WindowListener - Windows closing
        jfFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole JVM, the same outcome as the EXIT_ON_CLOSE
                // operation set above.
                System.exit(0);
            }
        });
			
		// Message label
		JLabel lblMessage = new JLabel();
		lblMessage.setForeground(Color.BLACK);
		lblMessage.setFont(new Font("Times New Roman",java.awt.Font.PLAIN,14));
					
		// JPanelNoDetection panel
		jpNoDetection = new JPanelNoDetection();
		jpNoDetection.setName("NoDetection");
		cPane.add(jpNoDetection, BorderLayout.CENTER);
		// Applied only to the frame further down, so the window cannot be shrunk below its
		// starting 650x600 size.
		Dimension minimumSize = new Dimension(width, height);	
		
		// Status bar message
		lblMessage.setText("No Marvell G.hn nodes found" + "   ");

		// Status bar panel -> Export status label to South position
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BorderLayout());
		statusPanel.add(lblMessage, BorderLayout.EAST);
		
		// ToolBarNoDetection
		toolbarNoDetection tbButtons = new toolbarNoDetection(jfFrame);
		tbButtons.addButtons();

		// Add panels
		cPane.add(tbButtons, BorderLayout.NORTH);
		cPane.add(statusPanel, BorderLayout.SOUTH);
		
		// Set minimum size pane
		jfFrame.setMinimumSize(minimumSize);
        
        // Show main window
        jfFrame.setVisible(true);
	}
    
    //---------------------------------------------------------------------------------------------------------------
    // No actions are handled
    //---------------------------------------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {
    	
	}

    //---------------------------------------------------------------------------------------------------------------
    // Tree selection events are not handled
    //---------------------------------------------------------------------------------------------------------------
    @Override
	public void valueChanged(TreeSelectionEvent arg0) {
    	
    }
    
}
