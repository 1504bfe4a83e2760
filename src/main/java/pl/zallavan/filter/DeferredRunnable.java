/*
 * Loads the fragment's selectedCategory when run, reading the field at that moment rather than at
 * construction.
 */
package pl.zallavan.filter;

final class DeferredRunnable implements Runnable {

    final CategoryFiltersFragment fragment;

    DeferredRunnable(CategoryFiltersFragment categoryFiltersFragment) {
        this.fragment = categoryFiltersFragment;
    }

    @Override
    public final void run() {
        fragment.loadCategory(fragment.selectedCategory);
    }
}
