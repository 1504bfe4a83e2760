/*
 * Supplies the two order-list pages to the pager in OrdersPagerFragment, creating each
 * OrdersListFragment lazily with its list type.
 */
package pl.zallavan.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import pl.zallavan.network.requests.StateValues;

/**
 * Fixed two pages: 0 lists StateValues.VALUE_TWO orders and 1 lists StateValues.VALUE_THREE. This
 * order must match the tab mapping in OrdersPagerFragment.
 */
public final class OrdersPagerAdapter extends FragmentPagerAdapter {

    private OrdersListFragment inRealizationFragment;
    private OrdersListFragment finishedFragment;


    public OrdersPagerAdapter(final FragmentManager fm) {
        super(fm);
    }


    @Override
    public final Fragment getItem(final int position) {
        // Each fragment is created on the first request for its position, and the same instance is
        // returned on later calls. A position other than 0 or 1 yields null.
        OrdersListFragment frag = null;
        switch (position) {
        case 0:
            if (inRealizationFragment == null) {
                inRealizationFragment = new OrdersListFragment();
                // The type is set before the fragment is handed out, so that its onCreateView
                // builds the adapter for this list.
                inRealizationFragment.setListType(StateValues.VALUE_TWO);
            }
            frag = inRealizationFragment;
            break;
        case 1:
            if (finishedFragment == null) {
                finishedFragment = new OrdersListFragment();
                finishedFragment.setListType(StateValues.VALUE_THREE);
            }
            frag = finishedFragment;
            break;

        }
        return frag;
    }


    @Override
    public final int getCount() {
        // Fixed at 2 to match the two cases in getItem.
        return 2;
    }
}
