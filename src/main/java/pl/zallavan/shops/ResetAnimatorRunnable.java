/*
 * Returns the fragment's root ViewAnimator to child 0; onCreateView posts it when another child is
 * displayed.
 */
package pl.zallavan.shops;

final class ResetAnimatorRunnable implements Runnable
{
  final ShopAboutFragment fragment;

  ResetAnimatorRunnable(ShopAboutFragment aboutFragment)
  {
    this.fragment = aboutFragment;
  }

  @Override
  public final void run() {
    this.fragment.animator.setDisplayedChild(0);
  }
}
