/*
 * Opens OrderDetailsActivity for the tapped order from a row of the orders list. The order goes
 * into the intent's "order" extra, the same key that OrderDetailsFragment reads from its
 * arguments.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.view.View;

import pl.zallavan.account.model.Order;

final class OrderClickListener implements View.OnClickListener {

    final OrdersAdapter adapter;
    final Order order;


    OrderClickListener(final OrdersAdapter adapter, final Order order) {
        this.adapter = adapter;
        this.order = order;
    }


    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(adapter.activity, OrderDetailsActivity.class);
        intent.putExtra("order", order);
        adapter.activity.startActivity(intent);
    }
}
