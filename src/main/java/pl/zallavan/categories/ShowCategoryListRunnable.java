/*
 * Switches the activity's flipper to child 1. It holds no state except the activity it was built
 * with.
 */
package pl.zallavan.categories;

/**
 * Shows the loaded category list (flipper child 1).
 */
final class ShowCategoryListRunnable implements Runnable {
    final CategoriesActivity activity;

    ShowCategoryListRunnable(CategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.flipper.setDisplayedChild(1);
    }
}
