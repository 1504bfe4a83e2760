package pl.zallavan.categories;

/**
 * Opens a category's level or listing; run at once or after the restricted-category dialog.
 */
final class OpenCategoryRunnable implements Runnable {
    final CategoriesActivity activity;
    final Category category;
    final boolean listOffers;

    OpenCategoryRunnable(CategoriesActivity activity, Category category, boolean listOffers) {
        this.activity = activity;
        this.category = category;
        this.listOffers = listOffers;
    }

    @Override
    public final void run() {
        activity.openCategory(category, listOffers);
    }
}
