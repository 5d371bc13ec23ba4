/*
 * Undecorated JWindow shown during detection of the local G.hn node, with a title and image, a
 * "Detecting" message, an indeterminate progress bar beside a Quit button, and a logo, all inside
 * a dark red line border. showSplash builds the content and makes the window visible; the class
 * itself never hides or disposes it. Quit asks for confirmation and then ends the whole JVM.
 */
package GUI;

import images.CustomResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import main.mainWindowNoDetection;

public class SplashScreen extends javax.swing.JWindow
{
  private int duration;

  public static mainWindowNoDetection frame = null;
 
  public void showSplash() 
  {
    JPanel content = (JPanel)getContentPane();
    content.setBackground(Color.white);
    // Set the window's bounds, centering the window
    int width = 450;
    int height = 300;
    // Centering example: on a 1920x1080 screen, x = (1920-450)/2 = 735 and y = (1080-300)/2 = 390.
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    int x = (screen.width-width)/2;
    int y = (screen.height-height)/2;
    setBounds(x,y,width,height);
    
    CustomResource ciLogo = new CustomResource("dw360f2.png");
    JLabel lIcon = new JLabel("   ",ciLogo.getImageIcon(),SwingConstants.CENTER);
    lIcon.setVerticalTextPosition(SwingConstants.BOTTOM);
    lIcon.setHorizontalTextPosition(SwingConstants.CENTER);
    
    CustomResource ciConfig = new CustomResource("rosca_sm.gif");
    JLabel lSCT = new JLabel("G.hn Upgrader Tool",ciConfig.getImageIcon(),SwingConstants.CENTER);
    lSCT.setVerticalTextPosition(SwingConstants.TOP);
    lSCT.setHorizontalTextPosition(SwingConstants.CENTER);
    
    JLabel lMessage = new JLabel("    Detecting local G.hn node ...     ",SwingConstants.CENTER);
    
    JLabel lNull = new JLabel("   ",SwingConstants.CENTER);
    JPanel jpDetection = new JPanel(new BorderLayout(20, 0));
    
    JProgressBar bProgressBar = new  JProgressBar(0, 100);
    // Indeterminate mode animates without a completion value, so the 0..100 range is never
    // advanced.
    bProgressBar.setIndeterminate(true);
    
    JButton bCancel = new JButton("Quit");

    bCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
            	CustomResource ciExit = new CustomResource("exit.gif");
     			ImageIcon iiExit = ciExit.getImageIcon();
     			// The focused default is "No", and only an explicit Yes reaches System.exit(0);
     			// closing the dialog returns CLOSED_OPTION and keeps the tool running.
     			int selection = JOptionPane.showOptionDialog(content,"Quit Upgrader Tool?", "Quit",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, iiExit, new Object[]{"Yes","No"}, "No"  );
     			if (selection == JOptionPane.YES_OPTION) 
     			{
     				System.exit(0);
     			}
            	
            }
    });
    jpDetection.setBackground(Color.white);
    jpDetection.add(bProgressBar,BorderLayout.WEST);  
    jpDetection.add(bCancel,BorderLayout.CENTER);
    
    lSCT.setFont(new Font("Arial",Font.BOLD, 24));
    lMessage.setFont(new Font("Arial",Font.BOLD, 16));
    
    // Configure content pane
    content.setLayout(new BorderLayout(10,50));
    // BorderLayout gaps are 10 pixels horizontal and 50 vertical; lNull only fills the east region
    // with blanks to balance the message on the west.
    content.add(lSCT, BorderLayout.NORTH);
    content.add(lMessage, BorderLayout.WEST);
    content.add(lIcon, BorderLayout.SOUTH);
    content.add(jpDetection, BorderLayout.CENTER);
    content.add(lNull, BorderLayout.EAST);

    
    // Opaque dark red (alpha 255) for the 3-pixel border.
    Color oraRed = new Color(156, 20, 20,  255);
    content.setBorder(BorderFactory.createLineBorder(oraRed, 3));
    setVisible(true);
    pack();
  }
}
