/*
 * Checked exception for a non-success HTTP status. It holds the code and reason phrase and uses
 * the response body as its message. isServerError matches 500, 502, 503, 504 and 509, and
 * isRedirect matches only 301 and 302.
 */
package pl.zallavan.utils.errors;

@SuppressWarnings("serial")
public final class HttpStatusException extends RequestException {
	private final int responseCode;
	private final String responseMessage;

	public HttpStatusException(int responseCode, String responseMessage, String message) {
		super(message);
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	public final int getResponseCode() {
		return responseCode;
	}

	public final String getResponseMessage() {
		return responseMessage;
	}

	public final boolean isServerError() {
		return responseCode == 500 || responseCode == 502 || responseCode == 503 || responseCode == 504
				|| responseCode == 509;
	}

	public final boolean isRedirect() {
		return responseCode == 301 || responseCode == 302;
	}
}
