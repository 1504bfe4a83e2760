/*
 * Hosts a product results list and builds a new adapter whenever its parameters change. onAttach,
 * onCreate and onCreateView must run in that order before loadList, which needs mActivity,
 * mHandler, rootView, filterBar and suggestionView; onCreateView itself starts the first load.
 * Each load picks a loader: the bestsellers adapter, a text listing when query is non-empty, or
 * else a category search, which then needs a category. The loaders report back through
 * setResultsFound and showSuggestion, which post runnables to mHandler. Those runnables and the
 * retry action read this fragment's package-private fields directly.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import pl.ixdavia.common.LoadCallback;
import pl.zallavan.LoadingViewController;
import pl.zallavan.ProductSearchListener;
import pl.zallavan.ProductsResultController;
import pl.zallavan.categories.Category;
import pl.zallavan.filter.FilterLoadCallback;
import pl.zallavan.filter.IdNameFilter;
import pl.zallavan.product.Product;
import pl.zallavan.product.ProductView;
import pl.zallavan.search.SortOrder;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionListener;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * The results list of a search, a category listing or the bestsellers, paged ten products at a
 * time. The filters of the first page go to filterCallback. The bestsellers flag is not kept in
 * the arguments, so enableBestsellers must be called again after recreation.
 */
public class ProductListFragment extends SherlockFragment implements ProductSearchListener {

	Activity mActivity;
	FunctionBar filterBar;
	/**
	 * Set by ProductPagerAdapter; it may stay null, and QueryResultForwarder then skips the filter
	 * update.
	 */
	FilterLoadCallback filterCallback;
	/**
	 * Set by the pager adapter, or taken from the activity in onCreateView while still null;
	 * handed to the filter bar with its three items.
	 */
	FunctionListener functionListener;
	/**
	 * Created in onCreate on the main thread, so posts from loader threads run on the UI thread.
	 */
	Handler mHandler;
	View rootView;
	ListView listView;
	TextView suggestionView;
	/**
	 * Replaced on every loadList call; ShowNoResultsRunnable reads its count.
	 */
	ChunkProductListAdapter adapter;
	private boolean bestsellers;

	private String query;
	Category category;
	private boolean includeRestricted;
	private boolean queryMapping;
	/**
	 * Null until applySort or applyFilters set them, and passed to the loaders as they are.
	 */
	private SortOrder sortType;
	private String sortDir;
	private String filterJson;
	private double[] priceRange;
	private IdNameFilter location;

	public ProductListFragment() {
	}

	public static ProductListFragment newInstance(String query, Category category, boolean includeRestricted,
			boolean bestsellers, boolean queryMapping) {
		ProductListFragment fragment = new ProductListFragment();
		Bundle args = new Bundle();
		args.putString("query", query);
		args.putSerializable("category", category);
		args.putBoolean("includeRestricted", includeRestricted);
		args.putBoolean("queryMapping", queryMapping);
		fragment.setArguments(args);
		if (bestsellers) {
			fragment.enableBestsellers();
		}
		return fragment;
	}

	public final void enableBestsellers() {
		bestsellers = true;
	}

