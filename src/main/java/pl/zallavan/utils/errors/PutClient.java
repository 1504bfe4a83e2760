/*
 * Sends an HTTP PUT with the given entity as its body. A 200 response returns the body bytes,
 * inflated if gzip-encoded. A 204 returns null, and any other status throws HttpStatusException
 * with the code, reason phrase and body text. In test mode nothing goes over the network, and a
 * one-byte array is returned.
 */
package pl.zallavan.utils.errors;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import pl.zallavan.config.ServerSettings;

public class PutClient extends BaseHttpClient {

	private static final String TAG = PutClient.class.getSimpleName();

	public final byte[] put(String url_string, Map<String, String> urlParams, HttpEntity postParams,
			Map<String, String> headerParams) throws IOException, InterruptedException, HttpStatusException {
		int timeout = super.timeout;

		// Each call creates a new client.
		HttpClient client = createHttpClient();

		HttpPut request = new HttpPut(buildUrl(url_string, urlParams));

		// headerParams must be non-null. The gzip Accept-Encoding header is set later and replaces
		// any caller value.
		for (String key : headerParams.keySet()) {
			request.setHeader(key, headerParams.get(key));
		}

		super.timeout = timeout;
		HttpParams params = request.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);

		request.setEntity(postParams);

		addGzipHeader(request);

		byte[] content = null;

		// ------------------------------ if is set test mode (ServerSettings)
		// we dont send any request, just return a dummy one-byte array
		if (ServerSettings.testMode) {
			return new byte[1];
		}

		HttpResponse response = client.execute(request);
		HttpEntity entity = response.getEntity();

		int responseCode = response.getStatusLine().getStatusCode();

		if (responseCode == 200) {
			content = BaseHttpClient.readEntity(entity);
		} else if (responseCode == 204) {
			// Callers must expect null for 204.
			content = null; // no content
		} else {
			String responseMessage = response.getStatusLine().getReasonPhrase();
			// The error body is read in full to serve as the exception message.
			String message = new String(BaseHttpClient.readEntity(entity));
			HttpStatusException ex = new HttpStatusException(responseCode, responseMessage, message);
			if (ex.isRedirect()) {

			}
			throw ex;

		}

		return content;
	}

}
