package Network;

import SCP.L2fwserver;
import SCP.MacDiscover;

import conversion.convert;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFrame;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;
import jpcap.packet.Packet;

public class GhnModem {
	private String sMacAddr;
	private byte[] macAddr;
	private int interfaceIndex;
	private NetworkInterface device;
	private int iErrorCode = 0;
	private String[] sInfo = new String[0];

	//---------------------------------------------------------------------------------------------------------------
	// A G.hn node reached through the capture device at interfaceIndex; error code 2 when it does not answer
	//---------------------------------------------------------------------------------------------------------------
	public GhnModem(JFrame inputFrame, String mac, int interfaceIndex) {
		this.sMacAddr = mac;
		this.macAddr = convert.macStringToBytes(mac);
		this.interfaceIndex = interfaceIndex;
		this.device = JpcapCaptor.getDeviceList()[interfaceIndex];
		if (getFwVersion() == null) iErrorCode = 2;
	}

	public int errorCodeGhnModem() {
		return iErrorCode;
	}

	public String getMacAddr() {
		return sMacAddr;
	}

	//---------------------------------------------------------------------------------------------------------------
	// Asks the node for its info: firmware version, domain name, then "MAC DOMAIN" for each remote node it sees.
	// Returns the version, or null when the node does not answer.
	//---------------------------------------------------------------------------------------------------------------
	public String getFwVersion() {
		Packet reply = MacDiscover.request(device, macAddr, MacDiscover.GET_INFO, new byte[0], 1000, MacDiscover.INFO);
		if (reply == null) return null;
		sInfo = new String(MacDiscover.body(reply), StandardCharsets.US_ASCII).split("\n");
		return sInfo[0];
	}

	public String getDomainName() {
		return (sInfo.length > 1) ? sInfo[1] : null;
	}

	public StringTokenizer getRemoteNodes() {
		Hashtable<String, String> netId = getNetIdString();
		return netId.isEmpty() ? null : new StringTokenizer(String.join(" ", netId.keySet()));
	}

	public Hashtable<String, String> getNetIdString() {
		Hashtable<String, String> netId = new Hashtable<String, String>();
		for (int i = 2; i < sInfo.length; i++) {
			String[] node = sInfo[i].split(" ", 2);
			netId.put(node[0], node[1]);
		}
		return netId;
	}

	//---------------------------------------------------------------------------------------------------------------
	// Sends a file of the given type (2 loader, 1 firmware, 0 osup) to the node; false when the transfer fails
	//---------------------------------------------------------------------------------------------------------------
	public boolean fwUpgrade(File file, int type) {
		return new L2fwserver().sendFile(interfaceIndex, macAddr, file, type);
	}

	//---------------------------------------------------------------------------------------------------------------
	// Reboots the node, then waits up to a minute until it answers again
	//---------------------------------------------------------------------------------------------------------------
	public void rebootIP() {
		MacDiscover.request(device, macAddr, MacDiscover.REBOOT, new byte[0], 1000, MacDiscover.REBOOT_ACK);
		long deadline = System.currentTimeMillis() + 60000;
		while ((getFwVersion() == null) && (System.currentTimeMillis() < deadline));
	}
}
