/*
 * Wraps one sort group view: a header with an appended colon and up and down buttons labelled from
 * string resources. A label id of -1 hides that button. The group keeps its layout visibility
 * until activate shows it and routes both buttons' clicks to SortFragment.onClick.
 */
package pl.zallavan.product;

import android.view.View;
import android.widget.TextView;

import pl.zallavan.utils.FontLoader;

import tr.ucuzu.R;

public final class SortOptionView
{
	final SortFragment fragment;
	private TextView headerView, sortUpView, sortDownView;
	private View container;
	public SortOptionView(SortFragment fragment, View container, String header, int upString, int downString)
	{
		this.fragment = fragment;
		this.container = container;
		this.headerView = (TextView)container.findViewById(R.id.sortHeader);
		this.sortUpView = (TextView)container.findViewById(R.id.sortUp);
		this.sortDownView = (TextView)container.findViewById(R.id.sortDown);
		this.headerView.setText(header + ":");
		if(upString != -1)
			this.sortUpView.setText(fragment.getString(upString));
		else
			this.sortUpView.setVisibility(View.GONE);
		if(downString != -1)
			this.sortDownView.setText(fragment.getString(downString));
		else
			this.sortDownView.setVisibility(View.GONE);
		// Only the header's typeface is set here.
		headerView.setTypeface(FontLoader.getRobotoRegular(fragment.getActivity()));
	}

	public final TextView getSortUpView() {
		return sortUpView;
	}

	public final TextView getSortDownView() {
		return sortDownView;
	}
	
	public final void activate()
	{
		container.setVisibility(View.VISIBLE);
		sortUpView.setOnClickListener(fragment);
		sortDownView.setOnClickListener(fragment);
	}
}
