package pl.zallavan.product;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.zallavan.review.Opinion;
import pl.zallavan.review.ReviewAdapter;
import pl.zallavan.utils.ActivityCallback;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ListFooterController;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Displays opinions in fragment.
 */
public class OpinionsFragment extends ListFragment implements View.OnClickListener,
		ActivityCallback {

	/** Logging tag. */
	private static final String TAG = OpinionsFragment.class.getSimpleName();

	/** Opinion main layout. */
	private View view;

	/** Opinion list header. */
	private View listHeader;

	/** List view. */
	private ListView listView;

	/**
	 * Returns new instance for provided product.
	 * 
	 * @param product
	 *            product to show opinions for
	 * @return opinions fragment instance ready to use
	 */
	public static final OpinionsFragment newInstance(final Product product) {
		// The product goes into the arguments under "prod" so it survives fragment recreation.
		// onCreate reads the same key, so the two must match.
		final OpinionsFragment instance = new OpinionsFragment();
		final Bundle args = new Bundle(1);
		args.putSerializable("prod", product); //$NON-NLS-1$
		instance.setArguments(args);
		return instance;
	}

	/** Prepares opinions fragment. */
	@Override
	public void onCreate(final Bundle state) {
		super.onCreate(state);
		// The handler binds to the thread running onCreate and is later passed to the review
		// adapter.
		handler = new Handler();
		product = (Product) getArguments().getSerializable("prod"); //$NON-NLS-1$
	}

	/** Handler passed to the opinions adapter. */
	private Handler handler;

	@Override
	public void onResume() {
		super.onResume();
		// The helper is rebuilt on each resume from the current list and header. It stays null
		// before the first resume, hence the null check in onActivityReady.
		visibilityHelper = new ListFooterController(getActivity(), listView,
				listHeader);
	}

	/** Tab function bar. */
	private FunctionBar tabActions;

	/** Creates view. */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_opinions_fragment,
				container, false);
		this.ratingLayout = (LinearLayout) view
				.findViewById(R.id.opinionsRatingLL);
		this.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		this.opinionsCountText = (TextView) view
				.findViewById(R.id.productOpinions);
		// The list header is looked up in the activity, not in this fragment's view, so it must be
		// in the activity's layout.
		this.listHeader = getActivity().findViewById(R.id.list_header);
		this.listView = (ListView) view.findViewById(android.R.id.list);
		this.detailsLayout = (RelativeLayout) view
				.findViewById(R.id.opinionDetails);
		this.detailsLayout.setOnClickListener(this);
		this.detailsLayout.setBackgroundResource(R.drawable.button_listelement);
		// The rating layout is shown only when there are reviews; otherwise it keeps the
		// visibility given in the layout.
		if (this.product.getReviewsCount() > 0) {
			ratingLayout.setVisibility(View.VISIBLE);
			ratingBar.setRating((float) this.product.getRating());
			opinionsCountText.setText(ProductUtils.formatOpinionRating(
					getActivity(), this.product.getReviewsCount()));
		}
		ProductUtils.applyFontToViews((ViewGroup) view,
				this.getActivity());
		this.detailsBinder = new OpinionDetailsView(this, view);
		this.listView = (ListView) view.findViewById(android.R.id.list);
		this.view = view;
		return view;
	}

	/**
	 * Shows details of the clicked opinion.
	 */
	@Override
	public void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		// Details are bound only when opening. A tap while the panel is open just closes it and
		// leaves the old content.
		final Opinion opinion = (Opinion) this.adapter.getItem(position);
		if (!this.detailsOpen) {
			this.detailsBinder.bind(opinion);
			this.listHeader.setVisibility(View.VISIBLE);
		}
		toggleDetails();
	}

	/** Controller for visibility of list view header. */
	private ListFooterController visibilityHelper;

	/** Opened/closed status for details panel. */
	private boolean detailsOpen = false;

	/** Opinion details view. */
	private OpinionDetailsView detailsBinder;

	/** Opinion details layout. */
	private RelativeLayout detailsLayout;

	/**
	 * Opens/closes opinion details. Animates open/close transition.
	 */
	private void toggleDetails() {
		// The list is disabled while the panel is open so taps do not reach the rows beneath. It
		// is enabled again before the close animation starts.
		Animation trasition;
		if (!this.detailsOpen) {
			trasition = AnimationUtils.loadAnimation(this.getActivity(),
					R.anim.slide_in);
			this.detailsLayout.startAnimation(trasition);
			this.detailsLayout.setVisibility(View.VISIBLE);
			this.listView.setEnabled(false);
		} else {
			this.listView.setEnabled(true);
			trasition = AnimationUtils.loadAnimation(this.getActivity(),
					R.anim.slide_out);
			this.detailsLayout.startAnimation(trasition);
			this.detailsLayout.setVisibility(View.GONE);
		}
		// The flag is flipped last, so afterwards it matches the panel's visible state.
		this.detailsOpen = !this.detailsOpen;
	}

	/** Opinions list adapter. */
	ReviewAdapter adapter;

	boolean loaded = false;

	@Override
	public final void onActivityReady(final Activity activity) {
		// When the tab becomes active, an open details panel is closed at once, without animation.
		if (this.detailsOpen) {
			this.listView.setEnabled(true);
			this.detailsLayout.setVisibility(View.GONE);
			this.detailsOpen = !this.detailsOpen;
		}
		if (activity != null) {
			AnalyticsTracker.getInstance().setCustomDimension(activity,
					"/Android_Opinions"); //$NON-NLS-1$
			// The adapter is created and loading is started only on the first activation; later
			// activations reuse it.
			if (!this.loaded && this.getActivity() != null) {
				adapter = new ReviewAdapter(getActivity(), view, handler,
						product.getId(), true, new OpinionsRefreshRunnable(this));
				listView.setAdapter(adapter);
				adapter.startLoading();
			}
			// A share function is added on every activation with an activity. tabActions must be
			// set through setTabActions before this point.
			tabActions.setLeftItem(new FunctionItem(R.drawable.icon_facebook,
					R.drawable.icon_facebook, R.drawable.icon_facebook,
					R.string.shareLow));
			tabActions.setLeftState(FunctionState.ENABLED);
			tabActions.setRightState(FunctionState.HIDDEN);
			this.loaded = true;
			if (this.visibilityHelper != null) {
				this.visibilityHelper.refreshVisibility();
			}
		}
	}

	/** Rating layout. */
	private LinearLayout ratingLayout;

	/** Rating bar. */
	private RatingBar ratingBar;

	/** Text with number of opinions. */
	private TextView opinionsCountText;

	/** Product we show opinions for. */
	private Product product;

	/**
	 * @param tabActions
	 *            the tabActions to set
	 */
	public final void setTabActions(final FunctionBar tabActions) {
		this.tabActions = tabActions;
	}

	/**
	 * Handles tap on opinion details by closing them.
	 */
	@Override
	public void onClick(final View v) {
		this.toggleDetails();
	}

	/**
	 * Closes details panel.
	 * 
	 * @return <code>true</code> if details panel closed,
	 *         <code>false</code> if there were no details panel to close
	 */
	public final boolean closeDetails() {
		// Closing goes through toggleDetails, so it animates and re-enables the list.
		if (this.detailsOpen) {
			this.toggleDetails();
			return true;
		}
		return false;
	}

	/**
	 * @param product
	 *            the product to set
	 */
	public final void setProduct(final Product product) {
		this.product = product;
	}
}
