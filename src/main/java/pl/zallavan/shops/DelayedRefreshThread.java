package pl.zallavan.shops;

final class DelayedRefreshThread extends Thread {
  final ShopBranchesFragment fragment;

  DelayedRefreshThread(ShopBranchesFragment shopbranchesfragment) {
   super();
   fragment = shopbranchesfragment;
  }

  @Override
  public final void run() {
   try {
    // Waits 30 s; after an interrupt the refresh still runs.
    sleep(30000L);
   } catch (InterruptedException interruptedexception) {
    interruptedexception.printStackTrace();
   }
   ShopBranchesFragment.delayedRefresh(fragment);
  }
}
