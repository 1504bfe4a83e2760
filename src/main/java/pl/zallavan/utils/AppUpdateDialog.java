/*
 * Dialog fragment that shows what a new app version brings and offers to open its link.
 * onCreateView reads the version, the lists of features, improvements and fixes, and the link from
 * the arguments, then fills the matching text views. It hands the checkbox, version and link to
 * UpdateDismissListener and UpdateOpenListener, which save the do-not-show choice and close the
 * dialog. The arguments bundle must be set before the view is created, and all three lists must be
 * present, because each list's size is read without a null check.
 */
package pl.zallavan.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import pl.ixdavia.common.CommonUtils;

import tr.ucuzu.R;

public class AppUpdateDialog extends DialogFragment {
	
	static final String TAG = AppUpdateDialog.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Bundle arguments = getArguments();
		final String newVersion = arguments.getString("newVersion");
		@SuppressWarnings("unchecked")
		List<String> features = (List<String>) arguments.getSerializable("features");
		@SuppressWarnings("unchecked")
		List<String> improvements = (List<String>) arguments.getSerializable("improvements");
		@SuppressWarnings("unchecked")
		List<String> fixes = (List<String>) arguments.getSerializable("fixes");
		final String link = arguments.getString("link");
		
		View rootView = inflater.inflate(R.layout.application_update_dialog, null);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		TextView updateInfo = (TextView) rootView.findViewById(R.id.updateInfo);
		// The newVersionAvailable string is used as a format, with newVersion as its only
		// argument.
		updateInfo.setText(String.format(getActivity().getString(R.string.newVersionAvailable), newVersion));
		
		TextView featuresHeader = (TextView) rootView.findViewById(R.id.featuresHeader);
		TextView featuresContent = (TextView) rootView.findViewById(R.id.features);
		TextView improvementsHeader = (TextView) rootView.findViewById(R.id.improvementsHeader);
		TextView improvementsContent = (TextView) rootView.findViewById(R.id.improvements);
		TextView fixesHeader = (TextView) rootView.findViewById(R.id.fixesHeader);
		TextView fixesContent = (TextView) rootView.findViewById(R.id.fixes);
		
		Button updateOpen = (Button) rootView.findViewById(R.id.appUpOK);
		Button updateDismiss = (Button) rootView.findViewById(R.id.appUpCancel);

		final CheckBox doNotShowAgain = (CheckBox) rootView.findViewById(R.id.doNotShowAgain);
		String currentVersion = CommonUtils.getVersionName(getActivity());
		boolean showUpdate = ProductUtils.shouldShowUpdate(getActivity(), newVersion, currentVersion);
		// The box starts checked when ProductUtils.shouldShowUpdate returns false for this pair of
		// versions, and unchecked when it returns true.
		Boolean check = !showUpdate;
		doNotShowAgain.setChecked(check);
		
		StringBuilder featuresBuilder = new StringBuilder();
		if(features.size() > 0) {
			featuresHeader.setVisibility(View.VISIBLE);
			featuresHeader.setText(R.string.newFeatures);
			featuresContent.setVisibility(View.VISIBLE);
			for(int i = 0; i < features.size(); i++) {
				featuresBuilder.append("\u25e6 " + features.get(i) + "\n");
			}
			featuresContent.setText(featuresBuilder.toString());
		}
		StringBuilder improvementsBuilder = new StringBuilder();
		// Same steps as the features section, applied to improvements.
		if(improvements.size() > 0) {
			improvementsHeader.setVisibility(View.VISIBLE);
			improvementsHeader.setText(R.string.newImprovements);
			improvementsContent.setVisibility(View.VISIBLE);
			for(int i = 0; i < improvements.size(); i++) {
				improvementsBuilder.append("\u25e6 " + improvements.get(i) + "\n");
			}
			improvementsContent.setText(improvementsBuilder.toString());
		}
		StringBuilder fixesBuilder = new StringBuilder();
		if(fixes.size() > 0) {
			fixesHeader.setVisibility(View.VISIBLE);
			fixesHeader.setText(R.string.newFixes);
			fixesContent.setVisibility(View.VISIBLE);
			for(int i = 0; i < fixes.size(); i++) {
				fixesBuilder.append("\u25e6 " + fixes.get(i) + "\n");
			}
			fixesContent.setText(fixesBuilder.toString());
		}
		// Both listeners get the same checkbox, so its state at click time decides what is saved.
		updateDismiss.setOnClickListener(new UpdateDismissListener(this, doNotShowAgain, newVersion));
		updateOpen.setOnClickListener(new UpdateOpenListener(this, doNotShowAgain, newVersion, link));

		return rootView;
	}

	/**
	 * Saves nothing into outState, because super is not called.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// commitAllowingStateLoss means showing the dialog after the activity has saved its state
		// does not throw IllegalStateException. The added fragment may then be lost if the
		// activity is recreated.
		FragmentTransaction t = manager.beginTransaction();
		t.add(this, tag);
		t.commitAllowingStateLoss();
	}
	
}
