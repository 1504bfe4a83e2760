/*
 * Resets a product image holder by showing its animator's first child and putting the empty patch
 * drawable into its image view.
 */
package pl.zallavan.product;

import tr.ucuzu.R;

final class ClearPatchRunnable implements Runnable {
    final ProductImageLoadListener holder;
    ClearPatchRunnable(final ProductImageLoadListener holder) {
        super();
        this.holder = holder;
    }

    @Override public final void run() {
        holder.animator.setDisplayedChild(0);
        holder.imageView.setImageResource(R.drawable.empty_patch);
    }
}
