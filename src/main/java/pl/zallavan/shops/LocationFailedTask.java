/*
 * Reports a failed location lookup: it hides the progress layout if there is one and shows a long
 * toast.
 */
package pl.zallavan.shops;

import android.view.View;
import android.widget.Toast;

import tr.ucuzu.R;

final class LocationFailedTask implements Runnable {
  final ShopBranchesFragment fragment;

  LocationFailedTask(ShopBranchesFragment branchesFragment) {
   fragment = branchesFragment;
  }

  @Override
  public final void run() {
    if (fragment.progressLayout != null) {
      fragment.progressLayout.setVisibility(View.GONE);
    }
    // The toast is skipped when the fragment has no activity or that activity is finishing.
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
     Toast.makeText(fragment.getActivity(), R.string.gettingLocationFailed, Toast.LENGTH_LONG).show();
    }
  }
}
