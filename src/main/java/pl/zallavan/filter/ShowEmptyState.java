/*
 * Runnable that picks which child of the owner's empty-state animator is shown. For child 1 it
 * also fills the noElements text, choosing the subcategory or the filter message by whether
 * category browsing is on.
 */
package pl.zallavan.filter;

import android.widget.TextView;

import tr.ucuzu.R;

final class ShowEmptyState implements Runnable {

    final CategoryFiltersFragment owner;
    final int state;

    ShowEmptyState(CategoryFiltersFragment owner, int state) {
        this.owner = owner;
        this.state = state;
    }

    public final void run() {
        // State 0 also disables both buttons; other states leave them as they are.
        if(state == 0) {
            owner.applyButton.setRightEnabled(false);
            owner.applyButton.setLeftEnabled(false);
        }

        owner.emptyStateAnimator.setDisplayedChild(state);
        if(state == 1) {
            final TextView text = (TextView)owner.emptyStateAnimator.findViewById(R.id.noElements);
            // The text view is looked up under the animator on each run; if it is absent, the
            // message is not set.
            if(text != null) {
                if(owner.categoryBrowsing) {
                    text.setText(R.string.noSubcategories);
                } else {
                    text.setText(R.string.noFilters);
                }
            }
        }
    }
}
