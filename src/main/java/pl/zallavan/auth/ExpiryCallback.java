/*
 * Scheduled by AccessToken's constructor; marks that token expired once its lifetime elapses.
 */
package pl.zallavan.auth;

final class ExpiryCallback implements Runnable {
    final AccessToken token;

    ExpiryCallback(AccessToken token) {
        this.token = token;
    }

    public final void run() {
        token.expired = true;
    }
}
