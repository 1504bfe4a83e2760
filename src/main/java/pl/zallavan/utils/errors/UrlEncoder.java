/*
 * Encodes query values as UTF-8 in a mode fixed at construction. The public constructor picks
 * URLEncoder form encoding.
 */
package pl.zallavan.utils.errors;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("deprecation")
public final class UrlEncoder {

	private final int encodingType;

	public UrlEncoder() {
		this(EncodingType.URL_ENCODER);
	}

	private UrlEncoder(int encodingType) {
		this.encodingType = encodingType;
	}

	public final String encode(String stringToEncode) {
		switch (encodingType) {

		case EncodingType.URL_ENCODER:
			return encodeUrl(stringToEncode);
		case EncodingType.PERCENT_ENCODER:
			return encodePercent(stringToEncode);
		}
		// Reached for any type other than the two constants.
		throw new RuntimeException("No such encoding type");
	}

	private static String encodeUrl(String stringToEncode) {
		try {
			return URLEncoder.encode(stringToEncode, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to throw.
			throw new RuntimeException("UTF-8 encoding not available o_O", e);
		}
	}

	private static String encodePercent(String stringToEncode) {
		StringBuffer encodedString = new StringBuffer();
		byte[] bytes;
		try {
			bytes = stringToEncode.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 encoding not available o_O", e);
		}

		// A space becomes '+', and letters, digits and . - ~ _ stay as they are. Any other byte
		// becomes '%' plus the uppercase hex of its char value. Example: '/' is 0x2F, giving
		// "%2F".
		for (int i = 0; i < bytes.length; i++) {
			char c = (char) bytes[i];
			if (c == ' ') {
				encodedString.append('+');
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || Character.isDigit(c)
					|| ".-~_".indexOf(c) >= 0) {
				encodedString.append(c);
			} else {
				encodedString.append('%').append(Integer.toHexString(c).toUpperCase());
			}
		}

		return encodedString.toString();
	}
}
