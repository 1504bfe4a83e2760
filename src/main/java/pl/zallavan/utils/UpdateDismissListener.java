/*
 * Closes the update dialog after saving the do-not-show choice under latestUpdateShown in the
 * private generalPreferences file.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class UpdateDismissListener implements View.OnClickListener {
	
	final AppUpdateDialog dialog;
	final CheckBox doNotShowBox;
	final String version;

	UpdateDismissListener(AppUpdateDialog dialog, CheckBox doNotShowBox, String version) {
		this.dialog = dialog;
		this.doNotShowBox = doNotShowBox;
		this.version = version;
	}

	@Override
	public final void onClick(View v) {
		String latestUpdateS = null;
		// A checked box stores the offered version, such as "2.3"; an unchecked box stores an
		// empty string.
		if(doNotShowBox.isChecked()) {
			latestUpdateS = version;
		}else{
			latestUpdateS = "";
		}
		SharedPreferences.Editor prefEditor = dialog.getActivity().getSharedPreferences("generalPreferences", Context.MODE_PRIVATE).edit();
		try {
			prefEditor.putString("latestUpdateShown", latestUpdateS);
		}catch(Exception ex) {
		}
		// commit writes synchronously, before the dialog is dismissed.
		prefEditor.commit();
		dialog.dismiss();
	}
}
