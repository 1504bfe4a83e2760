/*
 * Shows the order screen for one offer: a quantity stepper, the unit and total prices, the
 * delivery method, the address, and two place-order buttons, all backed by an OrderDeliveryState
 * model that is saved under "MODEL" and restored when the fragment is recreated. A quantity change
 * goes through refreshPrice. The first load runs a ProgressLoginTask behind a wait dialog, and
 * later loads run on a five-thread pool, with pendingRunnable marking the newest request. Many
 * static helpers take the fragment as a parameter and write to its model, and view updates from
 * background work are posted with runOnUiThread through small Runnable classes. Results from
 * started screens come back through onActivityResult, which updates the model and then revalidates
 * the order silently.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.images.ImageDownloader;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.UserDataActivity;
import pl.zallavan.account.UserDataFragment;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.account.model.Address;
import pl.zallavan.api.PersonalReceptionPointRequest;
import pl.zallavan.auth.ApiException;
import pl.zallavan.map.PickupBranch;
import pl.zallavan.utils.AccountCard;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.KeyboardListeningEditText;
import pl.zallavan.utils.ObservableScrollView;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.errors.RequestException;

import tr.ucuzu.R;

public class OrderFragment extends SherlockFragment implements View.OnClickListener {

    private static final String TAG = OrderFragment.class.getSimpleName();

    /**
     * Public and shared with the helper runnables and static helpers. The field paymentType holds
     * the count shown in orderCountView, and pointOfReceptionId, deliveryMethodId and
     * pricedReceptionPointId use -1 to mean none.
     */
    public OrderDeliveryState model;

    ImageView thumbnail;

    ImageView image;

    TextView extraPoints;

    private FrameLayout imageFrame;

    private View rootView;

    TextView offerNameView;

    TextView availabilityView;

    ObservableScrollView scrollView;

    /**
     * Built in onCreateView and used only by refreshPrice for non-initial price reloads.
     */
    private ThreadPoolExecutor executor;

    AccountCard offerInfoRow;

    private AccountCard paymentRow;

    AccountCard deliveryRow;

    AccountCard addressRow;

    Button placeOrderButton;

    Button placeOrderButton2;

    TextView orderCountView;

    LinearLayout orderButtonLayout2;

    KeyboardListeningEditText orderCountEdit;

    ImageButton minusButton;

    ImageButton plusButton;

    TextView priceView;

    TextView toPayPriceView;

    TextView includingDeliveryPriceView;

    TextView shopLinksView;

    LinearLayout extraBonusPointsLayout;

    LinearLayout placeOrder2Load;

    LinearLayout placeOrderLoad;

    TextView placeOrderInfoView;

    private TextView placeOrderWarningView;

    private TextView placeOrderWarning2View;

    private LinearLayout messageLayout;

    private LinearLayout invoiceLayout;

    private TextView messageView;

    private TextView invoiceView;

    /**
     * Holds the most recent OrderRetryRunnable. scheduleRetry compares against it by reference, so
     * only the newest request clears the loading state.
     */
    Runnable pendingRunnable;

    /**
     * Kept so the previous watcher can be removed before a new one is added on each tap of the
     * count. Without that, repeated taps would stack watchers on the same editor.
     */
    private QuantityWatcher quantityWatcher;

    /**
     * Builds one styled label and appends it to the layout. The points drawable sits at the right
     * end, with 3 dp between icon and text and 5 dp of top padding. The text and points are
     * formatted by ProductUtils.setPointsLabel.
     */
    static void addBonusPointsView(Activity activity, LinearLayout layout, String text, int points) {
        TextView view = new TextView(activity);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null,
                activity.getResources().getDrawable(R.drawable.zallavan_points), null);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimension(R.dimen.fontProductListSmall));
        view.setTextColor(activity.getResources().getColor(R.color.dark_gray_font));
        view.setCompoundDrawablePadding(ProductUtils.dpToPx(activity, 3));
        view.setPadding(0, ProductUtils.dpToPx(activity, 5), 0, 0);
        view.setTypeface(FontLoader.getRoboto(activity));
        ProductUtils.setPointsLabel(activity, view, text, points);
        layout.addView(view);
    }

    // fetches the delivery price for the chosen reception point when it has not been fetched yet
    static void handleBasketLoaded(OrderFragment fragment, Activity activity)
            throws ApiException, RequestException, IOException, InterruptedException {
        // Quietly does nothing when no delivery method is selected.
        DeliveryMethod selectedDelivery = fragment.model.findSelectedDeliveryMethod();
        // The request runs only for a "price from" method with a chosen point (not -1) that
        // differs from the point already priced. For example, with point 42 and
        // pricedReceptionPointId -1 the request runs and records 42, so a second call with point
        // 42 skips the request.
        if (selectedDelivery != null && selectedDelivery.hasPriceFrom()
                && (fragment.model.pricedReceptionPointId == -1L
                        || fragment.model.pricedReceptionPointId != fragment.model.pointOfReceptionId)
                && fragment.model.pointOfReceptionId != -1L) {
            PersonalReceptionPointRequest task = new PersonalReceptionPointRequest(activity,
                    MainMenuActivity.getConfig(activity), fragment.model.offerId,
                    fragment.model.quantity, fragment.model.pointOfReceptionId);
            // The result is read right after execute returns, so the request must finish inside
            // execute. Any exception propagates to the caller before the model is touched.
            task.execute();
            PickupBranch result = task.getReceptionPoint();
            // Recorded only after a successful request, so a failed call leaves the old id and the
            // next call tries again.
            fragment.model.pricedReceptionPointId = fragment.model.pointOfReceptionId;
            // updateDeliveryPrice adds receptionPointPrice to the total whenever the selected
            // method has a "price from" value.
            fragment.model.receptionPointPrice = result.getDistance();
        }
    }

    static void applySelectedPoint(OrderFragment fragment, Activity activity, long addressId) {
        // The current delivery address always wins over the passed id. The id argument only
        // matters when no address is set yet.
        if (fragment.model.deliveryAddress != null) {
            addressId = fragment.model.deliveryAddress.getId();
        }
        // -2 builds a new address from the basket's shipping data, passing the account email for both email
        // arguments.
        if (addressId == -2L && fragment.model.account != null) {
            fragment.model.deliveryAddress = new DeliveryAddress(fragment.model.basket.getShippingData(),
                    fragment.model.account.getEmail(), fragment.model.account.getEmail());
            fragment.showAddressSummary(activity);
        } else if (addressId != -1L) {
            DeliveryAddress address = AddressStore.loadAddress(activity,
                    fragment.model.account != null && AccountManager.isLoggedIn(activity)
                            ? fragment.model.account.getEmail() : "", addressId);
            if (address != null) {
                fragment.model.deliveryAddress = address;
                fragment.showAddressSummary(activity);
            } else {
                fragment.selectDefaultAddress(activity);
            }
        } else if (addressId == -1L) {
            fragment.selectDefaultAddress(activity);
        }
        // The delivery row is refreshed only for methods with sub-options. Without a selected
        // method, the reception point is reset to -1 so a stale point is not kept.
        DeliveryMethod selectedDelivery = fragment.model.findSelectedDeliveryMethod();
        if (selectedDelivery != null) {
            if (selectedDelivery.hasSubOptions()) {
                fragment.applyDeliveryRow(activity, selectedDelivery, fragment.deliveryRow);
            }
        } else {
            fragment.model.pointOfReceptionId = -1L;
        }
    }

    static void scheduleRetry(OrderFragment fragment, Activity activity, Runnable runnable) {
        // Copies model.quantity back into the displayed count before the points text is refreshed.
        fragment.model.paymentType = fragment.model.quantity;
        activity.runOnUiThread(new PointsTextRunnable(fragment));
        // The identity check ignores an older request that finishes after a newer one was
        // scheduled, so the spinner stays up until the latest one ends.
        if (fragment.pendingRunnable == runnable) {
            fragment.setPlaceOrderLoading(false, activity, fragment.placeOrderButton,
                    fragment.placeOrderButton2, fragment.placeOrderLoad, fragment.placeOrder2Load,
                    fragment.deliveryRow, fragment.addressRow);
        }
    }

    /**
     * Empty text, zero or negative values leave the count unchanged. Text that is not a number
     * makes Integer.valueOf throw NumberFormatException.
     */
    static void applyEnteredQuantity(OrderFragment fragment, TextView view) {
        if (view.getText().toString().length() > 0) {
            int entered = Integer.valueOf(view.getText().toString());
            if (entered > 0) {
                fragment.model.paymentType = entered;
                // Caps the count at the stepper maximum. For example, typing 1500 stores 999,
                // reprices for 999 and shows "999".
                if (fragment.model.paymentType > 999) {
                    fragment.model.paymentType = 999;
                }
                fragment.refreshPrice(fragment.model.paymentType, false, fragment.getActivity());
                fragment.orderCountView.setText(String.valueOf(fragment.model.paymentType));
            }
        }
        // The editor is closed in every case, including when the typed value was rejected.
        fragment.finishCountEdit(fragment.getActivity(), fragment.orderCountEdit,
                fragment.orderCountView, fragment.minusButton, fragment.plusButton);
    }

    /**
     * Downloads on the calling thread, and a null URL does nothing. When the download yields no
     * bitmap, a bundled error icon is shown instead.
     */
    static void showOfferImage(OrderFragment fragment, String imageUrl) throws IOException, URISyntaxException {
        if (imageUrl != null) {
            URL url = new URL(imageUrl);
            Bitmap bitmap = new ImageDownloader(fragment.getActivity(), url).getBitmap();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(fragment.getResources(),
                        R.drawable.stat_notify_sync_error);
            }
            // Skips the UI update when the fragment is detached or its activity is closing, so a
            // late download does not touch a dead screen.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.getActivity().runOnUiThread(new ThumbnailUpdater(fragment, bitmap));
            }
        }
    }

    /**
     * Picks the first matching error flag in a fixed order and posts one dialog. An unmatched
     * error gets the generic dialog from runDialogOnUiThread.
     */
    static void showOrderError(OrderFragment fragment, ApiException result) {
        if (result.isOfferUnavailable()) {
            DialogUtils.postDialogResource(fragment.getActivity(), R.string.orderErrorOffer);
        } else if (result.isDeliveryMethodUnavailable()) {
            DialogUtils.postDialogResource(fragment.getActivity(), R.string.orderErrorDelivery);
        } else if (result.isInvoiceAddressRequired()) {
            DialogUtils.postDialogResource(fragment.getActivity(), R.string.orderErrorInvoice);
        } else if (!result.isRequestFormatIncorrect() && !result.isIdentifierQuantityInvalid()) {
            if (result.isEmailRequired()) {
                DialogUtils.postDialogResource(fragment.getActivity(), R.string.orderErrorEmailAddress);
            } else if (result.isPhoneNumberRequired()) {
                DialogUtils.postDialogResource(fragment.getActivity(), R.string.orderErrorPhone);
            } else if (result.isShippingAddressRequired()) {
                DialogUtils.postDialogResource(fragment.getActivity(), R.string.orderErrorShippingAddress);
            } else if (!result.isPersonalReceptionPointUnavailable() && !result.isReceptionPointUnavailable()) {
                DialogUtils.runDialogOnUiThread(fragment.getActivity(), false, null, false);
            } else {
                DialogUtils.postDialogResource(fragment.getActivity(), R.string.orderErrorFixReceptionPoint);
            }
        } else {
            DialogUtils.postDialogResource(fragment.getActivity(), R.string.orderErrorTryAgainLater);
        }
    }

    static void updateDeliveryPrice(OrderFragment fragment, boolean initialLoad, Activity activity,
            TextView toPayPriceView, TextView includingDeliveryPriceView, AccountCard deliveryRow) {
        // An empty method list clears deliveryMethodId to -1, which makes validateOrder return
        // false.
        if (fragment.model.basket.getDeliveryMethods().size() > 0) {
            DeliveryMethod selectedDelivery = fragment.model.findSelectedDeliveryMethod();
            // When the stored method is no longer offered, the first method is chosen. A toast is
            // shown only after the first load, and only if a method had been chosen before.
            if (selectedDelivery == null) {
                selectedDelivery = fragment.model.basket.getDeliveryMethods().get(0);
                if (!initialLoad && fragment.model.deliveryMethodId != -1L) {
                    Toast.makeText(fragment.getActivity(), R.string.deliveryTypeNotAvailable,
                            Toast.LENGTH_LONG).show();
                }
                fragment.model.deliveryMethodId = selectedDelivery.getId();
            } else if (initialLoad && selectedDelivery.hasSubOptions()) {
                fragment.showBillingSummary(fragment.getActivity());
            }
            if (selectedDelivery.hasPriceFrom()) {
                // Total is offer price times the count plus the delivery cost. For example, 20.0 ×
                // 3 + 9.99 gives 69.99. "Price from" methods use the fetched receptionPointPrice
                // instead of the method price.
                showToPayPrice(fragment.model.basket.getOffer().getPrice() * fragment.model.paymentType
                        + fragment.model.receptionPointPrice, activity, toPayPriceView);
                showIncludingDelivery(fragment.model.receptionPointPrice, activity,
                        includingDeliveryPriceView);
            } else {
                showToPayPrice(fragment.model.basket.getOffer().getPrice() * fragment.model.paymentType
                        + selectedDelivery.getPrice(), activity, toPayPriceView);
                showIncludingDelivery(selectedDelivery.getPrice(), activity,
                        includingDeliveryPriceView);
            }
            deliveryRow.setContentText(selectedDelivery.getName());
            if (selectedDelivery.hasSubOptions()) {
                fragment.applyDeliveryRow(activity, selectedDelivery, deliveryRow);
            }
        } else {
            fragment.model.deliveryMethodId = -1L;
        }
    }

    /**
     * Prefers the billing address, then the delivery address, as the prefilled data. With neither
     * set, no userAddress or email is passed.
     */
    static void openPostMachineData(OrderFragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), UserDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("postMachineData", true);
        if (fragment.model.billingAddress != null) {
            bundle.putSerializable("userAddress", fragment.model.billingAddress);
            bundle.putString("email", fragment.model.billingAddress.getEmail());
        } else if (fragment.model.deliveryAddress != null) {
            bundle.putSerializable("userAddress", fragment.model.deliveryAddress);
            bundle.putString("email", fragment.model.deliveryAddress.getEmail());
        }
        bundle.putSerializable("loginRequired", false);
        bundle.putInt("quantity", fragment.model.quantity);
        bundle.putLong("offerId", fragment.model.offerId);
        bundle.putSerializable("deliveryMethod", fragment.model.findSelectedDeliveryMethod());
        bundle.putLong("pointOfReceptionId", fragment.model.pointOfReceptionId);
        bundle.putString("postMachineString", fragment.model.pointOfReceptionName);
        // invoiceChecked goes straight on the intent, while the other values travel in the bundle.
        // The result returns under 1012 and is handled in onActivityResult.
        intent.putExtra("invoiceChecked", fragment.model.confirmed);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1012);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_order, container, false);

        // A restored model keeps the count, the choices and the fetched prices across recreation.
        // A new model starts from its defaults.
        if (savedInstanceState != null) {
            model = (OrderDeliveryState) savedInstanceState.getSerializable("MODEL");
        } else {
            model = new OrderDeliveryState();
        }

        // Core and maximum size are both 5, and idle core threads retire after the 30 s
        // keep-alive. The queue holds at most 500 waiting tasks, and execute throws
        // RejectedExecutionException beyond that.
        executor = new ThreadPoolExecutor(5, 5, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(500));
        executor.allowCoreThreadTimeOut(true);

        // The fragment must be created with arguments holding offerId and price. Otherwise
        // getArguments returns null and this line fails.
        model.offerId = getArguments().getLong("offerId");
        model.price = getArguments().getDouble("price");
        orderButtonLayout2 = (LinearLayout) rootView.findViewById(R.id.orderButtonLayout2);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll);
        thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        thumbnail.setOnClickListener(this);
        image = (ImageView) rootView.findViewById(R.id.image);
        imageFrame = (FrameLayout) rootView.findViewById(R.id.imageFrame);
        imageFrame.setOnClickListener(this);
        offerNameView = (TextView) rootView.findViewById(R.id.offerName);
        offerNameView.setSelected(true);

        availabilityView = (TextView) rootView.findViewById(R.id.availability);

        minusButton = (ImageButton) rootView.findViewById(R.id.orderMinus);

        plusButton = (ImageButton) rootView.findViewById(R.id.orderPlus);

        orderCountView = (TextView) rootView.findViewById(R.id.orderCount);

        orderCountEdit = (KeyboardListeningEditText) rootView
                .findViewById(R.id.orderCountEdit);
        // Closing the keyboard while editing the count runs OrderFragmentRefresher.
        orderCountEdit.setKeyboardClose(new OrderFragmentRefresher(this));

        priceView = (TextView) rootView.findViewById(R.id.price);

        toPayPriceView = (TextView) rootView.findViewById(R.id.toPayPrice);

        includingDeliveryPriceView = (TextView) rootView
                .findViewById(R.id.includingDeliveryPrice);

        placeOrderButton = ((Button) rootView.findViewById(R.id.placeOrder));

        placeOrderButton2 = ((Button) rootView.findViewById(R.id.placeOrder2));

        placeOrderLoad = (LinearLayout) rootView.findViewById(R.id.placeOrderLoad);

        placeOrderInfoView = (TextView) rootView.findViewById(R.id.placeOrderInfo);

        placeOrder2Load = (LinearLayout) rootView.findViewById(R.id.placeOrder2Load);

        placeOrderButton.setOnClickListener(this);

        placeOrderButton2.setOnClickListener(this);

        minusButton.setOnClickListener(this);

        plusButton.setOnClickListener(this);

        shopLinksView = (TextView) rootView.findViewById(R.id.shopLinks);

        extraPoints = (TextView) rootView.findViewById(R.id.extraPoints);

        extraBonusPointsLayout = (LinearLayout) rootView.findViewById(R.id.extraBonusPoints);

        placeOrderWarningView = (TextView) rootView.findViewById(R.id.placeOrderWarning);
        placeOrderWarning2View = (TextView) rootView.findViewById(R.id.placeOrderWarning2);

        // Both warnings are visible only when logged in. The second is written with a negation but
        // gives the same result.
        placeOrderWarningView.setVisibility(AccountManager.isLoggedIn(getActivity()) ? View.VISIBLE
                : View.GONE);
        placeOrderWarning2View
                .setVisibility(!AccountManager.isLoggedIn(getActivity()) ? View.GONE
                        : View.VISIBLE);

        // Shows the model count, so a restored model keeps its quantity on screen.
        orderCountView.setText(String.valueOf(model.paymentType));
        orderCountView.setOnClickListener(this);

        offerInfoRow = new AccountCard(rootView.findViewById(R.id.offerInfo),
                R.string.offerInfoShopMessage, "shopblala",
                new ReloadRunnable(this));

        // The payment row always starts with the pay-on-receive text, and onActivityResult resets
        // it to the same text.
        paymentRow = new AccountCard(rootView.findViewById(R.id.payment),
                R.string.paymentType, getString(R.string.paymentTypeOnReceive),
                new CodPopupRunnable(this));
        paymentRow.showIcon();

        deliveryRow = new AccountCard(rootView.findViewById(R.id.delivery),
                R.string.deliveryType, "", new DeliveryTypeRunnable(this));

        addressRow = new AccountCard(rootView.findViewById(R.id.address),
                R.string.dispatchAddressInvoice, model.pointOfReceptionName,
                new AddressSelectRunnable(this));

        // The price argument is shown as the unit price before any basket data arrives.
        double priceOrderNumber = model.price;
        showPrice(priceOrderNumber, getActivity(), priceView);

        scrollView.setScrollViewListener(new OrderRefreshListener(this));
        // The second button bar starts hidden. OrderRefreshListener and LayoutRefreshListener can
        // show it later.
        orderButtonLayout2.setVisibility(View.GONE);
        // Posted so the refresh runs after the view is attached and laid out.
        rootView.post(new RefreshRunnable(this));

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutRefreshListener(this));

        messageLayout = (LinearLayout) rootView.findViewById(R.id.messageLL);
        invoiceLayout = (LinearLayout) rootView.findViewById(R.id.invoiceLL);

        messageLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);

        messageView = (TextView) rootView.findViewById(R.id.message);
        invoiceView = (TextView) rootView.findViewById(R.id.invoice);

        ProductUtils.applyFontToViews((ViewGroup) rootView, getActivity());

        return rootView;
    }

    final void openOfferInfo() {
        Intent intent = new Intent(getActivity(), OfferInfoActivity.class);
        // The result comes back under 1013, and its messageForShop becomes model.deliveryNote.
        intent.putExtra(pl.zallavan.order.DeliveryTypeFragment.basketSummaryKey, model.basket);
        intent.putExtra("messageForShop", model.deliveryNote);
        startActivityForResult(intent, 1013);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before the superclass call under the same key that onCreateView reads.
        outState.putSerializable("MODEL", model);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The first load uses the initial path, so the user sees a wait dialog while the basket
        // loads.
        refreshPrice(model.paymentType, true, getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    final void showAddressSummary(Activity activity) {
        // The caller must have set deliveryAddress. Complete addresses set an empty status, and
        // others show the full address text.
        if (model.deliveryAddress.hasAllRequiredFields()) {
            showStatus(activity, "");
        } else {
            showStatus(activity, model.deliveryAddress.getFullAddress());
        }
    }

    final void selectDefaultAddress(Activity activity) {
        // Stored addresses are read with "" as the owner key.
        LinkedList<DeliveryAddress> adresses = AddressStore.loadAddresses(activity, "");

        boolean exist = false;
        // The current address counts as existing only when its id is not negative and matches a
        // stored address.
        if (model.deliveryAddress != null && model.deliveryAddress.getId() > -1) {
            for (DeliveryAddress it : adresses) {
                if (it.getId() == model.deliveryAddress.getId()) {
                    exist = true;
                    break;
                }
            }
        }

        if (model.deliveryAddress != null && exist) {
            showStatus(activity, model.deliveryAddress.getFullAddress());
        } else {
            // When logged in, model.account must be set, because a fresh address from the basket's
            // shipping data is built with its email. Nothing changes while the basket is missing.
            if (AccountManager.isLoggedIn(activity)) {
                if (model.basket != null) {
                    model.deliveryAddress = new DeliveryAddress(model.basket.getShippingData(),
                            model.account.getEmail(), model.account.getEmail());
                    showAddressSummary(activity);
                }
            } else if (adresses.size() > 0) {
                model.deliveryAddress = adresses.get(0);
                showAddressSummary(activity);
            } else {
                model.deliveryAddress = null;
                showStatus(activity, "");
            }
        }
    }

    private void applyDeliveryRow(Activity activity, DeliveryMethod selectedDelivery,
            AccountCard deliveryRow) {
        // With a point chosen (or no method), the status asks for data when the address is missing
        // or hasMinimalFields is true. Otherwise the row shows the method name.
        if (model.pointOfReceptionId != -1 || selectedDelivery == null) {
            if (model.deliveryAddress == null || model.deliveryAddress.hasMinimalFields()) {
                showStatus(activity, activity.getString(R.string.fillData));
            }
        } else {
            deliveryRow.setContentText(selectedDelivery.getName());
        }
    }

    public final void updateOrderViews(boolean withProgress, Activity activity,
            TextView availabilityView, AccountCard offerInfoRow, TextView priceView,
            TextView toPayPriceView, LinearLayout orderButtonLayout2, EditText orderCountEdit,
            TextView orderCountView, ImageButton minusButton, ImageButton plusButton,
            TextView placeOrderInfoView, TextView shopLinksView, AccountCard addressRow,
            TextView includingDeliveryPriceView, TextView extraPoints) {

        // Skipped while the activity is missing or finishing, so background callbacks do not post
        // to a dead screen.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new OrderViewRunnable(this, activity, withProgress,
                    placeOrderInfoView, shopLinksView, addressRow, availabilityView,
                    offerInfoRow, priceView, includingDeliveryPriceView, orderButtonLayout2,
                    toPayPriceView, orderCountEdit, orderCountView, minusButton, plusButton,
                    extraPoints));
        }
    }

    private void refreshPrice(int quantity, boolean initial, Activity activity) {

        // The initial load runs through ProgressLoginTask with a wait message. The three null
        // arguments only fill its Void varargs.
        if (initial) {
            (new ProgressLoginTask(activity, new OrderLoadRunnable(this, quantity,
                    activity, initial), true, R.string.pleaseWait))
                    .execute(new Void[] {
                            null, null, null
                    });
        } else {
            // Each call replaces this, so scheduleRetry can tell whether the finishing
            // request is still the latest one.
            pendingRunnable = new OrderRetryRunnable(this, activity, quantity, initial);
            executor.execute(pendingRunnable);
        }
    }

    final void checkDeliveryMethods(AccountCard deliveryRow) {

        // An empty method list highlights the row, names the problem and shows a long toast. A
        // non-empty list only clears the highlight.
        if (model.basket.getDeliveryMethods().size() == 0) {
            deliveryRow.setContentColor(getActivity(), true);
            deliveryRow.setContentText(getString(R.string.noDeliveryMethods));
            Toast.makeText(getActivity(), R.string.noDeliveryMethodsInfo, Toast.LENGTH_LONG)
                    .show();
        } else {
            deliveryRow.setContentColor(getActivity(), false);
        }
    }

    public final void setPlaceOrderLoading(boolean visible, Activity activity,
            Button placeOrderButton, Button placeOrderButton2, LinearLayout placeOrderLoad,
            LinearLayout placeOrder2Load, AccountCard deliveryRow, AccountCard addressRow) {

        // The toggle runs on the UI thread, so background tasks may call this. A missing or
        // finishing activity makes it a no-op.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new VisibilityToggleRunnable(this, placeOrderButton,
                    visible, placeOrderButton2, placeOrderLoad, placeOrder2Load,
                    deliveryRow, addressRow));
        }
    }

    public static void toggleBarVisibility(ObservableScrollView scrollStep4,
            LinearLayout orderButtonLayout2, TextView placeOrderButton) {
        Rect rect = new Rect();
        scrollStep4.getHitRect(rect);

        // getLocalVisibleRect returns true while any part of the main button is on screen. The
        // sticky bar appears only once that button has fully scrolled away.
        if (placeOrderButton.getLocalVisibleRect(rect)) {
            orderButtonLayout2.setVisibility(View.GONE);
        } else {
            orderButtonLayout2.setVisibility(View.VISIBLE);
        }
    }

    public static void showAvailability(int responseAvail, Activity activity,
            TextView availabilityView) {
        // The value itself is printed for the day cases, so 7 gives "availableBelow 7
        // availableDays" in grey. Any value other than 1, 3, 7 or 14 reads as unavailable.
        if (responseAvail == 1) {
            availabilityView.setTextColor(activity.getResources().getColor(
                    R.color.green_color));
            availabilityView.setText(activity.getString(R.string.availableLowcase));
        } else if (responseAvail == 3 || responseAvail == 7 || responseAvail == 14) {
            availabilityView.setTextColor(activity.getResources().getColor(
                    android.R.color.darker_gray));
            availabilityView.setText(activity.getString(R.string.availableBelow) + " "
                    + String.valueOf(responseAvail) + " " + activity.getString(R.string.availableDays));
        } else {
            availabilityView.setTextColor(activity.getResources().getColor(
                    android.R.color.darker_gray));
            availabilityView.setText(activity.getString(R.string.unavailableLowcase));
        }
    }

    /**
     * The unit price, the total and the delivery cost are each formatted the same way by
     * ProductUtils, followed by a space and the currency string.
     */
    public static void showPrice(double price, Activity activity, TextView priceView) {
        StringBuilder priceOrderString = new StringBuilder();
        ProductUtils.appendPriceText(activity, price, priceOrderString);
        priceView.setText(priceOrderString.toString() + " "
                + activity.getString(R.string.currency));
    }

    static void showToPayPrice(double price, Activity activity, TextView toPayPriceView) {
        StringBuilder priceToPayString = new StringBuilder();
        ProductUtils.appendPriceText(activity, price, priceToPayString);
        toPayPriceView.setText(priceToPayString.toString() + " "
                + activity.getString(R.string.currency));
    }

    static void showIncludingDelivery(double price, Activity activity,
            TextView includingDeliveryPriceView) {

        StringBuilder priceToPayString = new StringBuilder();
        ProductUtils.appendPriceText(activity, price, priceToPayString);
        includingDeliveryPriceView.setText(priceToPayString.toString() + " "
                + activity.getString(R.string.currency));
    }

    public static void showShopName(String shopNameResponse, Activity activity,
            AccountCard offerInfoRow) {
        offerInfoRow.setContentText(activity.getString(R.string.offerFromShop) + " "
                + shopNameResponse);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.orderPlus: {
                FragmentActivity activity = getActivity();
                EditText newQuantityEdit = orderCountEdit;
                TextView orderQuantity = orderCountView;
                ImageButton newQuantityMinusButton = minusButton;
                ImageButton newQuantityPlusButton = plusButton;

                // An open editor's text is taken first, so a typed value is the base for the step.
                // Non-numeric text makes Integer.valueOf throw.
                if (newQuantityEdit.length() > 0
                        && newQuantityEdit.getVisibility() == View.VISIBLE) {
                    model.paymentType = Integer.valueOf(newQuantityEdit
                            .getText().toString());
                }

                // The increment happens before refreshPrice, so the new value is what gets priced.
                // For example, 998 becomes 999, and updateCountButtons then disables plus.
                if (model.paymentType < 999) {
                    refreshPrice(++model.paymentType, false, activity);
                    orderQuantity.setText(String.valueOf(model.paymentType));
                }
                finishCountEdit(activity, newQuantityEdit, orderQuantity, newQuantityMinusButton,
                        newQuantityPlusButton);
                break;
            }
            case R.id.orderMinus: {
                FragmentActivity activity = getActivity();
                EditText newQuantityEdit = orderCountEdit;
                TextView orderQuantity = orderCountView;
                ImageButton newQuantityMinusButton = minusButton;
                ImageButton newQuantityPlusButton2 = plusButton;

                if (newQuantityEdit.length() > 0
                        && newQuantityEdit.getVisibility() == View.VISIBLE) {
                    model.paymentType = Integer.valueOf(newQuantityEdit
                            .getText().toString());
                }

                // The count never goes below 1. At 1 the tap changes nothing except closing the
                // editor.
                if (model.paymentType > 1) {
                    refreshPrice(--model.paymentType, false, activity);
                    orderQuantity.setText(String.valueOf(model.paymentType));
                }
                finishCountEdit(activity, newQuantityEdit, orderQuantity, newQuantityMinusButton,
                        newQuantityPlusButton2);
                break;
            }
            // Swaps the count label for the editor, copies the count with the cursor at the end,
            // and opens the keyboard.
            case R.id.orderCount: {
                Activity activity = getActivity();
                EditText newQuantityEdit = orderCountEdit;
                TextView orderQuantity = orderCountView;
                orderQuantity.setVisibility(View.GONE);
                newQuantityEdit.setVisibility(View.VISIBLE);
                newQuantityEdit.setText(orderQuantity.getText());
                newQuantityEdit.setSelection(newQuantityEdit.getText().length());
                newQuantityEdit.requestFocus();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(newQuantityEdit, InputMethodManager.SHOW_IMPLICIT);
                // Removing the old watcher first keeps exactly one watcher on the editor, however
                // often the count is tapped.
                newQuantityEdit.removeTextChangedListener(quantityWatcher);
                quantityWatcher = new QuantityWatcher(this, newQuantityEdit);
                newQuantityEdit.addTextChangedListener(quantityWatcher);
                newQuantityEdit
                        .setOnEditorActionListener(new QuantityEditorActionListener(this));
                break;
            }

            case R.id.placeOrder:
            case R.id.placeOrder2: {

                finishCountEdit(getActivity(), orderCountEdit, orderCountView, minusButton,
                        plusButton);

                // Validation runs with messages. A logged-in user orders at once, while a guest
                // must first accept the rules dialog, which runs the same SubmitOrderRunnable.
                if (validateOrder(getActivity(), deliveryRow, addressRow, true)) {
                    Runnable placeOrderActions = new SubmitOrderRunnable(this);

                    if (AccountManager.isLoggedIn(getActivity())) {
                        AnalyticsTracker.getInstance().trackClick(getActivity(), "Android_cart_order_with_login");
                        placeOrderActions.run();
                    } else {
                        AnalyticsTracker.getInstance().trackClick(getActivity(), "Android_cart_order_without_login");
                        AcceptRulesDialog warning = new AcceptRulesDialog();
                        warning.setAcceptListener(placeOrderActions);
                        warning.show(getActivity().getSupportFragmentManager(), "accept");
                    }
                }

                break;
            }

            case R.id.invoiceLL: {
                FragmentActivity activity = getActivity();
                new Handler();
                // A delivery address must be set when the invoice row is tapped, or this
                // dereference fails.
                String email = model.deliveryAddress.getEmail();
                UserDataFragment.startInvoiceData(activity, email,
                        model.deliveryAddress);
                break;
            }

            case R.id.messageLL: {
                openOfferInfo();
                break;
            }

            case R.id.imageFrame:
                // Tapping the enlarged image hides it. Tapping the thumbnail first closes the
                // count editor, then shows the image.
                imageFrame.setVisibility(View.GONE);
                break;

            case R.id.thumbnail:
                finishCountEdit(getActivity(), orderCountEdit, orderCountView, minusButton,
                        plusButton);
                imageFrame.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        // Closes an open count editor so the keyboard does not stay up after leaving the screen.
        if (orderCountEdit.getVisibility() == View.VISIBLE) {
            finishCountEdit(getActivity(), orderCountEdit, orderCountView, minusButton, plusButton);
        }
        super.onPause();
    }

    /**
     * Returns true when the press was used to close the enlarged image or the count editor.
     * Otherwise it saves the model to the activity and returns false so normal back handling goes
     * on.
     */
    public final boolean handleBackPress() {
        if (imageFrame.getVisibility() == View.VISIBLE) {
            imageFrame.setVisibility(View.GONE);
            return true;
        }
        if (orderCountEdit.getVisibility() == View.VISIBLE) {
            finishCountEdit(getActivity(), orderCountEdit, orderCountView, minusButton, plusButton);
            return true;
        } 
        model.saveToActivity(getActivity());
        return false;
        
    }

    public final boolean validateOrder(Activity activity, AccountCard deliveryRow,
            AccountCard addressRow, boolean showMessage) {
        // Clears both row highlights first, so only the problems found in this call stay marked.
        DeliveryMethod selectedDelivery = model.findSelectedDeliveryMethod();
        boolean valid = true;
        deliveryRow.setContentColor(activity, false);
        addressRow.setContentColor(activity, false);
        String cantOrderMessage = "";

        DeliveryAddress addressToCheck = model.deliveryAddress;
        // Methods with sub-options check the billing address instead of the delivery address.
        if (selectedDelivery != null && selectedDelivery.hasSubOptions()) {
            addressToCheck = model.billingAddress;
        }

        // A missing address always fails. For a sub-option method with no point chosen, the
        // select-machine prompt is added after ", " and the delivery row is highlighted too.
        if (addressToCheck == null) {
            cantOrderMessage = cantOrderMessage + activity.getString(R.string.fillAddressData);
            if (selectedDelivery != null && selectedDelivery.hasSubOptions()) {
                if (model.pointOfReceptionId == -1) {
                    cantOrderMessage = cantOrderMessage
                            + (cantOrderMessage.length() > 0 ? ", " : "")
                            + activity.getString(R.string.selectPostMachine);
                    deliveryRow.setContentColor(activity, true);
                }
            }
            addressRow.setContentColor(activity, true);
            addressRow.setContentText(activity.getString(R.string.fillData));
            valid = false;
        } else {
            if (selectedDelivery != null && selectedDelivery.hasSubOptions()) {
                // With no point chosen, the address row asks for a post machine or a personal
                // reception point, depending on isPostDelivery.
                if (addressToCheck.hasMinimalFields() || model.pointOfReceptionId == -1) {
                    if (model.pointOfReceptionId == -1) {
                        this.addressRow.setContentColor(activity, true);
                        this.addressRow.setContentText(getString(selectedDelivery.isPostDelivery() ? R.string.selectPostMachine
                                : R.string.selectPersonalReceptionPoint));

                        valid = false;
                    } else {
                        if (addressToCheck.hasMinimalFields()) {
                            cantOrderMessage = cantOrderMessage
                                    + activity.getString(R.string.fillAddressData);
                            addressRow.setContentColor(activity, true);
                        }
                        if (model.pointOfReceptionId == -1) {
                            cantOrderMessage = cantOrderMessage
                                    + (cantOrderMessage.length() > 0 ? ", " : "")
                                    + activity.getString(selectedDelivery.isPostDelivery() ? R.string.selectPostMachine
                                            : R.string.selectPersonalReceptionPoint);
                            deliveryRow.setContentColor(activity, true);
                        }
                        valid = false;
                    }
                }

            } else {
                // For other methods, the address row is marked and the order blocked when
                // hasAllRequiredFields returns true.
                if (addressToCheck.hasAllRequiredFields()) {
                    cantOrderMessage = cantOrderMessage
                            + activity.getString(R.string.fillAddressData);
                    addressRow.setContentText(activity.getString(R.string.fillData));
                    addressRow.setContentColor(activity, true);
                    valid = false;
                }
            }
        }

        // The toast is posted only when showMessage is set. onActivityResult passes false so
        // results revalidate silently.
        if (!valid) {
            if (showMessage) {
                activity.runOnUiThread(new ToastRunnable(this, activity, cantOrderMessage));
            }
        }

        // Runs on every validation, so an empty method list toasts each time.
        checkDeliveryMethods(deliveryRow);
        // Even with a valid address, the order is blocked while no delivery method id is set.
        return valid && model.deliveryMethodId != -1;
    }

    final void finishCountEdit(Activity activity, EditText newQuantityEdit, TextView orderQuantity,
            ImageButton newQuantityMinusButton, ImageButton newQuantityPlusButton) {
        // Switching back does not apply the edited text; callers that need the typed value read
        // the editor first. A typed 0 gives way to the count shown.
        if (model.paymentType < 1) {
            // The count label is read back when the model count is below 1.
            model.paymentType = Integer.valueOf(orderCountView.getText().toString());
        }
        orderQuantity.setVisibility(View.VISIBLE);
        newQuantityEdit.setVisibility(View.GONE);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(newQuantityEdit.getWindowToken(), 0);
        // Done last so the button states match the count kept after editing.
        updateCountButtons(newQuantityMinusButton, newQuantityPlusButton);
    }

    final void updateCountButtons(ImageButton minusButton, ImageButton plusButton) {
        // The bounds match the stepper range 1 to 999. Values between them enable both buttons.
        switch (model.paymentType) {
            case 1:
                minusButton.setEnabled(false);
                plusButton.setEnabled(true);
                break;
            case 999:
                minusButton.setEnabled(true);
                plusButton.setEnabled(false);
                break;
            default:
                minusButton.setEnabled(true);
                plusButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, before the request code is checked.
        paymentRow.setContentText(getString(R.string.paymentTypeOnReceive));
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
            model.deliveryNote = data.getStringExtra("messageForShop");

        } else if (requestCode == 1012) {
            // For OK, the confirmed flag and any returned billing address are taken. A missing
            // userAddress keeps the old billing address.
            if (resultCode == Activity.RESULT_OK) {
                model.confirmed = data.getBooleanExtra("invoiceChecked", false);
                DeliveryAddress newBilling = (DeliveryAddress) data
                        .getSerializableExtra("userAddress");
                if (newBilling != null) {
                    model.billingAddress = newBilling;
                }

                showBillingSummary(getActivity());
            } else {
                // A cancel that returns data still carries the invoice checkbox state.
                if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    model.confirmed = data.getBooleanExtra("invoiceChecked", false);
                }
            }
            // For 1012 the model is updated from the returned intent for every result code that
            // returns one, not only OK.
            if (data != null) {
                model.readDeliveryResult(data);
            }
            showBillingSummary(getActivity());
        } else if (requestCode == 1006
                && resultCode == Activity.RESULT_OK) {
            // The chosen method's sub-options decide between the billing summary and an empty
            // status. Prices are then reloaded through the pool.
            model.readDeliveryResult(data);
            FragmentActivity activity = getActivity();
            boolean showDeliverableOptionLabel = false;
            for (DeliveryMethod delivery : model.basket.getDeliveryMethods()) {
                if (delivery.getId() == model.deliveryMethodId && delivery.hasSubOptions()) {
                    showBillingSummary(activity);
                    showDeliverableOptionLabel = true;
                    break;
                }
            }
            if (!showDeliverableOptionLabel) {
                showStatus(activity, "");
            }
            refreshPrice(model.paymentType, false, getActivity());
        } else if (requestCode == 1007
                && resultCode == Activity.RESULT_OK) {

            DeliveryMethod selectedDelivery = model.findSelectedDeliveryMethod();
            // Data must be present here, since it is read without a null check.
            model.confirmed = data.getBooleanExtra("invoiceChecked", false);
            DeliveryAddress newBilling = (DeliveryAddress) data
                    .getSerializableExtra("userAddress");
            Address shippingInfo = (Address) data.getSerializableExtra("shippingData");
            // The default is true, so a result without nothingSelected falls back to the default
            // address.
            if (data.getBooleanExtra("nothingSelected", true)) {
                selectDefaultAddress(getActivity());

            } else {
                // A returned address replaces the delivery address, and returned shipping data
                // replaces the basket's.
                if (newBilling != null) {
                    model.deliveryAddress = newBilling;
                    if (shippingInfo != null) {
                        model.basket.setShippingData(shippingInfo);
                    }

                    if (model.deliveryAddress != null) {
                        if (selectedDelivery != null) {

                            if (!selectedDelivery.hasSubOptions()) {
                                showAddressSummary(getActivity());
                            }
                        }
                    }
                }
            }
        }
        // Row highlights are refreshed after every result, with no toast.
        validateOrder(getActivity(), deliveryRow, addressRow, false);
        InvoicePreferences prefs = new InvoicePreferences(getActivity());
        // The invoice row shows only when the invoice was confirmed and preferences are stored.
        // Its text follows the company or person setting.
        invoiceLayout.setVisibility(model.confirmed && !prefs.isEmpty() ? View.VISIBLE: View.GONE);
        invoiceView.setText(prefs.isForCompany() ? R.string.forCompany : R.string.forPerson);
        // The message row shows only for a non-empty delivery note.
        messageLayout.setVisibility(model.deliveryNote != null && model.deliveryNote.length() > 0 ? View.VISIBLE : View.GONE);
        messageView.setText(model.deliveryNote);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void showBillingSummary(Activity activity) {
        // The billing address falls back to the delivery address and keeps it from then on, so a
        // later delivery change does not update billing.
        if (model.billingAddress == null && model.deliveryAddress != null) {
            model.billingAddress = model.deliveryAddress;
        }

        // Missing or minimal billing data asks for data. Otherwise the status reads as first name,
        // surname, a comma, then the reception point name.
        if (model.billingAddress == null || model.billingAddress.hasMinimalFields()) {
            showStatus(activity, activity.getString(R.string.fillData));
        } else {
            showStatus(activity, model.billingAddress.getFirstName() + " " + model.billingAddress.getSurname() + ", " + model.pointOfReceptionName);
        }
    }

    final void showStatus(Activity activity, String address) {
        // The activity must be non-null. The status text is applied on the UI thread by
        // ErrorMessageRunnable, so background callers can use it.
        activity.runOnUiThread(new ErrorMessageRunnable(this, address, activity));
    }
}
