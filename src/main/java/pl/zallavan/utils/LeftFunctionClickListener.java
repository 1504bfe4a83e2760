/*
 * Forwards a click on FunctionBar's left slot to the FunctionListener captured at construction, so
 * a different listener needs a new handler from setListener.
 */
package pl.zallavan.utils;

import android.view.View;

final class LeftFunctionClickListener implements View.OnClickListener {
    final FunctionBar bar;
    final FunctionListener listener;

    LeftFunctionClickListener(FunctionBar bar, FunctionListener listener) {
        this.bar = bar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.onLeftFunctionClicked();
    }
}
