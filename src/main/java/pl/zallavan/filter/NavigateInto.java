/*
 * Runnable that descends into a subcategory: it pushes the current category and the adapter's
 * current list onto saved stacks, switches category, resets filters, loads it and updates the
 * title.
 */
package pl.zallavan.filter;

import pl.zallavan.categories.Category;

final class NavigateInto implements Runnable {

    final CategoryFiltersFragment owner;
    final Category category;

    NavigateInto(CategoryFiltersFragment owner, Category category) {
        this.owner = owner;
        this.category = category;
    }

    public final void run() {
        owner.savedCategoryPath.push(owner.currentCategory);
        owner.currentCategory = category;
        CategoryFiltersFragment.resetFilters(owner);
        owner.savedCategoryLevels.push(owner.categoryAdapter.getCategories());
        owner.loadCategory(owner.currentCategory);
        // After this, categoryPath and categoryLevels refer to the same stack objects as the saved
        // ones.
        owner.categoryPath = owner.savedCategoryPath;
        owner.categoryLevels = owner.savedCategoryLevels;
        owner.setChooseCategoryTitle();
    }
}
