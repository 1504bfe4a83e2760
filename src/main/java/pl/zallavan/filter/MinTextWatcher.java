/*
 * Keeps the working filter's lower price in step with each edit of the min field: empty text
 * stores -1, and numeric text stores its long value. Rejected text, for example "9x" while 100 is
 * stored, is replaced with "100". That setText call fires this watcher again, and because the
 * restored text parses, the second pass ends there. Each pass then refreshes the panel state.
 */
package pl.zallavan.filter;

import android.text.Editable;
import android.text.TextWatcher;

final class MinTextWatcher implements TextWatcher {
    final RangeFilterPanel panel;

    MinTextWatcher(RangeFilterPanel minEdType) {
        this.panel = minEdType;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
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
