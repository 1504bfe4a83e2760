/*
 * Applies a range button's parsed bounds to the panel. Each bound fills its field, or empties the
 * field when it is -1, and is then stored as the filter price.
 */
package pl.zallavan.filter;

import android.view.View;

final class RangeButtonClickListener implements View.OnClickListener {

    final RangeFilterPanel panel;

    RangeButtonClickListener(RangeFilterPanel rangeFilterPanel) {
        this.panel = rangeFilterPanel;
    }

    @Override
    public final void onClick(final View view) {
        final RangeBounds bounds = (RangeBounds)view.getTag();

        panel.rangeFilter.setFromPrice(-1L);
        panel.rangeFilter.setToPrice(Long.MAX_VALUE);

        if (bounds.minValue != -1L) {
            panel.minEdit.setText(String.valueOf((int)bounds.minValue));
        } else {
            panel.minEdit.setText("");
        }

        if (bounds.maxValue != -1L) {
            panel.maxEdit.setText(String.valueOf((int)bounds.maxValue));
        } else {
            panel.maxEdit.setText("");
        }

        // Prices are set after the fields because setText fires the text watchers, which overwrite
        // them. Setting them last keeps the exact bounds, including -1.
        panel.rangeFilter.setFromPrice(bounds.minValue);
        panel.rangeFilter.setToPrice(bounds.maxValue);

        panel.updateFilterState();
    }

}
