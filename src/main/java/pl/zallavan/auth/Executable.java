/*
 * Common run contract; failures surface as API, request, I/O or interruption exceptions.
 */
package pl.zallavan.auth;

import java.io.IOException;

import pl.zallavan.utils.errors.RequestException;

public interface Executable {

    void execute() throws ApiException, RequestException, IOException, InterruptedException;
}
