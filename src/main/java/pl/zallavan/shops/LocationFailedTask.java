package pl.zallavan.shops;

import android.widget.Toast;

import tr.ucuzu.R;

final class LocationFailedTask implements Runnable {
  final ShopBranchesFragment fragment;

  LocationFailedTask(ShopBranchesFragment shopbranchesfragment) {
   fragment = shopbranchesfragment;
  }

  @Override
  public final void run() {
    if (fragment.progressLayout != null) {
      // 8 is View.GONE, and the 1 below is Toast.LENGTH_LONG.
      fragment.progressLayout.setVisibility(8);
    }
    // The toast is shown only while the fragment is attached and its activity is not finishing.
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
     Toast.makeText(fragment.getActivity(), R.string.gettingLocationFailed, 1).show();
    }
  }
}
