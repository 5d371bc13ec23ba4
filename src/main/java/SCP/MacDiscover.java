package SCP;

import java.io.IOException;
import java.util.Arrays;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;
import jpcap.packet.EthernetPacket;
import jpcap.packet.Packet;

public class MacDiscover extends Thread {

	//---------------------------------------------------------------------------------------------------------------
	// Frames between the tool and a G.hn node: EtherType 0x22E3, then opcode (1 byte), body length (2 bytes), body
	//---------------------------------------------------------------------------------------------------------------
	public static final short ETHERTYPE = (short) 0x22E3;
	public static final int DISCOVER = 0x01, NODE = 0x02, MAGIC = 0x03, GET_INFO = 0x10, INFO = 0x11,
			DATA = 0x20, ACK = 0x21, REBOOT = 0x30, REBOOT_ACK = 0x31;
	public static final byte[] BROADCAST = {-1, -1, -1, -1, -1, -1};

	private NetworkInterface[] devices;
	private int devicesIndex, timeout;
	private volatile int frameType = 0;
	private volatile byte[] macPlc = null;

	//---------------------------------------------------------------------------------------------------------------
	// Sends DISCOVER on devices[index] and waits up to timeout ms for a node's reply
	//---------------------------------------------------------------------------------------------------------------
	public MacDiscover(NetworkInterface[] devices, int index, int timeout) {
		this.devices = devices;
		this.devicesIndex = index;
		this.timeout = timeout;
	}

	public void run() {
		Packet reply = request(devices[devicesIndex], BROADCAST, DISCOVER, new byte[0], timeout, NODE, MAGIC);
		if (reply != null) {
			macPlc = ((EthernetPacket) reply.datalink).src_mac;
			frameType = (reply.data[0] == NODE) ? 1 : 2;
		}
	}

	//---------------------------------------------------------------------------------------------------------------
	// 0: no node, 1: a running node, 2: a faulty adapter's magic packet
	//---------------------------------------------------------------------------------------------------------------
	public int getFrameType() {
		return frameType;
	}

	public byte[] getMacPlc() {
		return macPlc;
	}

	public int getDevicesIndex() {
		return devicesIndex;
	}

	//---------------------------------------------------------------------------------------------------------------
	// Sends one request on its own capture of the device; returns the reply, or null when none came in time
	//---------------------------------------------------------------------------------------------------------------
	public static Packet request(NetworkInterface device, byte[] dst, int opcode, byte[] body, int timeout, int... answers) {
		try {
			JpcapCaptor captor = JpcapCaptor.openDevice(device, 2048, false, 20);
			try {
				return exchange(captor, device, dst, opcode, body, timeout, answers);
			} finally {
				captor.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	//---------------------------------------------------------------------------------------------------------------
	// Sends a frame to dst, then waits up to timeout ms for one whose opcode is among answers, from dst unless dst
	// is the broadcast address; returns it, or null
	//---------------------------------------------------------------------------------------------------------------
	public static Packet exchange(JpcapCaptor captor, NetworkInterface device, byte[] dst, int opcode, byte[] body, int timeout, int... answers) throws IOException {
		EthernetPacket ether = new EthernetPacket();
		ether.frametype = ETHERTYPE;
		ether.src_mac = device.mac_address;
		ether.dst_mac = dst;
		Packet packet = new Packet();
		packet.datalink = ether;
		packet.data = new byte[3 + body.length];
		packet.data[0] = (byte) opcode;
		packet.data[1] = (byte) (body.length >> 8);
		packet.data[2] = (byte) body.length;
		System.arraycopy(body, 0, packet.data, 3, body.length);
		captor.getJpcapSenderInstance().sendPacket(packet);

		long deadline = System.currentTimeMillis() + timeout;
		while (System.currentTimeMillis() < deadline) {
			Packet reply = captor.getPacket();
			if (reply == null || ((EthernetPacket) reply.datalink).frametype != ETHERTYPE || reply.data.length < 3) continue;
			if (!Arrays.equals(dst, BROADCAST) && !Arrays.equals(dst, ((EthernetPacket) reply.datalink).src_mac)) continue;
			for (int answer : answers) {
				if (reply.data[0] == answer) return reply;
			}
		}
		return null;
	}

	//---------------------------------------------------------------------------------------------------------------
	// The body of a frame, without the padding it may have arrived with
	//---------------------------------------------------------------------------------------------------------------
	public static byte[] body(Packet packet) {
		int length = ((packet.data[1] & 0xff) << 8) | (packet.data[2] & 0xff);
		return Arrays.copyOfRange(packet.data, 3, 3 + length);
	}
}
