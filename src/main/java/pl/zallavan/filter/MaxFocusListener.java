/*
 * Parses the max price field into the working filter's upper price on any focus change, whether
 * gained or lost, storing an empty field as -1. Text that Long.parseLong rejects, such as letters
 * or a value beyond the long range, is replaced by the last stored price, or emptied if that price
 * is -1. The panel state is refreshed afterwards.
 */
package pl.zallavan.filter;

import android.view.View;

final class MaxFocusListener implements View.OnFocusChangeListener {
    final RangeFilterPanel panel;

    MaxFocusListener(RangeFilterPanel rangeFilterPanel) {
        this.panel = rangeFilterPanel;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        try {
            if (panel.maxEdit.getText().toString().length() == 0) {
                panel.rangeFilter.setToPrice(-1L);
            } else {
                final long parsed = Long.parseLong(panel.maxEdit.getText().toString());
                panel.rangeFilter.setToPrice(parsed);
            }
        } catch (NumberFormatException nfe) {
            if (panel.rangeFilter.getToPrice() == -1L) {
                panel.maxEdit.setText("");
            } else {
                panel.maxEdit.setText(String.valueOf(panel.rangeFilter.getToPrice()));
            }
        }

        panel.updateFilterState();
    }
}
