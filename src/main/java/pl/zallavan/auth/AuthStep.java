/*
 * An Executable that can report and renew its own authorization.
 */
package pl.zallavan.auth;

/**
 * Auth step
 *
 */
public interface AuthStep extends Executable {

    boolean isAuthorized();

    void refreshAuthorization();
}
