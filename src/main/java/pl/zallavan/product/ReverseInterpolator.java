/*
 * Maps animation progress t to 1 - t, so an animation runs from its end state back to its start.
 * For example, 0.25 becomes 0.75.
 */
package pl.zallavan.product;

import android.view.animation.Interpolator;

final class ReverseInterpolator implements Interpolator {
    final ProductOffersAdapter adapter;
    /**
     * Reverse interpolator for hiding variants.
     */
    ReverseInterpolator(final ProductOffersAdapter productOffersAdapter) {
        adapter = productOffersAdapter;

    }

    /**
     * @see android.view.animation.Interpolator#getInterpolation(float)
     */
    public final float getInterpolation(final float input) {
        return -input + 1.0F;
    }
}
