/*
 * Builds one hint bubble from the hintcloud layout and places it next to an anchor view. show
 * measures the bubble, clamps it horizontally to the screen, puts it above or below the anchor by
 * position code, shows the arrow that points at the anchor's center and picks an animation style
 * by where that arrow falls. After showing, a delayed ShowHintRunnable advances the group, whose
 * isFinished the window checks before closing, so the group must be set through setHintGroup
 * before show or dismiss.
 */
package pl.zallavan.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class HintPopup {

	private ImageView arrowUp;
	private ImageView arrowDown;
	private TextView captionView;
	private TextView textView;
    private Animation railAnimation;
	private LayoutInflater inflater;
	protected View contentView;
	protected Activity activity;
	protected HintPopupWindow popup;
	protected WindowManager windowManager;
	/**
	 * Set through setHintGroup; ShowHintRunnable advances this group 400 ms after each show.
	 */
	HintGroup hintGroup;

	public final void setHintGroup(HintGroup group) {
		hintGroup = group;
		// The window also needs the group, since its dismiss checks the group's isFinished.
		popup.setGroup(group);
	}

	public HintPopup(Activity activity, String title, String text) {
		this.activity = activity;
		popup = new HintPopupWindow(activity);
		// Any touch on the popup goes to HintTouchDismisser, which asks the window to dismiss.
		popup.setTouchInterceptor(new HintTouchDismisser(this));
		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		railAnimation = AnimationUtils.loadAnimation(activity, R.anim.rail);
		railAnimation.setInterpolator(new RailInterpolator(this));

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.hintcloud, null);

		arrowDown = (ImageView) root.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) root.findViewById(R.id.arrow_up);

		captionView = (TextView) root.findViewById(R.id.hintCaption);
		textView = (TextView) root.findViewById(R.id.hintText);
		captionView.setText(title);
		// A null or empty body hides the text view, so only the caption shows.
		if(text == null || text.length() == 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
		}

		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ProductUtils.applyFontToViews(root, this.activity);

		contentView = root;

		popup.setContentView(contentView);
	}

	public final void show(View anchor, int position, int spacing) {
		if(contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);

		popup.setContentView(contentView);

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		// Anchor bounds in screen coordinates; e.g. a 100x40 view at (50, 300) gives (50, 300,
		// 150, 340).
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		Rect displayRect = new Rect(0, 0, screenWidth, screenHeight);

		// Nothing is shown when the anchor lies partly off the screen.
		if(displayRect.contains(anchorRect)) {
			contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			int rootWidth = contentView.getMeasuredWidth();
			int rootHeight = contentView.getMeasuredHeight();

			int yPos = anchorRect.top - rootHeight;
			// Centers the bubble on the anchor, then clamps it; e.g. screen 480, bubble 200,
			// anchor center 420: xPos 320 would end at 520, so it becomes 280.
			int xPos = anchorRect.centerX() - rootWidth / 2;

			if(xPos < 0) {
				xPos = 0;
			} else {
				if(xPos + rootWidth > screenWidth) {
					xPos = screenWidth - rootWidth;
				}
			}

			// A position outside the three codes keeps these defaults: above the anchor with no
			// gap and a down arrow.
			boolean above = true;
			switch(position){
			case ArrowPosition.POSITION_ABOVE :
				// falls back to below the anchor when there is no room above it
				above = rootHeight <= anchorRect.top;
				yPos = above ? anchorRect.top - rootHeight : anchorRect.bottom;
				break;
			// This case sets above to true and puts the bubble spacing pixels over the anchor,
			// while POSITION_SIDE puts it spacing pixels under it.
			case ArrowPosition.POSITION_BELOW :
				above = true;
				yPos = anchorRect.top - rootHeight - spacing;
				break;
			case ArrowPosition.POSITION_SIDE :
				above = false;
				yPos = anchorRect.bottom + spacing;
				break;
			}

			View arrow;
			// A bubble above the anchor shows the down arrow, one below shows the up arrow.
			int arrowId = above ? R.id.arrow_down : R.id.arrow_up;

			// Arrow center relative to the bubble; e.g. anchor center 420 and xPos 280 give 140,
			// and a 20 px arrow then gets leftMargin 130.
			int arrowPos = anchorRect.centerX() - xPos;

			arrow = arrowId == R.id.arrow_up ? arrowUp : arrowDown;

            View hideArrow = arrowId == R.id.arrow_up ? arrowDown : arrowUp;
			int arrowWidth = arrow.getMeasuredWidth();

			arrow.setVisibility(View.VISIBLE);

			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)arrow.getLayoutParams();
			param.leftMargin = arrowPos - arrowWidth / 2;
			arrow.requestLayout();

			// INVISIBLE keeps the unused arrow's space, so the bubble's size does not depend on
			// which arrow shows.
			hideArrow.setVisibility(View.INVISIBLE);

			// Quarter cut-offs pick the style; e.g. screen 480: up to 120 is Left, 121 to 359 is
			// Center, the rest uses the single Right style whether the bubble is above or below.
			int arrowLeft = anchorRect.centerX() - arrowUp.getMeasuredWidth()/2;

			if( arrowLeft <= screenWidth / 4){
				popup.setAnimationStyle(above ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			} else {
				if(arrowLeft > screenWidth / 4 && arrowLeft < screenWidth / 4 * 3){
					popup.setAnimationStyle(above ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
				} else {
					popup.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
				}
			}

			// A finishing activity skips showAtLocation, but the delayed advance below is still
			// posted.
			if(!activity.isFinishing())
			    popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

			// new Handler() binds to the calling thread's looper, so show must run on a thread
			// that has one.
			Handler h = new Handler();
			// After 400 ms the group's position advances; once every hint has advanced, the
			// window's dismiss goes through.
			h.postDelayed(new ShowHintRunnable(this), 400);
		}
	}

	public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	public final void dismiss() {
		popup.dismiss();
	}
}
