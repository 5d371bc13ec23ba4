/*
 * Finds the local powerline adapter by running MacDiscover probes over the capture interfaces,
 * then builds a table of GhnModem objects keyed by MAC string. The table holds the local node plus
 * each remote node whose net id equals the local domain name and that answers. Other remote nodes
 * go to a neighbor table with their net id. getLocalNode must run before any GhnModem is built,
 * because it sets lMac and interfaceIndex. When discovery reports frame type 2, it leads the user
 * through picking loader and firmware files and runs an L2fwserver recovery with a progress
 * dialog.
 */
package Network;

import GUI.SplashScreen;

import SCP.L2fwserver;
import SCP.MacDiscover;

import conversion.convert;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;

import main.InitApp;
import main.mainWindow;
import main.mainWindowNoDetection;

public class marvellNet {
	/**
	 * Raw MAC bytes of the discovered adapter. They are converted to lMac on the normal path and
	 * passed to L2fwserver on the recovery path.
	 */
	private byte plc_addr[] = null;
	/**
	 * frame_type follows the switch in getLocalNode: 0 means nothing found, 1 means the normal
	 * adapter, 2 means the recovery path. interfaceIndex is an index into devices.
	 */
	private int interfaceIndex = 0, frame_type = 0,	factory_reset = 0;
	private String fpassword,password;
	private JTextField txtGetParameter, txtPostParameter, txtValue;
	private JFrame frame;
	/**
	 * An empty string means no local node is known.
	 */
	private String lMac="";
	private StringTokenizer rMacs;
	/**
	 * modemSet maps a MAC string to its GhnModem. modemSetNeighbor maps a MAC string to the value
	 * getNetIdString gave for that node.
	 */
	private Hashtable modemSet, modemSetNeighbor;
	private Set macSet;
	private JDialog dialog;
	private File pathFileChooser;
	/**
	 * The capture device list is read once in the constructor, and refreshMarvellNet reuses it.
	 */
	private NetworkInterface[] devices;

