/*
 * Fills the order screen from the loaded basket, so model.basket must be set before it runs. It
 * updates the delivery price and headers, then the offer name, shop name, price and availability.
 * Next come bonus and purchase points for logged-in users, the delivery point or address, and the
 * quantity controls. It ends with a clickable shop regulation link. Every view it touches is
 * passed in by the fragment.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.utils.AccountCard;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

final class OrderViewRunnable implements Runnable {
    final TextView firstHeaderView;
    final TextView secondHeaderView;
    final AccountCard primaryAnimator;
    /**
     * Receives the offer name.
     */
    final TextView offerTotalView;
    /**
     * Receives the shop name through showShopName.
     */
    final AccountCard secondaryAnimator;
    /**
     * Receives the offer price through showPrice.
     */
    final TextView shippingView;
    /**
     * Receives the offer availability through showAvailability.
     */
    final TextView paymentView;
    final LinearLayout extrasLayout;
    final TextView pointsView;
    final EditText quantityField;
    final TextView hintView;
    final ImageButton plusButton;
    final ImageButton minusButton;
    final TextView termsView;
    final OrderFragment orderFragment;
    final boolean forceRefresh;
    final Activity activity;

    OrderViewRunnable(OrderFragment orderFragment, Activity activity, boolean forceRefresh, TextView firstHeaderView, TextView secondHeaderView, AccountCard primaryAnimator,
                      TextView offerTotalView, AccountCard secondaryAnimator, TextView shippingView, TextView paymentView, LinearLayout extrasLayout,
                      TextView pointsView, EditText quantityField, TextView hintView, ImageButton plusButton, ImageButton minusButton, TextView termsView) {
        this.orderFragment = orderFragment;
        this.activity = activity;
        this.forceRefresh = forceRefresh;
        this.firstHeaderView = firstHeaderView;
        this.secondHeaderView = secondHeaderView;
        this.primaryAnimator = primaryAnimator;
        this.offerTotalView = offerTotalView;
        this.secondaryAnimator = secondaryAnimator;
        this.shippingView = shippingView;
        this.paymentView = paymentView;
        this.extrasLayout = extrasLayout;
        this.pointsView = pointsView;
        this.quantityField = quantityField;
        this.hintView = hintView;
        this.plusButton = plusButton;
        this.minusButton = minusButton;
        this.termsView = termsView;
    }

    @Override
    public final void run() {
        orderFragment.showStatus(activity, "");
        // forceRefresh is passed through here and to nothing else in this method.
        OrderFragment.updateDeliveryPrice(orderFragment, forceRefresh, activity, this.firstHeaderView, this.secondHeaderView, this.primaryAnimator);
        offerTotalView.setText(orderFragment.model.basket.getOffer().getOfferName());
        OrderFragment.showShopName(orderFragment.model.basket.getOffer().getShopName(), activity, this.secondaryAnimator);
        OrderFragment.showPrice(orderFragment.model.basket.getOffer().getPrice(), activity, this.shippingView);
        OrderFragment.showAvailability(orderFragment.model.basket.getOffer().getAvailability(), activity, paymentView);
        final DeliveryMethod chosenMethod = orderFragment.model.findSelectedDeliveryMethod();
        // The layout is cleared before adding, so repeated runs do not stack bonus views; a bonus
        // of 0 or no selected method hides it.
        if (AccountManager.isLoggedIn(activity) && chosenMethod != null && chosenMethod.getBonusPoints() > 0) {
            this.extrasLayout.removeAllViews();
            this.extrasLayout.setVisibility(View.VISIBLE);
            OrderFragment.addBonusPointsView(this.activity, this.extrasLayout, activity.getString(R.string.extraForPayment), chosenMethod.getBonusPoints());
        } else {
            this.extrasLayout.setVisibility(View.GONE);
        }
        // Points text appears only for logged-in users with basket points above zero; otherwise
        // the view is hidden.
        if (AccountManager.isLoggedIn(activity) && orderFragment.model.basket.getPoints() > 0) {
            ProductUtils.setPointsText(activity, this.pointsView, R.string.zallavanPointsForBuying, orderFragment.model.basket.getPoints());
        } else {
            this.pointsView.setVisibility(View.GONE);
        }
        if (chosenMethod != null && chosenMethod.hasSubOptions()) {
            // A post-delivery method with no point chosen (-1) is prefilled with the locker that
            // SubmitOrderTaskRunnable saved on an earlier order.
            if (orderFragment.model.pointOfReceptionId == -1 && chosenMethod.isPostDelivery()) {
                orderFragment.model.pointOfReceptionId = ProductUtils.getInPostParcelLockerId(orderFragment.getActivity());
                orderFragment.model.pointOfReceptionName = ProductUtils.getInPostParcelLockerName(orderFragment.getActivity());
            }
            orderFragment.showBillingSummary(activity);
        } else if (orderFragment.model.deliveryAddress != null) {
            OrderFragment.applySelectedPoint(orderFragment, activity, orderFragment.model.deliveryAddress.getId());
        }
        orderFragment.finishCountEdit(this.activity, this.quantityField, this.hintView, this.plusButton, this.minusButton);
        // Single-element arrays, so the loop below makes exactly one pass, for the shop name and
        // its regulation URL.
        final String[] regulationName = new String[]{orderFragment.model.basket.getOffer().getShopName()};
        final String[] regulationUrls = new String[]{orderFragment.model.basket.getOffer().getShopRegulationUrl()};
        final SpannableStringBuilder termsBuilder = new SpannableStringBuilder();
        for (int n = 0; n <= 0; n++) {
            final String regulation = regulationName[0];
            final ShopNameSpan span = new ShopNameSpan(this.orderFragment, "", regulationUrls[0], this.activity);
            // The start is read before appending, so the span covers just the name; for example,
            // "Shop" appended to an empty builder gets a span from 0 to 4.
            final int startPos = termsBuilder.length();
            termsBuilder.append(regulation);
            termsBuilder.setSpan(span, startPos, termsBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, taps on clickable spans in the text are not dispatched.
        this.termsView.setMovementMethod(LinkMovementMethod.getInstance());
        this.termsView.setText(termsBuilder);
    }
}
