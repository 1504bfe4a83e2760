/*
 * Fills OrderDetailsFragment's summary views on the UI thread once LoadOrderDetailsTask has stored
 * orderDetails. It sets the total and delivery prices with the currency, the status with the
 * creation date, the payment type, the item count and the extra points, then adds the per-shop
 * rows through addShopOrders.
 */
package pl.zallavan.account;

import pl.zallavan.order.DeliveryMethod;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

final class ShowOrderDetailsRunnable implements Runnable {

    final LoadOrderDetailsTask task;


    ShowOrderDetailsRunnable(final LoadOrderDetailsTask task) {
        this.task = task;
    }


    @Override
    public final void run() {
        OrderDetailsFragment frag = task.fragment;
        StringBuilder orderTotalBuilder = new StringBuilder();
        // Each price is formatted by ProductUtils into a builder, then followed by a space and the
        // currency string.
        ProductUtils.appendPriceText(frag.getActivity(),
                frag.orderDetails.getTotalPrice(), orderTotalBuilder);
        frag.orderValueView.setText(orderTotalBuilder + " "
                + frag.getActivity().getString(R.string.currency));

        StringBuilder deliveryBuilder = new StringBuilder();
        ProductUtils.appendPriceText(frag.getActivity(),
                frag.orderDetails.getDeliveryCost(), deliveryBuilder);
        frag.deliveryValueView
                .setText(deliveryBuilder + " " + frag.getActivity().getString(R.string.currency));

        String formattedDate = ProductUtils.formatDate(frag.orderDetails.getCreatedDate());
        ProductUtils.setStatusText(frag.getActivity(), frag.statusView, formattedDate,
                frag.orderDetails.getState());

        // The payment type is shown through the string resource that DeliveryMethod picks for it.
        frag.paymentTypeView.setText(DeliveryMethod.getPaymentTitleResource(frag.orderDetails
                .getPaymentType()));
        frag.productsNumView.setText(String.valueOf(frag.orderDetails.getItemsCount()));

        ProductUtils.setPointsText(frag.getActivity(), frag.extraPointsView, R.string.extraPointsNumber,
                frag.orderDetails.getPointsForTransaction());
        frag.addShopOrders();
    }
}
