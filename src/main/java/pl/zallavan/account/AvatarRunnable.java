/*
 * Puts the fragment's current avatar bitmap into its avatar image view; as a view change it must
 * run on the UI thread.
 */
package pl.zallavan.account;

final class AvatarRunnable implements Runnable {
  final AccountFragment fragment;
  AvatarRunnable(AccountFragment fragment)
  {this.fragment=fragment;}
  @Override
  public final void run() {
    fragment.avatarImageView.setImageBitmap(fragment.avatarBitmap);
  }
    }
