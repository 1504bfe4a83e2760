/*
 * Copies the active, waiting and used point counts from the fragment's points into its three text
 * views; it must run on the UI thread after points is set.
 */
package pl.zallavan.account;

final class CountersUpdater implements Runnable {
    final ZallavanPointsFragment fragment;

    CountersUpdater(ZallavanPointsFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        fragment.activePointsView.setText(String.valueOf(fragment.points.getActive()));
        fragment.awaitedPointsView.setText(String.valueOf(fragment.points.getWaiting()));
        fragment.usedPointsView.setText(String.valueOf(fragment.points.getUsed()));
    }
}
