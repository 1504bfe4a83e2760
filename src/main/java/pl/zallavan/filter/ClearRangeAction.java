/*
 * Clear-button action for RangeFilterPanel: loads the working filter if needed and resets it,
 * empties both price fields, unchecks the range buttons and refreshes the panel.
 */
package pl.zallavan.filter;

final class ClearRangeAction implements Runnable {

    final RangeFilterPanel panel;

    ClearRangeAction(RangeFilterPanel rangeFilterPanel) {
        this.panel = rangeFilterPanel;
    }

    @Override
    public final void run() {
        if (panel.rangeFilter == null) {
            panel.loadRangeFilter();
        }

        if (panel.rangeFilter != null) {
            panel.rangeFilter.reset();
        }

        // Emptying the fields also fires the text watchers, which store -1 as each price.
        panel.minEdit.setText("");
        panel.maxEdit.setText("");

        panel.rangeGroup.clearCheck();

        panel.updateFilterState();
    }
}
