/*
 * Shows the user's points counters and a button that opens the points-to-awards page in a browser.
 * onCreateView looks up the three counter views, applies the app font to the whole layout, and
 * takes the PointsSummary passed in the arguments. It then starts a ProgressLoginTask wrapping a
 * LoadCountersTask that is given this fragment. The counter views and points are package-visible
 * fields, and getPoints exposes the summary.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.List;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.account.model.PointsSummary;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class ZallavanPointsFragment extends SherlockFragment implements View.OnClickListener {

	private Button realisePointsButton;
	TextView activePointsView, awaitedPointsView, usedPointsView;
	PointsSummary points;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_ceneopoints, container, false);

        realisePointsButton = (Button) view.findViewById(R.id.realisePoints);
        activePointsView = (TextView) view.findViewById(R.id.activePoints);
        awaitedPointsView = (TextView) view.findViewById(R.id.awaitedPoints);
        usedPointsView = (TextView) view.findViewById(R.id.usedPoints);
        
        realisePointsButton.setOnClickListener(this);

        ProductUtils.applyFontToViews((ViewGroup) view, getActivity());

        // getArguments() must be non-null here, and "zallavanPoints" should hold a PointsSummary.
        points = (PointsSummary) getArguments().getSerializable("zallavanPoints");
        ProgressLoginTask loadTask =
        		new ProgressLoginTask(getActivity(), new LoadCountersTask(this), true, R.string.loading);
        // The task runs with three null Void parameters.
        loadTask.execute(new Void[] {null, null, null});
        
		return view;
	}

	public final PointsSummary getPoints()
	{
		return points;
	}
	
	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.realisePoints:
				Uri pointsUrl = Uri.parse("https://www.shop.example/ssl-Club/Points-to-awards");
				Intent browser = new Intent(Intent.ACTION_VIEW, pointsUrl);
				// startActivity throws ActivityNotFoundException when no activity resolves the
				// intent. For that reason a null or empty query result shows the no-browser dialog
				// instead.
				List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(browser, 0);
				if (list == null || list.size() == 0)
					DialogUtils.showMessage(getActivity(), R.string.noBrowserTitle, R.string.noBrowserMessage);
				else
				{
					getActivity().startActivity(browser);
				}
				break;
		}
	}
}
