// Stand-in for jpcap's Packet (jpcap is served by no registry): a frame's link header and the bytes after it.
package jpcap.packet;

public class Packet {
	public DatalinkPacket datalink;
	public byte[] data;
}
