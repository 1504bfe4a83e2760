/*
 * Switches the root ViewAnimator to child 1 immediately; ShopAboutBinder runs it through
 * runOnUiThread.
 */
package pl.zallavan.shops;

final class ShowContentRunnable implements Runnable
{
  final ShopAboutFragment fragment;

  ShowContentRunnable(ShopAboutFragment aboutFragment)
  {
    this.fragment = aboutFragment;
  }

  @Override
  public final void run() {
    this.fragment.animator.setDisplayedChild(1);
  }
}
