package pl.zallavan.filter;

final class ShowControlsAgain implements Runnable {

    final CategoryFiltersFragment owner;

    ShowControlsAgain(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        // Enables and activates the apply button together, as ShowControls does.
        owner.applyButton.setEnabled(true);
        owner.applyButton.setActive(true);
    }
}
