/*
 * A DELETE request that can carry an entity body. It extends the entity-enclosing request base and
 * reports DELETE as its method.
 */
package pl.zallavan.utils.errors;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

final class HttpDeleteRequest extends HttpEntityEnclosingRequestBase {

	public HttpDeleteRequest() {
	}

	public HttpDeleteRequest(String uri) {
		super();
		setURI(URI.create(uri));
	}

	@Override
	public final String getMethod() {
		return "DELETE";
	}

}
