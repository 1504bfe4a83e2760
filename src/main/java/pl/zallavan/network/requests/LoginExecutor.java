package pl.zallavan.network.requests;

/**
 * Common contract for the provider login tasks built by LoginTaskFactory.
 */
public interface LoginExecutor {
    void execute();
    void setToken(final byte[] token);
    byte[] getResponseBody();
}
