/*
 * Runs HTTP GET requests and caches successful bodies in a static in-memory list shared by all
 * instances, keyed by the full URL including its encoded query. The list is ordered most recently
 * used first. An entry older than five minutes is dropped when it is looked up, and tail entries
 * are evicted once the tracked size passes 512 KB. getString uses this cache, while getResponse
 * bypasses it.
 */
package pl.zallavan.utils.errors;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import pl.zallavan.config.ServerSettings;

public class CachedGetClient extends BaseHttpClient {

	private static final String TAG = CachedGetClient.class.getSimpleName();

	// ----------------------------- cache
	private static ArrayList<CacheEntry> cacheList;
	private static int cacheSize;

	/**
	 * Lazily creates the shared list under the class lock. Entry reads and writes then lock on the
	 * list itself.
	 */
	private static synchronized ArrayList<CacheEntry> getCache() {
		if (cacheList == null) {
			cacheList = new ArrayList<CacheEntry>();
			cacheSize = 0;
		}
		return cacheList;
	}

	/**
	 * Linear scan; callers must hold the list lock.
	 */
	private static int indexOfUrl(String url, ArrayList<CacheEntry> cache) {
		int position = 0;
		for (CacheEntry e : cache) {
			if (e.url.equals(url))
				return position;
			position++;
		}
		return -1;
	}

	private static byte[] getCachedBytes(String url) {
		ArrayList<CacheEntry> cache = getCache();

		synchronized (cache) {
			int index = indexOfUrl(url, cache);
			if (index != -1) {
				// The entry is removed first. A fresh entry is reinserted at the front, while a
				// stale one stays out. Example: an entry stored 4 minutes ago is returned, and one
				// stored 6 minutes ago yields null.
				CacheEntry entry = cache.remove(index);
				if (System.currentTimeMillis() - entry.timestamp < 1000 * 60 * 5) // 5min
				{
					cache.add(0, entry); // most recently used goes to the front
					return entry.data;
				}
			}
		}
		return null;
	}

	private static void putCachedBytes(String url, byte[] data) {
		ArrayList<CacheEntry> cache = getCache();

		synchronized (cache) {
			int index = indexOfUrl(url, cache);
			// A URL that is already cached keeps its old entry, and the new data is discarded.
			if (index == -1) {
				cache.add(0, new CacheEntry(url, data, System
						.currentTimeMillis()));
				// The size counts the body bytes plus the URL's bytes in the platform charset.
				cacheSize += (data.length + url.getBytes().length);

				int toClear = cacheSize - 1024 * 512; // 512kb

				// drop the oldest entries until the cache fits the limit
				while (toClear > 0) {
					// Evicts from the least recently used end. Example: adding 40,000 bytes to
					// 500,000 gives 540,000, which is 15,712 over 524,288, so tail entries go
					// until the total fits.
					CacheEntry entry = cache.get(cache.size() - 1);
					cache.remove(cache.size() - 1);
					cacheSize -= (entry.data.length + entry.url.getBytes().length);
					toClear = cacheSize - 512 * 1024;
				}
			}
		}
	}

	// ----------------------------- download
	public final String getString(String url_string,
			Map<String, String> params, Map<String, String> headers)
			throws IOException, InterruptedException, HttpStatusException {
		final int timeout = super.timeout;
		HttpResponse response;
		byte[] content = null;

		String cacheKey = buildUrl(url_string, params);
		content = getCachedBytes(cacheKey);
		// headers must be non-null. When the session header is present, a cache hit is ignored and
		// the fresh body is never stored.
		boolean hasSession = headers.containsKey("user_session_id");

		if (content != null && !hasSession) {
			// use the cached content

		} else {

			response = executeGet(url_string, params, headers, timeout);
			HttpEntity entity = response.getEntity();

			// ------------------------------ if is set test mode
			// (ServerSettings)
			// we dont send any request, just use a dummy one-byte array
			if (ServerSettings.testMode) {
				// EmptyHttpResponse reports status 0, so this branch keeps test mode away from the
				// error path.
				content = new byte[1];
			} else {

				int responseCode = response.getStatusLine().getStatusCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					content = BaseHttpClient.readEntity(entity);
					if (!hasSession) {
						putCachedBytes(cacheKey, content);
					}
				} else {
					String responseMessage = response.getStatusLine()
							.getReasonPhrase();
					// The error body becomes the exception's message.
					String message = new String(BaseHttpClient.readEntity(entity));
					HttpStatusException ex = new HttpStatusException(responseCode,
							responseMessage, message);
					if (ex.isRedirect()) {
					}
					throw ex;
				}
			}
		}
		// Decoded with the platform default charset.
		return new String(content);
	}

	// ----------------------------- light stuff
	public final HttpResponse getResponse(String url_string,
			Map<String, String> headers) throws IOException {
		// Returns the raw response without touching the cache or reading the body, so the caller
		// must consume the entity.
		return executeGet(url_string, null, headers, timeout);
	}

	private HttpResponse executeGet(String url_string,
			Map<String, String> params, Map<String, String> headers,
			int timeout) throws IOException {
		HttpClient client = createHttpClient();

		HttpGet request = new HttpGet(buildUrl(url_string, params));

		if (headers != null) {
			for (Map.Entry<String, String> param : headers.entrySet()) {
				request.setHeader(param.getKey(),

				param.getValue());
			}
		}

		super.timeout = timeout;
		HttpParams params2 = request.getParams();
		HttpConnectionParams.setConnectionTimeout(params2, timeout);
		HttpConnectionParams.setSoTimeout(params2, timeout);

		request.setParams(params2);

		// Set after the caller's headers, so it replaces any Accept-Encoding the caller passed.
		addGzipHeader(request);

		// ------------------------------ if is set test mode (ServerSettings)
		// we dont send any request, just return empty response
		if (ServerSettings.testMode) {
			return new EmptyHttpResponse();
		}

		return client.execute(request);
	}

}
