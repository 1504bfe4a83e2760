/*
 * Passed to the Facebook login; clears the owner flag that ApiTask's polling loop waits on.
 */
package pl.zallavan.auth;

final class LoginCallback implements Runnable {
    final ApiTask owner;

    LoginCallback(ApiTask owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.awaitingCallback = false;
    }
}
