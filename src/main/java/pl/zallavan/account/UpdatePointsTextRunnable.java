/*
 * Sets the points label after the points loader stores a fresh summary; an active count above zero
 * goes in brackets, e.g. 12 gives "label (12)".
 */
package pl.zallavan.account;

import tr.ucuzu.R;

final class UpdatePointsTextRunnable implements Runnable {
 final LoadPointsRunnable loadRunnable;
    UpdatePointsTextRunnable(LoadPointsRunnable loadRunnable)
    {
        this.loadRunnable=loadRunnable;
    }
    @Override
    public final void run() {
        loadRunnable.fragment.pointsButton.setText(loadRunnable.fragment.getString(R.string.zallavanPoints) + (loadRunnable.fragment.model.zallavanPoints.getActive() > 0 ? " (" + loadRunnable.fragment.model.zallavanPoints.getActive() + ")" : ""));

    }

}
