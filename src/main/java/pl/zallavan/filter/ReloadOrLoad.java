/*
 * Runnable that, when restoreFilters is set, acts like a right-button click, otherwise closes the
 * category browser with the refresh flag; the category name updates in both cases.
 */
package pl.zallavan.filter;

final class ReloadOrLoad implements Runnable {

    final CategoryFiltersFragment owner;
    final boolean refresh;

    ReloadOrLoad(CategoryFiltersFragment owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    public final void run() {
        if(owner.restoreFilters) {
            owner.onRightClicked();
        } else {
            owner.closeCategoryBrowser(refresh);
        }
        owner.updateCategoryName();
    }
}
