/*
 * Shared base for this package's HTTP clients. It builds request URLs with encoded query values,
 * creates Apache HttpClient instances, adds a gzip Accept-Encoding header, and reads response
 * bodies into byte arrays, inflating them when the entity is gzip-encoded. Subclasses read the
 * protected timeout before each request. It starts at 10 seconds, and useLongTimeout raises it to
 * 30 seconds for later requests on the same instance.
 */
package pl.zallavan.utils.errors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class BaseHttpClient {

	private final UrlEncoder urlEncoder;

	// ----------------------------- https stuff

	private final SSLSocketFactory sslSocketFactory;

	private final int httpsPort;
	
	protected int timeout;

	public BaseHttpClient() {

		urlEncoder = new UrlEncoder();
		// With the factory null, createHttpClient builds a plain DefaultHttpClient.
		this.sslSocketFactory = null;
		this.httpsPort = 443;
		this.timeout = 10000;
	}

	// ----------------------------- more http stuff
	protected final HttpClient createHttpClient() {
		final HttpClient httpClient;
		if (sslSocketFactory == null) {
			httpClient = new DefaultHttpClient();
		} else {
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpClient defaultClient = new DefaultHttpClient();
			ClientConnectionManager mgr = defaultClient.getConnectionManager();
			// Registers https on the default client's connection manager, then builds a new client
			// that shares that manager and its params.
			mgr.getSchemeRegistry().register(new Scheme("https", sslSocketFactory, httpsPort));
			httpClient = new DefaultHttpClient(mgr, defaultClient.getParams());
		}
		return httpClient;
	}

	public final void useLongTimeout() {
		timeout = 30000;
	}

	/**
	 * Holds the whole body in memory. The entity must be non-null, and the stream is closed on
	 * every exit path.
	 */
	protected static byte[] readEntity(HttpEntity entity) throws IOException, InterruptedException {

		InputStream in = null;
		final Header contentEncoding = entity.getContentEncoding();
		final boolean isGzip = contentEncoding != null ? "gzip".equalsIgnoreCase(contentEncoding.getValue()) : false;
		if (isGzip) {
			final InputStream raw = entity.getContent();
			try {
				in = new GZIPInputStream(raw);
			} catch (IOException e) {
				// GZIPInputStream reads the gzip header in its constructor, so a bad header fails
				// here before the finally block below exists. The raw stream therefore has to be
				// closed by hand.
				raw.close();
				throw e;
			}
		} else {
			in = entity.getContent();
		}

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();

		final int readLength = 4096;
		final byte[] buff = new byte[readLength];
		int bytesRead;
		try {
			while (true) {
				if ((bytesRead = in.read(buff)) < 0) {
					break;
				}

				// The interrupt is checked after each read, so an interrupt discards the chunk
				// just read and aborts the whole download.
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedException();
				}
				baos.write(buff, 0, bytesRead);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}

		return baos.toByteArray(); // ok but heap heavy

	}

	protected static void addGzipHeader(HttpRequest request) {
		request.setHeader("Accept-Encoding", "gzip");
	}

	
	// ----------------------------- light stuff
	protected final String buildUrl(String url, Map<String, String> params) {

		String ret = url;

		if (params != null && !params.isEmpty()) {

			final StringBuilder builder = new StringBuilder(url);
			builder.append("?");
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.append(param.getKey());
				if (param.getValue() != null && param.getValue().length() > 0) {
					builder.append("=");
					builder.append(urlEncoder.encode(param.getValue()));
				}
				builder.append("&");
			}
			builder.deleteCharAt(builder.length() - 1);
			ret = builder.toString();
		}
		return ret;
	}

}
