/*
 * Runs the network classes against a GhnNode on interface "ghnnode0", reaching it from the capture
 * device named "eth0". A test that starts a node has it halted in the @After method. The tests
 * cover driver loading, marvellNet detection of the local node and its network, the error codes
 * for silent or unreachable nodes, upgrade and reboot, failing transfers, and recovery of a node
 * started as "faulty" through L2fwserver.
 */
package Network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Ghn.NetWork.MarvellPacketCaptureDriver;
import Ghn.NetWork.NetworkInterfaceManager;

import SCP.L2fwserver;
import SCP.MacDiscover;

import conversion.convert;

import ghnnode.GhnNode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import jpcap.NetworkInterface;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//---------------------------------------------------------------------------------------------------------------
// The tool and the G.hn node stand-in on the two ends of the namespace's veth pair (run through stubs/netns/bin/java)
//---------------------------------------------------------------------------------------------------------------
public class GhnNetworkTest {
	/**
	 * REMOTE is given the node's own domain HOME and NEIGHBOUR another one, and GhnNode answers
	 * GET_INFO for a remote only when its domain matches.
	 */
	static final String LOCAL = "02:0A:0B:00:00:01", REMOTE = "02:0A:0B:00:00:02", NEIGHBOUR = "02:0A:0B:00:00:03";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	GhnNode node;

	void startNode(String version) throws Exception {
		node = new GhnNode("ghnnode0", LOCAL, "HOME", version, REMOTE + "=HOME", NEIGHBOUR + "=NEIGHBOUR");
		node.start();
	}

	@After
	public void stopNode() throws Exception {
		// halt clears the running flag and joins, so the node's capture is closed before the next
		// test opens one.
		if (node != null) node.halt();
	}

	/**
	 * Returns the index into the capture device list that GhnModem, MacDiscover and L2fwserver
	 * take.
	 */
	int pcSide() {
		NetworkInterface[] devices = NetworkInterfaceManager.getNetworkInterfaces();
		for (int i = 0; i < devices.length; i++) {
			if (devices[i].name.equals("eth0")) return i;
		}
		throw new AssertionError("no eth0 among " + devices.length + " capture devices");
	}

	/**
	 * The first line plus a newline, padded with zero bytes or cut to size; GhnNode reads the
	 * first line of a complete firmware file as its new version.
	 */
	File sample(String name, String firstLine, int size) throws Exception {
		byte[] content = Arrays.copyOf((firstLine + "\n").getBytes("US-ASCII"), size);
		return Files.write(folder.newFile(name).toPath(), content).toFile();
	}

	@Test
	public void captureDriverLoadsAndListsThePcSide() {
		assertTrue(MarvellPacketCaptureDriver.loadAndExecuteMarvellPacketCaptureDriver(false));
		assertEquals(6, NetworkInterfaceManager.getNetworkInterfaces()[pcSide()].mac_address.length);
	}

	@Test
	public void marvellNetDetectsTheLocalNodeAndHarvestsItsNetwork() throws Exception {
		startNode("SPIRIT.v6_2_r310");
		marvellNet network = new marvellNet(new JFrame());

		assertEquals(LOCAL, network.getLocalNodeMacString());
		assertEquals("SPIRIT.v6_2_r310", ((GhnModem) network.getModemSet().get(LOCAL)).getFwVersion());
		// LOCAL and REMOTE share domain HOME, so two modems; NEIGHBOUR is expected only in the
		// neighbour set.
		assertEquals(2, network.getModemSet().size());
		assertTrue(network.getModemSet().containsKey(REMOTE));
		Map<String, String> neighbours = new HashMap<String, String>();
		neighbours.put(NEIGHBOUR, "NEIGHBOUR");
		assertEquals(neighbours, network.getModemNeighborSet());
	}

