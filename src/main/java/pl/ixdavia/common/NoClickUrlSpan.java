/*
 * URL span built with a null URL whose onClick does nothing, so taps on it are ignored.
 */
package pl.ixdavia.common;

import android.text.style.URLSpan;
import android.view.View;

final class NoClickUrlSpan extends URLSpan {
    public final void onClick(View view) {
    }

    protected NoClickUrlSpan() {
        super((String) null);
    }
}
