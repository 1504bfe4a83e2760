package pl.zallavan.shops;

/**
 * Switches the root animator back to its first child.
 */
final class ResetAnimatorRunnable implements Runnable
{
  final ShopAboutFragment fragment;

  ResetAnimatorRunnable(ShopAboutFragment paramShopAboutFragment)
  {
    this.fragment = paramShopAboutFragment;
  }

  @Override
  public final void run() {
    this.fragment.animator.setDisplayedChild(0);
  }
}
