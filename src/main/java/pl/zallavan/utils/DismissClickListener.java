/*
 * Click handler for the leave button that only closes EroticConfirmationDialog, without running
 * its dismiss callback or saving anything.
 */
package pl.zallavan.utils;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener implements OnClickListener {
    final EroticConfirmationDialog dialog;

    DismissClickListener(final EroticConfirmationDialog dialog)
    {
        this.dialog = dialog;
    }

    
    
    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
