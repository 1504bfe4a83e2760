/*
 * A response with no entity whose status line reports code 0, returned instead of a real network
 * call in test mode.
 */
package pl.zallavan.utils.errors;

import org.apache.http.StatusLine;
import org.apache.http.message.BasicHttpResponse;

@SuppressWarnings("serial")
public final class EmptyHttpResponse extends BasicHttpResponse {

	public EmptyHttpResponse() {
		this(new EmptyStatusLine());
	}

	private EmptyHttpResponse(StatusLine statusLine) {
		super(statusLine);
	}

}
