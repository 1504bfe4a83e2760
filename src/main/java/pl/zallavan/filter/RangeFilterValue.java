/*
 * Immutable filter value that stands for one or more ids; buildFilterJson writes every id of each
 * chosen value. Equality and hash compare ids by content, plus value and count, while ordering
 * uses only the product count.
 */
package pl.zallavan.filter;

import java.util.Arrays;

public final class RangeFilterValue implements Comparable {
	private final int[] ids;
	private final String value;
	private final int productsCount;
	
	public RangeFilterValue (int[] ids, String value, int productsCount) {
		// The array is stored as given, and getIds returns that same array.
		this.ids = ids;
		this.value = value;
		this.productsCount = productsCount;
	}
		
	public final String getValue() {
		return value;
	}
	
	public final int[] getIds() {
		return ids;
	}

	@Override
	public final String toString() {
		return "Range [value=" + value + ", ids=" + Arrays.toString(ids)
				+ ", productsCount=" + productsCount + "]";
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(ids);
		result = prime * result + productsCount;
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
		RangeFilterValue other = (RangeFilterValue) obj;
		// Arrays are compared element by element, so separate arrays with the same ids are equal.
		if (!Arrays.equals(ids, other.ids))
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

	@Override
	public final int compareTo(Object another) {
		RangeFilterValue other = (RangeFilterValue)another;
		// Sorts by ascending product count; for example, 5 against 12 gives -7. A difference
		// beyond the int range wraps and flips the sign. An argument of another type throws
		// ClassCastException.
		return productsCount - other.productsCount;
	}
}
