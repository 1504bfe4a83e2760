/*
 * Checked base for API errors, carrying only the detail message.
 */
package pl.zallavan.auth;

public abstract class BaseApiException extends Exception {

    public BaseApiException(final String detailMessage) {
        super(detailMessage);
    }
}
