/*
 * Forwards a click on ButtonBar's left button to the bar's listener, read at click time, and
 * ignores the click when none is set.
 */
package pl.zallavan.utils;

import android.view.View;

final class LeftButtonClickListener implements View.OnClickListener {
    final ButtonBar buttonBar;

    LeftButtonClickListener(ButtonBar buttonBar) {
        super();
        this.buttonBar = buttonBar;
    }

    @Override
    public final void onClick(View v) {
        if (buttonBar.listener != null) {
            buttonBar.listener.onLeftClicked();
        }
    }
}
