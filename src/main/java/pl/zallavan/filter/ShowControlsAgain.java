package pl.zallavan.filter;

final class ShowControlsAgain implements Runnable {

    final CategoryFiltersFragment owner;

    ShowControlsAgain(CategoryFiltersFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        // Enables the apply and cancel buttons together, as ShowControls does.
        owner.applyButton.setRightEnabled(true);
        owner.applyButton.setLeftEnabled(true);
    }
}
