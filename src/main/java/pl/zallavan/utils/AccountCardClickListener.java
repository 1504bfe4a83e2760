/*
 * Click handler for an AccountCard row that runs the given action unless the card's locked flag is
 * set at the moment of the click.
 */
package pl.zallavan.utils;

import android.view.View;

final class AccountCardClickListener implements View.OnClickListener {
    final AccountCard card;
    final Runnable action;

    AccountCardClickListener(AccountCard card, Runnable action) {
        this.card = card;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (!this.card.locked) {
            action.run();
        }
    }
}