	public marvellNet(JFrame inputFrame) {
		devices = JpcapCaptor.getDeviceList();
		frame=inputFrame;
		// Discovery fills lMac and interfaceIndex, which the GhnModem calls below need.
		getLocalNode();
		if (lMac!=""){
			GhnModem modem = new GhnModem(frame, lMac, interfaceIndex);
			int iErrorCode=modem.errorCodeGhnModem();
			
			// Error code 2 from the local modem is treated as no access, and the application
			// exits.
			if (iErrorCode!=2){
				modem.getFwVersion();
				rMacs = modem.getRemoteNodes();
				modemSet= new Hashtable();
				modemSetNeighbor = new Hashtable();
				modemSet.put(lMac, modem);
				Hashtable remoteModemNetId=modem.getNetIdString();
				String sDomainN = modem.getDomainName();
				
				if (rMacs!=null){
				
					while (rMacs.hasMoreTokens()) {
						String mac = rMacs.nextToken();
						// A remote node joins modemSet only if its net id matches the local domain
						// name and its own GhnModem does not report error code 2. Otherwise it is
						// recorded as a neighbor.
						if (remoteModemNetId.get(mac).equals(sDomainN)){
							modem = new GhnModem(frame,mac,interfaceIndex);
							if (modem.errorCodeGhnModem()!=2){
								modemSet.put(mac, modem);
							}else {modemSetNeighbor.put(mac, remoteModemNetId.get(mac));}
						}else{ modemSetNeighbor.put(mac, remoteModemNetId.get(mac));}
					}
				}
			}else{ 
				JOptionPane.showMessageDialog(frame, "NO ACCESS TO LOCAL NODE", "ERROR", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
	}
	
	public Set getMacSet(){
		// Returns the key view of the current modemSet. It is backed by that table, so it goes
		// stale after a refresh swaps in a new one.
		macSet=modemSet.keySet();
		return macSet;
	}
	
	public String getLocalNodeMacString(){
		return lMac;
	}
	
	public Hashtable getModemSet(){
		return modemSet;
	}
	
	public Hashtable getModemNeighborSet(){
		return modemSetNeighbor;
	}
	
	/**
	 * Rediscovers and rebuilds both tables from scratch, so nodes that dropped off disappear. It
	 * returns 1 and disposes the given frame when no local node is found, and 0 otherwise. Unlike
	 * the constructor, it does not check the local modem's error code.
	 */
	public int refreshMarvellNet(JFrame inputFrame){
		frame=inputFrame;
		int iErrorCode=0;
		// Clearing lMac first means the recovery and default paths of getLocalNode, which never
		// set it, leave it empty instead of keeping an old MAC.
		setDiscoveredLocalNode("");
		getLocalNode();
		if (lMac.equals("")){
			inputFrame.dispose();
			iErrorCode=1;
		}
		if (lMac!=""){
			iErrorCode=0;
			GhnModem modem = new GhnModem(frame,lMac,interfaceIndex);
			modem.getFwVersion();
			rMacs = modem.getRemoteNodes();
			modemSet= new Hashtable();
			modemSetNeighbor = new Hashtable();
			modemSet.put(lMac, modem);
			Hashtable remoteModemNetId=modem.getNetIdString();
			String sDomainN = modem.getDomainName();
			
			if (rMacs!=null){
			
				while (rMacs.hasMoreTokens()) {
					String mac = rMacs.nextToken();
					if (remoteModemNetId.get(mac).equals(sDomainN)){
						modem = new GhnModem(frame,mac,interfaceIndex);
						if (modem.errorCodeGhnModem()!=2){
							modemSet.put(mac, modem);
						}else {modemSetNeighbor.put(mac, remoteModemNetId.get(mac));}
					}else{ modemSetNeighbor.put(mac, remoteModemNetId.get(mac));}
				}
			}
		}
		return iErrorCode;
	}

	public void getLocalNode(){
		pathFileChooser = new File(System.getProperty("user.home"));
		// The dialog is non-modal and created up front so the Quit listener and the progress
		// thread can both use it.
		final JDialog dlg = new JDialog(frame, "RECOVERY PROCESS", false);
		// Resets the previous call's results so a failed discovery cannot reuse them.
		plc_addr = null; interfaceIndex=0;frame_type=0;
		String osName = System.getProperty("os.name");
		/*MAC PLC DETECTION*/
		try{
			MacDiscover macdiscover=null;
			// First pass is a short probe: MacDiscover with 20, waiting at most 100 ms per
			// interface. On macOS only names containing en0 are tried, on Linux only names
			// containing eth, and elsewhere every device. Setting the index to devices.length
			// stops at the first interface with a nonzero frame type.
			for (int i=0;i<devices.length;i++){
				if (osName.contains("Mac")) { //CHECK OS
					if (devices[i].name.contains("en0")) { /*Filter the network ports*/
						macdiscover =  new MacDiscover(devices,i,20);
						macdiscover.start();
						// join(100) returns after 100 ms even if the probe thread is still
						// running, and the frame type is read at that moment.
						macdiscover.join(100);
						if (macdiscover.getFrameType()!=0){
							frame_type=macdiscover.getFrameType();
							plc_addr=macdiscover.getMacPlc();
							interfaceIndex = macdiscover.getDevicesIndex();
							i=devices.length;
						}
					}
				}else if (osName.contains("Linux")){
					if (devices[i].name.contains("eth")) { /*Filter the network ports*/
						macdiscover =  new MacDiscover(devices,i,20);
						macdiscover.start();
						macdiscover.join(100);
						if (macdiscover.getFrameType()!=0){
							frame_type=macdiscover.getFrameType();
							plc_addr=macdiscover.getMacPlc();
							interfaceIndex = macdiscover.getDevicesIndex();
							i=devices.length;
						}
					}
				}else{
						macdiscover =  new MacDiscover(devices,i,20);
						macdiscover.start();
						macdiscover.join(100);
						if (macdiscover.getFrameType()!=0){
							frame_type=macdiscover.getFrameType();
							plc_addr=macdiscover.getMacPlc();
							interfaceIndex = macdiscover.getDevicesIndex();
							i=devices.length;
						}
					}
			}
			
			// A slower second pass runs only if the first found nothing. Example: on Linux with
			// two eth interfaces and no adapter, the joins wait up to 2×100 ms and then 2×2000 ms.
			if (frame_type==0) {
				
				for (int k=0;k<devices.length;k++){
					if (osName.contains("Mac")) { //CHECK OS
						if (devices[k].name.contains("en0")) { /*Filter the network ports*/
							macdiscover =  new MacDiscover(devices,k,1500);
							macdiscover.start();
							macdiscover.join(2000);
							if (macdiscover.getFrameType()!=0){
								frame_type=macdiscover.getFrameType();
								plc_addr=macdiscover.getMacPlc();
								interfaceIndex = macdiscover.getDevicesIndex();
								k=devices.length;
							}
						}
					}else if(osName.contains("Linux")){
						if (devices[k].name.contains("eth")) { /*Filter the network ports*/
							macdiscover =  new MacDiscover(devices,k,1500);
							macdiscover.start();
							macdiscover.join(2000);
							if (macdiscover.getFrameType()!=0){
								frame_type=macdiscover.getFrameType();
								plc_addr=macdiscover.getMacPlc();
								interfaceIndex = macdiscover.getDevicesIndex();
								k=devices.length;
							}
						}
					}else{
						macdiscover =  new MacDiscover(devices,k,1500);
						macdiscover.start();
						macdiscover.join(2000);
						if (macdiscover.getFrameType()!=0){
							frame_type=macdiscover.getFrameType();
							plc_addr=macdiscover.getMacPlc();
							interfaceIndex = macdiscover.getDevicesIndex();
							k=devices.length;
						}
					}
				}
			}

		}catch(Exception e){
			// Any exception during discovery shows this message. The switch still runs with
			// whatever frame_type was reached.
			JOptionPane.showMessageDialog(frame, "No response from computer interface!!", "TIMEOUT", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		/* Assign DISCOVERED MAC ADDRESS */
		switch (frame_type) {
		case 0: /*in case is not able to communicate with adapter*/
			// With no adapter, lMac stays empty and the reduced main window is opened.
			setDiscoveredLocalNode("");
			JOptionPane.showMessageDialog( null, "NO ADAPTERS DETECTED", "ERROR", JOptionPane.ERROR_MESSAGE);
			mainWindowNoDetection frameDummy= new mainWindowNoDetection();
			frameDummy.createMainWindowNoDetection();
			break;
		case 1: /*normal working configuration*/
			// If no address bytes came back, lMac is left as it was.
			if (plc_addr!=null){
				setDiscoveredLocalNode(convert.macInBytesToString(plc_addr));/*DISCOVERED LOCAL PLC ADAPTER MAC*/
			}
			break;
		case 2: /*in case is able to detect magic packet*/
			// Recovery chain: each declined question or cancelled chooser shows an error.
			// Declining the first question exits the application. lMac is never set on this path.
			JFileChooser fc1 = new JFileChooser(pathFileChooser);
			int n = JOptionPane.showConfirmDialog(frame,
					"Do you wish to recover adapter?", "ADAPTER FAULTY",
					JOptionPane.YES_NO_OPTION);
			if (n==JOptionPane.YES_OPTION){ /*Unbriking PLC adapter*/
				int m = JOptionPane.showConfirmDialog(frame,
						"Choose a Ethernet loader file", "Recovery Process",
						JOptionPane.YES_NO_OPTION);
				if (m == JOptionPane.YES_OPTION){
					int returnVal = fc1.showOpenDialog(frame);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc1.getSelectedFile();
						// Remembers the loader's folder so the firmware chooser opens there.
						pathFileChooser = fc1.getCurrentDirectory();/* Captures user selected path */
						final int o = JOptionPane.showConfirmDialog(frame,
								"Choose a FW file", "Recovery Process",
								JOptionPane.YES_NO_OPTION);
						if (o == JOptionPane.YES_OPTION){
							JFileChooser fc2 = new JFileChooser(pathFileChooser);
							int returnVal2 = fc2.showOpenDialog(frame);
							if (returnVal2 == JFileChooser.APPROVE_OPTION) {
								JOptionPane.showMessageDialog( frame,"START UPGRADE?");
								final File file2 = fc2.getSelectedFile();
								pathFileChooser = fc2.getCurrentDirectory();/* Captures user selected path */
								final L2fwserver l2fwserver = new L2fwserver();
								// The transfer is started before the progress dialog, and the
								// polling thread below tracks it.
								l2fwserver.l2fwserverStart(interfaceIndex,plc_addr,file,file2,frame_type);/*sent file unbrick*/
								// create progress bar in the recovery dialog.
								
								final JButton bCancel = new JButton("Quit");
								// Closing the window is disabled, so this button is the only way
								// out. It exits the whole application after a yes.
								bCancel.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent arg0) {
										int selection = JOptionPane.showOptionDialog(
												dlg, "Quit SCT?", "Quit",
												JOptionPane.YES_NO_OPTION,
												JOptionPane.QUESTION_MESSAGE, null,
												new Object[] { "Yes", "No" },
												"No");
												if (selection == JOptionPane.YES_OPTION) {
													System.exit(0);
												}
									}
								});
								final JProgressBar dpb = new JProgressBar(0, 100);
								final JLabel jlPercentage = new JLabel("Progress... 0%");
								dlg.getContentPane().setLayout(new BorderLayout());
								dlg.getContentPane().add("Center", dpb);
								dlg.getContentPane().add("North",jlPercentage);
								dlg.getContentPane().add("East", bCancel);
								dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
								dlg.setSize(300, 75);
								dlg.setLocationRelativeTo(frame);
								// Polls every 300 ms while the response reads INIT. Each time it
								// resets the bar maximum to the total frame count. Example: 250 of
								// 1000 frames gives 25%. A total of 0 leaves the label at 0%,
								// which avoids dividing by zero.
								Thread t = new Thread(new Runnable() {
									public void run() {
										dlg.setVisible(true);
										dpb.setValue(0);
										while (l2fwserver.readResponse()=="INIT") { 
											try {
												Thread.sleep(300);
											} catch (InterruptedException e1) {
												e1.printStackTrace();
											}
											int iPercentage=0;
											int iTotalFrames=(int) (l2fwserver.readTotalFrames());
											dpb.setMaximum(iTotalFrames);
											int iCurrentFrames=(int) (l2fwserver.readCurrentFrames());
											dpb.setValue(iCurrentFrames);
											if (iTotalFrames!=0){
												iPercentage=(iCurrentFrames*100)/iTotalFrames;
											}
											jlPercentage.setText("Progress... "+iPercentage+"%");
										}
										dlg.setVisible(false);
										// On success it disposes the frame, shows a splash for 10
										// s while the adapter restarts, then rebuilds the main
										// window from InitApp.frame. Any other response just hides
										// the dialog.
										if (l2fwserver.readResponse().contains("SUCCESSFUL")) { 
											JOptionPane.showMessageDialog( frame,"Successfully recovered. Re-detecting adapter","INFO",JOptionPane.INFORMATION_MESSAGE);
											SplashScreen splash2 = new SplashScreen();
											frame.dispose();
											splash2.showSplash();
											try {
												Thread.sleep(10000);  //10 sec
											} catch (InterruptedException e1) {
												e1.printStackTrace();
											}
											mainWindow frameNew = InitApp.frame;
											frameNew.createMainWindow();
											splash2.dispose();
										}
									}
								});
								t.start();
							} else {
								JOptionPane.showMessageDialog(frame, "ERROR SELECTING RECOVERY FILE", "Error",JOptionPane.ERROR_MESSAGE);
							}
						} else {
							JOptionPane.showMessageDialog(frame, "ADAPTER FAULTY", "Error",JOptionPane.ERROR_MESSAGE);
						}
					} else {
						JOptionPane.showMessageDialog(frame, "ERROR SELECTING RECOVERY FILE", "Error",JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(frame, "ERROR SELECTING RECOVERY FILE", "Error",JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(frame, "ERROR SELECTING RECOVERY FILE", "Error",JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			break;
		default: 
			// Any frame type other than 0, 1 or 2 is reported as no adapter, and lMac is left
			// unset.
			JOptionPane.showMessageDialog(frame, "NO ADAPTERS DETECTED", "ERROR", JOptionPane.ERROR_MESSAGE);
			break;
		}
	}

	public int getInterfaceIndex(){
		return interfaceIndex;
	}

	public String getDiscoveredLocalNode(){
		return lMac;
	}

	/**
	 * Returns the value just stored so callers can chain on it.
	 */
	public String setDiscoveredLocalNode(String sMac){
		lMac=sMac;
		return lMac;
	}

}
