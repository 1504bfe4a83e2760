/*
 * Shows a long toast saying the data was updated, using the activity of the save runnable that
 * posts it after a save without delivery.
 */
package pl.zallavan.account;

import android.widget.Toast;

import tr.ucuzu.R;

final class DataUpdatedToast implements Runnable {
    final SaveAddressRunnable saveRunnable;
    DataUpdatedToast(SaveAddressRunnable saveRunnable)
    {
        this.saveRunnable=saveRunnable;
    }
    @Override
    public final void run() {
        Toast.makeText(saveRunnable.activity, R.string.dataUpdated, Toast.LENGTH_LONG).show();
    }
}
