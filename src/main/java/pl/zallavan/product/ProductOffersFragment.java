/*
 * Shows a product's offers in a list whose header carries product info and an image gallery, and
 * drives the sort and buy-now filter that shape the offers query. onCreate reads the product from
 * its arguments and picks the first sort type; onCreateView inflates the views, creates the
 * Handler, builds ProductOffersAdapter, starts loading, and starts the gallery loader thread.
 * sortType, sortOrder and buyNowFilter are shared state: setSortAndOrder rebuilds the adapter from
 * them, while toggleBuyNowFilter updates the current adapter in place. The host activity must be a
 * ProductView, and setTabsAdapter must be called before onActivityReady or toggleBuyNowFilter.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.viewpagerindicator.CirclePageIndicator;

import java.net.URL;
import java.util.ArrayList;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.api.ProductImageList;
import pl.zallavan.popup.ArrowPosition;
import pl.zallavan.popup.HintEntry;
import pl.zallavan.popup.HintGroup;
import pl.zallavan.popup.HintPopup;
import pl.zallavan.search.SortOrder;
import pl.zallavan.utils.ActivityCallback;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ListFooterController;

import tr.ucuzu.R;

public class ProductOffersFragment extends ListFragment implements ActivityCallback
{
	
	final String TAG = ProductOffersFragment.class.getSimpleName();
	
	/**
	 * Taken from the "prod" argument unless setProduct ran first; its source is saved and restored
	 * under "bestOffer".
	 */
	Product product;
	
	private View contentView;
	
	View headerView;

	/**
	 * Created in onCreateView and again in onResume if missing; the adapter, hints and gallery
	 * post through it.
	 */
	Handler mHandler;

	private ListView offersListView;


	/**
	 * Null until showBuyNowHint runs; OffersLayoutListener checks for that.
	 */
	HintGroup offersTips;
	ProductImageList offersModel;

	private boolean buyNowFilter;

	// listener for refresh offers list
	private ListFooterController refreshHelper;


	private View listHeaderView;

	ProductOffersAdapter offersAdapter;

	FunctionBar tabsAdapter;

	/**
	 * Set through setSortChanged; toggleBuyNowFilter clears it when turning the filter on and
	 * reads it when turning the filter off.
	 */
	private boolean sortChanged;
	
	ProductImagePagerAdapter galleryAdapter;
	ViewPager galleryPager;
	CirclePageIndicator galleryIndicator;

	ViewAnimator galleryAnimator;


	private View rootView;
	
	
	/**
	 * The "prod" key must match the one onCreate reads.
	 */
	public static final ProductOffersFragment newInstance(final Product product)
	{
		ProductOffersFragment fragment = new ProductOffersFragment();
		
		Bundle args = new Bundle(1);
		args.putSerializable("prod",  product);
		fragment.setArguments(args);
		
		return fragment;
	}

	public final void setTabsAdapter(FunctionBar tabsAdapter)
	{
		this.tabsAdapter = tabsAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(product == null)
			product  = (Product) getArguments().getSerializable("prod");

		offersModel = new ProductImageList(getActivity(), MainMenuActivity.config, product.getId());

		// offersAdapter is still null here, so this gives BIDDING unless an override was set.
		sortType = resolveSortType();

		sortOrder = defaultSortOrder();
	}

	private SortOrder sortType;

	private String sortOrder;


	private SortOrder sortTypeOverride;

	public final void setSortChanged(boolean sortChanged)
	{
		// OR-assignment keeps the flag true once set; passing false never clears it.
		this.sortChanged |= sortChanged;
	}

	/**
	 * Gets current best option
	 */
	public final SortOrder resolveSortType()
	{
		// With no override: no adapter yet gives BIDDING, an adapter without bidding offers gives
		// PRICE, and one with them gives BIDDING.
		return sortTypeOverride == null ?
				(
						(offersAdapter != null && !offersAdapter.hasBiddingOffers()) ?
								SortOrder.PRICE : SortOrder.BIDDING
				)
				: sortTypeOverride;
	}

	public final void initSortType()
	{
		// Pins the first resolved value as the override, so later calls keep returning it even if
		// the adapter's offers change.
		if(sortTypeOverride == null)
		{
			sortTypeOverride = resolveSortType();
			sortType = sortTypeOverride;
		}
	}

	public static String defaultSortOrder()
	{
		return "asc";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// restore best offer from saved state
        if (savedInstanceState != null)
        {
            // Restores the best offer saved by onSaveInstanceState; a null saved value also
            // overwrites the product's source.
            ShopOffer st = (ShopOffer) savedInstanceState.getSerializable("bestOffer");

            if(product != null)
                product.source = st;
        }

		contentView = inflater.inflate(R.layout.product_offers_fragment, container, false);
		// Inflated without a parent, since it is attached as a list header below.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.product_offers_fragment_header, null);

		initHeaderLayout(headerView);
		
		galleryAnimator = (ViewAnimator) headerView.findViewById(R.id.galleryVA);

		// Looked up in the activity layout rather than the fragment's, and handed to
		// ListFooterController in onResume.
		listHeaderView = getActivity().findViewById(R.id.list_header);
		listHeaderView.setVisibility(View.INVISIBLE);
		rootView = contentView;

		// Must exist before rebuildOffersAdapter, which passes it to the adapter.
		mHandler = new Handler();

		offersListView = (ListView)contentView.findViewById(android.R.id.list);
		offersListView.setDividerHeight(0);
		offersListView.addHeaderView(headerView);

		// this method load data and refresh views
		rebuildOffersAdapter();
		loadGalleryImages();

		return contentView;
	}

	public final void updateRefreshHelper()
	{
		// Does nothing before the first onResume creates the controller.
		if(refreshHelper!= null)
		{
			refreshHelper.showFooter();
		}
	}

	public final void showBuyNowHint()
	{
		// show reminded message
		if(headerView != null)
		{
			final View buyNowView = headerView.findViewById(R.id.buyNow);

			ArrayList<HintEntry> hints = null;

			hints = new ArrayList<HintEntry>();

			hints.add(new HintEntry(new HintPopup(getActivity(),
					getActivity().getString(R.string.hintBuyNow1),
					getActivity().getString(R.string.hintBuyNow2)), buyNowView, ArrowPosition.POSITION_BELOW));

			// The filter hint is added only when a tabs bar is set, giving one or two hints.
			if(tabsAdapter != null)
				hints.add(new HintEntry(new HintPopup(getActivity(),
						getActivity().getString(R.string.hintFilterBuyNow), null), tabsAdapter.getLeftLayout(), ArrowPosition.POSITION_BELOW));

			offersTips = new HintGroup(hints, getActivity(), ProductOffersFragment.class.getSimpleName());
			offersTips.showIfUnseen(mHandler);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Keeps an existing handler; the footer controller below is rebuilt on every resume.
		if(mHandler == null)
		{
			mHandler = new Handler();
		}
		
		// update refresh list listener
		refreshHelper = new ListFooterController(getActivity(), offersListView, listHeaderView);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Stored under the same key that onCreateView restores.
		if(product != null)
			savedInstanceState.putSerializable("bestOffer", product.getSource());
		
		super.onSaveInstanceState(savedInstanceState);
	}

	private void initHeaderLayout(final View header)
	{
		// Activity.runOnUiThread runs ProductInfoUpdater at once when already on the UI thread, or
		// posts it from any other thread.
		getActivity().runOnUiThread(new ProductInfoUpdater(this));
	}

	@Override
	public final void onActivityReady(final Activity activity)
	{
		if(activity != null)
		{
			// tabsAdapter is used without a null check, so setTabsAdapter must run before this is
			// called with a non-null activity.
			AnalyticsTracker.getInstance().setCustomDimension(activity, "/Android_OffersListing");

			// set sort button
			tabsAdapter.setRightItem(new FunctionItem(R.drawable.icon_sort_off, R.drawable.icon_sort_on, R.drawable.icon_sort,
					R.string.sortAction));

			updateBestOffersButton();

			tabsAdapter.setRightState(FunctionState.ENABLED);

			if(refreshHelper != null)
				refreshHelper.refreshVisibility();
		}
	}

	private void updateBestOffersButton()
	{
		// Changes the left button only while the host ProductView's pager is on page 0; the host
		// must be a ProductView.
		if(getActivity() != null && ((ProductView)getActivity()).getTabsPager() != null &&
				((ProductView)getActivity()).getTabsPager().getCurrentItem() == 0)
		{
			// update buy now button
			if(product.getSource() != null) // supports buy now
			{
				// A product with a best-offer source gets the buy-now item, selected to match the
				// filter; otherwise the item is hidden.
				tabsAdapter.setLeftItem(new FunctionItem(R.drawable.icon_buynow_off, R.drawable.icon_buynowon,
						R.drawable.icon_buynow, R.string.onlyBuyNow));

				tabsAdapter.setLeftSelected(buyNowFilter);
			}
			else
			{
				tabsAdapter.setLeftState(FunctionState.HIDDEN);
			}
		}
	}

	private void rebuildOffersAdapter()
	{
		// build the adapter only when the root view exists
		if(rootView != null)
		{
			// A new adapter per call drops the old rows; a null sort type falls back to BIDDING.
			offersAdapter = new ProductOffersAdapter(getActivity(), rootView, mHandler,
					product.getId(),
					(this.sortType == null) ? SortOrder.BIDDING : this.sortType,
					sortOrder, buyNowFilter, new ProductRefreshRunnable(this), offersListView);

			offersListView.setAdapter(offersAdapter);

			// start load data
			offersAdapter.startLoading();
		}
	}

	public final void setSortAndOrder(SortOrder sortType, String sortOrder)
	{
		this.sortType = sortType;

		this.sortOrder = sortOrder;



		// Only reloads once onCreateView has set rootView; before that only the fields change.
		rebuildOffersAdapter();
	}

	public final SortOrder getSortType()
	{
		return sortType;
	}

	public final String getSortOrder()
	{
		return sortOrder;
	}

	final void loadGalleryImages()
	{
		// Runs ImageUrlLoader on a new background thread; each call starts another thread.
		new Thread(new ImageUrlLoader(this)).start();
	}

	/**
	 * Fills the header gallery with the loaded image urls
	 */
	final void setGalleryImages(final URL[] urls)
	{
		// The pager is looked up only on first use and reused afterwards.
		if(galleryPager == null)
		{
			galleryPager = (ViewPager) headerView.findViewById(R.id.galleryPager);
			galleryPager.setOnPageChangeListener(galleryAdapter);
		}

		galleryPager.setOffscreenPageLimit(0);

		galleryAdapter = new ProductImagePagerAdapter(getFragmentManager(), getActivity(), urls, true, product,
				R.layout.product_offers_gallery_element, galleryPager);
		galleryPager.setAdapter(galleryAdapter);

		if(galleryIndicator == null)
			galleryIndicator = (CirclePageIndicator) headerView.findViewById(R.id.galleryPagerTitle);

		// With 0 or 1 URLs the indicator is hidden; with 3 it shows.
		galleryIndicator.setViewPager(galleryPager);

		// a single image needs no indicator
		if(galleryAdapter.getCount() < 2)
			galleryIndicator.setVisibility(View.GONE);
		else
			galleryIndicator.setVisibility(View.VISIBLE);

		galleryPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	final void showGalleryLoading()
	{
		if(galleryAnimator == null)
			galleryAnimator = (ViewAnimator) headerView.findViewById(R.id.galleryVA);

		// Skips the post when child 1 already shows.
		if(galleryAnimator.getDisplayedChild() != 1)
			mHandler.post(new ShowChildOneRunnable(this));
	}

	final void showGalleryError()
	{
		if(galleryAnimator == null)
			galleryAnimator = (ViewAnimator) headerView.findViewById(R.id.galleryVA);

		mHandler.post(new ShowChildTwoRunnable(this));
	}

	final void showGalleryImages()
	{
		if(galleryAnimator == null)
			galleryAnimator = (ViewAnimator) headerView.findViewById(R.id.galleryVA);

		mHandler.post(new ShowChildZeroRunnable(this));
	}

	public final void setProduct(Product product)
	{
		this.product = product;

		// The header is refreshed only once onCreateView has built it.
		if(headerView != null)
			initHeaderLayout(headerView);

		updateBestOffersButton();
	}

	public final boolean isBuyNowFilter()
	{
		return buyNowFilter;
	}

	/**
	 * Toggles the buy now filter and reloads offers
	 */
	public final void toggleBuyNowFilter()
	{
		tabsAdapter.setLeftState(FunctionState.DISABLED);

		buyNowFilter = !buyNowFilter;
		updateBestOffersButton();

		// Rewind paging and clear the rows before changing the query, so rows from
		// the old filter do not stay in the list.
		offersAdapter.getApiMethod().refreshAuthorization();

		offersAdapter.clearOffers();

		if (buyNowFilter)
		{
			AnalyticsTracker.getInstance().trackClick(getActivity(), "Android_cart_filter_buy_now");

			// Turning the filter on saves the current sort and forgets earlier sort changes, so
			// turning it off can restore it.
			sortChanged = false;

			savedSortOrder = sortOrder;
			savedSortType = sortType;

			// BIDDING is replaced: BIDDING with "desc" becomes PRICE with "asc", while PRICE with
			// "desc" stays as is.
			if (sortType == SortOrder.BIDDING)
			{
				sortType = SortOrder.PRICE;
				sortOrder = ProductOffersFragment.defaultSortOrder();
			}

		}
		else
		{
			// The saved sort is restored only if the sort was not changed while filtering; the
			// sort button is then enabled when the type differs from the resolved one or the order
			// is not "asc".
			if (!sortChanged)
			{
				sortType = savedSortType;
				sortOrder = savedSortOrder;



				((ProductView) getActivity()).setSortEnabled(!sortType.equals(resolveSortType()) || !sortOrder.equals(ProductOffersFragment.defaultSortOrder()));
			}

		}

		// The existing adapter is reused: it gets the new sort and filter, reloads, and
		// invalidates the list.
		offersAdapter.updateSearch(sortType, sortOrder);
		offersAdapter.setBuyOnly(buyNowFilter);

		offersAdapter.startLoading();
		offersAdapter.notifyDataSetInvalidated();

	}

	private SortOrder savedSortType;

	private String savedSortOrder;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Listens on the window's content view, not the fragment's, so the next full layout after
        // the change triggers it.
        final View contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new OffersLayoutListener(this, contentView));

        super.onConfigurationChanged(newConfig);
    }
}
