/*
 * Checked base exception for request failures, carrying only a message.
 */
package pl.zallavan.utils.errors;

public class RequestException extends Exception {

	public RequestException(String message) {
		super(message);
	}

}
