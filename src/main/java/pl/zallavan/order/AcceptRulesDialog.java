/*
 * Shows a consent dialog whose continue button stays disabled until the checkbox is ticked. The
 * caller registers a Runnable through setAcceptListener before showing the dialog. Pressing
 * continue with consent given logs an analytics click, runs that Runnable and dismisses the
 * dialog. The two rules links are filled in by RegisterFragment, and fonts are applied to the
 * whole inflated view.
 */
package pl.zallavan.order;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import pl.zallavan.account.RegisterFragment;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class AcceptRulesDialog extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@SuppressWarnings("unused")
	private static final String TAG = AcceptRulesDialog.class.getSimpleName();

	private TextView rulesLink1, rulesLink2, warningText;
	private CheckBox acceptCheckBox;
	private Button continueButton;

	/**
	 * Action run when the user accepts. It must be set before the user can press continue, because
	 * onClick runs it directly.
	 */
	private Runnable onAccept;

	@Override
	public void onResume() {
		super.onResume();
		final Window wind = getDialog().getWindow();
		// The dialog fills the screen width, its height follows the content, and it is centred.
		wind.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wind.setGravity(Gravity.CENTER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getArguments();
		getDialog().setCanceledOnTouchOutside(true);

		View v = inflater.inflate(R.layout.dialog_acceptrules, null);

		getDialog().setCanceledOnTouchOutside(true);
		// requestWindowFeature has to run before the dialog's content is set, and that happens
		// only after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		rulesLink1 = (TextView) v.findViewById(R.id.rulesLink1);
		rulesLink2 = (TextView) v.findViewById(R.id.rulesLink2);
		warningText = (TextView) v.findViewById(R.id.warningRules);
		acceptCheckBox = (CheckBox) v.findViewById(R.id.acceptPersonalDataConsent);
		acceptCheckBox.setOnCheckedChangeListener(this);
		continueButton = (Button) v.findViewById(R.id.continuee);
		// Disabled at the start; onCheckedChanged then keeps the button's enabled state in step
		// with the checkbox.
		continueButton.setEnabled(false);
		continueButton.setOnClickListener(this);

		RegisterFragment.applyRulesLinks(getActivity(), rulesLink1, rulesLink2);
		ProductUtils.applyFontToViews((ViewGroup) v, getActivity());

		return v;
	}

	public final void setAcceptListener(Runnable r) {
		onAccept = r;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		// commitAllowingStateLoss lets the dialog be shown even after the host has saved its
		// state, where a plain commit would throw; the dialog may then be dropped on restore.
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View v) {
		// The warning is hidden when consent is given and shown otherwise.
		warningText.setVisibility(acceptCheckBox.isChecked() ? View.GONE : View.VISIBLE);

		if (acceptCheckBox.isChecked()) {
		    AnalyticsTracker.getInstance();
		    AnalyticsTracker.trackClick(getActivity(), "Android_cart_confirm_order");

			onAccept.run();
			// dismiss throws IllegalStateException once the fragment state is saved. Catching it
			// keeps the accepted action, which has already run, from crashing the screen.
			try {
				dismiss();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		continueButton.setEnabled(isChecked);
	}
}
