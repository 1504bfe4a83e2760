/*
 * Shows the animator's third child (index 2) and binds the refresh button in it to a listener that
 * gets this runnable, and through it the owning fragment.
 */
package pl.zallavan.product;

import android.widget.ViewAnimator;

import tr.ucuzu.R;

final class ShowErrorRunnable implements Runnable {
    final ProductImageFragment owner;
    final ViewAnimator animator;
    ShowErrorRunnable(final ProductImageFragment owner, final ViewAnimator animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override public final void run() {
        animator.setDisplayedChild(2);
        animator.findViewById(R.id.error_refresh_categories_button)
                .setOnClickListener(new OwnerClickListener(this)
                );
    }

}
