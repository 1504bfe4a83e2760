package pl.zallavan.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The listing's pager (filters, results, sort), inflated from listing_view_pager.
 */
public class CustomPager extends ViewPager {

	public CustomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
