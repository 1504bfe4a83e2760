/*
 * Holds one filter row's views, stored as the row's tag so getView can reuse them.
 */
package pl.zallavan.filter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FilterViewHolder {
	protected FilterViewHolder() {}

	TextView nameView;
	RelativeLayout selectedView;
	LinearLayout cloudView;
}
