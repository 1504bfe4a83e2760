/*
 * Runnable that puts the owner's filterAdapter into its list view and makes the owner handle item
 * clicks, with no mode check.
 */
package pl.zallavan.filter;

final class AttachAdapter implements Runnable {

    final CategoryFiltersFragment owner;

    AttachAdapter(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.getListView().setAdapter(owner.filterAdapter);
        owner.getListView().setOnItemClickListener(owner);
        owner.getListView().setClickable(true);
    }
}
