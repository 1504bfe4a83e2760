/*
 * Click handler that runs the given action on every click, with no lock check; it also keeps a
 * reference to the AccountButton it was created for.
 */
package pl.zallavan.utils;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {
    final AccountButton owner;
    final Runnable action;

    RunnableClickListener(AccountButton accountbutton,
                          Runnable action) {
        super();
        this.owner = accountbutton;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.run();
    }
}
