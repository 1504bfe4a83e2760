/*
 * Runnable that tells filterAdapter its data changed, skipping the call while no filter adapter
 * exists.
 */
package pl.zallavan.filter;

final class NotifyAdapterChanged implements Runnable {

    final CategoryFiltersFragment owner;

    NotifyAdapterChanged(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        if(owner.filterAdapter != null) {
            owner.filterAdapter.notifyDataSetChanged();
        }
    }
}
