/*
 * Parses the min price field into the working filter's lower price on any focus change, whether
 * gained or lost, storing an empty field as -1. Text that Long.parseLong rejects, such as letters
 * or a value beyond the long range, is replaced by the last stored price, or emptied if that price
 * is -1. The panel state is refreshed afterwards.
 */
package pl.zallavan.filter;

import android.view.View;

final class MinFocusListener implements View.OnFocusChangeListener {
    final RangeFilterPanel panel;

    MinFocusListener(RangeFilterPanel rangeFilterPanel) {
        this.panel = rangeFilterPanel;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        try {
            if (panel.minEdit.getText().toString().length() == 0) {
                panel.rangeFilter.setFromPrice(-1L);
            } else {
                final long parsed = Long.parseLong(panel.minEdit.getText().toString());
                panel.rangeFilter.setFromPrice(parsed);
            }
        } catch (NumberFormatException nfe) {
            if (panel.rangeFilter.getFromPrice() == -1L) {
                panel.minEdit.setText("");
            } else {
                panel.minEdit.setText(String.valueOf(panel.rangeFilter.getFromPrice()));
            }
        }

        panel.updateFilterState();
    }

}
