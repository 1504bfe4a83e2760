/*
 * Dialog click listener that opens the system location-source settings screen and then dismisses
 * the dialog.
 */
package pl.zallavan.shops;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenLocationSettingsListener implements android.content.DialogInterface.OnClickListener {
  final ShopBranchesFragment fragment;

  OpenLocationSettingsListener(ShopBranchesFragment branchesFragment) {
   fragment = branchesFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
   // getActivity() is used without a check, so the fragment must still be attached when the button
   // is tapped.
   fragment.getActivity().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
   dialog.dismiss();
  }
}
