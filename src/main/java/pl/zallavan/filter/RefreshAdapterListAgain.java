/*
 * Runnable with the same effect as RefreshAdapterList: animates the clear button by
 * hasAnySelection, then updates the apply state.
 */
package pl.zallavan.filter;

final class RefreshAdapterListAgain implements Runnable {

    final CategoryFiltersFragment owner;

    RefreshAdapterListAgain(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.filterPanel.animateClearButton(owner.filterSet.hasAnySelection());
        owner.updateApplyState();
    }
}
