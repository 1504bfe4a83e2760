/*
 * Writes an error text into the fragment's address row, or the fillData string when the text is
 * null or empty; nothing happens while the row is null.
 */
package pl.zallavan.order;

import android.app.Activity;

import tr.ucuzu.R;

final class ErrorMessageRunnable implements Runnable {
    final String errorText;
    final OrderFragment orderFragment;
    final Activity activity;
    ErrorMessageRunnable(OrderFragment orderFragment, String str, Activity activity) {
        this.orderFragment = orderFragment;
        errorText = str;
        this.activity = activity;
    }
    @Override
    public final void run() {
        if (orderFragment.addressRow != null  ) {
            if (errorText != null && errorText.length() != 0) {
                orderFragment.addressRow.setContentText(errorText);
            } else {
                orderFragment.addressRow.setContentText(activity.getString(R.string.fillData));
            }
        }
    }
}
