// Stand-in for jpcap's NetworkInterface (jpcap is served by no registry): the fields this project reads of a capture device.
package jpcap;

public class NetworkInterface {
	public final String name;
	public final byte[] mac_address;

	NetworkInterface(String name, byte[] mac_address) {
		this.name = name;
		this.mac_address = mac_address;
	}
}
