/*
 * Asks the user to confirm logout in a dialog with no title that shows the account email. The
 * confirm and cancel buttons get LogoutConfirmListener and LogoutCancelListener. Both reach back
 * into this fragment to dismiss it, and on confirm the listener also runs dismissCallback.
 */
package pl.zallavan.account;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class LogoutDialogFragment extends DialogFragment {

    private static final String TAG = LogoutDialogFragment.class.getSimpleName();

    /**
     * Set through setDismissCallback and never saved, so a recreated dialog starts with it null.
     */
    Runnable dismissCallback;


    public final void setDismissCallback(final Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }


    @Override
    public void onSaveInstanceState(final Bundle out) {
        // state is intentionally not saved
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.logout_dialog, null);

        // Requested here, before the returned view becomes the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogView.findViewById(R.id.logOutBtn).setOnClickListener(new LogoutConfirmListener(this));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new LogoutCancelListener(this));

        TextView email = (TextView) dialogView.findViewById(R.id.email);
        email.setText(AccountManager.getEmail(getActivity()));

        // Fonts are applied to the whole inflated tree, including the email text set just above.
        ProductUtils.applyFontToViews((ViewGroup) dialogView, getActivity());
        return dialogView;

    }


    @Override
    public void show(final FragmentManager manager, final String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
