/*
 * Applies the typed quantity whenever any editor action fires on the quantity field.
 */
package pl.zallavan.order;

import android.view.KeyEvent;
import android.widget.TextView;

final class QuantityEditorActionListener implements TextView.OnEditorActionListener {

    final OrderFragment orderFragment;

    QuantityEditorActionListener(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        OrderFragment.applyEnteredQuantity(orderFragment, v);
        // Returning true marks the action handled, so TextView skips its default handling.
        return true;
    }
}
