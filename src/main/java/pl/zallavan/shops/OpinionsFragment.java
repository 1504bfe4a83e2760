/*
 * Shows a shop's reviews as a list and slides a detail panel over it when one is tapped. The shop
 * id comes from the fragment arguments, can be replaced through setShopDetails, and is read when
 * the adapter is first created. Loading waits until the pager calls onActivityReady, which creates
 * the ReviewAdapter once a view exists. detailsVisible tracks the panel, and the list is disabled
 * while the panel is open.
 */
package pl.zallavan.shops;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import tr.ucuzu.R;
import pl.zallavan.review.ReviewAdapter;
import pl.zallavan.review.ShopReview;
import pl.zallavan.utils.ActivityCallback;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;

public class OpinionsFragment extends ListFragment implements View.OnClickListener, ActivityCallback {
	private static final String TAG = OpinionsFragment.class.getSimpleName();
	
	/**
	 * With a null offer no shopId is stored, so onCreate reads the Bundle default of 0.
	 */
	public static final OpinionsFragment newInstance(ProductOffer shop) {
		OpinionsFragment fragment = new OpinionsFragment();
		
		Bundle args = new Bundle(1);
		
		if(shop != null)
			args.putLong("shopId", shop.getShop().getId());
		
		fragment.setArguments(args);
		
		return fragment;
	}

	/**
	 * Package-visible so OpinionsRefreshRunnable can restart loading; null until the first
	 * onActivityReady that finds a view.
	 */
	ReviewAdapter reviewAdapter;
	private Handler handler;
	private View view;
	private ListView listView;
	private RelativeLayout detailsLayout;
	private OpinionBinder opinionBinder;
	private long shopId;

	/**
	 * Stops later onActivityReady calls from creating a second adapter and reloading.
	 */
	boolean initialized = false;
	private boolean detailsVisible = false;
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created during onCreate on the main thread, so anything posted to it runs on the UI
		// thread.
		handler = new Handler();
		shopId = getArguments().getLong("shopId");
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_opinions_fragment, container, false);
		ProductUtils.applyFontToViews((ViewGroup) view, getActivity());

		listView = (android.widget.ListView) (view.findViewById(android.R.id.list));

		detailsLayout = (RelativeLayout) view.findViewById(R.id.reviewDetails);
		detailsLayout.setOnClickListener(this);
		detailsLayout.setBackgroundResource(R.drawable.button_listelement);

		opinionBinder = new OpinionBinder(this, view);

		this.view = view;
		return view;
	}

	@Override public void onListItemClick(ListView l, View v, int position, long id) {
		ShopReview opinion = (ShopReview) reviewAdapter.getItem(position);
		// The panel is rebound only when it is about to open; a click while it is open just closes
		// it.
		if (!detailsVisible)
			opinionBinder.bind(opinion);
		
		toggleDetails();
	}
	
	/**
	 * Opening starts the slide-in and disables the list so list taps are ignored under the panel;
	 * closing re-enables the list first and then slides out.
	 */
	private void toggleDetails() {
		if (!detailsVisible) {
			Animation animationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
			detailsLayout.startAnimation(animationIn);

			detailsLayout.setVisibility(View.VISIBLE);
			listView.setEnabled(false);
		} else {
			listView.setEnabled(true);
			Animation animationOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
			detailsLayout.startAnimation(animationOut);
			detailsLayout.setVisibility(View.GONE);
		}
		
		detailsVisible = !detailsVisible;
	}

	// Implementation of ActivityCallback interface methods.
	@Override public final void onActivityReady(Activity activity) {
		String tag = TAG;
		
		// Coming back to this page closes an open panel at once, without the slide-out animation
		// that toggleDetails would play.
		if (detailsVisible) {
			listView.setEnabled(true);
			detailsLayout.setVisibility(View.GONE);
			detailsVisible = !detailsVisible;
		}

		AnalyticsTracker.getInstance();
		AnalyticsTracker.setCustomDimension(getActivity(), "/Android_Opinions");
		
		// view is null if the pager calls this before onCreateView; loading then waits for a later
		// call.
		if (!initialized && view != null) {
			// The runnable handed to the adapter calls startLoading on this fragment's current
			// adapter.
			reviewAdapter = new ReviewAdapter(getActivity(), view, handler, shopId, false, new OpinionsRefreshRunnable(this));
			listView.setAdapter(reviewAdapter);
			reviewAdapter.startLoading();
		}

		((ShopView) activity).findViewById(R.id.product_list_header).setVisibility(View.GONE);
		((ShopView) activity).getHeaderActions().setLeftState(FunctionState.HIDDEN);
		((ShopView) activity).getHeaderActions().setMiddleState(FunctionState.HIDDEN);
		((ShopView) activity).getHeaderActions().setRightState(FunctionState.HIDDEN);
		
		// Set under the same view check that guards adapter creation above.
		if (view != null)
			initialized = true;
	}
	
	/**
	 * Returns true if it closed the panel, so the caller can treat the action as handled.
	 */
	public final boolean closeDetailsIfOpen() {
		if (detailsVisible) {
			toggleDetails();
			return true;
		}
		
		return false;
	}

	/**
	 * Only the id is kept, and it matters only if set before onActivityReady creates the adapter.
	 */
	public final void setShopDetails(ShopDetails shop) {
		shopId = shop.getId();
	}

	// Implementation of OnClickListener interface methods.
	@Override public void onClick(View v) {
		toggleDetails();
	}
}
