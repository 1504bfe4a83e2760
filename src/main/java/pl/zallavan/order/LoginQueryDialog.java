/*
 * A dialog that asks whether to continue with or without logging in, and shows the bonus points a
 * login would earn. The points come from the "zallavanPoints" argument. Both buttons route through
 * onClick. Login starts LoginActivity for a result on the host activity, and the other button runs
 * the Runnable given to setOnWithoutLoginAction. Each path first records an analytics click and
 * then dismisses the dialog.
 */
package pl.zallavan.order;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import pl.zallavan.account.LoginActivity;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class LoginQueryDialog extends DialogFragment implements View.OnClickListener {
	private static final String TAG = LoginQueryDialog.class.getSimpleName();

	private Runnable onWithoutLoginAction;

	public final void setOnWithoutLoginAction(Runnable onWithoutLoginAction) {
		this.onWithoutLoginAction = onWithoutLoginAction;
	}

	private int zallavanPoints;

	/**
	 * dismiss can throw IllegalStateException once the host's state has been saved; here that
	 * exception is caught and only printed.
	 */
	private void dismissSafely() {
		try {
			dismiss();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stretches the dialog window to full width, with height fitting its content, centred on
	 * screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Window window = getDialog().getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_loginquery, null);

		// Without arguments the points stay 0.
		if (getArguments() != null) {
			zallavanPoints = getArguments().getInt("zallavanPoints");
		}

		// The title feature is requested here, before the dialog content is set, so the title bar
		// is removed.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		((Button) view.findViewById(R.id.login)).setOnClickListener(this);
		((Button) view.findViewById(R.id.withoutLogin))
				.setOnClickListener(this);

		TextView receiveExtra = (TextView) view
				.findViewById(R.id.receiveExtra);
		ProductUtils.setPointsText(getActivity(), receiveExtra,
				R.string.receiveExtra, zallavanPoints);

		SpannableString string = new SpannableString(getString(R.string.or));
		string.setSpan(new StyleSpan(Typeface.ITALIC), 0, string.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) view.findViewById(R.id.orSearch)).setText(string);

		ProductUtils.applyFontToViews((ViewGroup) view, getActivity());

		return view;
	}

	/**
	 * Commits with commitAllowingStateLoss so showing after the host has saved its state does not
	 * throw; such a transaction can be lost if the state is restored.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			AnalyticsTracker.getInstance();
			AnalyticsTracker.trackClick(getActivity(),
					"Android_cart_continue_with_login");

			// Started from the activity rather than the fragment, so the result with request code
			// 1005 arrives at the activity's onActivityResult.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("loginRequest", true);
			getActivity().startActivityForResult(intent, 1005);

			dismissSafely();
			break;
		case R.id.withoutLogin:
			AnalyticsTracker.getInstance();
			AnalyticsTracker.trackClick(getActivity(),
					"Android_cart_continue_without_login");

			// The Runnable is called without a null check, so setOnWithoutLoginAction must be
			// called before this button can be pressed.
			onWithoutLoginAction.run();

			dismissSafely();
			break;
		}
	}

	// Dialog state is deliberately not saved.
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
