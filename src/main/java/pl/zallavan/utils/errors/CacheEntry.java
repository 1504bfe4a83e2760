/*
 * Holds one cached response body with its URL key and store time.
 */
package pl.zallavan.utils.errors;

final class CacheEntry {
	String url;
	byte[] data;
	long timestamp;

	public CacheEntry(String url, byte[] data, long timestamp) {
		this.url = url;
		this.data = data;
		this.timestamp = timestamp;
	}
}
