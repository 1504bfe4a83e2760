/*
 * Runnable that re-enables the owner's button pair, undoing the disable that ShowEmptyState
 * applies for state 0.
 */
package pl.zallavan.filter;

final class ShowControls implements Runnable {

    final CategoryFiltersFragment owner;

    ShowControls(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        // Enables the apply and cancel buttons together.
        owner.applyButton.setRightEnabled(true);
        owner.applyButton.setLeftEnabled(true);
    }
}