	@Test
	public void silenceMeansNoNodeAndNoAccess() throws Exception {
		// No node runs yet, so DISCOVER gets no answer within 300 ms and the frame type stays 0.
		MacDiscover discover = new MacDiscover(NetworkInterfaceManager.getNetworkInterfaces(), pcSide(), 300);
		discover.start();
		discover.join();
		assertEquals(0, discover.getFrameType());

		startNode("SPIRIT.v6_2_r310");
		// An unknown MAC and NEIGHBOUR get no INFO reply, giving code 2; only LOCAL answers.
		assertEquals(2, new GhnModem(null, "02:0A:0B:00:00:99", pcSide()).errorCodeGhnModem());
		assertEquals(2, new GhnModem(null, NEIGHBOUR, pcSide()).errorCodeGhnModem());
		assertEquals(0, new GhnModem(null, LOCAL, pcSide()).errorCodeGhnModem());
	}

	@Test
	public void upgradeRunsTheNewFirmwareAfterReboot() throws Exception {
		startNode("SPIRIT.v6_2_r310");
		GhnModem modem = new GhnModem(null, LOCAL, pcSide());

		// 1500 bytes make 2 frames of 1024 and 3000 bytes make 3.
		assertTrue(modem.fwUpgrade(sample("loader_C22UR-1", "loader", 1500), 2));
		assertTrue(modem.fwUpgrade(sample("firmware_C22-R01", "SPIRIT.v6_4_r398+41", 3000), 1));
		// The node keeps the loaded version until it is rebooted; rebootIP then polls while the
		// node stays silent for 2000 ms after its REBOOT_ACK.
		assertEquals("SPIRIT.v6_2_r310", modem.getFwVersion());
		modem.rebootIP();
		assertEquals("SPIRIT.v6_4_r398+41", modem.getFwVersion());
	}

	@Test
	public void fileTransferFailsOnAMissingFileOrAFrameNeverAcknowledged() throws Exception {
		startNode("SPIRIT.v6_2_r310");
		// The missing file makes readAllBytes throw IOException, so sendFile returns false.
		assertFalse(new GhnModem(null, LOCAL, pcSide()).fwUpgrade(new File(folder.getRoot(), "osup_C22_R1"), 0));
		// The node acknowledges DATA only for its own MAC, so each of the 4 sends to REMOTE waits
		// 500 ms and the transfer fails after about 2 s.
		assertFalse(new GhnModem(null, REMOTE, pcSide()).fwUpgrade(sample("osup_C22_R1", "osup", 10), 0));
	}

	@Test
	public void recoverySendsLoaderAndFirmwareToTheFaultyAdapter() throws Exception {
		// With no version the node answers DISCOVER with MAGIC, which MacDiscover maps to frame
		// type 2.
		startNode("faulty");
		MacDiscover discover = new MacDiscover(NetworkInterfaceManager.getNetworkInterfaces(), pcSide(), 1500);
		discover.start();
		discover.join();
		assertEquals(2, discover.getFrameType());
		assertArrayEquals(convert.macStringToBytes(LOCAL), discover.getMacPlc());

		L2fwserver server = new L2fwserver();
		server.l2fwserverStart(pcSide(), discover.getMacPlc(), sample("loader", "loader", 2048), sample("fw", "SPIRIT.v6_4_r398+41", 5000), 2);
		// l2fwserverStart sets response to the "INIT" literal before starting its thread, and
		// literals are interned, so the references match.
		assertSame("INIT", server.readResponse());
		// 2048 bytes make 2 frames and 5000 bytes make ceil(5000 / 1024) = 5.
		assertEquals(2 + 5, server.readTotalFrames());
		while (server.readResponse() == "INIT") Thread.sleep(50);
		// The loop above compares references: response holds the "INIT" literal until the thread
		// stores a concatenated result.
		assertTrue(server.readResponse(), server.readResponse().contains("SUCCESSFUL"));
		assertEquals(7, server.readCurrentFrames());
		// A node with no version takes the completed firmware's version at once, without a reboot.
		assertEquals("SPIRIT.v6_4_r398+41", new GhnModem(null, LOCAL, pcSide()).getFwVersion());
	}
}
