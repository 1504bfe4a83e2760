/*
 * Forwards the pager's page callbacks to the activity's CirclePageIndicator so that the dots track
 * the pager. Scroll progress is passed on as a selection of the scrolled position, and the offsets
 * are dropped.
 */
package pl.zallavan.guide;

import android.support.v4.view.ViewPager;

final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    IndicatorPageListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(final int position) {
        activity.pageIndicator.onPageSelected(position);
    }

    @Override
    public final void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        activity.pageIndicator.onPageSelected(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        activity.pageIndicator.onPageScrollStateChanged(state);
    }
}
