/*
 * Copies the email from the fragment's loaded user data into its email view; the user data must be
 * loaded first.
 */
package pl.zallavan.account;

final class EmailTextRunnable implements Runnable {
    final AccountFragment fragment;
    EmailTextRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public final void run() {
        fragment.emailView.setText(fragment.model.userData.getEmail());
    }
}
