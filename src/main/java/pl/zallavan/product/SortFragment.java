/*
 * Lets the user pick a sort order and direction from up to five option groups, of which only those
 * listed in sortTypes are shown and clickable. Each option has an ascending (up) and descending
 * (down) button; clicking one highlights it through selectSortView and records sortType and
 * sortDir. The selection present when the view was built becomes the default, and the ButtonBar
 * gets its alternate right style whenever the current selection differs from it. saveSortState
 * copies the choice into a bundle only when it changed, and resetSort returns to the default.
 */
package pl.zallavan.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import pl.zallavan.search.SortOrder;
import pl.zallavan.utils.ButtonBar;
import pl.zallavan.utils.ButtonBarListener;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class SortFragment extends SherlockFragment implements View.OnClickListener {
	
	private TextView sortHeaderView;
	
	private SortOrder sortType;
	private ArrayList<SortOrder> sortTypes;
	private String sortDir;
	private ButtonBar sortController;
	/**
	 * Held in a field, not in the arguments, so a fragment recreated by the system has none until
	 * setSortListener is called before its view is built.
	 */
	private ButtonBarListener sortListener;
	
	private HashMap<SortOrder, SortOptionView> sortOptions;
	/**
	 * Subset of sortOptions named in sortTypes; all click and highlight logic iterates only over
	 * these.
	 */
	private HashMap<SortOrder, SortOptionView> activeSortOptions;
	/**
	 * defaultSortView is the selection made in onCreateView; selectedSortView is the current
	 * highlight, compared by reference with it.
	 */
	public TextView defaultSortView, selectedSortView;
	Random random = new Random();
	
	public SortFragment() { }
	
	// for sorting search results
	public static SortFragment newInstance(ArrayList<SortOrder> sortTypes, SortOrder sortType, String sortDir,
			ButtonBarListener sortListener, String headerString)
	{
		SortFragment fragment = new SortFragment();
		fragment.sortListener = sortListener;
		Bundle args = new Bundle();
		
		args.putSerializable("sortTypes", sortTypes);
		args.putSerializable("sortType", sortType);
		args.putString("sortDir", sortDir);
		
		args.putString("headerString", headerString);

		fragment.setArguments(args);
		return fragment;
	}

	public final void setSortListener(ButtonBarListener sortListener) {
		this.sortListener = sortListener;
	}
	
	/**
	 * Records a new order and direction and clears the alternate bar style; it does not move the
	 * highlight.
	 */
	public final void setSort (SortOrder sortType, String sortDir) {
		sortController.setRightAltStyle(false);
		this.sortType = sortType;
		this.sortDir = sortDir;
	}
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state wins over the arguments, so a rebuilt view restores the last chosen order
		// rather than the initial one.
		Bundle source = savedInstanceState == null ? getArguments() : savedInstanceState; 
		sortType = (SortOrder) source.getSerializable("sortType");
		sortTypes = (ArrayList<SortOrder>) source.getSerializable("sortTypes");
		sortDir = source.getString("sortDir");
		String headerString = (String) source.getString("headerString");
		
		View view = inflater.inflate(R.layout.fragment_sort, container, false);
		sortController = new ButtonBar(view);
		sortController.setListener(sortListener);
		ProductUtils.applyFontToViews((ViewGroup) view, getActivity());
		
		sortHeaderView = (TextView) view.findViewById(R.id.sortHeader);
		sortHeaderView.setText(headerString);
		
		sortOptions = new HashMap<SortOrder, SortOptionView>();
		
		sortOptions.put(SortOrder.PRICE, 
				new SortOptionView(this, view.findViewById(R.id.priceSortGroup), getString(R.string.priceSort), 
				R.string.fromLowest, R.string.fromHighest));
		
		sortOptions.put(SortOrder.RATING, 
				new SortOptionView(this, view.findViewById(R.id.ratingSortGroup), getString(R.string.ratingSort), 
				R.string.fromLowest, R.string.fromHighest));

		sortOptions.put(SortOrder.POPULARITY, 
				new SortOptionView(this, view.findViewById(R.id.popularitySortGroup), getString(R.string.popularitySort), 
				R.string.popularityFromLowest, R.string.popularityFromHighest));

		sortOptions.put(SortOrder.NAME, 
				new SortOptionView(this, view.findViewById(R.id.nameSortGroup), getString(R.string.nameAZSort), 
				R.string.fromAtoZ, R.string.fromZtoA));

		// Bidding passes -1 for the down label, so its descending button is hidden and only the
		// ascending one can be chosen.
		sortOptions.put(SortOrder.BIDDING, 
				new SortOptionView(this, view.findViewById(R.id.biddingSortGroup), getString(R.string.biddingSort), 
				R.string.bestOffersSort, -1));

		activeSortOptions = new HashMap<SortOrder, SortOptionView>();
		// Each entry of sortTypes must be one of the five keys above; any other value gives a null
		// option and activate throws NullPointerException.
		for(SortOrder sort : sortTypes)
		{
			SortOptionView option = sortOptions.get(sort);
			option.activate();
			activeSortOptions.put(sort, option);
		}
		
		for(SortOrder sort : activeSortOptions.keySet())
		{
			if(sort.equals(sortType))
			{
				SortOptionView option = activeSortOptions.get(sort);
				// Only "asc" or "desc" select a button; any other direction leaves
				// selectedSortView as it already was.
				if(sortDir.equals("asc"))
					this.selectSortView(option.getSortUpView());
				else if(sortDir.equals("desc"))
					this.selectSortView(option.getSortDownView());
			}
		}
		
		// Captured after the initial selection so later clicks can be compared with it.
		defaultSortView = selectedSortView;
		
		return view;
	}
	
	@Override
    public final void onSaveInstanceState(Bundle outState)  {
        outState.putSerializable("sortType", sortType);
        outState.putSerializable("sortTypes", sortTypes);
        outState.putString("sortDir", sortDir);
        outState.putString("headerString", getArguments().getString("headerString"));
        super.onSaveInstanceState(outState);
    }

	
	public final void onClick(View view)
	{
		TextView sortSelectedView = (TextView)view;
		selectSortView(sortSelectedView);
		for(SortOrder sort : activeSortOptions.keySet())
		{
			SortOptionView option = activeSortOptions.get(sort);
			// Views are matched by reference; for example, clicking the price group's down button
			// sets sortType to PRICE and sortDir to "desc".
			if(sortSelectedView == option.getSortDownView())
			{
				sortType = sort;
				sortDir = "desc";
			}
			else if(sortSelectedView == option.getSortUpView())
			{
				sortType = sort;
				sortDir = "asc";
			}
		}
		sortController.setRightAltStyle(selectedSortView != this.defaultSortView);
	}

	private final void selectSortView(TextView textView)
	{
		for(SortOrder sort : activeSortOptions.keySet())
		{
			SortOptionView option = activeSortOptions.get(sort);
			TextView downView = option.getSortDownView(),
					upView = option.getSortUpView();
			if(textView != downView)
			{
				downView.setBackgroundResource(R.drawable.sort_item_background);
				downView.setTextColor(getResources().getColor(android.R.color.black));
			}
			if(textView != upView)
			{
				upView.setBackgroundResource(R.drawable.sort_item_background);
				upView.setTextColor(getResources().getColor(android.R.color.black));
			}
		}
		// Every other button goes back to black text on the default background. The chosen one
		// gets zallavanColor1 with white text.
		textView.setBackgroundColor(getResources().getColor(R.color.zallavanColor1));
		textView.setTextColor(getResources().getColor(android.R.color.white));
		selectedSortView = textView;
	}
	
	public final void saveSortState(Bundle args)
	{
		// Reference comparison: re-selecting the default button after changing it counts as
		// unchanged and writes nothing; when a change is written, sortChanged is set to true.
		if(this.defaultSortView != this.selectedSortView)
		{
			args.putSerializable("sortType", this.sortType);
			args.putString("sortDir", this.sortDir);
			args.putBoolean("sortChanged", true);
		}
	}
	
	public final void resetSort()
	{
		// Highlights the default view again but leaves sortType and sortDir at the last clicked
		// values.
		sortController.setRightAltStyle(false);
		selectSortView(defaultSortView);
	}
}
