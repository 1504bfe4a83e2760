/*
 * Shows one basket offer: name, availability, description, product and shop images, and an
 * editable message for the shop. The header and description start collapsed. Layout listeners
 * measure their collapsed and full heights in two passes, then taps animate between those heights
 * with HeightAnimation, and flag fields block taps during an animation. Two background threads
 * load the images and post them back through BitmapSetter. handleBack closes the image overlay
 * first, then clears input focus, and otherwise returns the message to the calling activity.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import pl.zallavan.utils.KeyboardListeningEditText;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class OfferInfoFragment extends SherlockFragment implements View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Basket taken from the arguments; the loader threads and layout listeners read its offer.
	 */
	Basket offer;

	private View rootView;

	TextView availabilityText, offerInfoText, descriptionText;
	private TextView messageConfirm;
	RelativeLayout headerLayout, descriptionLayout;
	ImageView thumbnail, image, shopThumb, headerArrow, descArrow;
	private ImageView infoIcon;
	private KeyboardListeningEditText shopMessageInput;
	private FrameLayout imageFrame;
	View headerGradient, descGradient;

	/**
	 * Static default that the first layout listener overwrites; it is shared by all instances.
	 */
	static int headerCollapsedHeight = 150;
	/**
	 * Set by HeaderMeasureListener; the full height minus the collapsed height gives the animation
	 * delta.
	 */
	int headerFullHeight;
	boolean headerExpanded = false;
	/**
	 * True from animation start to end; onClick ignores taps meanwhile, so a new animation cannot
	 * start from a mid-way height.
	 */
	boolean headerAnimating = false;
	/**
	 * Stays false until HeaderMeasureListener runs, so taps before measurement do nothing.
	 */
	boolean headerOverflows;

	/**
	 * Static default that DescriptionFirstLayoutListener overwrites.
	 */
	static int descCollapsedHeight = 160;
	int descFullHeight;
	boolean descExpanded = false;
	boolean descAnimating = false;
	boolean descOverflows;

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_offerinfo, container, false);
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.header);
        headerLayout.setOnClickListener(this);
		offerInfoText = (TextView) rootView.findViewById(R.id.offerInfo);
		availabilityText = (TextView) rootView.findViewById(R.id.availab);
		descriptionLayout = (RelativeLayout) rootView.findViewById(R.id.descriptionRL);
        descriptionLayout.setOnClickListener(this);
		descriptionText = (TextView) rootView.findViewById(R.id.description);
		infoIcon = (ImageView) rootView.findViewById(R.id.infoIcon);
		infoIcon.setOnClickListener(this);
		shopMessageInput = (KeyboardListeningEditText) rootView.findViewById(R.id.infoForShop);
		shopMessageInput.setKeyboardClose(new KeyboardCloseTask(this));
		
		thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        thumbnail.setOnClickListener(this);
		image = (ImageView) rootView.findViewById(R.id.image);
		shopThumb = (ImageView) rootView.findViewById(R.id.shopThumb);
		headerArrow = (ImageView) rootView.findViewById(R.id.headerArrow);
		headerArrow.setOnClickListener(this);
		descArrow = (ImageView) rootView.findViewById(R.id.descArrow);
		descArrow.setOnClickListener(this);
		messageConfirm = (TextView) rootView.findViewById(R.id.messageConfirm);
		headerGradient = rootView.findViewById(R.id.gradient1);
		descGradient = rootView.findViewById(R.id.gradient2);
		imageFrame = (FrameLayout) rootView.findViewById(R.id.imageFrame);
		imageFrame.setOnClickListener(this);
		shopMessageInput.setOnEditorActionListener(this);

		// The arguments must carry the basket under basketSummaryKey; the loader threads started
		// below read it.
		offer = (Basket) getArguments().getSerializable(DeliveryTypeFragment.basketSummaryKey);
		String msgForShop = getArguments().getString("messageForShop");
		shopMessageInput.setText(msgForShop);
		updateConfirmVisibility();

		// The threads start before layout; each posts its bitmap back only while the activity is
		// attached and not finishing.
		new ThumbnailLoaderThread(this).start();
		new ShopThumbLoaderThread(this).start();

		ProductUtils.applyFontToViews((ViewGroup) rootView, getActivity());

		// measure pre-expand header sizes
		offerInfoText.setText("A\nA\nA\nA");
		// The header takes four placeholder lines and the description five. The first-layout
		// listeners read these heights as the collapsed sizes before the real text replaces them.
		headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderFirstLayoutListener(this));
		descriptionText.setText("A\nA\nA\nA\nA");
		descriptionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DescriptionFirstLayoutListener(this));

		return rootView;
	}

	private void updateConfirmVisibility() {
		// The confirmation shows only when the message has non-whitespace content.
		messageConfirm.setVisibility(shopMessageInput.getText().toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
	}

	private static void setArrowImage(ImageView arrow, boolean isExpanding) {
		// The icon points to the next action: the expand arrow while collapsed, the collapse arrow
		// while expanded.
		arrow.setImageResource(isExpanding ? R.drawable.expand_arrow : R.drawable.collapse_arrow);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.headerArrow:
			case R.id.header:
				if (headerOverflows && getActivity() != null && !headerAnimating) {
					// The direction is the opposite of the current state and the delta is full
					// minus collapsed. Example: collapsed 150, full 230, not expanded gives an
					// expansion by 80.
					HeightAnimation animation = new HeightAnimation(this, offerInfoText, !headerExpanded, headerFullHeight
							- headerCollapsedHeight);
					animation.setDuration(500);
					animation.setAnimationListener(new HeaderAnimationListener(this));
					offerInfoText.startAnimation(animation);

					// The state flips at once rather than at animation end, so the arrow shows the
					// target state and the end listener sees the new value.
					headerExpanded = !headerExpanded;
					setArrowImage(headerArrow, !headerExpanded);
				}

				break;
			case R.id.descriptionRL:
			case R.id.descArrow:
				if (descOverflows && getActivity() != null && !descAnimating) {
					HeightAnimation animation = new HeightAnimation(this, descriptionText, !descExpanded, descFullHeight
							- descCollapsedHeight);
					animation.setDuration(500);
					animation.setAnimationListener(new DescriptionAnimationListener(this));
					descriptionText.startAnimation(animation);

					descExpanded = !descExpanded;
					setArrowImage(descArrow, !descExpanded);
				}
				break;
			case R.id.infoIcon:
				Toast.makeText(getActivity(), R.string.messageForShopInfo, Toast.LENGTH_LONG).show();
				break;
			case R.id.thumbnail:
				resetMessageInput();
				// Hides the soft keyboard before the full image overlay is shown.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(shopMessageInput.getWindowToken(), 0);
				imageFrame.setVisibility(View.VISIBLE);
				break;
			case R.id.imageFrame:
				imageFrame.setVisibility(View.GONE);
				break;
		}
	}

	private void resetMessageInput() {
		shopMessageInput.clearFocus();
		// Turning focusability off and back on drops focus from the input while leaving it
		// editable on a later tap.
		shopMessageInput.setFocusableInTouchMode(false);
		shopMessageInput.setFocusable(false);
		shopMessageInput.setFocusableInTouchMode(true);
		shopMessageInput.setFocusable(true);
		updateConfirmVisibility();
	}

	public final void handleBack() {
		// Back order: close the image overlay, else release the focused input, else finish with
		// RESULT_OK and the message in the "messageForShop" extra of the activity's own intent.
		if (imageFrame.getVisibility() == View.VISIBLE) {
			imageFrame.setVisibility(View.GONE);
		} else if (shopMessageInput.isFocused()) {
			resetMessageInput();
		} else {
			Intent intent = getActivity().getIntent();
			intent.putExtra("messageForShop", shopMessageInput.getText().toString());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		updateConfirmVisibility();
		// Returning false lets the editor's default action still run after the confirmation is
		// updated.
		return false;
	}
}
