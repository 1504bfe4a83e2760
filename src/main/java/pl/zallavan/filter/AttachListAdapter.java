/*
 * Runnable that attaches filterAdapter and the owner's item-click handler to the list view, but
 * does nothing while the owner is browsing categories.
 */
package pl.zallavan.filter;

final class AttachListAdapter implements Runnable {

    final CategoryFiltersFragment owner;

    AttachListAdapter(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        if(!owner.categoryBrowsing) {
            owner.getListView().setAdapter(owner.filterAdapter);
            owner.getListView().setOnItemClickListener(owner);
            owner.getListView().setClickable(true);
        }
    }
}
