package pl.zallavan.account;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the three views of one orders-list row, which OrdersAdapter creates and fills.
 */
public final class OrderItemViewHolder {
    TextView statusView;
    LinearLayout itemsLayout;
    RelativeLayout clickableLayout;

    protected OrderItemViewHolder() {

    }
}
