/*
 * Click listener that shows the extraPointsInfo text in a long toast; every click creates a new
 * toast.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import tr.ucuzu.R;

final class ShowExtraPointsInfoListener implements View.OnClickListener {
	
	final Context context;

	ShowExtraPointsInfoListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(this.context, R.string.extraPointsInfo, Toast.LENGTH_LONG).show();
	}
}
