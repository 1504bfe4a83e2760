/*
 * Immutable choice of a filter holding an id, display text (also returned by toString) and a
 * product count. Equality and hash use all three fields, so choices with the same id but different
 * counts are unequal.
 */
package pl.zallavan.filter;

public final class FilterChoice {
	private final int id;
	private final String value;
	/**
	 * Has no getter; it takes part only in equality and hashing.
	 */
	private final int productsCount;
	
	public FilterChoice (int id, String value, int productsCount) {
		this.id = id;
		this.value = value;
		this.productsCount = productsCount;
	}
	
	public final int getId() {
		return id;
	}
	
	public final String getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return value;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + productsCount;
		// A null value hashes as 0 and equals only another null value.
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FilterChoice other = (FilterChoice) obj;
		if (id != other.id)
			return false;
		if (productsCount != other.productsCount)
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
}
