// Stand-in for jpcap's EthernetPacket (jpcap is served by no registry): an Ethernet II header.
package jpcap.packet;

public class EthernetPacket extends DatalinkPacket {
	public byte[] dst_mac;
	public byte[] src_mac;
	public short frametype;
}
