/*
 * Marks the owning AccountFragment's emailView as selected and asks for it to be laid out again on
 * the next layout pass.
 */
package pl.zallavan.account;

import android.view.View;

final class SelectedTabClickListener implements View.OnClickListener {

    final AccountFragment owner;


    SelectedTabClickListener(final AccountFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(final View v) {
        owner.emailView.setSelected(true);
        owner.emailView.forceLayout();
    }
}
