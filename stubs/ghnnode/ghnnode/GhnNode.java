// Stand-in for a G.hn powerline adapter (a device, not rebuilt here): answers the tool's frames (LINK.md) on one
// interface, for its own MAC and for the remote nodes it is given.
// Arguments: interface, MAC, domain name, firmware version or "faulty", then remote nodes as MAC=DOMAIN.
package ghnnode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;
import jpcap.packet.EthernetPacket;
import jpcap.packet.Packet;

public class GhnNode extends Thread {
	private static final short ETHERTYPE = (short) 0x22E3;

	private final NetworkInterface device;
	private final JpcapCaptor captor;
	private final String mac, domain;
	private final Map<String, String> remotes = new LinkedHashMap<String, String>();
	private final Map<Integer, byte[][]> files = new HashMap<Integer, byte[][]>();
	private volatile String version;
	private String loadedVersion;
	private long silentUntil = 0;
	private volatile boolean running = true;

	public GhnNode(String... args) throws IOException {
		NetworkInterface found = null;
		for (NetworkInterface candidate : JpcapCaptor.getDeviceList()) {
			if (candidate.name.equals(args[0])) found = candidate;
		}
		device = found;
		captor = JpcapCaptor.openDevice(device, 2048, true, 20);
		mac = args[1].toUpperCase();
		domain = args[2];
		version = "faulty".equals(args[3]) ? null : args[3];
		for (int i = 4; i < args.length; i++) {
			String[] remote = args[i].split("=", 2);
			remotes.put(remote[0].toUpperCase(), remote[1]);
		}
		setDaemon(true);
	}

	public static void main(String[] args) throws IOException {
		new GhnNode(args).run();
	}

	public void halt() throws InterruptedException {
		running = false;
		join();
	}

	public void run() {
		while (running) {
			Packet packet = captor.getPacket();
			try {
				if (packet != null) answer(packet);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		captor.close();
	}

	private void answer(Packet packet) throws IOException {
		EthernetPacket ether = (EthernetPacket) packet.datalink;
		if (ether.frametype != ETHERTYPE || packet.data.length < 3 || System.currentTimeMillis() < silentUntil) return;
		String dst = text(ether.dst_mac);
		int opcode = packet.data[0];
		ByteBuffer body = ByteBuffer.wrap(packet.data, 3, ((packet.data[1] & 0xff) << 8) | (packet.data[2] & 0xff));

		if (opcode == 0x01 && dst.equals("FF:FF:FF:FF:FF:FF")) {
			send(mac, ether.src_mac, (version == null) ? 0x03 : 0x02, new byte[0]);
		} else if (opcode == 0x10 && version != null && dst.equals(mac)) {
			StringBuilder info = new StringBuilder(version + "\n" + domain);
			for (Map.Entry<String, String> remote : remotes.entrySet()) {
				info.append("\n").append(remote.getKey()).append(" ").append(remote.getValue());
			}
			send(mac, ether.src_mac, 0x11, info.toString().getBytes(StandardCharsets.US_ASCII));
		} else if (opcode == 0x10 && version != null && domain.equals(remotes.get(dst))) {
			send(dst, ether.src_mac, 0x11, (version + "\n" + domain).getBytes(StandardCharsets.US_ASCII));
		} else if (opcode == 0x20 && dst.equals(mac)) {
			int type = body.get(), index = body.getInt(), count = body.getInt();
			if (index == 0 || !files.containsKey(type) || files.get(type).length != count) files.put(type, new byte[count][]);
			byte[][] parts = files.get(type);
			parts[index] = Arrays.copyOfRange(body.array(), body.position(), body.limit());
			send(mac, ether.src_mac, 0x21, ByteBuffer.allocate(4).putInt(index).array());
			if (type == 1 && !Arrays.asList(parts).contains(null)) {
				ByteArrayOutputStream firmware = new ByteArrayOutputStream();
				for (byte[] part : parts) firmware.write(part);
				loadedVersion = firmware.toString("US-ASCII").split("\n")[0].trim();
				if (version == null) version = loadedVersion;
			}
		} else if (opcode == 0x30 && version != null && dst.equals(mac)) {
			send(mac, ether.src_mac, 0x31, new byte[0]);
			silentUntil = System.currentTimeMillis() + 2000;
			if (loadedVersion != null) version = loadedVersion;
		}
	}

	private void send(String src, byte[] dst, int opcode, byte[] body) throws IOException {
		EthernetPacket ether = new EthernetPacket();
		ether.frametype = ETHERTYPE;
		ether.src_mac = new byte[6];
		for (int i = 0; i < 6; i++) ether.src_mac[i] = (byte) Integer.parseInt(src.substring(3 * i, 3 * i + 2), 16);
		ether.dst_mac = dst;
		Packet packet = new Packet();
		packet.datalink = ether;
		packet.data = ByteBuffer.allocate(3 + body.length).put((byte) opcode).putShort((short) body.length).put(body).array();
		captor.getJpcapSenderInstance().sendPacket(packet);
	}

	private static String text(byte[] mac) {
		return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
	}
}
