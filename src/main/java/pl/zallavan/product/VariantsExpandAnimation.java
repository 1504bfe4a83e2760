/*
 * Animates an offer row between collapsed and expanded by resizing two views on every frame. The
 * row grows from 110dp by up to 83dp per variant, and the variant list grows from zero by the same
 * amount.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pl.zallavan.utils.ProductUtils;

final class VariantsExpandAnimation extends Animation {
    final ProductOffersAdapter adapter;

    private RelativeLayout shopRow;
    private LinearLayout variantsList;
    private Activity activity;
    private int collapsedHeight;
    private int expandHeight;

    public VariantsExpandAnimation(final ProductOffersAdapter productOffersAdapter, Activity activity, RelativeLayout shopRow, LinearLayout variantsList,
            int variantsCount) {
        super();
        this.adapter = productOffersAdapter;
        this.shopRow = shopRow;
        this.activity = activity;
        this.variantsList = variantsList;
        this.collapsedHeight = ProductUtils.dpToPx(activity, 110);
        this.expandHeight = ProductUtils.dpToPx(activity, 83) * variantsCount;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, with 2 variants at time 0.5 the content is 83dp and the row is 193dp. With
        // ReverseInterpolator, time runs from 1 to 0, so the same code collapses the row.
        int newContentHeight = (int) (expandHeight * interpolatedTime);

        shopRow.getLayoutParams().height = collapsedHeight + newContentHeight;
        shopRow.requestLayout();
        variantsList.getLayoutParams().height = newContentHeight;
        variantsList.requestLayout();
    }
}
