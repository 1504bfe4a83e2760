/*
 * Deferred call to CategoryFiltersFragment.applyCategory for a stored category; the owner's query
 * is read when run, not when constructed.
 */
package pl.zallavan.filter;

import pl.zallavan.categories.Category;

final class ApplyCategoryTask implements Runnable {

    final CategoryFiltersFragment owner;
    final Category category;

    ApplyCategoryTask(CategoryFiltersFragment owner, Category category) {
        this.owner = owner;
        this.category = category;
    }

    public final void run() {
        CategoryFiltersFragment.applyCategory(owner, category, owner.query);
    }
}
