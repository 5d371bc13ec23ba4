// Stand-in for jpcap's JpcapSender (jpcap is served by no registry): sends an Ethernet frame for real through pcap4j.
package jpcap;

import java.io.IOException;

import jpcap.packet.EthernetPacket;
import jpcap.packet.Packet;

public class JpcapSender {
	private final JpcapCaptor captor;

	JpcapSender(JpcapCaptor captor) {
		this.captor = captor;
	}

	public void sendPacket(Packet packet) throws IOException {
		EthernetPacket ether = (EthernetPacket) packet.datalink;
		byte[] frame = new byte[14 + packet.data.length];
		System.arraycopy(ether.dst_mac, 0, frame, 0, 6);
		System.arraycopy(ether.src_mac, 0, frame, 6, 6);
		frame[12] = (byte) (ether.frametype >> 8);
		frame[13] = (byte) ether.frametype;
		System.arraycopy(packet.data, 0, frame, 14, packet.data.length);
		try {
			captor.handle.sendPacket(frame);
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
