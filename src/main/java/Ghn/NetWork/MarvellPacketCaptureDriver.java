package Ghn.NetWork;

import jpcap.JpcapCaptor;

public class MarvellPacketCaptureDriver {

	//---------------------------------------------------------------------------------------------------------------
	// The packet capture driver is libpcap, installed with the system: true when it loads and lists capture devices.
	// There is nothing to install from here, so bInstall changes nothing.
	//---------------------------------------------------------------------------------------------------------------
	public static boolean loadAndExecuteMarvellPacketCaptureDriver(boolean bInstall) {
		try {
			return JpcapCaptor.getDeviceList().length > 0;
		} catch (LinkageError e) {
			return false;
		}
	}

	public static String getMarvellCaptureDriverName() {
		return "libpcap";
	}
}
