package pl.zallavan.order;

import android.app.Activity;
import android.util.Pair;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.BasketSummaryRequest;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

/**
 * Reloads the order data for a changed quantity. Unlike {@link OrderLoadRunnable}
 * it applies the result only while it is still the fragment's pending runnable.
 *
 */
final class OrderRetryRunnable implements Runnable {
    final Activity activity;
    final int quantity;
    final boolean forceRefresh;
    final OrderFragment orderFragment;

    /**
     * Instantiates a new {@link OrderRetryRunnable}.
     *
     * @param orderFragment the parent {@link OrderFragment}
     * @param activity calling activity
     * @param quantity item quantity
     * @param forceRefresh flag passed on to the order views update
     */
    OrderRetryRunnable(final OrderFragment orderFragment, final Activity activity, final int quantity, final boolean forceRefresh) {
        this.orderFragment = orderFragment;
        this.activity = activity;
        this.quantity = quantity;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Called upon a runnable running on background.
     */
    public final void run() {
        /* Disable the order action while reloading */
        orderFragment.setPlaceOrderLoading(true, this.activity, orderFragment.placeOrderButton, orderFragment.placeOrderButton2, orderFragment.placeOrderLoad,
                orderFragment.placeOrder2Load, orderFragment.deliveryRow, orderFragment.addressRow);
        /* Set up new basket info content */
        final List<Pair<Long, Integer>> basketContent = new ArrayList<>();
        // Uses this runnable's quantity, so a scheduled retry asks again for the same amount.
        basketContent.add(new Pair<>(orderFragment.model.offerId, this.quantity));
        try {
            final BasketSummaryRequest summaryRequest = new BasketSummaryRequest(this.activity, MainMenuActivity.getConfig(this.activity), basketContent);
            summaryRequest.execute();
            // The basket and offer image are updated even when a newer retry has taken over; only
            // the block below checks pendingRunnable.
            orderFragment.model.basket = summaryRequest.getSummary();
            OrderFragment.handleBasketLoaded(orderFragment, this.activity);
            /* Show the offer image */
            final Offer basketOffer = orderFragment.model.basket.getOffer();
            OrderFragment.showOfferImage(orderFragment, basketOffer.getOfferImage());
            // Identity check. A newer retry replaces pendingRunnable, so a late response cannot
            // commit a quantity or end the loading state. Otherwise the loading state set at the
            // top stays on.
            if (orderFragment.pendingRunnable == this) {
                // The committed quantity is the one this runnable requested and had priced.
                orderFragment.model.quantity = this.quantity;
                orderFragment.updateOrderViews(this.forceRefresh, this.activity, orderFragment.offerNameView, orderFragment.offerInfoRow,
                        orderFragment.priceView, orderFragment.extraPoints, orderFragment.extraBonusPointsLayout, orderFragment.orderCountEdit,
                        orderFragment.orderCountView, orderFragment.minusButton, orderFragment.plusButton, orderFragment.toPayPriceView,
                        orderFragment.includingDeliveryPriceView, orderFragment.deliveryRow, orderFragment.availabilityView, orderFragment.shopLinksView);
                orderFragment.setPlaceOrderLoading(false, this.activity, orderFragment.placeOrderButton, orderFragment.placeOrderButton2, orderFragment.placeOrderLoad,
                        orderFragment.placeOrder2Load, orderFragment.deliveryRow, orderFragment.addressRow);
            }
            // Posted after every successful response, whether or not this runnable is still
            // pending.
            this.activity.runOnUiThread(new OrderRetryUiRunnable(this));
        } catch (final ApiException e) {
            // Each failure type is handled the same way: post a dialog, then pass this runnable to
            // scheduleRetry. The place-order loading state stays on.
            e.printStackTrace();
            /* Show error text. */
            DialogUtils.runDialogOnUiThread(this.activity, false, null, false);
            OrderFragment.scheduleRetry(orderFragment, activity, this);
        } catch (final RequestException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(this.activity, false, false);
            OrderFragment.scheduleRetry(orderFragment, activity, this);
        } catch (final IOException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(this.activity, false, false);
            OrderFragment.scheduleRetry(orderFragment, activity, this);
        } catch (InterruptedException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(this.activity, false, false);
            OrderFragment.scheduleRetry(orderFragment, activity, this);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(this.activity, false, false);
            OrderFragment.scheduleRetry(orderFragment, activity, this);
        }
    }
}
