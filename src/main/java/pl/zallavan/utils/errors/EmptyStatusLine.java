/*
 * A fixed status line for test responses: code 0, a constant reason phrase, and protocol HTTP/1.1.
 */
package pl.zallavan.utils.errors;

import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;

final class EmptyStatusLine implements StatusLine {

	public int getStatusCode() {
		return 0;
	}

	public String getReasonPhrase() {
		return new String("reason");
	}

	public ProtocolVersion getProtocolVersion() {
		return new ProtocolVersion("http", 1, 1);
	}

}
