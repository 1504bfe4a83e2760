/*
 * Saves the do-not-show choice the same way as UpdateDismissListener, then opens the update link
 * with an ACTION_VIEW intent and closes the dialog.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

final class UpdateOpenListener implements View.OnClickListener {
	
	final AppUpdateDialog dialog;
	final CheckBox doNotShowBox;
	final String version;
	final String link;

	UpdateOpenListener(AppUpdateDialog dialog, CheckBox doNotShowBox, String version, String link) {
		this.dialog = dialog;
		this.doNotShowBox = doNotShowBox;
		this.version = version;
		this.link = link;
	}

	@Override
	public final void onClick(View v) {

		String latestUpdateS = null;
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
		// The preference is committed before the link is opened, so the choice is kept even when
		// no app can open the link.
		prefEditor.commit();
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// Exceptions from startActivity, such as ActivityNotFoundException, are swallowed, so the
		// dialog still closes.
		try{ 
			dialog.getActivity().startActivity(intent);
		}catch(Exception ex){
			ex.getLocalizedMessage();
		}

		dialog.dismiss();
	}
}
