/*
 * Hands callers the array of capture devices that jpcap reports, through one static call that
 * keeps no state between calls.
 */
package Ghn.NetWork;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;

public class NetworkInterfaceManager {

	//---------------------------------------------------------------------------------------------------------------
	// The capture devices
	//---------------------------------------------------------------------------------------------------------------
	public static NetworkInterface[] getNetworkInterfaces() {
		return JpcapCaptor.getDeviceList();
	}
}
