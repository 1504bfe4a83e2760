/*
 * Opens the ShopView screen for the shop behind a tapped offer's rating area. It passes a
 * search-link URI for the shop id, a copy of the offer without variants, and a flag saying whether
 * that shop id is in the adapter's shopIds set.
 */
package pl.zallavan.product;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import pl.zallavan.shops.ProductOffer;
import pl.zallavan.shops.ShopView;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;

final class ShopClickListener implements View.OnClickListener {
    final ProductOffersAdapter adapter;

    final ProductOffer shopOffer;

    ShopClickListener(final ProductOffersAdapter productOffersAdapter, final ProductOffer offer) {
        this.adapter = productOffersAdapter;
        this.shopOffer = offer;
    }

    public final void onClick(final View v) {
        Intent showShop = new Intent(this.adapter.activity, ShopView.class);
        final long shopID = shopOffer.getShop().getId();
        showShop.setData(Uri.parse(ProductUtils.buildSearchLink("shop", shopID)));

        // The set is read under its own lock while the flag is computed.
        synchronized (this.adapter.shopIds) {
            showShop.putExtra("offer", shopOffer.copyWithoutVariants());
            showShop.putExtra("shopFromGetShop", this.adapter.shopIds.contains(shopID));
            this.adapter.activity.startActivity(showShop);
            AnalyticsTracker.getInstance().trackClick(this.adapter.activity, "Android Show Shop");
        }
    }
}
