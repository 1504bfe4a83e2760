/*
 * Fragment that shows a product's description and specifications in two WebViews inside a
 * ViewAnimator. The animator's children at indexes 0 to 3 are shown for content, loading, error
 * and the no-data case. loadProduct starts a ProductFetchRunnable on a new thread, which stores
 * its result in productDetail. FetchDoneRunnable then processes that result on the UI thread,
 * calling showDescription and building the specification HTML. The description page's
 * WebViewClient triggers a delayed step that sizes the description and wires the expand and
 * collapse touch handling. Background work reaches the UI through runOnUi, and the helper classes
 * in this package read and write the fragment's package-private fields directly.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.zallavan.utils.ActivityCallback;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;
import tr.ucuzu.R;

public class ProductAboutFragment extends Fragment implements ActivityCallback {
	static
	final String			TAG			= ProductAboutFragment.class
												.getSimpleName();
	private Activity		mActivity;
	
	private Handler			mHandler;
	ViewAnimator			contentAnimator;
	private Product			product;
	private long			productId;
	
	ProductDescription		productDetail;
	private FunctionBar	hostListener;
	private boolean			initialized	= false;
	RelativeLayout			descriptionContainer;
	WebView				specificationWebView;
	WebView				descriptionWebView;
	View				rootView;
	static 
	int				maxHeight	= 350;
	static 
	float					scale		= 1;
	/**
	 * True while the description is expanded; reset by ShowDescriptionRunnable and
	 * onActivityReady, toggled by ExpandTouchListener.
	 */
	boolean				expanded	= false;
	View					readAllView;
	View					descriptionShade;
	/**
	 * Holds first the specification fragment and then the full page, both built by
	 * FetchDoneRunnable.
	 */
	StringBuilder			specHtml;
	int						specCount;
	File					fontFile;
	private File			regularFontFile;
	/**
	 * HTML template with ::DESCRIPTION:: and ::STYLE:: placeholders, read from assets in onCreate;
	 * it stays null if reading fails.
	 */
	String					descriptionTemplate;
	
	/**
	 * The product is stored in the arguments bundle under "prod", so onCreate and loadProduct can
	 * read it back after the fragment is recreated.
	 */
	public static
	final ProductAboutFragment newInstance(Product product) {
		final ProductAboutFragment f = new ProductAboutFragment();
		Bundle args = new Bundle(1);
		args.putSerializable("prod", product);
		f.setArguments(args);
		return f;
	}

	public final void setHostListener(FunctionBar hostListener) {
		this.hostListener = hostListener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The product is reloaded here only after onActivityReady has run once and set
		// initialized.
		if(initialized) {
			product = (Product)this.getArguments().getSerializable("prod");
			mHandler = new Handler();
			loadProduct();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		product = (Product)this.getArguments().getSerializable("prod");
		mHandler = new Handler();
		try {
			descriptionTemplate = ProductUtils.readStream(getActivity().getAssets()
					.open("description_template.html"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		fontFile = new File(getActivity().getCacheDir() + "/roboto.ttf");
		try {
			InputStream fontStream = getActivity().getAssets()
					.open("fonts/roboto.ttf");
			// available() is taken as the asset size and read once; any failure is ignored,
			// leaving the cached file missing or unchanged.
			byte[] readData = new byte[fontStream.available()];
			fontStream.read(readData);
			fontStream.close();

			FileOutputStream fileOutput = new FileOutputStream(fontFile);
			fileOutput.write(readData);
			fileOutput.close();
		} catch (Exception e) {
		}
		regularFontFile = new File(getActivity().getCacheDir() + "/robotoregular.ttf");
		try {
			InputStream fontStream = getActivity().getAssets()
					.open("fonts/robotoregular.ttf");
			byte[] readData = new byte[fontStream.available()];
			fontStream.read(readData);
			fontStream.close();

			FileOutputStream fileOutput = new FileOutputStream(regularFontFile);
			fileOutput.write(readData);
			fileOutput.close();
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// maxHeight and scale are static, so every instance uses the values from the most recently
		// created view.
		maxHeight = metrics.heightPixels / 3;
		scale = metrics.scaledDensity;
		View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.product_about_fragment, container, false);
		} catch (Exception e) {
			return rootView;
		}
		descriptionWebView = (WebView) rootView
				.findViewById(R.id.detail_description_content);
		descriptionWebView.setVerticalScrollBarEnabled(false);
		descriptionWebView.setHorizontalScrollBarEnabled(false);
		readAllView = rootView.findViewById(R.id.detail_read_all);
		descriptionShade = rootView.findViewById(R.id.description_webview_shade);
		ProductUtils.measureViewHeight(descriptionWebView, false);
		this.rootView = rootView;
		descriptionContainer = (RelativeLayout) rootView.findViewById(R.id.detail_description_container);
		contentAnimator = (ViewAnimator) rootView.findViewById(R.id.descr_view_animator);
		specificationWebView = (WebView) this.rootView
				.findViewById(R.id.detail_specification_content);
		// The specification WebView consumes all touches, so it neither scrolls nor reacts to
		// taps.
		specificationWebView.setOnTouchListener(new ConsumeTouchListener(this));
		return rootView;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		mHandler = new Handler();
	}

	@Override
	public final void onActivityReady(Activity activity) {
		expanded = false;
		if(readAllView != null) {
			ImageView imageView = (ImageView)readAllView.findViewById(R.id.expand_collapse_arrow);
			imageView.setImageResource(R.drawable.expand_arrow);
		}
		if(activity != null) {
			hostListener.setLeftItem(new FunctionItem(R.drawable.icon_facebook, R.drawable.icon_facebook, R.drawable.icon_facebook,  R.string.shareLow));
			hostListener.setLeftState(FunctionState.ENABLED);
			hostListener.setRightState(FunctionState.HIDDEN);
			AnalyticsTracker.getInstance().setCustomDimension(activity, "/Android_Specification");
			loadProduct();
			initialized = true;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.mActivity = activity;
		super.onAttach(activity);
		
	}

	public final void setProduct(Product mProduct) {
		this.product = mProduct;
	}

	/**
	 * With collapse false it hides the shade, starts the height animation in its expanding
	 * direction and shows the collapse arrow; with true it does the reverse. readAllView must
	 * already exist.
	 */
	final void animateDescription(WebView webView, boolean collapse) {
		final ImageView imageView = (ImageView)readAllView.findViewById(R.id.expand_collapse_arrow);
		if (!collapse) {
			descriptionShade.setVisibility(View.GONE);
			webView.startAnimation(ProductUtils.animateViewHeight(webView, true, maxHeight));
			imageView.setImageResource(R.drawable.collapse_arrow);
		} else {
			descriptionShade.setVisibility(View.VISIBLE);
			webView.startAnimation(ProductUtils.animateViewHeight(webView, false, maxHeight));
			imageView.setImageResource(R.drawable.expand_arrow);
		}
	}

	/**
	 * Shows the error state when the fragment is not attached. An id of -1 skips fetching and
	 * shows the content directly. Otherwise a fetch runs only while no non-empty description is
	 * loaded; when one is already loaded, nothing happens.
	 */
	final void loadProduct() {
		if(!isAdded()) {
			showError();
			return;
		}
		if (product == null) {
			product = (Product)this.getArguments().getSerializable("prod");
		}
		productId = product.getId();
		if(productId == -1) {
			showDescription();
			showContent();
		}
		else if (productDetail == null || productDetail.getDescription() == null || productDetail.getDescription().equals("")) {
			final long prodId = productId;
			// The loading state is posted unless child 1 is already displayed.
			if(contentAnimator != null && contentAnimator.getDisplayedChild() != 1) {
				runOnUi(new ShowAboutLoadingRunnable(this));
			}
			
			final ProductFetchRunnable productFetchRunnable = new ProductFetchRunnable(this, prodId);
			// Each call that reaches this point starts another fetch thread.
			new Thread(productFetchRunnable).start();
		} 
	}

	/**
	 * Requires productDetail to be set. A null or empty description hides the container; otherwise
	 * the template is filled with the description, inserted as raw HTML, and a font style. The
	 * page is then loaded, and DescriptionWebViewClient continues once it finishes.
	 */
	final void showDescription() {
		if (rootView != null) {
			if (productDetail.getDescription() == null
					|| productDetail.getDescription().equals("")) {
				runOnUi(new HideContainerRunnable(this));
				return;
			}
			
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.clear();
			String style = String.format(
					"@font-face {font-family: \"%s\"; src: url(\"file://%s\");} body{font-family: 'roboto';}",
					ProductUtils.stripExtension(fontFile.getName()), fontFile.getAbsolutePath());
			ssb.append(descriptionTemplate.replace("::DESCRIPTION::",
					productDetail.getDescription()).replace("::STYLE::",
					style));

			descriptionWebView.setWebViewClient(new DescriptionWebViewClient(this));
			descriptionWebView.clearView();
			descriptionWebView.loadDataWithBaseURL(null, ssb.toString(), "text/html", "utf-8", null);
		}
	}


	final void showError() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		runOnUi(new ShowAboutErrorRunnable(this));
	}

	final void showContent() {
		if(contentAnimator != null) {
			contentAnimator.setDisplayedChild(0);
		}
	}

	/**
	 * Prefers the activity's runOnUiThread, which runs the task at once when already on the UI
	 * thread, and falls back to posting on mHandler; with neither available, the task is dropped.
	 */
	final void runOnUi(Runnable runnable) {
		if(mActivity == null )
		{
			mActivity = getActivity();
		}
		if(mActivity != null) {
			mActivity.runOnUiThread(runnable);
		}
		else 
		{
			if(mHandler != null) {
				mHandler.post(runnable);
			} 
		}
	}
}
