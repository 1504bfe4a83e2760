/*
 * Runnable whose only effect is recomputing the owner's choose-category title.
 */
package pl.zallavan.filter;

final class RefreshView implements Runnable {

    final CategoryFiltersFragment owner;

    RefreshView(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.setChooseCategoryTitle();
    }
}
