/*
 * Runnable that puts categoryAdapter into the list view, then lets the fragment's
 * attachCategoryList finish wiring the list.
 */
package pl.zallavan.filter;

final class ShowMainAdapter implements Runnable {

    final CategoryFiltersFragment owner;

    ShowMainAdapter(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.getListView().setAdapter(owner.categoryAdapter);
        CategoryFiltersFragment.attachCategoryList(owner);
    }
}
