/*
 * Animates a view's layout height, starting from the height in its layout params at construction
 * and moving by heightDelta. The height grows when expand is true and shrinks otherwise, and it is
 * set again on every frame. It relies on the measure listeners having already set an explicit
 * pixel height.
 */
package pl.zallavan.order;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {
    final OfferInfoFragment offerFragment;

	private boolean expand;
	private int startHeight;
	private int heightDelta;
	private View view;
    public HeightAnimation (OfferInfoFragment offInfoFr, View view, boolean expand, int heightDelta) {
        super();
        this.offerFragment = offInfoFr;
        this.expand = expand;
        this.startHeight = view.getLayoutParams().height;
        this.heightDelta = heightDelta;
        this.view = view;
    }
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if(expand) {
            // Example: start 150, delta 80, interpolatedTime 0.5 gives 150 + 40 = 190 px.
            view.getLayoutParams().height = startHeight + (int) (heightDelta * interpolatedTime);
            view.requestLayout();
        } else {
            // Collapsing from 230 with delta 80 ends at 150 when interpolatedTime reaches 1.
            view.getLayoutParams().height = startHeight - (int) (heightDelta * interpolatedTime);
            view.requestLayout();
        }
    }

}
