/*
 * Confirms a placed order, and every way of closing the dialog also finishes the host activity.
 * Logged-in users see their earned points and a button to their orders; others see the points and
 * a log-in button. Each button dismisses first and then starts the next screen through
 * getActivity.
 */
package pl.zallavan.order;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.OrdersListActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class OrderConfirmDialog extends DialogFragment implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = OrderConfirmDialog.class.getSimpleName();

	private LinearLayout notLoggedInLayout, loggedInLayout;

	private TextView extraPointsText, extraPoints2Text;
	private Button myOrdersButton, logInButton;

	/**
	 * Points to show; getInt gives 0 when the argument is absent.
	 */
	private int zallavanPoints;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getInt gives 0 if the arguments lack "zallavanPoints".
		zallavanPoints = getArguments().getInt("zallavanPoints");

		getDialog().setCanceledOnTouchOutside(true);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inflater.inflate(R.layout.fragment_orderconfirm, null);
		extraPointsText = (TextView) v.findViewById(R.id.extraPoints);
		extraPoints2Text = (TextView) v.findViewById(R.id.extraPoints2);
		loggedInLayout = (LinearLayout) v.findViewById(R.id.loggedInInfo);
		notLoggedInLayout = (LinearLayout) v.findViewById(R.id.notLoggedInInfo);
		logInButton = (Button) v.findViewById(R.id.logIn);
		logInButton.setOnClickListener(this);
		myOrdersButton = (Button) v.findViewById(R.id.myOrders);
		myOrdersButton.setOnClickListener(this);

		if (AccountManager.isLoggedIn(getActivity())) {
			loggedInLayout.setVisibility(View.VISIBLE);
			notLoggedInLayout.setVisibility(View.GONE);
			// Logged in: the points are formatted into the first text with the orderExtraPoints
			// string.
			ProductUtils.setPointsText(getActivity(), extraPointsText, R.string.orderExtraPoints, zallavanPoints);
		} else {
			loggedInLayout.setVisibility(View.GONE);
			notLoggedInLayout.setVisibility(View.VISIBLE);
			// Not logged in: the points go into the second text with resource id 0, and the first
			// points text is hidden.
			ProductUtils.setPointsText(getActivity(), extraPoints2Text, 0, zallavanPoints);
			extraPointsText.setVisibility(View.GONE);
		}

		ProductUtils.applyFontToViews((ViewGroup) v, getActivity());
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		final Window wind = getDialog().getWindow();
		// Wraps its content in both directions and is centred.
		wind.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wind.setGravity(Gravity.CENTER);
	}

	/**
	 * Catches the IllegalStateException that dismiss throws once the state is saved, so the button
	 * handlers still go on to start the next screen.
	 */
	private void dismissSafely() {
		try {
			dismiss();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling by back press or an outside tap also ends the host activity.
		getActivity().finish();
		super.onCancel(dialog);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// Allows showing after the state has been saved, at the cost of the dialog being dropped
		// on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// finish runs before the fragment removal, so every dismissal also closes the screen;
		// getActivity must still be attached when this is called.
		getActivity().finish();
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myOrders:
				dismissSafely();
				getActivity().startActivity(new Intent(getActivity(), OrdersListActivity.class));
				break;
			case R.id.logIn:
				dismissSafely();
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
		}
	}

}
