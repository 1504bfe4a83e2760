/*
 * Click listener that runs its stored action on every click, whichever view was clicked.
 */
package pl.zallavan.filter;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {

    final FiltersHeader header;
    final Runnable action;

    FilterClickListener(FiltersHeader header, Runnable action) {
        this.header = header;
        this.action = action;
    }

    @Override
    public final void onClick(View clicked) {
        action.run();
    }
}
