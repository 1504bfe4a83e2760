/*
 * Hosts the two order lists in a pager with two tabs. Tapping the in-realization tab shows page 0,
 * and tapping the finished tab shows page 1. Any page change, whether from a swipe or a tap, moves
 * the selection marker through onPageSelected.
 */
package pl.zallavan.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;

import pl.zallavan.utils.ProductUtils;
import pl.zallavan.view.CustomViewPager;

import tr.ucuzu.R;

public final class OrdersPagerFragment extends SherlockFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private OrdersPagerAdapter pagerAdapter;
    private CustomViewPager listPager;
    private FrameLayout selectionFinished;
    private FrameLayout selectionInRealization;
    private RelativeLayout finishedTab;
    private RelativeLayout inRealizationTab;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders, container, false);
        listPager = (CustomViewPager) rootView.findViewById(R.id.listPager);

        pagerAdapter = new OrdersPagerAdapter(getFragmentManager());

        listPager.setOnPageChangeListener(this);

        listPager.setAdapter(pagerAdapter);

        ProductUtils.applyFontToViews((ViewGroup) rootView, getActivity());
        finishedTab = (RelativeLayout) rootView.findViewById(R.id.finished);
        inRealizationTab = (RelativeLayout) rootView.findViewById(R.id.inRealization);
        finishedTab.setOnClickListener(this);
        inRealizationTab.setOnClickListener(this);
        selectionFinished = (FrameLayout) rootView.findViewById(R.id.selectionFinished);
        selectionInRealization = (FrameLayout) rootView.findViewById(R.id.selectionInRealization);

        // The pager opens on page 0, so the marker is set for that page here. onPageSelected
        // handles only later changes.
        updateSelection(0);

        return rootView;

    }


    /**
     * Shows the marker under the tab for the given position and hides the other one. INVISIBLE
     * keeps the hidden marker's space, so the tab layout does not shift. Positions other than 0
     * and 1 change nothing.
     */
    private void updateSelection(final int position) {
        switch (position) {
        case 0:
            selectionFinished.setVisibility(View.INVISIBLE);
            selectionInRealization.setVisibility(View.VISIBLE);
            break;
        case 1:
            selectionFinished.setVisibility(View.VISIBLE);
            selectionInRealization.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
    }


    @Override
    public final void onPageScrollStateChanged(final int state) {
    }


    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }


    @Override
    public final void onPageSelected(final int position) {
        updateSelection(position);
    }


    @Override
    public final void onClick(final View v) {
        // Tab ids map to the page order of OrdersPagerAdapter. setCurrentItem reaches
        // updateSelection through onPageSelected when the page actually changes.
        switch (v.getId()) {
        case R.id.finished:
            listPager.setCurrentItem(1);
            break;
        case R.id.inRealization:
            listPager.setCurrentItem(0);
            break;
        }
    }
}
