/*
 * Switches the order area between two states. When collapsed, both buttons are gone, both layouts
 * are visible and both AccountCard views are locked. When expanded, it is the reverse.
 */
package pl.zallavan.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import pl.zallavan.utils.AccountCard;

final class VisibilityToggleRunnable implements Runnable {
    final OrderFragment orderFragment;
    final boolean collapsed;
    final Button primaryButton;
    final Button secondaryButton;
    final LinearLayout primaryLayout;
    final LinearLayout secondaryLayout;
    final AccountCard primaryAnimator;
    final AccountCard secondaryAnimator;

    VisibilityToggleRunnable(OrderFragment orderFragment, Button primaryButton, boolean collapsed, Button secondaryButton,
                             LinearLayout primaryLayout, LinearLayout secondaryLayout, AccountCard primaryAnimator, AccountCard secondaryAnimator) {
        this.orderFragment = orderFragment;
        this.primaryButton = primaryButton;
        this.collapsed = collapsed;
        this.secondaryButton = secondaryButton;
        this.primaryLayout = primaryLayout;
        this.secondaryLayout = secondaryLayout;
        this.primaryAnimator = primaryAnimator;
        this.secondaryAnimator = secondaryAnimator;
    }

    @Override
    public final void run() {
        primaryButton.setVisibility(this.collapsed ? View.GONE : View.VISIBLE);
        secondaryButton.setVisibility(this.collapsed ? View.GONE : View.VISIBLE);
        // The negated test gives the same result as the next line, so both layouts always share
        // one visibility.
        primaryLayout.setVisibility(!this.collapsed ? View.GONE : View.VISIBLE);
        secondaryLayout.setVisibility(this.collapsed ? View.VISIBLE : View.GONE);
        // Locking follows collapsed directly, so expanding unlocks both cards.
        primaryAnimator.setLocked(this.collapsed);
        secondaryAnimator.setLocked(this.collapsed);
    }
}
