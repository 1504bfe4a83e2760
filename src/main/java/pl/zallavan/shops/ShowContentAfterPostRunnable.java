/*
 * Switches the root ViewAnimator to child 1; ShopAboutBinder posts it behind the queued row
 * updates.
 */
package pl.zallavan.shops;

final class ShowContentAfterPostRunnable implements Runnable
{
  final ShopAboutFragment fragment;

  ShowContentAfterPostRunnable(ShopAboutFragment aboutFragment)
  {
    this.fragment = aboutFragment;
  }

  @Override
  public final void run() {
    this.fragment.animator.setDisplayedChild(1);
  }
}
