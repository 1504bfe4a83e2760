/*
 * Sort options, each pairing a value string and a direction string with a label string resource;
 * PRICE and NAME use "asc", the others "desc", and POPULARITY is the default.
 */
package pl.zallavan.search;

import tr.ucuzu.R;

public enum SortOrder {
    PRICE("price", R.string.priceSort, "asc"),
    RATING("rating", R.string.ratingSort, "desc"),
    POPULARITY("popularity", R.string.popularitySort, "desc"),
    NAME("name", R.string.nameAZSort, "asc"),
    BIDDING("bidding", R.string.biddingSort, "desc");

    private final String mValue;
    private final int labelRes;
    private final String direction;

    SortOrder(String value, int labelRes, String dir) {
        this.mValue = value;
        this.labelRes = labelRes;
        this.direction = dir;
    }

    public static SortOrder getDefault() {
        return POPULARITY;
    }

    public final String getDirection() {
        return this.direction;
    }

    public final String getValue() {
        return this.mValue;
    }
}
