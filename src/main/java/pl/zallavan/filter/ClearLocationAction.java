/*
 * The header's clear button runs this action. It sets the working index to -1, unchecks every row
 * and recomputes the button styles, and the saved state stays as it is until onDeactivate.
 */
package pl.zallavan.filter;

/**
 * Clears the location panel's working choice.
 */
final class ClearLocationAction implements Runnable {

    final SingleChoiceView panel;

    ClearLocationAction(SingleChoiceView singleChoiceView) {
        this.panel = singleChoiceView;
    }

    @Override
    public final void run() {
        panel.selectedIndex = -1;
        panel.showSelection();
        panel.updateFilterState();
    }
}
