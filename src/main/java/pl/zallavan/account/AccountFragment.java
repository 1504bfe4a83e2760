/*
 * Shows the signed-in account screen. onCreateView inflates the layout, restores or creates the
 * AccountHolder model, wires each account row to a runnable that opens its screen, and starts a
 * ProgressLoginTask that runs LoadAccountRunnable. Results from screens opened here come back
 * through onActivityResult and either update the model or reload the points. loadAvatar,
 * postUiRefresh and refreshZallavanPoints hand view updates to the UI thread through
 * runOnUiThread. A login callback is registered with OnlineClipboardManager on create and on each
 * resume, and cleared in onDestroy, so the static manager stops referring to this fragment once it
 * is destroyed.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.MalformedURLException;
import java.net.URL;

import pl.ixdavia.common.images.ImageDownloader;
import pl.zallavan.account.login.OnlineClipboardManager;
import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.account.model.Address;
import pl.zallavan.account.model.PointsSummary;
import pl.zallavan.clipboard.ClipboardList;
import pl.zallavan.utils.AccountButton;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.ResourceUtils;

import tr.ucuzu.R;

public class AccountFragment extends SherlockFragment implements OnClickListener {

    private static final String TAG = AccountFragment.class.getSimpleName();

    /**
     * Set by loadAvatar before AvatarRunnable is posted, so the runnable finds the bitmap already
     * in place.
     */
    Bitmap avatarBitmap;

    ImageView avatarImageView;

    private Button logOutButton;
    private AccountButton addressButton;
    private AccountButton ordersButton;
    Button clipboardButton;

    AccountButton pointsButton;

    TextView emailView;

    AccountHolder model;
    
    private ImageView avatarView;

    private AccountButton passwordButton;

    private AccountButton consentsButton;

    private LinearLayout pointsLayout;

    /**
     * Created in onCreateView, so it is bound to the Looper of the thread that builds the view.
     */
    Handler handler;

    /**
     * Downloads the avatar synchronously. A null URL does nothing, and a malformed one throws
     * before any download starts. A failed download (null bitmap) is replaced by the sync-error
     * icon, so whenever the URL is non-null, AvatarRunnable is posted with a non-null bitmap.
     */
    static void loadAvatar(AccountFragment fragment, String avatarUrl) throws MalformedURLException {
        if (avatarUrl != null) {
            URL url = new URL(avatarUrl);
            fragment.avatarBitmap = new ImageDownloader(fragment.getActivity(), url).download();
            // fall back to an error icon when the avatar could not be downloaded
            if (fragment.avatarBitmap == null) {
                fragment.avatarBitmap = BitmapFactory.decodeResource(fragment.getResources(),
                        R.drawable.stat_notify_sync_error);
            }
            fragment.getActivity().runOnUiThread(new AvatarRunnable(fragment));
        }
    }

    /**
     * Lets code on another thread ask for the e-mail text to be refreshed; EmailTextRunnable then
     * runs on the UI thread.
     */
    static void postUiRefresh(AccountFragment fragment) {
        fragment.getActivity().runOnUiThread(new EmailTextRunnable(fragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        // The "MODEL" key must match the one written in onSaveInstanceState; without a saved state
        // a fresh AccountHolder is used.
        if (savedInstanceState != null) {
            model = (AccountHolder) savedInstanceState.getSerializable("MODEL");
        } else {
            model = new AccountHolder();
        }
        handler = new Handler();

        avatarView = (ImageView)view.findViewById(R.id.avatar);
        avatarImageView = (ImageView) view.findViewById(R.id.avatarImage);
        avatarImageView.setImageResource(R.drawable.frame_avatar);
        emailView = (TextView) view.findViewById(R.id.email);
        clipboardButton = (Button) view.findViewById(R.id.clipboardButton);
        clipboardButton.setOnClickListener(this);
        logOutButton = (Button) view.findViewById(R.id.logOutBtn);
        logOutButton.setOnClickListener(this);
        emailView.setSelected(true);
        emailView.setOnClickListener(new SelectedTabClickListener(this));
        
        addressButton = new AccountButton(view.findViewById(R.id.addressBtn), R.drawable.icon_delivery, R.string.dispatchAddress,
                new OpenAddressesRunnable(this));
        ordersButton = new AccountButton(view.findViewById(R.id.ordersBtn), R.drawable.icon_basket, R.string.orders, new OpenOrdersRunnable(this));
        // When the basket feature flag is off, both the orders row and its delimiter are removed
        // from the layout, so no stray separator remains.
        if (!ResourceUtils.getBooleanResource(R.bool.featureBasket, getActivity())) {
            view.findViewById(R.id.ordersBtn).setVisibility(View.GONE);
            view.findViewById(R.id.ordersBtnDelimiter).setVisibility(View.GONE);
        }
        
        pointsLayout = (LinearLayout)view.findViewById(R.id.pointsDiv);
        pointsButton = new AccountButton(view.findViewById(R.id.zallavanPointsBtn), R.drawable.icon_points, R.string.zallavanPoints, new OpenZallavanPointsRunnable(this));
        // With the points feature off, the button's views and the whole points container are
        // hidden.
        if (!ResourceUtils.getBooleanResource(R.bool.featureZallavanPoints, getActivity())) {
        	pointsButton.hideViews();
        	pointsLayout.setVisibility(View.GONE);
        }
        
        passwordButton = new AccountButton(view.findViewById(R.id.passwordBtn), R.drawable.icon_padlock, R.string.zallavanPassword, new OpenChangePasswordRunnable(this));
        consentsButton = new AccountButton(view.findViewById(R.id.consentsBtn), R.drawable.icon_tick, R.string.consents, new OpenConsentsRunnable(this));
        
        // Applied after every view has been found and configured, so the font reaches all children
        // of the inflated layout.
        ProductUtils.applyFontToViews((ViewGroup)view, getActivity());
        
        // Account data is fetched behind a progress dialog showing the loading text; the three
        // nulls are the task's execute parameters.
        new ProgressLoginTask(getActivity(), new LoadAccountRunnable(this), true, R.string.loading).execute(null, null, null);
        loadAccountData();

        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("MODEL", model);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens the clipboard list with a left slide; overridePendingTransition must follow
        // startActivity to affect that transition.
        case R.id.clipboardButton:
           	Intent intent = new Intent(getActivity(), ClipboardList.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        	break;
        case R.id.logOutBtn:
        	LogoutDialogFragment dialog = new LogoutDialogFragment();
            // Once the logout dialog is dismissed, FinishIfNotLoggedInRunnable decides whether
            // this screen stays open.
            dialog.setDismissCallback(new FinishIfNotLoggedInRunnable(this));
            dialog.show(getActivity().getSupportFragmentManager(), "");
        	break;
        }
    }

    @Override
    public void onResume() {
        // Re-registers the callback on every resume, replacing any callback set while the fragment
        // was in the background.
        loadAccountData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        OnlineClipboardManager.setLoginCallback(null);
        super.onDestroy();
    }

    /**
     * Points the static OnlineClipboardManager login callback at this fragment; onDestroy resets
     * it to null.
     */
    private void loadAccountData() {
        OnlineClipboardManager.setLoginCallback(new RefreshClipboardRunnable(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is acted on only with RESULT_OK. 1001 marks the password as set. 1002
        // replaces the address with the "shippingData" extra. 1003 reloads points through a
        // progress task. 1004 takes the PointsSummary from the "zallavanPoints" extra and redraws
        // it.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            model.userData.markPasswordSet();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            Address returnData = (Address) data.getSerializableExtra("shippingData");
            model.userData.updateAddress(returnData);              
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            new ProgressLoginTask(getActivity(), new LoadPointsRunnable(this), true, R.string.loading).execute(null, null, null);
        } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            model.zallavanPoints = (PointsSummary) data.getSerializableExtra("zallavanPoints");
            refreshZallavanPoints();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Can be called from any thread, because the text update is posted to the UI thread.
     */
    final void refreshZallavanPoints() {
        getActivity().runOnUiThread(new PointsTextRunnable(this));
    }

}
