/*
 * Price filter with fixed type "Price" and id FilterGroup.PRIMARY_ID, holding a list of price
 * ranges that the getter hands out directly.
 */
package pl.zallavan.filter;

import java.util.ArrayList;

public final class PriceRangeFilter extends Filter {

    private final ArrayList<PriceRange> priceRanges;

    public PriceRangeFilter(ArrayList<PriceRange> rangeValues, String name) {
        // Type and id are fixed, so every price filter reports the same id.
        super("Price", FilterGroup.PRIMARY_ID, name);
        this.priceRanges = rangeValues;
    }

    public final ArrayList<PriceRange> getPriceRanges() {
        return priceRanges;
    }

    /**
     * ArrayList.clone copies the list, not the PriceRange objects in it.
     */
    @Override
    protected final Object clone() {
        // The name is copied into a new String.
        return new PriceRangeFilter((ArrayList<PriceRange>)priceRanges.clone(),
                                new String(name));
    }
}
