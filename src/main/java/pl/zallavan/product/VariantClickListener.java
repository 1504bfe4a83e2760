/*
 * Handles a tap on one variant row under an expanded offer, acting like the offer banner but for
 * the variant. In basket mode it orders the variant by id, price and points. Otherwise it opens
 * the variant's click link externally after checking that an app can handle it, or shows a
 * no-browser dialog and logs the failure.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.order.OrderActivity;
import pl.zallavan.shops.ShopVariant;
import pl.zallavan.utils.AnalyticsTracker;

import tr.ucuzu.R;

final class VariantClickListener implements View.OnClickListener {
    final ProductOffersAdapter adapter;

    final ShopVariant variant;

    VariantClickListener(final ProductOffersAdapter productOffersAdapter, final ShopVariant variant) {
        this.adapter = productOffersAdapter;
        this.variant = variant;
    }

    public final void onClick(final View v) {
        if (adapter.buyOnly) {
            AnalyticsTracker.getInstance().trackClick(adapter.activity, "Android_cart_buy_now_by_offers");
            // Assumes the host activity is a ProductView.
            OrderActivity.orderWithRateMe((ProductView) adapter.activity, this.variant.getId(), this.variant.getPrice(), this.variant.getPoints());
        } else {
            Activity activity = adapter.activity;
            long productId = adapter.productId;
            final Uri uri = Uri.parse(variant.getClickLink());
            Intent goToShop = new Intent(Intent.ACTION_VIEW, uri);

            // An empty query result means startActivity would fail, so the dialog path is taken
            // instead.
            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(goToShop, 0);
            if (list != null && list.size() != 0) {
                AnalyticsTracker.getInstance().trackClick(activity, "Android Click");
                // The shop event is logged with the variant and the product id before the link
                // opens.
                AnalyticsTracker.getInstance().trackShopEvent(activity, variant, productId);
                activity.startActivity(goToShop);
            } else {
                DialogUtils.showMessage(activity, R.string.noBrowserTitle, R.string.noBrowserMessage);
                AnalyticsTracker.getInstance().trackEvent(activity, "Events", "Shop Click failure", variant.getClickLink(), -1L);
            }
        }
    }

}
