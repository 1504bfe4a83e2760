package pl.zallavan;

/**
 * The address that the About screen opens and shares.
 */
public final class AppLink {

	private final String url;

	public AppLink(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}
}
