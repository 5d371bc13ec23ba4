// Stand-in for jpcap's JpcapCaptor (jpcap is served by no registry): the members this project calls,
// listing, opening and reading capture devices for real through pcap4j over the system's libpcap.
package jpcap;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import jpcap.packet.EthernetPacket;
import jpcap.packet.Packet;

import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.PcapNetworkInterface.PromiscuousMode;
import org.pcap4j.core.Pcaps;

public class JpcapCaptor {
	final PcapHandle handle;
	private final int to_ms;

	private JpcapCaptor(PcapHandle handle, int to_ms) {
		this.handle = handle;
		this.to_ms = to_ms;
	}

	//---------------------------------------------------------------------------------------------------------------
	// The capture devices, each with its MAC address (null where it has none)
	//---------------------------------------------------------------------------------------------------------------
	public static NetworkInterface[] getDeviceList() {
		try {
			List<PcapNetworkInterface> devs = Pcaps.findAllDevs();
			NetworkInterface[] devices = new NetworkInterface[devs.size()];
			for (int i = 0; i < devices.length; i++) {
				PcapNetworkInterface dev = devs.get(i);
				byte[] mac = dev.getLinkLayerAddresses().isEmpty() ? null : dev.getLinkLayerAddresses().get(0).getAddress();
				devices[i] = new NetworkInterface(dev.getName(), mac);
			}
			return devices;
		} catch (PcapNativeException e) {
			return new NetworkInterface[0];
		}
	}

	//---------------------------------------------------------------------------------------------------------------
	// Opens a device in immediate, non-blocking mode: libpcap on Linux does not end a blocking read with no frames
	// at its timeout, so getPacket waits for the timeout itself
	//---------------------------------------------------------------------------------------------------------------
	public static JpcapCaptor openDevice(NetworkInterface intrface, int snaplen, boolean promisc, int to_ms) throws IOException {
		try {
			PcapHandle handle = new PcapHandle.Builder(intrface.name).snaplen(snaplen)
					.promiscuousMode(promisc ? PromiscuousMode.PROMISCUOUS : PromiscuousMode.NONPROMISCUOUS)
					.timeoutMillis(to_ms).immediateMode(true).build();
			handle.setBlockingMode(PcapHandle.BlockingMode.NONBLOCKING);
			return new JpcapCaptor(handle, to_ms);
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	//---------------------------------------------------------------------------------------------------------------
	// The next Ethernet frame, or null when none came within the read timeout
	//---------------------------------------------------------------------------------------------------------------
	public Packet getPacket() {
		byte[] raw;
		long deadline = System.currentTimeMillis() + to_ms;
		try {
			while (((raw = handle.getNextRawPacket()) == null) && (System.currentTimeMillis() < deadline)) {
				Thread.sleep(1);
			}
		} catch (Exception e) {
			return null;
		}
		if (raw == null || raw.length < 14) return null;
		EthernetPacket ether = new EthernetPacket();
		ether.dst_mac = Arrays.copyOfRange(raw, 0, 6);
		ether.src_mac = Arrays.copyOfRange(raw, 6, 12);
		ether.frametype = (short) (((raw[12] & 0xff) << 8) | (raw[13] & 0xff));
		Packet packet = new Packet();
		packet.datalink = ether;
		packet.data = Arrays.copyOfRange(raw, 14, raw.length);
		return packet;
	}

	public JpcapSender getJpcapSenderInstance() {
		return new JpcapSender(this);
	}

	public void close() {
		handle.close();
	}
}
