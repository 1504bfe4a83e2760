/*
 * Keeps the working filter's upper price in step with each edit of the max field: empty text
 * stores -1, and numeric text stores its long value. Rejected text, for example "12a" while 500 is
 * stored, is replaced with "500". That setText call fires this watcher again, and because the
 * restored text parses, the second pass ends there. Each pass then refreshes the panel state.
 */
package pl.zallavan.filter;

import android.text.Editable;
import android.text.TextWatcher;

final class MaxTextWatcher implements TextWatcher {

    final RangeFilterPanel panel;

    MaxTextWatcher(RangeFilterPanel maxEdType) {
        this.panel = maxEdType;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {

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
