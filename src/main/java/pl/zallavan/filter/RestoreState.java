/*
 * Runnable whose whole effect is resetFilters on its owner, the same call ResetState makes.
 */
package pl.zallavan.filter;

final class RestoreState implements Runnable {

    final CategoryFiltersFragment owner;

    RestoreState(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        CategoryFiltersFragment.resetFilters(owner);
    }
}
