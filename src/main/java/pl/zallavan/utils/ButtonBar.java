/*
 * Wraps a two-button bar found in a given view, lets callers toggle each button's enabled state,
 * text and background, and forwards clicks to one ButtonBarListener. setListener is the only place
 * click handlers are attached, so clicks do nothing until it runs. The handlers read the listener
 * field on each click rather than keeping their own copy.
 */
package pl.zallavan.utils;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import tr.ucuzu.R;

public final class ButtonBar {
    /**
     * Package-visible so the left and right click handlers can read it on every click.
     */
    ButtonBarListener listener;
    private Button rightButton;
    private Button leftButton;
    private LinearLayout layout;

    public ButtonBar(View view) {
        this.rightButton = (Button) view.findViewById(R.id.rightButton);
        this.leftButton = (Button) view.findViewById(R.id.leftButton);
        this.layout = (LinearLayout) view.findViewById(R.id.asymatricLayout);
    }

    /**
     * Attaches new handlers on every call. A null listener still gets handlers, which check for
     * null and ignore the click.
     */
    public final void setListener(ButtonBarListener listener) {
        this.listener = listener;
        this.rightButton.setOnClickListener(new RightButtonClickListener(this));
        this.leftButton.setOnClickListener(new LeftButtonClickListener(this));
    }

    public final boolean isLeftEnabled() {
        return this.leftButton.isEnabled();
    }

    public final void setLeftEnabled(boolean enable) {
        this.leftButton.setEnabled(enable);
    }

    public final void setRightEnabled(boolean z) {
        this.rightButton.setEnabled(z);
    }

    public final void setRightText(String str) {
        this.rightButton.setText(str);
    }

    public final void setLeftText(String str) {
        this.leftButton.setText(str);
    }

    /**
     * Both style setters use the same default drawable for false, so either call with false resets
     * the right button's background.
     */
    public final void setRightAltStyle(boolean isAltClicked) {
        this.rightButton.setBackgroundResource(isAltClicked ? R.drawable.button_ceneocolors2
                : R.drawable.button_pager);
    }

    public final void setRightStyle(boolean isClicked) {
        this.rightButton.setBackgroundResource(isClicked ? R.drawable.button_ceneocolors1
                : R.drawable.button_pager);
    }
}
