/*
 * Builds an access token from the headers of an authorization response, or throws
 * HttpStatusException with 401 when the response carries error_description headers or no
 * access_token header. On success it schedules ExpiryCallback to set expired once expires_in
 * seconds have passed.
 */
package pl.zallavan.auth;

import java.net.HttpURLConnection;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import pl.zallavan.utils.errors.HttpStatusException;

/**
 * AccessToken
 *
 */
public final class AccessToken {

    private final String accessToken;
    private final int expiresIn;
    private final String tokenType;
    private boolean valid;

    boolean expired;

    @SneakyThrows
    public AccessToken(final HttpResponse response) {
        // The error_description values are joined, each followed by a newline, and the last
        // newline is cut: "a" and "b" build "a\nb\n" and become "a\nb", while a lone empty value
        // leaves "\n" because the cut needs two characters.
        if (response.getHeaders("error_description") != null && response.getHeaders("error_description").length > 0) {
            String msg = "";
            for (Header h : response.getHeaders("error_description")) {
                msg += h.getValue() + "\n";
            }
            if (msg.length() >= 2) {
                msg = msg.substring(0, msg.length() - 1);
            }
            throw new HttpStatusException(HttpURLConnection.HTTP_UNAUTHORIZED, "Unauthorized", msg);
        } else if (response.getHeaders("access_token") != null && response.getHeaders("access_token").length > 0) {
            this.accessToken = response.getHeaders("access_token")[0].getValue();
            this.tokenType = response.getHeaders("token_type")[0].getValue();
            // token_type and expires_in must both be present here, and expires_in must be a whole
            // number of seconds or parsing throws.
            this.expiresIn = Integer.parseInt(response.getHeaders("expires_in")[0].getValue());
            ScheduledThreadPoolExecutor expiryExecutor = new ScheduledThreadPoolExecutor(1);
            expiryExecutor.schedule(new ExpiryCallback(this), expiresIn, TimeUnit.SECONDS);
            // Under the executor's default policy, shutdown still lets the delayed task run, and
            // then the single thread ends.
            expiryExecutor.shutdown();
        } else {
            throw new HttpStatusException(HttpURLConnection.HTTP_UNAUTHORIZED, "no headers", "response didnt contain any headers ");
        }
    }

    /**
     * Gets access token
     *
     * @return token
     */
    public final String getAccessToken() {
        return accessToken;
    }

    public final void invalidate() {
        this.valid = false;
    }
}
