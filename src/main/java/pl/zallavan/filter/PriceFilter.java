/*
 * Price state with an optional lower and upper bound, each -1 when unset. isActive is true once
 * either bound is set, and reset restores both to -1. copy duplicates both fields, and
 * equalsFilter matches only another PriceFilter with identical bounds.
 */
package pl.zallavan.filter;

public final class PriceFilter implements FilterState
{
	/**
	 * -1 means no lower bound; the adapter shows a chip only for other values.
	 */
	long fromPrice = -1;
	long toPrice = -1;
	
	public final long getFromPrice() {
		return fromPrice;
	}
	public final void setFromPrice(long fromPrice) {
		this.fromPrice = fromPrice;
	}
	public final long getToPrice() {
		return toPrice;
	}
	public final void setToPrice(long toPrice) {
		this.toPrice = toPrice;
	}

	@Override
	public final boolean isActive() {
		return fromPrice != -1 || toPrice != -1;
	}

	@Override
	public final void reset() {
		fromPrice = -1;
		toPrice = -1;
	}

	@Override
	public final FilterState copy() {
		final PriceFilter newFilter = new PriceFilter();
		newFilter.fromPrice = fromPrice;
		newFilter.toPrice = toPrice;
		return newFilter;
	}
	
	@Override
	public final boolean equalsFilter(FilterState s) {
		if (s instanceof PriceFilter) {
			PriceFilter singleFilter = (PriceFilter) s;
			if (singleFilter == null || singleFilter.fromPrice != fromPrice || singleFilter.toPrice != toPrice) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
