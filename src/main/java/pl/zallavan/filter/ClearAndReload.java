/*
 * Runnable that empties the filter selection, refreshes the adapter, brings the clear button and
 * apply state in line with it, then reloads the selected category.
 */
package pl.zallavan.filter;

final class ClearAndReload implements Runnable {

    final CategoryFiltersFragment owner;

    ClearAndReload(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.filterSet.clear();
        owner.filterAdapter.notifyDataSetChanged();
        owner.filterPanel.animateClearButton(owner.filterSet.hasAnySelection());
        owner.updateApplyState();
        CategoryFiltersFragment.reloadCategory(owner, owner.selectedCategory);
    }
}
