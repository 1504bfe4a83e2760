/*
 * Runnable that triggers back navigation through the owner's mActivity, falling back to
 * getActivity() when that field is null.
 */
package pl.zallavan.filter;

final class GoBack implements Runnable {

    final CategoryFiltersFragment owner;

    GoBack(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        if(owner.mActivity != null) {
            owner.mActivity.onBackPressed();
        } else {
            owner.getActivity().onBackPressed();
        }
    }
}
