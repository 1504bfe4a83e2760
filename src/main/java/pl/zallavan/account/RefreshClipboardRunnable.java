/*
 * Posts the clipboard count update to the UI thread, and skips it when the fragment has no
 * activity, as when it is detached.
 */
package pl.zallavan.account;

final class RefreshClipboardRunnable implements Runnable {
    final AccountFragment fragment;
    RefreshClipboardRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public final void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ClipboardCountRunnable(this));
        }

    }
}