	/**
	 * Opens the product screen. With animate set, the screen slides in.
	 */
	public static void openProduct(Activity activity, Product product, boolean animate) {
		Intent intent = new Intent(activity, ProductView.class);
		intent.setData(Uri.parse(ProductUtils.buildProductLink("viewProduct", product.getId())));
		intent.putExtra("product", product);
		activity.startActivity(intent);
		if (animate) {
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		// The arguments must be present, so the fragment has to come from newInstance or be given
		// the same keys.
		Bundle args = getArguments();
		query = args.getString("query");
		category = (Category) args.getSerializable("category");
		includeRestricted = args.getBoolean("includeRestricted");
		queryMapping = args.getBoolean("queryMapping");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.product_list_fragment, container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		suggestionView = (TextView) rootView.findViewById(R.id.suggestionText);
		suggestionView.setVisibility(View.GONE);
		filterBar = new FunctionBar(rootView, mActivity);
		// Bestsellers lists show no filter bar functions.
		if (bestsellers) {
			filterBar.setVisible(false);
		} else {
			// A listener set beforehand wins over the activity.
			if (functionListener == null && mActivity instanceof FunctionListener) {
				functionListener = (FunctionListener) mActivity;
			}
			filterBar.setItems(new FunctionItem(R.drawable.icon_categories, R.drawable.icon_categories,
					R.drawable.icon_categories, R.string.catagories),
					new FunctionItem(R.drawable.icon_filter_off, R.drawable.icon_filter_on, R.drawable.icon_filter,
							R.string.filtersLowcase),
					new FunctionItem(R.drawable.icon_sort_off, R.drawable.icon_sort_on, R.drawable.icon_sort,
							R.string.sortLowcase), functionListener);
		}
		ProductUtils.applyFontToViews((ViewGroup) rootView, mActivity);
		// Every new view starts a new adapter, so the list reloads from its first page.
		loadList();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bestsellers title is not refreshed on resume.
		if (!bestsellers) {
			updateTitle();
		}
	}

	/**
	 * Builds a new adapter for the current parameters and starts loading its first page.
	 */
	final void loadList() {
		if (bestsellers) {
			adapter = new BestsellersAdapter(mActivity, mHandler, new LoadingViewController(mActivity, rootView,
					mHandler, R.string.noProductsFound, new RetryLoadRunnable(this)));
		} else {
			// Re-enables the bar functions that an earlier empty result may have disabled.
			filterBar.setLeftState(FunctionState.ENABLED);
			filterBar.setMiddleState(FunctionState.ENABLED);
			filterBar.setRightState(FunctionState.ENABLED);
			LoadCallback controller = new ProductsResultController(mActivity, rootView, mHandler, this,
					new RetryLoadRunnable(this));
			// A non-empty query chooses the text listing, limited to the category when one is set.
			// A null or empty query falls through to the category search, where category must be
			// non-null.
			if (query != null && query.length() > 0) {
				ProductListingTask task = new ProductListingTask(mActivity, mHandler, controller, query, sortType,
						sortDir, filterJson, priceRange, location, category != null ? category.getId() : null,
						includeRestricted, queryMapping, this);
				// Passes the first page's filters on to filterCallback.
				task.setListener(new QueryResultForwarder(this));
				adapter = task;
			} else {
				ProductSearchTask task = new ProductSearchTask(mActivity, mHandler, controller, category.getId(),
						sortType, sortDir, filterJson, priceRange, location, includeRestricted, this);
				task.setListener(new CategoryResultForwarder(this));
				adapter = task;
			}
		}
		// Hides a suggestion left from the previous load before the new one reports.
		suggestionView.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		adapter.startLoading();
	}

	public final boolean hasActiveFilters() {
		// An empty or "{}" filterJson counts as no filter. Example: filterJson "{}", priceRange
		// {0, 0} and no location give false; priceRange {0, 500} alone gives true.
		return (filterJson != null && filterJson.length() > 0 && !"{}".equals(filterJson))
				|| (priceRange != null && (priceRange[0] > 0 || priceRange[1] > 0)) || location != null;
	}

	/**
	 * Reloads the list with the filters applied on the filters page.
	 */
	public final void applyFilters(String filterJson, Category category, double[] priceRange, IdNameFilter location,
			boolean includeRestricted) {
		this.filterJson = filterJson;
		this.priceRange = priceRange;
		this.location = location;
		this.includeRestricted = includeRestricted;
		// A null category keeps the current one; a new one is also passed to a
		// ProductListingFragmentActivity host.
		if (category != null) {
			this.category = category;
			if (mActivity instanceof ProductListingFragmentActivity) {
				((ProductListingFragmentActivity) mActivity).setCategory(category);
			}
		}
		loadList();
		// The title is refreshed after the reload because the category may have changed.
		updateTitle();
	}

	/**
	 * Reloads the list in the given order.
	 */
	public final void applySort(SortOrder sortType, String sortDir) {
		// Filters and the other parameters are kept; only the order changes before the reload.
		this.sortType = sortType;
		this.sortDir = sortDir;
		loadList();
	}

	/**
	 * The title is the query, else the category name.
	 */
	public final void updateTitle() {
		// Nothing happens while the fragment is detached.
		if (getSherlockActivity() != null) {
			// Starts empty, so a root category with no query gives an empty title.
			String title = "";
			if (bestsellers) {
				title = getString(R.string.bestsellers);
			} else if (query != null && query.length() > 0) {
				title = query;
			} else if (category != null && !category.isRoot()) {
				title = category.getName();
			}
			ProductUtils.setActionBarTitle(getSherlockActivity().getSupportActionBar(), mActivity, title);
		}
	}

	/**
	 * Marks the listing loaded, so the host tracks the listing page from then on.
	 */
	final void onListingLoaded() {
		// Hosts of any other type are left alone.
		if (mActivity instanceof ProductListingFragmentActivity) {
			((ProductListingFragmentActivity) mActivity).listingLoaded = true;
		}
	}

	/**
	 * Called from the loader thread; an empty chunk after earlier ones only ends the paging.
	 */
	@Override
	public final void setResultsFound(boolean found) {
		// Posted because this runs off the UI thread and the runnable touches views; a true value
		// needs no work here.
		if (!found) {
			mHandler.post(new ShowNoResultsRunnable(this));
		}
	}

	@Override
	public final void showSuggestion(boolean suggestionUsed, String phrase) {
		// Always posted, even when no suggestion was used, so an old suggestion line gets hidden.
		mHandler.post(new SuggestionUpdater(this, suggestionUsed, phrase));
	}
}
