/*
 * Click handler that closes the GuideActivity it was built with. The activity attaches it to the
 * finish image.
 */
package pl.zallavan.guide;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final GuideActivity activity;

    FinishOnClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
