/*
 * Sets the points button label, adding the active count in brackets when above zero, e.g. 5 gives
 * "label (5)"; zero shows the bare label. Needs a loaded summary.
 */
package pl.zallavan.account;

import tr.ucuzu.R;

final class PointsTextRunnable implements Runnable {
    final AccountFragment fragment;
    PointsTextRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public final void run() {
        fragment.pointsButton.setText(fragment.getString(R.string.zallavanPoints) + (fragment.model.zallavanPoints.getActive() > 0 ? " (" + fragment.model.zallavanPoints.getActive() + ")" : ""));

    }
}
