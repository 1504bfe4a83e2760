/*
 * Shows one shop's details inside a root ViewAnimator that ShopAboutBinder switches to child 1
 * after binding. showShop stores the shop and, once an activity exists, runs the binder on the UI
 * thread; onCreateView binds the stored shop again each time the view is inflated. The helper
 * runnables read and write contentView, animator, opinionsSummaryRow and mHandler directly, and
 * the row updates are posted to mHandler. The handler is created in onCreate and again in onResume
 * and, after onActivityReady, in onActivityCreated.
 */
package pl.zallavan.shops;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import tr.ucuzu.R;

import pl.zallavan.utils.ActivityCallback;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;

public class ShopAboutFragment extends Fragment implements ActivityCallback
{
  static final String TAG = ShopAboutFragment.class.getSimpleName();
  /**
   * Set only by onActivityReady; onActivityCreated checks it before recreating the handler and
   * reapplying fonts.
   */
  private boolean activityAttached = false;
  /**
   * Last shop passed to showShop, kept so onCreateView can bind it again.
   */
  private ShopDetails pendingShop;
  View contentView;
  RelativeLayout opinionsSummaryRow;
  Handler mHandler;
  ViewAnimator animator;


  public static final ShopAboutFragment newInstance() {
    ShopAboutFragment f = new ShopAboutFragment();

    Bundle args = new Bundle(1);
    f.setArguments(args);

    return f;
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (this.activityAttached) {
      mHandler = new Handler();
      if (contentView != null) ProductUtils.applyFontToViews((ViewGroup)contentView, getActivity());
    }

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.mHandler = new Handler();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

    contentView = inflater.inflate(R.layout.shop_about_fragment, container, false);

    this.animator = (ViewAnimator)this.contentView.findViewById(R.id.root);

    if (getActivity() != null) {
      ProductUtils.applyFontToViews((ViewGroup)contentView, getActivity());
    }

    // The reset is posted ahead of the binder's own handler posts below, so it runs first and the
    // later switch to child 1 wins.
    if ((this.animator != null) && (this.animator.getDisplayedChild() != 0)) {
      this.mHandler.post(new ResetAnimatorRunnable(this));
    }

    // The binder runs at once here because onCreateView is already on the UI thread.
    if (this.pendingShop != null) {
      showShop(this.pendingShop);
    }

    return contentView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runnables posted to the previous handler still run, since both handlers use the main
    // thread's looper.
    this.mHandler = new Handler();
  }


  @Override
  public final void onActivityReady(Activity act) {
    ((ShopView)act).getHeaderActions().setLeftState(FunctionState.HIDDEN);
    ((ShopView)act).getHeaderActions().setMiddleState(FunctionState.HIDDEN);
    ((ShopView)act).getHeaderActions().setRightState(FunctionState.HIDDEN);

    AnalyticsTracker.getInstance();AnalyticsTracker.setCustomDimension(getActivity(), "/Android_Shop_Info");

    ((ShopView)act).findViewById(R.id.product_list_header).setVisibility(View.GONE);

    this.activityAttached = true;
  }


  /**
   * The row update is posted, so it applies on a later pass of the main thread, not during this
   * call.
   */
  final void setTextOrHide(View container, TextView target, String txt) {
    this.mHandler.post(new ShopInfoRowUpdater(this, txt, container, target));
  }

  /**
   * Shows the text as a clickable link running the given action, or hides the row when the text is empty.
   */
  final void setAddressLinkText(String url, TextView target, View container, Runnable openLinkRun) {
    // An empty string posts a hide instead; a null string throws here.
    if (url.length() > 0) {
      SpannableStringBuilder sb = new SpannableStringBuilder();

      sb.append((String)url);
      // The span covers the whole text, and a tap runs openLinkRun.
      sb.setSpan(new RunnableLinkSpan(this, "", openLinkRun), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      this.mHandler.post(new LinkTextUpdater(this, target, sb));
    }
    else {
      this.mHandler.post(new HideRowUpdater(this, target, container));
    }
  }

  /**
   * Builds street, a newline, then zip and city, e.g. "Main 1", "00-001", "Town" gives "Main
   * 1\n00-001 Town". Fields equal to the literal text "null" become empty, so the result is never
   * shorter than "\n ".
   */
  static String formatAddress(ShopDetails shop) {
    StringBuilder strAddress = new StringBuilder();
    String adres = shop.getAddress().getStreet();
    String kod = shop.getAddress().getZipCode();
    String miasto = shop.getAddress().getCity();

    adres = adres.equals("null") ? "" : adres;
    kod = kod.equals("null") ? "" : kod;
    miasto = miasto.equals("null") ? "" : miasto;

    strAddress.append(adres).append("\n").append(kod).append(" ").append(miasto);
    return strAddress.toString();
  }


  public final void showShop(ShopDetails shop) {
    // Stored even without an activity, so onCreateView can bind it later.
    this.pendingShop = shop;

    if (getActivity() != null) {
      getActivity().runOnUiThread(new ShopAboutBinder(this, shop));
    }
  }
}
