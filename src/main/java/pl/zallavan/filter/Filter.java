package pl.zallavan.filter;

/**
 * Base of every filter: its type ("Price", "SingleChoice", "Range", "MultiChoice", or "city" and
 * "region" for location options), its id and its display name.
 */
public abstract class Filter {
	protected final String type;
	protected final String id;
	protected final String name;

	public Filter(String type, String id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}

	public final String getId() {
		return id;
	}

	public final String getType() {
		return type;
	}
}
