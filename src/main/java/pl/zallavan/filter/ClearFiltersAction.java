/*
 * Clear-button action for AttributeFilterPanel: unchecks all options, sets both spinners to
 * position 0, refills both spinner lists with every row, then refreshes the panel's button state.
 */
package pl.zallavan.filter;

final class ClearFiltersAction implements Runnable {

    final AttributeFilterPanel panel;

    ClearFiltersAction(AttributeFilterPanel attributeFilterPanel) {
        this.panel = attributeFilterPanel;
    }

    @Override
    public final void run() {
        this.panel.adapter.clearSelection();
        this.panel.resetSelection();
        panel.populateAdapter(this.panel.minAdapter);
        panel.populateAdapter(this.panel.maxAdapter);
        panel.updateFilterState();
    }
}
