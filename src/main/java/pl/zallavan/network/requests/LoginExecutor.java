/*
 * Common contract for provider login tasks: run the request, supply the provider token, read the
 * raw reply.
 */
package pl.zallavan.network.requests;

import java.io.IOException;

import pl.zallavan.auth.ApiException;
import pl.zallavan.utils.errors.RequestException;

public interface LoginExecutor {
    void execute() throws ApiException, RequestException, IOException, InterruptedException;
    void setToken(final byte[] token);
    byte[] getResponseBody();
}
