/*
 * Converts MAC addresses between byte arrays and colon-separated hex text, with one static method
 * per direction.
 */
package conversion;

public class convert {

	//---------------------------------------------------------------------------------------------------------------
	// MAC address bytes to text: "00:1A:2B:3C:4D:5E"
	//---------------------------------------------------------------------------------------------------------------
	public static String macInBytesToString(byte[] mac) {
		StringBuilder sMac = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) sMac.append(':');
			// Masking with 0xff makes a byte of -1 reach the formatter as 255, which prints as FF.
			sMac.append(String.format("%02X", mac[i] & 0xff));
		}
		return sMac.toString();
	}

	//---------------------------------------------------------------------------------------------------------------
	// MAC address text, as macInBytesToString writes it, to bytes
	//---------------------------------------------------------------------------------------------------------------
	public static byte[] macStringToBytes(String sMac) {
		String[] parts = sMac.split(":");
		byte[] mac = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Parsing in base 16 and then casting keeps the low eight bits, so "FF" gives -1; the
			// array has one byte per colon group.
			mac[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return mac;
	}
}
