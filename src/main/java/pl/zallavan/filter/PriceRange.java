/*
 * A named price range with min and max values. Only the name has a getter, and RangeFilterPanel
 * parses the bounds back out of that name.
 */
package pl.zallavan.filter;

public final class PriceRange {

    private final String mName;
    private final Double minPrice;
    private final Double maxPrice;

    public PriceRange(String name, Double minPrice, Double maxPrice) {
        mName = name ;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    public final String getName() { return mName; }

    @Override
    public final String toString() {
        return "PriceFilter [mName=" + mName + ", mMinPrice=" + minPrice + ", mMaxPrice=" + maxPrice + "]";
    }

}
