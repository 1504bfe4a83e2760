/*
 * Shows one order's details. onCreateView reads the Order from the arguments, finds the summary
 * views and starts LoadOrderDetailsTask through ProgressLoginTask. Once that task has stored
 * orderDetails, ShowOrderDetailsRunnable fills the views on the UI thread and calls addShopOrders.
 * That method inflates one row per sub-order, with its products and contact buttons, and loads
 * each logo on this fragment's pool through OrdersAdapter.loadImage.
 */
package pl.zallavan.account;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.account.model.Order;
import pl.zallavan.account.model.OrderItem;
import pl.zallavan.account.model.OrderSummary;
import pl.zallavan.account.model.SubOrder;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class OrderDetailsFragment extends SherlockFragment {

    private LinearLayout shopOrdersLayout;
    /**
     * LoadOrderDetailsTask reads the order id from here.
     */
    Order orderData;
    /**
     * Null until LoadOrderDetailsTask fills it, which happens just before ShowOrderDetailsRunnable
     * is posted.
     */
    OrderSummary orderDetails;
    private LayoutInflater inflater;
    private ThreadPoolExecutor executor;

    /**
     * Package-private so that ShowOrderDetailsRunnable can fill them once the details arrive.
     */
    TextView statusView;
    TextView orderValueView;
    TextView deliveryValueView;
    TextView paymentTypeView;
    TextView productsNumView;
    TextView extraPointsView;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderdetails, container, false);

        // Kept for addShopOrders and addOrderProducts, which inflate rows after this method has
        // returned.
        this.inflater = inflater;
        // Pool for shop thumbnails: one core thread, up to two, and any idle thread ends
        // after 30 s. Because the queue is bounded, the second thread starts only once 500 tasks
        // are waiting. With 2 running and 500 queued, the 503rd execute is rejected with an
        // exception.
        executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(500));
        // Lets the single core thread end after 30 s idle as well, so an idle pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);

        Bundle data = getArguments();
        // Expects the Order serialized under the key "order".
        orderData = (Order) data.getSerializable("order");

        statusView = (TextView) (view.findViewById(R.id.status));
        orderValueView = (TextView) (view.findViewById(R.id.orderValue));
        deliveryValueView = (TextView) (view.findViewById(R.id.deliveryValue));
        paymentTypeView = (TextView) (view.findViewById(R.id.paymentType));
        productsNumView = (TextView) (view.findViewById(R.id.productsNum));
        extraPointsView = (TextView) (view.findViewById(R.id.extraPoints));

        shopOrdersLayout = (LinearLayout) view.findViewById(R.id.shopOrders);

        ProductUtils.applyFontToViews((ViewGroup) view, getActivity());

        // The views above are assigned first because ShowOrderDetailsRunnable writes to them once
        // loading ends.
        LoadOrderDetailsTask detailsTask = new LoadOrderDetailsTask(this);
        ProgressLoginTask task = new ProgressLoginTask(getActivity(), detailsTask, true,
                R.string.pleaseWait);
        task.execute(new Void[] {null, null, null});

        return view;
    }


    /**
     * Called from ShowOrderDetailsRunnable on the UI thread after orderDetails is set. Rows are
     * only appended to shopOrdersLayout, and nothing clears it first. A null sub-order list adds
     * no rows.
     */
    final void addShopOrders() {
        if (orderDetails.getSubOrders() != null) {
            for (SubOrder s : orderDetails.getSubOrders()) {
                LinearLayout shopOrderLayout = (LinearLayout) inflater.inflate(
                        R.layout.layout_ordershopitem, null);
                ImageView image = (ImageView) shopOrderLayout.findViewById(R.id.shopThumb);
                // Without a logo URL the thumbnail is hidden rather than left empty. With one, the
                // pool fills it later.
                if (s.getShopInfo().getLogoUrl() != null) {
                    OrdersAdapter.loadImage(getActivity(), executor, image, s.getShopInfo()
                            .getLogoUrl());
                } else {
                    image.setVisibility(View.GONE);
                }
                ((TextView) shopOrderLayout.findViewById(R.id.order)).setText(getString(R.string.orderNrUpcase)
                        + s.getId());
                TextView status = ((TextView) shopOrderLayout.findViewById(R.id.status));
                // The row's status label shows the sub-order state in dark gray on white.
                status.setText(Order.getStateLabel(s.getState()));
                status.setTextColor(getResources().getColor(R.color.dark_gray_font));
                status.setBackgroundColor(getResources().getColor(android.R.color.white));

                TextView costView = ((TextView) shopOrderLayout.findViewById(R.id.deliveryCost));
                StringBuilder priceText = new StringBuilder();
                ProductUtils.appendPriceText(getActivity(), s.getDeliveryCost(), priceText);
                // Shows the delivery cost as ProductUtils formats it, followed by a space and the
                // currency string.
                costView.setText(priceText + " " + getActivity().getString(R.string.currency));

                ((TextView) shopOrderLayout.findViewById(R.id.deliveryType)).setText(s.getDeliveryMethod());
                ImageButton emailShop = (ImageButton) shopOrderLayout.findViewById(R.id.askShop);
                ImageButton phoneShop = (ImageButton) shopOrderLayout.findViewById(R.id.callShop);
                // Products go into this row's own container before the row is added to the screen.
                addOrderProducts(s, (LinearLayout) shopOrderLayout.findViewById(R.id.oneOrderDetailsLL));

                // Each contact button is shown only when its address exists, so a tap never builds
                // an intent from a null value.
                if (s.getShopInfo().getEmail() != null) {
                    emailShop.setOnClickListener(new EmailShopClickListener(this, s));
                } else {
                    emailShop.setVisibility(View.GONE);
                }

                if (s.getShopInfo().getPhone() != null) {
                    phoneShop.setOnClickListener(new CallShopClickListener(this, s));
                } else {
                    phoneShop.setVisibility(View.GONE);
                }
                ProductUtils.applyFontToViews(shopOrderLayout, getActivity());
                shopOrdersLayout.addView(shopOrderLayout);
            }
        }
    }


    /**
     * Adds one product row per item of the sub-order into the given container, each showing name,
     * price with currency, and quantity.
     */
    private void addOrderProducts(final SubOrder s, final LinearLayout container) {
        for (OrderItem oi : s.getItems()) {
            LinearLayout itemOrderLayout = (LinearLayout) inflater.inflate(
                    R.layout.layout_oneorderdetails, null);
            TextView productNameView = (TextView) itemOrderLayout.findViewById(R.id.productName);
            SpannableStringBuilder productNameBuilder = new SpannableStringBuilder();
            StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
            productNameBuilder.append(getString(R.string.offerName) + " " + oi.getOfferName());
            // Bold starts right after the label, so it covers the space and the offer name. For
            // example, with a 5-character label and the name Shoe, the text is 10 characters long
            // and indices 5 to 10 are bold.
            productNameBuilder.setSpan(span, getString(R.string.offerName).length(),
                    productNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productNameView.setText(productNameBuilder);
            TextView priceView = (TextView) itemOrderLayout.findViewById(R.id.price);
            StringBuilder priceBuilder = new StringBuilder();
            ProductUtils.appendPriceText(getActivity(), oi.getPrice(), priceBuilder);

            priceView.setText(priceBuilder + " " + getActivity().getString(R.string.currency));

            TextView amountView = (TextView) itemOrderLayout.findViewById(R.id.amount);
            amountView.setText(String.valueOf(oi.getQuantity()));
            ProductUtils.applyFontToViews(itemOrderLayout, getActivity());
            container.addView(itemOrderLayout);
        }
    }
}
