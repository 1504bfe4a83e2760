/*
 * Runnable that syncs the clear button and the apply state with whether the filter set has any
 * selection.
 */
package pl.zallavan.filter;

final class RefreshAdapterList implements Runnable {

    final CategoryFiltersFragment owner;

    RefreshAdapterList(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.filterPanel.animateClearButton(owner.filterSet.hasAnySelection());
        owner.updateApplyState();
    }
}
