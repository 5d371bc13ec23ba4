/*
 * White Swing panel with a bold blue heading about missing G.hn adapters, a hint to check the
 * Ethernet link, an illustration and a hint to use "Refresh network" once a node is connected.
 * Images are loaded through CustomResource by file name, and a GroupLayout stacks the four labels
 * vertically with fixed gaps.
 */
package GUI;

import images.CustomResource;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JPanelNoDetection extends JPanel {

	private JLabel lblMessage;
	
	public JPanelNoDetection() {
		setBackground(Color.WHITE);
		lblMessage = new JLabel("No G.hn adapters connected to the computer:");

		lblMessage.setForeground(Color.BLUE);
		lblMessage.setFont(new Font("Times New Roman", Font.BOLD, 18));
		lblMessage.setHorizontalAlignment(SwingConstants.LEFT);
		
		CustomResource ciHelp = new CustomResource("help.gif");
		
		CustomResource ciLan = new CustomResource("lan.png");
		// Each hint label draws its icon to the left of the text; the leading spaces in the
		// strings pad the text away from the icon.
		JLabel lblPleaseReview = new JLabel("  Review Ethernet connection between computer and G.hn adapter", ciLan.getImageIcon(), SwingConstants.LEFT);
		lblPleaseReview.setHorizontalAlignment(SwingConstants.LEFT);
		lblPleaseReview.setForeground(Color.BLACK);
		lblPleaseReview.setFont(new Font("Times New Roman", Font.PLAIN, 14));
		
		CustomResource ciRefresh = new CustomResource("refresh.gif");
		JLabel lblOnceA = new JLabel(" \"Refresh network\" once a G.hn node is correctly connected to the computer", ciRefresh.getImageIcon(), SwingConstants.LEFT);
		lblOnceA.setHorizontalAlignment(SwingConstants.LEFT);
		lblOnceA.setForeground(Color.BLACK);
		lblOnceA.setFont(new Font("Times New Roman", Font.PLAIN, 14));
		
		CustomResource ciIcon = new CustomResource("intro.png");
		// Icon-only label; the horizontal group pins it at a 500-pixel width.
		JLabel lblIcon = new JLabel(ciIcon.getImageIcon());
		lblIcon.setBackground(Color.WHITE);
		lblIcon.setForeground(Color.WHITE);
		
		
		
		
		
		GroupLayout groupLayout = new GroupLayout(this);
		// Two columns indented 24 and 25 pixels from the left: the image and refresh hint in one,
		// and the Ethernet hint (which may stretch from 542 pixels) and heading in the other, so
		// all four line up almost flush.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(24)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblIcon, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblOnceA)))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(25)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblPleaseReview, GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
								.addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, 453, GroupLayout.PREFERRED_SIZE))))
					.addContainerGap())
		);
		// Top-to-bottom order is heading, Ethernet hint, image, refresh hint, with gaps of 25, 18,
		// 58 and 18 pixels; the closing container gap absorbs any extra height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(25)
					.addComponent(lblMessage)
					.addGap(18)
					.addComponent(lblPleaseReview, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addGap(58)
					.addComponent(lblIcon)
					.addGap(18)
					.addComponent(lblOnceA, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}
	
	public void refresh(String sMacAddr){

	}

}
