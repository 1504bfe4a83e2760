/*
 * Builds the right-side sliding menu, attaches it to an activity's window, and wires its search
 * field, barcode button, title and row list to listeners that share this object's package-private
 * fields. getInstance keeps one current menu in a static field and moves the AccountManager
 * listener registration onto it, so login events update only that menu. A row tap stores
 * clickedPosition, and the close callback then calls startActivity, which launches
 * MainMenuActivity and the row's target together. Login callbacks update the shared account entry
 * and post a list refresh on the UI thread, and manageLayers switches layer types during a slide.
 */
package pl.zallavan.menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.login.AccountListener;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class ZallavanSlidingMenu extends SlidingMenu implements AccountListener {

	static final String	TAG					= ZallavanSlidingMenu.class.getSimpleName();

	/**
	 * The menu most recently returned by getInstance, and the only one of them registered with
	 * AccountManager.
	 */
	private static ZallavanSlidingMenu staticMenu = null;

	private ListView menuList;
	SherlockFragmentActivity mActivity;
	ProgressDialog mDialog;
	/**
	 * Intent extra key. An int value of 1 marks a launch from the menu, and
	 * overrideTransitionIfApplicable then skips the slide animation.
	 */
	public static final String ACTIVITY_RAN_FROM_MENU = "ranFromMenu";
	public static final int MARGIN_THRESHOLD = 24;

	private TextView searchQuery;

    private ZallavanSlidingMenu(Activity activity, int slideStyle) {
        super(activity, slideStyle);
    }

    private ZallavanSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ZallavanSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unregisters the previous menu before registering the new or reused one, so only the latest
     * menu hears login events. A reused menu keeps its views and the mActivity it was built with;
     * the activity argument is not applied to it.
     */
    public static ZallavanSlidingMenu getInstance(final SherlockFragmentActivity activity, ZallavanSlidingMenu reuseMenu) {
        if (staticMenu != null) {
            AccountManager.removeListener(staticMenu);
        }
        if (reuseMenu == null) {
            staticMenu = new ZallavanSlidingMenu(activity);
        } else {
            staticMenu = reuseMenu;
        }
        AccountManager.addListener(staticMenu);
        return staticMenu;
    }

	private ZallavanSlidingMenu(final SherlockFragmentActivity activity) {
		super(activity);
		mActivity = activity;

        // RIGHT places the menu on the right edge, and TOUCHMODE_MARGIN lets a swipe open it only
        // from the screen margin.
        setMode(RIGHT);

        setTouchModeAbove(TOUCHMODE_MARGIN);

        setShadowWidthRes(R.dimen.shadow_width);
        setShadowDrawable(R.drawable.shadow);

        setBehindOffsetRes(R.dimen.slidingmenu_offset);

        // SLIDING_WINDOW slides the whole window rather than only the content view.
        setFadeDegree(0.35f);
        attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);

        setMenu(R.layout.sidebar_menu);

		// Looked up after setMenu, so the views of the menu layout are already part of this view's
		// tree.
		searchQuery = (TextView) findViewById(R.id.searchText);

		// mViewAbove is private in SlidingMenu, so it is reached through reflection
		try {
			Field field = SlidingMenu.class.getDeclaredField("mViewAbove");
			field.setAccessible(true);
			Object view = field.get(this);
			// If reflection fails, viewAbove stays null and the touch and click listeners are
			// never set; SidebarClosedListener checks for null before using it.
			viewAbove = (CustomViewAbove) view;

			viewAbove.setOnTouchListener(new SidebarTouchListener(this));
			viewAbove.setOnClickListener(new SidebarClickListener(this));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		searchQuery.setOnClickListener(new SearchClickListener(this));

        menuList = (ListView) getMenu().findViewById(R.id.sidebar_menu_list);

        getMenu().findViewById(R.id.sidebar_title).setOnClickListener(new TitleClickListener(this));

        // The adapter may trim the shared entry array here, when the guide feature is off, before
        // the list reads its count.
        adapter = new MenuAdapter(activity, this);
        menuList.setAdapter(adapter);

        ImageButton scan = (ImageButton) getMenu().findViewById(R.id.searchBarcodeButton);
        scan.setOnClickListener(new BarcodeClickListener(this, activity));

        menuList.getOnItemClickListener();
        menuList.setOnItemClickListener(new MenuItemClickListener(this));

        setOnClosedListener(new SidebarClosedListener(this,activity));

        // Applies the font once across the whole menu tree; rows get it again in
        // MenuAdapter.getView.
        ProductUtils.applyFontToViews((ViewGroup) getMenu(), activity);
	}

	/**
	 * The superclass's content layer, reached through reflection; it is null when reflection
	 * failed.
	 */
	CustomViewAbove viewAbove;

	/**
	 * Set by the constructor; RefreshMenuRunnable checks it for null.
	 */
	MenuAdapter adapter;

    /**
     * The row waiting to start when the menu finishes closing, or -1 for none.
     * MenuItemClickListener writes it, and SidebarClosedListener consumes and resets it.
     */
    int clickedPosition = -1;

    public ListView getMenuListView() {
		return menuList;
	}

	@Override
	public void toggle() {
		// Setting end ellipsis before each toggle stops the title marquee, as the touch and click
		// listeners do; the marquee restarts when the menu closes.
		View customView = mActivity.getSupportActionBar().getCustomView();
		if (customView instanceof TextView) {
			TextView title = (TextView) customView;
			title.setEllipsize(TextUtils.TruncateAt.END);
		}
		super.toggle();
	}

	/**
	 * Created on the thread that constructs the menu, so posted layer changes run on that thread's
	 * looper.
	 */
	private Handler	mHandler	= new Handler();

	/**
	 * Sends two intents in order, MainMenuActivity first and then the row's target, both with
	 * NEW_TASK and CLEAR_TOP. The current activity then finishes unless it is the main menu. For
	 * example, tapping History on a product screen starts MainMenuActivity, then HistoryActivity,
	 * and finishes the product screen.
	 */
	protected void startActivity(int position) {
		Intent activityIntent = null;
		if (MenuAdapter.menuItems[position] != null) {
			Intent menuIntent = new Intent(mActivity, MainMenuActivity.class);
			menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The account row opens its own class only when logged in, and LoginActivity
			// otherwise. During a login it starts nothing, which matches the guard in
			// MenuItemClickListener.
			if (MenuAdapter.menuItems[position] instanceof AccountMenuItem) {
				if (AccountManager.loggingIn) {
					return;
				}
				if (AccountManager.isLoggedIn(getContext())) {
					activityIntent = new Intent(mActivity, ((SideMenuItem) MenuAdapter.menuItems[position]).getActivityClass());
				} else {
					activityIntent = new Intent(mActivity, LoginActivity.class);
				}
			} else {
				activityIntent = new Intent(mActivity, ((SideMenuItem) MenuAdapter.menuItems[position]).getActivityClass());
			}

			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			mActivity.startActivity(menuIntent);
			mActivity.startActivity(activityIntent);
			// The main menu is not finished because it is the first intent's target.
			if (!(mActivity instanceof MainMenuActivity)) {
				mActivity.finish();
			}
		}
	}

	public void setSearchQuery(String query) {
		searchQuery.setText(query);
	}

    /**
     * Slides in only when the activity's class is the target of some menu entry and it was not
     * launched with ACTIVITY_RAN_FROM_MENU set to 1; any other case removes the animation. A
     * missing extra reads as 0 from getInt, so it counts as not launched from the menu. For
     * example, HistoryActivity opened normally slides in, while LoginActivity, which no entry
     * targets, appears without animation.
     */
    public static void overrideTransitionIfApplicable(Activity activity) {
        boolean shouldAnimate = false;

        for (Object o : MenuAdapter.menuItems) {
            // The |= over all entries makes the result true if any entry matches; null entries are
            // skipped.
            shouldAnimate |= (o != null && o instanceof SideMenuItem && ((SideMenuItem) o).getActivityClass().equals(activity.getClass()));
        }

        if (shouldAnimate && (activity.getIntent() == null || activity.getIntent().getExtras() == null || (activity.getIntent()
                .getExtras().getInt(ACTIVITY_RAN_FROM_MENU) != 1))) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

	@Override
	public void onLogout(Context context) {
		MenuAdapter.setAccountLoggedIn(false);
		refreshSubMenu();
	}

	@Override
	public void onLogin(Activity activity) {
		// onLogin also passes false, so after a login finishes the account row shows the same
		// title, icon and class as after a logout.
		MenuAdapter.setAccountLoggedIn(false);
		refreshSubMenu();
	}

	@Override
	public void onLoginStarted(Context context) {
		// true shows the logging-in title and hourglass icon until onLogin or onLogout resets
		// them.
		MenuAdapter.setAccountLoggedIn(true);
		refreshSubMenu();
	}

    public void refreshSubMenu() {
        // Posted through the activity so that notifyDataSetChanged runs on the UI thread whichever
        // thread calls this. For a reused menu this is the activity the menu was built with.
        mActivity.runOnUiThread(new RefreshMenuRunnable(this));
    }

    /**
     * Hardware layers are used while percentOpen is strictly between 0 and 1, none otherwise. The change is
     * posted only when the content's current type differs. Layer types need API 11.
     */
    @TargetApi(11)
	@Override
	public void manageLayers(float percentOpen) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// For example, 0.5 gives HARDWARE, while 0 (closed) and 1 (fully open) give NONE.
			int layerType = percentOpen > 0f && percentOpen < 1f ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
			if (layerType != getContent().getLayerType()) {
				mHandler.post(new LayerTypeRunnable(this,layerType));
			}
		}
	}

}
