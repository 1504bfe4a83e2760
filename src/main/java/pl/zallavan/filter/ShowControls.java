package pl.zallavan.filter;

final class ShowControls implements Runnable {

    final CategoryFiltersFragment owner;

    ShowControls(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        // Enables and activates the apply button together.
        owner.applyButton.setEnabled(true);
        owner.applyButton.setActive(true);
    }
}
