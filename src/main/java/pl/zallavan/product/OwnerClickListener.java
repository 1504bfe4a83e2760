package pl.zallavan.product;

import android.view.View;

final class OwnerClickListener implements View.OnClickListener {
    final ShowErrorRunnable owner;

    OwnerClickListener(final ShowErrorRunnable showErrorRunnable) {
        this.owner = showErrorRunnable;
    }

    /**
     * Calls loadImage on the owner held by the wrapped ShowErrorRunnable.
     */
    public final void onClick(final View v) {
        this.owner.owner.loadImage();
    }
}
