/*
 * Shows one list of orders for the list type set by setListType. onCreateView restores that type,
 * builds an OrdersAdapter for it and attaches the adapter to the list. It then prepares the
 * empty-state views with the orders texts and starts loading.
 */
package pl.zallavan.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockListFragment;

import tr.ucuzu.R;

public final class OrdersListFragment extends SherlockListFragment {

    private OrdersAdapter adapter;
    private View rootView;
    private ViewAnimator emptyViewAnimator;
    private ImageView noElementsClipboardImage;
    private View noElementsLayout;
    private View noElementsClipboardLayout;
    private TextView noElementsHeaderView;
    private TextView noElementsTextView;
    private ListView listView;
    /**
     * Stays 0 unless it is set or restored.
     */
    private int listType;
    private static final String KEY_LIST_TYPE = "listType";


    /**
     * A later call has no effect on an existing adapter. The value is saved with the instance
     * state, so a recreated fragment keeps it.
     */
    public final void setListType(final int listType) {
        this.listType = listType;
    }


    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LIST_TYPE, listType);
    }


    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Restored before the adapter is built, since OrdersAdapter takes the list type only at
        // construction.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LIST_TYPE)) {
            listType = savedInstanceState.getInt(KEY_LIST_TYPE);
        }
        rootView = inflater.inflate(R.layout.list, container, false);

        adapter = new OrdersAdapter(getActivity(), new Handler(), rootView, listType);

        listView = (ListView) rootView.findViewById(android.R.id.list);
        // A null divider with zero height removes the gap between rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.account_light_back));
        listView.setAdapter(adapter);
        emptyViewAnimator = (ViewAnimator) rootView.findViewById(R.id.emptyViewAnimator);
        noElementsLayout = emptyViewAnimator.findViewById(R.id.noElementsLL);
        // The clipboard image is picked up only when that id is an ImageView. Otherwise the field
        // stays null, and the check below skips setting its drawable.
        if (emptyViewAnimator.findViewById(R.id.noElemsClipboardIV) instanceof ImageView) {
            noElementsClipboardImage = (ImageView) emptyViewAnimator.findViewById(R.id.noElemsClipboardIV);
        }
        noElementsClipboardLayout = emptyViewAnimator.findViewById(R.id.noElementsClipboardLL);

        noElementsHeaderView = (TextView) emptyViewAnimator.findViewById(R.id.noElementsHeader);
        noElementsTextView = (TextView) emptyViewAnimator.findViewById(R.id.noElementsText);
        // Of the two empty-state layouts, the clipboard one is shown and the plain one hidden.
        noElementsLayout.setVisibility(View.GONE);
        noElementsClipboardLayout.setVisibility(View.VISIBLE);
        noElementsHeaderView.setText(R.string.noOrders);
        noElementsTextView.setText(R.string.noOrdersInfoText);
        if (noElementsClipboardImage instanceof ImageView) {
            noElementsClipboardImage.setImageResource(R.drawable.orders_back);
        }
        // Loading starts last, once the adapter is attached and the empty state is set up.
        adapter.startLoading();

        return rootView;
    }
}
