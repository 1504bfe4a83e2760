/*
 * Shows the marketing consent checkbox and loads its current state through ConsentsLoadTask as
 * soon as the view is created. When apply is tapped, it saves the state with ConsentsSaveTask.
 * Both tasks work through the fragment's package-private acceptRulesBox and consentData fields.
 */
package pl.zallavan.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.account.model.MarketingConsent;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class ConsentsFragment extends SherlockFragment implements
		OnClickListener {

	private TextView extraPointsView;
	private Button applyButton;
	CheckBox acceptRulesBox;
	/**
	 * Null until ConsentsLoadTask succeeds; while it is null, tapping apply does nothing, so an
	 * unloaded consent is never uploaded.
	 */
	MarketingConsent consentData;

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View mainView = inflater.inflate(R.layout.fragment_consents,
				container, false);

		applyButton = (Button) mainView.findViewById(R.id.apply);
		applyButton.setOnClickListener(this);
		acceptRulesBox = (CheckBox) mainView.findViewById(R.id.acceptRules);
		extraPointsView = (TextView) mainView.findViewById(R.id.extraPoints);
		ProductUtils.setPointsText(getActivity(), extraPointsView,
				R.string.zallavanPointsUserData, 15);

		ProductUtils.applyFontToViews((ViewGroup) mainView, getActivity());

		// The load starts after acceptRulesBox is bound, because ConsentsCheckedUpdater writes
		// into it.
		final ProgressLoginTask initializeTask = new ProgressLoginTask(
				getActivity(), new ConsentsLoadTask(this), true, R.string.pleaseWait);
		initializeTask.execute(null, null, null);

		return mainView;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.apply: {
			if (consentData != null) {
				final ProgressLoginTask saveDataTask = new ProgressLoginTask(
						getActivity(), new ConsentsSaveTask(this), true, R.string.pleaseWait);
				saveDataTask.execute(null, null, null);
			}
			break;
		}
		default:
		}
	}
}
