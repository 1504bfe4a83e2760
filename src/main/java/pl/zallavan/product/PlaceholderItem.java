package pl.zallavan.product;

import pl.ixdavia.common.CachedImage;

/**
 * Stored in normalOffers as the only row, which makes getItemViewType return 1.
 */
final class PlaceholderItem extends CachedImage {
    /**
     * Placeholder item used to indicate that there's no offers for this product.
     */
    PlaceholderItem() {
        super();
    }
}
