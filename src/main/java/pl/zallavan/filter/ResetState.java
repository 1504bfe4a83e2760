/*
 * Runnable that calls the fragment's static resetFilters for its owner, nothing more.
 */
package pl.zallavan.filter;

final class ResetState implements Runnable {

    final CategoryFiltersFragment owner;

    ResetState(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        CategoryFiltersFragment.resetFilters(owner);
    }
}
