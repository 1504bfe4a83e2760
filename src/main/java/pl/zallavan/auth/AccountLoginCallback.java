/*
 * Passed to the Google sign-in; clearing awaitingCallback ends ApiTask's wait loop.
 */
package pl.zallavan.auth;

final class AccountLoginCallback implements Runnable {
    final ApiTask owner;

    AccountLoginCallback(ApiTask owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.awaitingCallback = false;
    }
}
