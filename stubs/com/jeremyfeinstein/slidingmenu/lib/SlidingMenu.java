// Stand-in for the SlidingMenu library, which no registry serves: a view that holds the content
// and a side menu, shows, hides and toggles the menu, and tells its closed listener.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_WINDOW = 0;

	public interface OnClosedListener {
		void onClosed();
	}

	private CustomViewAbove mViewAbove;
	private FrameLayout mViewBehind;
	private View mMenu;
	private View mContent;
	private OnClosedListener mClosedListener;
	private int mMode = LEFT;
	private int mBehindOffset;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Activity activity, int slideStyle) {
		this(activity, null);
		attachToActivity(activity, slideStyle);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mViewBehind = new FrameLayout(context);
		mViewBehind.setVisibility(View.GONE);
		mViewAbove = new CustomViewAbove(context);
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	/**
	 * The library opens the menu when the user swipes within this touch area; this stub ignores
	 * touch, so only calls move the menu.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setTouchmodeMarginThreshold(int threshold) {
	}

	/**
	 * The library draws the shadow and fade set here and below; this stub ignores these settings.
	 */
	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
	}

	/** Moves the window's content into this view (SLIDING_WINDOW, the one style the app uses). */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
		View content = parent.getChildAt(0);
		parent.removeView(content);
		parent.addView(this);
		mContent = content;
		mViewAbove.addView(content);
	}

	public void setMenu(int resId) {
		mMenu = LayoutInflater.from(getContext()).inflate(resId, mViewBehind, false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(mMode == RIGHT ? mBehindOffset : 0, 0, mMode == RIGHT ? 0 : mBehindOffset, 0);
		mViewBehind.removeAllViews();
		mViewBehind.addView(mMenu, params);
	}

	public View getMenu() {
		return mMenu;
	}

	public View getSecondaryMenu() {
		return null;
	}

	public View getContent() {
		return mContent;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * The library slides the content over with an animation; this stub moves it at once.
	 */
	public void showMenu() {
		mMenuShowing = true;
		mViewBehind.setVisibility(View.VISIBLE);
		int menuWidth = getWidth() - mBehindOffset;
		mViewAbove.setTranslationX(mMode == RIGHT ? -menuWidth : menuWidth);
		manageLayers(1f);
	}

	public void showContent() {
		boolean wasShowing = mMenuShowing;
		mMenuShowing = false;
		mViewAbove.setTranslationX(0);
		mViewBehind.setVisibility(View.GONE);
		manageLayers(0f);
		if (wasShowing && mClosedListener != null) {
			// as the library's close animation ends, after the caller has returned
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mClosedListener.onClosed();
				}
			});
		}
	}

	/** Called as the menu opens (percentOpen 1) and closes (0). */
	public void manageLayers(float percentOpen) {
	}
}
