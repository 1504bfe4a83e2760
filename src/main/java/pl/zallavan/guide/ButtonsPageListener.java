/*
 * Relays page selection from the guide's pager indicator to GuideActivity so that the button bar
 * labels follow the current page. Scroll callbacks are ignored.
 */
package pl.zallavan.guide;

import android.support.v4.view.ViewPager;

final class ButtonsPageListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;
    /**
     * Passed to updateButtons on each selection. It only picks the first page's left label: skip
     * when true, close when false.
     */
    final boolean firstStart;

    ButtonsPageListener(GuideActivity activity, boolean firstStart) {
        this.activity = activity;
        this.firstStart = firstStart;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Method intentionally left blank.
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {
        // Method intentionally left blank.
    }

    @Override
    public final void onPageSelected(int position) {
        activity.updateButtons(position, firstStart);
    }
}
