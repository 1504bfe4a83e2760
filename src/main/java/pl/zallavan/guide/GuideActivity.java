/*
 * Shows a swipeable guide of full-screen images with a dot page indicator and a two-button bar.
 * onCreate connects the pager to a GuidePagerAdapter, the pager to IndicatorPageListener and the
 * indicator to ButtonsPageListener. It then sets the buttons for page zero and records that the
 * guide was shown. Page changes reach updateButtons through the indicator. The bar's clicks move
 * the pager one page or finish the activity at either end. The firstStart intent extra only
 * changes the first page's left label.
 */
package pl.zallavan.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.viewpagerindicator.CirclePageIndicator;

import pl.zallavan.utils.ButtonBar;
import pl.zallavan.utils.ButtonBarListener;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.view.TouchViewPager;

import tr.ucuzu.R;

public class GuideActivity extends SherlockActivity implements ButtonBarListener {

    private ButtonBar buttonBar;
    /**
     * Array order is page order, and the last index marks the final page for updateButtons and
     * onRightClicked.
     */
    private final int[] guideImages = {
            R.drawable.guide_buynow,
            R.drawable.guide_account,
            R.drawable.guide_clipboard
    };
    private GuidePagerAdapter pagerAdapter;
    private TouchViewPager pager;
    CirclePageIndicator pageIndicator;


    private ImageView finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Styled);
        setContentView(R.layout.activity_guide);
        // Defaults to false when the launching intent has no such extra, so the first page then
        // offers close rather than skip.
        boolean firstStart = getIntent().getBooleanExtra("firstStart", false);
        View content = findViewById(android.R.id.content);

        buttonBar = new ButtonBar(content);
        buttonBar.setListener(this);

        pager = (TouchViewPager) findViewById(R.id.galleryPager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.galleryPagerTitle);
        pageIndicator.setStrokeColor(getResources().getColor(R.color.guideBackground));
        pageIndicator.setFillColor(getResources().getColor(android.R.color.white));
        // The radius is 4 dp converted to pixels, for example 8 px on a screen with density 2.0.
        pageIndicator.setRadius(4 * getResources().getDisplayMetrics().density);

        finishButton = (ImageView) findViewById(R.id.finish);
        finishButton.setOnClickListener(new FinishOnClickListener(this));

        pagerAdapter = new GuidePagerAdapter(this, guideImages, pager);
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new IndicatorPageListener(this));
        pageIndicator.setViewPager(pager);
        // The indicator passes page changes on to its own listener, so ButtonsPageListener is
        // attached to the indicator rather than to the pager.
        pageIndicator.setOnPageChangeListener(new ButtonsPageListener(this, firstStart));

        // ViewPager reports no selection for the initial page, so the bar is set up for page 0
        // directly.
        updateButtons(0, firstStart);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.guideTitle));
        ProductUtils.markGuideShown(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * There are three cases. The first page gets Next plus skip or close. The last page gets the
     * emphasised start-using button plus Prev. Other pages get Next plus Prev. With the three
     * images above, page 1 is the only middle page. A single-image guide would match only the
     * first branch.
     */
    final void updateButtons(int page, boolean firstStart) {
        if (page == 0) {
            buttonBar.setRightStyle(false);
            buttonBar.setRightText(getString(R.string.next));
            buttonBar.setLeftText(getString(firstStart ? R.string.skip : R.string.close));
        } else if (page == guideImages.length - 1) {
            buttonBar.setRightStyle(true);
            buttonBar.setRightText(getString(R.string.startUsing));
            buttonBar.setLeftText(getString(R.string.prev));
        } else {
            buttonBar.setRightStyle(false);
            buttonBar.setRightText(getString(R.string.next));
            buttonBar.setLeftText(getString(R.string.prev));
        }
    }

    @Override
    public final void onRightClicked() {
        int currentItem = pager.getCurrentItem();
        // On the last page the right button ends the guide instead of advancing. Example: with
        // three images, index 2 finishes and index 0 or 1 moves forward.
        if (currentItem == guideImages.length - 1) {
            finish();
        } else {
            pager.setCurrentItem(currentItem + 1);
        }
    }

    @Override
    public final void onLeftClicked() {
        int currentItem = pager.getCurrentItem();
        // On the first page the left button exits, which matches its skip or close label. On other
        // pages it steps back one page.
        if (currentItem == 0) {
            finish();
        } else {
            pager.setCurrentItem(currentItem - 1);
        }
    }
}
