/*
 * Handles a tap on an offer's banner. In basket mode it starts an order for the offer through
 * OrderActivity. Otherwise it opens the offer's click link in an external viewer and logs
 * analytics, or shows a no-browser dialog when nothing on the device can handle the link.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

import pl.zallavan.order.OrderActivity;
import pl.zallavan.shops.ProductOffer;
import pl.ixdavia.common.DialogUtils;
import pl.zallavan.utils.AnalyticsTracker;

import tr.ucuzu.R;

final class OfferClickListener implements View.OnClickListener {
    final ProductOffersAdapter adapter;

    final ProductOffer shopOffer;

    OfferClickListener(final ProductOffersAdapter productOffersAdapter, final ProductOffer offer) {
        adapter = productOffersAdapter;
        this.shopOffer = offer;
    }

    public final void onClick(final View v) {
        if (adapter.buyOnly) {
            AnalyticsTracker.getInstance().trackClick(adapter.activity, "Android_cart_buy_now_by_offers");
            // Casts the host activity to ProductView, so basket mode assumes that activity.
            OrderActivity.orderWithRateMe((ProductView) this.adapter.activity, shopOffer.getId(), shopOffer.getPrice(), shopOffer.getPoints());
        } else {
            Activity activity = adapter.activity;
            long productId = adapter.productId;
            final Uri uri = Uri.parse(shopOffer.getClickLink());
            Intent goToShop = new Intent(Intent.ACTION_VIEW, uri);

            // Querying first keeps startActivity from failing with ActivityNotFoundException when
            // no app handles the ACTION_VIEW link.
            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(goToShop, 0);
            if (list != null && list.size() != 0) {
                AnalyticsTracker.getInstance().trackClick(activity, "Android Click");
                AnalyticsTracker.getInstance().trackShopEvent(activity, shopOffer, productId);
                activity.startActivity(goToShop);
            } else {
                DialogUtils.showMessage(activity, R.string.noBrowserTitle, R.string.noBrowserMessage);
                // The failed link is logged as the event label, with -1 as the value.
                AnalyticsTracker.getInstance().trackEvent(activity, "Events", "Shop Click failure", shopOffer.getClickLink(), -1L);
            }
        }
    }

}
