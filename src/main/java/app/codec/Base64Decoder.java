package app.codec;

/**
 * Decodes standard Base64 using '+' and '/'. Input length must be a multiple of 4, counting
 * padding.
 */
public final class Base64Decoder {
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/**
	 * Mapping table from 6-bit nibbles to Base64 characters.
	 */
	private static final char[] ALPHABET = new char[64];

	static {
		char c = 'A';
		byte i = 0;
		while (c <= 'Z') {
			ALPHABET[i++] = (char)c;
			c++;
		}
		c = 'a';
		while (c <= 'z') {
			ALPHABET[i++] = (char)c;
			c++;
		}
		c = '0';
		while (c <= '9') {
			ALPHABET[i++] = (char)c;
			c++;
		}
		ALPHABET[i++] = '+';
		ALPHABET[i++] = '/';
	}
	
	/**
	 * Mapping table from Base64 characters to 6-bit nibbles.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];

	static {
		// Entries left at -1 mark characters that are not in the alphabet, which decode() rejects.
		for (int i = 0; i < DECODE_TABLE.length; i++)
			DECODE_TABLE[i] = -1;
		for (byte i = 0; i < 64; i++)
			DECODE_TABLE[ALPHABET[i]] = i;
	}
	
	/**
	 * Decodes the given Base64 string into a byte array.
	 *
	 * @param s the string to decode
	 * @return the decoded bytes
	 */
	public static byte[] decode(String s) {
		int numGroups = 0;
		
		char[] chars = s.toCharArray();

		int cLen = chars.length;
		if (cLen % 4 != 0)
			throw new IllegalArgumentException ("Length of Base64 encoded input string is not a multiple of 4.");
		// Strips trailing '=' padding; numGroups is 0, so this reads chars[cLen - 1].
		while (cLen > 0 && chars[numGroups + cLen - 1] == '=')
			cLen--;
		// Three bytes come from every four characters, so "QQ==" gives cLen 2 and oLen 1.
		int oLen = (cLen * 3) / 4;
		byte[] out = new byte[oLen];
		
		int sPos = numGroups, sLen = cLen + numGroups, oPos = 0;
		while (sPos < sLen) {
			// Decode one group's worth of characters
			int i0 = chars[sPos++];
			int i1 = chars[sPos++];
			// Characters removed as padding are treated as 'A', which adds only zero bits.
			int i2 = sPos < sLen ? chars[sPos++] : 'A';
			int i3 = sPos < sLen ? chars[sPos++] : 'A';
			// Values above 127 would fall outside the 128-entry table.
			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			int b0 = DECODE_TABLE[i0];
			int b1 = DECODE_TABLE[i1];
			int b2 = DECODE_TABLE[i2];
			int b3 = DECODE_TABLE[i3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
				throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");

			// Combine the 6-bit values into the output bytes of this group
			int o0 = (b0 <<2) | (b1 >>>4);
			int o1 = ((b1 & 0xf) <<4) | (b2 >>>2);
			int o2 = ((b2 & 3) <<6) | b3;
			out[oPos++] = (byte) o0;
			// Only the last group can be partial; oLen stops the bytes that come from padding.
			if (oPos < oLen)
				out[oPos++] = (byte) o1;
			if (oPos < oLen)
				out[oPos++] = (byte) o2;
		}
		return out;
	}
}
