/*
 * Sets the clipboard button label, adding the item count in brackets when the clipboard is not
 * empty, e.g. 3 items give "label (3)" and none gives the bare label.
 */
package pl.zallavan.account;

import pl.zallavan.account.login.OnlineClipboardManager;

import tr.ucuzu.R;

final class ClipboardCountRunnable implements Runnable {
 final RefreshClipboardRunnable refreshRunnable;
    ClipboardCountRunnable (RefreshClipboardRunnable refreshRunnable)
    {
        this.refreshRunnable=refreshRunnable;
    }
    @Override
    public void run() {
        // The clipboard is fetched twice, once for the test and once for the number.
        refreshRunnable.fragment.clipboardButton.setText(refreshRunnable.fragment.getString(R.string.clipboardLowcase) + (OnlineClipboardManager.getClipboard(refreshRunnable.fragment.getActivity()).size() > 0 ? " ("
                + OnlineClipboardManager.getClipboard(refreshRunnable.fragment.getActivity()).size() + ")" : ""));
    }
}
