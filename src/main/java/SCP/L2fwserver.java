package SCP;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;
import jpcap.packet.Packet;

public class L2fwserver {

	public static final int FRAME_SIZE = 1024;

	private volatile String response = "INIT";
	private volatile long totalFrames = 0, currentFrames = 0;

	//---------------------------------------------------------------------------------------------------------------
	// Recovery of a faulty adapter: sends the loader, then the firmware, to its boot loader in a thread of its own.
	// readResponse() is "INIT" while it runs.
	//---------------------------------------------------------------------------------------------------------------
	public void l2fwserverStart(final int interfaceIndex, final byte[] plcAddr, final File loader, final File firmware, int frameType) {
		response = "INIT";
		currentFrames = 0;
		totalFrames = frames(loader.length()) + frames(firmware.length());
		new Thread(new Runnable() {
			public void run() {
				if (!sendFile(interfaceIndex, plcAddr, loader, 2)) {
					response = "RECOVERY FAILED: loader " + loader.getName() + " not sent";
				} else if (!sendFile(interfaceIndex, plcAddr, firmware, 1)) {
					response = "RECOVERY FAILED: firmware " + firmware.getName() + " not sent";
				} else {
					response = "RECOVERY SUCCESSFUL";
				}
			}
		}).start();
	}

	public String readResponse() {
		return response;
	}

	public long readTotalFrames() {
		return totalFrames;
	}

	public long readCurrentFrames() {
		return currentFrames;
	}

	//---------------------------------------------------------------------------------------------------------------
	// Sends a file to a node in DATA frames, stop-and-wait: each frame is sent again, up to 3 times, after 500 ms
	// without its ACK. False when the file can't be read or a frame is never acknowledged.
	//---------------------------------------------------------------------------------------------------------------
	public boolean sendFile(int interfaceIndex, byte[] plcAddr, File file, int fileType) {
		try {
			byte[] content = Files.readAllBytes(file.toPath());
			int count = frames(content.length);
			NetworkInterface device = JpcapCaptor.getDeviceList()[interfaceIndex];
			JpcapCaptor captor = JpcapCaptor.openDevice(device, 2048, false, 20);
			try {
				for (int index = 0; index < count; index++) {
					int from = index * FRAME_SIZE, length = Math.min(FRAME_SIZE, content.length - from);
					byte[] body = ByteBuffer.allocate(9 + length).put((byte) fileType).putInt(index).putInt(count)
							.put(content, from, length).array();
					boolean acked = false;
					for (int sent = 0; sent < 4 && !acked; sent++) {
						Packet ack = MacDiscover.exchange(captor, device, plcAddr, MacDiscover.DATA, body, 500, MacDiscover.ACK);
						acked = (ack != null) && (ByteBuffer.wrap(MacDiscover.body(ack)).getInt() == index);
					}
					if (!acked) return false;
					currentFrames++;
				}
			} finally {
				captor.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static int frames(long length) {
		return (int) Math.max(1, (length + FRAME_SIZE - 1) / FRAME_SIZE);
	}
}
