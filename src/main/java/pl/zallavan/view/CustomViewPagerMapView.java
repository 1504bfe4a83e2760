package pl.zallavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tr.ucuzu.R;

/**
 * A tab pager with a map on one of its pages: horizontal drags that start on the map move the
 * map, not the pager.
 */
public class CustomViewPagerMapView extends CustomViewPager {

    public CustomViewPagerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v.getId() == R.id.mapFragment) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
