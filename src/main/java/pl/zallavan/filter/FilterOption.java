/*
 * Fixed id and display name for one filter choice. toString returns the name, so list widgets show
 * it.
 */
package pl.zallavan.filter;

public class FilterOption{

    private String mName;
    private int mId;

    public FilterOption(int id, String name) {
        mId = id;
        mName = name;
    }

    public final int getId() { return mId; }

    public final String getName() { return mName; }

    @Override
    public String toString() { return mName; }

}
