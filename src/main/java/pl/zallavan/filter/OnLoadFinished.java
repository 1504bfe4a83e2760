/*
 * Runnable posted when a category load ends, carrying the failure or null on success. Outside
 * category browsing it only re-enables the buttons. While browsing, a successful load either shows
 * the category list or ends the category change, and a failed one posts a network error dialog and
 * switches to the error state.
 */
package pl.zallavan.filter;

import pl.ixdavia.common.DialogUtils;

final class OnLoadFinished implements Runnable {

    final CategoryFiltersFragment owner;
    final Exception exception;

    OnLoadFinished(CategoryFiltersFragment owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public final void run() {
        // Both buttons are re-enabled even after a failed load or outside category browsing.
        owner.applyButton.setRightEnabled(true);
        owner.applyButton.setLeftEnabled(true);
        if(owner.categoryBrowsing) {
            if(exception == null) {
                // A count of 0 goes to finishCategoryChange instead of showing an empty list.
                if(owner.categoryAdapter.getCount() > 0) {
                    owner.getListView().setAdapter(owner.categoryAdapter);
                    owner.categoryAdapter.notifyDataSetChanged();
                    owner.getListView().setOnItemClickListener(owner);
                    owner.getListView().setClickable(true);
                    CategoryFiltersFragment.hideLoading(owner);
                } else {
                    owner.finishCategoryChange();
                }
            } else {
                DialogUtils.postNetworkError(owner.mActivity, owner.mHandler, owner.closeCallback, owner.returnCallback);
                CategoryFiltersFragment.showLoadError(owner);
                CategoryFiltersFragment.hideLoading(owner);
            }
        }
    }
}
