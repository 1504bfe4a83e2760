/*
 * Static helpers that build and show the app's alert dialogs for network, server, SSL, clipboard,
 * memory and barcode-search situations. The post and run methods hand a small Runnable to a
 * Handler or to runOnUiThread, and that Runnable later calls back into showDialog,
 * showNetworkErrorDialog or showIllegalResponseDialog on the UI thread. Most dialogs start from
 * createBaseDialog, and buildDialog then picks their buttons from the cancelable, action and
 * allowRetry flags. Nearly every entry point first checks isFinishing so no dialog is attached to
 * an activity that is closing.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import tr.ucuzu.R;

public class DialogUtils {

    /**
     * Read by the illegal-response and clipboard dialogs to choose the "update" message text;
     * nothing in this class assigns it.
     */
    private static boolean showUpdateMessage;
    private final static String TAG = DialogUtils.class.getSimpleName();

    /**
     * The runnable is posted to the caller's Handler, so the dialog appears on whatever thread
     * owns that Handler's looper, normally the UI thread.
     */
    public static void postNetworkError(final Activity activity, final Handler handler, final Runnable action, final Runnable cancelAction) {
        if(!activity.isFinishing()) {
            handler.post(new ShowErrorAnimatorRunnable(activity, action, cancelAction));
        }
    }

    /**
     * The null check covers callers that no longer hold an activity; runOnUiThread runs at once on
     * the UI thread and otherwise queues the task.
     */
    public static void runDialogOnUiThread(final Activity activity, final boolean cancelable, final Runnable action, final boolean allowRetry) {
        if(activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new IllegalResponseRunnable(activity, cancelable, action, allowRetry));
        }
    }

    public static void showClipboardError(final Activity activity) {
        if(activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ClipboardResponseErrorRunnable(activity));
        }
    }

    /**
     * Callable directly on the UI thread or through IllegalResponseRunnable; the title and message
     * pair depends only on showUpdateMessage.
     */
    public static void showIllegalResponseDialog(final Activity activity, final boolean cancelable, final Runnable action, final boolean allowRetry) {
        if(activity.isFinishing()) {
            return;
        }
        if(showUpdateMessage) {
            showDialog(activity, R.string.serverIllegalResponseUpdateTitle, R.string.serverIllegalResponseUpdate, cancelable, action, allowRetry);
        } else {
            showDialog(activity, R.string.serverIllegalResponseTitle, R.string.serverIllegalResponse, cancelable, action, allowRetry);
        }
    }

    /**
     * Keeps the clipboard title in both cases; only the message switches between the update and
     * plain illegal-response texts.
     */
    public static void showClipboardErrorDialog(final Activity activity, final boolean cancelable, final Runnable action, final boolean allowRetry) {
        if(activity.isFinishing()) {
            return;
        }
        if(showUpdateMessage) {
            showDialog(activity, R.string.clipboardErrorDialogTitle, R.string.serverIllegalResponseUpdate, cancelable, action, allowRetry);
        } else {
            showDialog(activity, R.string.clipboardErrorDialogTitle, R.string.serverIllegalResponse, cancelable, action, allowRetry);
        }
    }

    public static void postDialogWithAction(final Activity activity, final Handler handler, final Runnable runnable1) {
        if(!activity.isFinishing()) {
            handler.post(new IllegalUrlRunnable(activity, runnable1));
        }
    }

    /**
     * The dialog is built before the isFinishing check, so a closing activity still pays for the
     * build but never shows the dialog; show() failures are printed and swallowed instead of
     * crashing the caller.
     */
    public static void showDialog(final Activity activity, final int titleId, final int messageId, final boolean cancelable, final Runnable action, final boolean allowRetry) {
        Dialog dialog = buildDialog(activity, titleId, messageId, cancelable, action, allowRetry);

        if(!activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The network error dialog's buttons are set in order, so a later setter of the same slot
     * wins: with cancelable true and a non-null cancelAction, the neutral "cancel" replaces
     * "close". With no flags or callbacks set, only the base neutral OK remains.
     */
    public static void showNetworkErrorDialog(final Activity activity, final boolean cancelable, final Runnable action, final Runnable cancelAction) {

        final AlertDialog.Builder builder = createBaseDialog(activity, R.string.NIOExcTitle);

        builder.setMessage(R.string.NIOExc);
        // Close finishes the activity, and so does Back or tapping outside, through the cancel
        // listener.
        if (cancelable) {
            builder.setNeutralButton(R.string.close, new NetworkErrorCloseListener(activity));
            builder.setOnCancelListener(new NetworkErrorCancelListener(activity));
        }
        if (action != null) {
            builder.setPositiveButton(R.string.try_again, new RunOnClickListener(action));
        }
        if (cancelAction != null) {
            builder.setNeutralButton(R.string.cancel, new CancelClickListener(cancelAction));
        }

        final Dialog dialog = builder.create();
        if(!activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds without showing, so callers can decide when to show the dialog or adjust it first.
     */
    public static Dialog buildDialog(final Activity activity, final int titleId, final int messageId, final boolean cancelable, final Runnable action, final boolean allowRetry) {
        
        final AlertDialog.Builder builder = createBaseDialog(activity, titleId);
        builder.setMessage(messageId);
        // Example: allowRetry false, cancelable false, action null gives an OK button; allowRetry
        // false with cancelable true and no action gives no positive button, only "close".
        if (allowRetry || (!cancelable && action == null)) {
            builder.setPositiveButton(R.string.ok, new DismissOnClickListener());
        }
        // Clears the neutral OK that createBaseDialog added, so a neutral button appears only when
        // cancelable adds "close".
        builder.setNeutralButton(null, null);
        if (cancelable) {
            builder.setNeutralButton(R.string.close, new FinishActivityOnClickListener(activity));
            builder.setOnCancelListener(new FinishOnCancelListener(activity));
        }
        // Set after the OK branch, so a non-null action always turns the positive button into "try
        // again" running that action, even when allowRetry is true.
        if (action != null) {
            builder.setPositiveButton(R.string.try_again, new RunnableOnClickListener(action));
        }
        return builder.create();
    }

    /**
     * Both branches pass the same flags; only the message changes between the SSL text and the
     * generic I/O text.
     */
    public static void postIoError(final Handler handler, final Activity activity, final boolean cancelable, final IOException exception, final Runnable action, final boolean allowRetry)
    {
        if(!activity.isFinishing()) {
            Runnable runnable;

            // An unverified SSL peer gets its own message; every other IOException, including
            // other SSL failures, gets the generic network one.
            if(exception instanceof SSLPeerUnverifiedException) {
                runnable = new SslErrorRunnable(activity, cancelable, action, allowRetry);
            } else {
                runnable = new IoErrorDialogRunnable(activity, cancelable, action, allowRetry);
            }

            // With a null handler the runnable is built but never posted, so no dialog appears.
            if(handler != null) {
                handler.post(runnable);
            }
            return;
        } else {
            return;
        }
    }

    /**
     * No isFinishing check and no explicit buttons, so the only button is the base neutral OK with
     * no listener.
     */
    public static void showMessage(final Context context, final int titleId, final int messageId) {
        AlertDialog.Builder builder = createBaseDialog(context, titleId);

        builder.setMessage(messageId);
        builder.create().show();
    }

    /**
     * ServerUnavailableRunnable fixes allowRetry to true and re-checks isFinishing when it runs,
     * because the activity may start finishing between the post and its execution.
     */
    public static void postDialog(final Activity activity, final Handler handler, final boolean cancelable, final Runnable action)
    {
        if(!activity.isFinishing()) {
            handler.post(new ServerUnavailableRunnable(activity, cancelable, action));
        }
    }

    /**
     * The action runs both on OK and on cancel, so callers get one callback whichever way the user
     * leaves; the dialog is returned unshown.
     */
    public static AlertDialog createNoMemoryDialog(final Context context, final Runnable action) {
        final AlertDialog.Builder builder = createBaseDialog(context, R.string.noMemoryTitle);
        builder.setMessage(R.string.noMemoryInClipboard);
        builder.setNeutralButton(android.R.string.ok, new DismissRunOnClickListener(action));
        builder.setOnCancelListener(new RunOnCancelListener(action));
        return builder.create();
    }

    public static void showNoMemoryDialog(final Context context) {
        final AlertDialog.Builder builder = createBaseDialog(context, R.string.noMemoryTitle);
        builder.setMessage(R.string.notEnoughMemory);
        builder.create().show();
    }

    /**
     * Shared starting point: title, alert icon and a neutral OK with no listener, which the dialog
     * dismisses on its own; callers may override or clear that button.
     */
    private static AlertDialog.Builder createBaseDialog(final Context context, final int titleId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNeutralButton(android.R.string.ok, null);
        return builder;
    }

    /**
     * The code text is shown in an editable field, so the search buttons use whatever the user has
     * typed, not only the scanned value.
     */
    public static void showUnknownCodeDialog(final Activity activity, final ActivityCallbacks callback,
                                             final String qrCode) {
        if(!activity.isFinishing()) {
            final AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
            alertbox.setIcon(android.R.drawable.ic_dialog_alert);
            alertbox.setTitle(R.string.unknownCodeTypeTitle);
            final LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = li.inflate(R.layout.unknown_code, null);
            final EditText textView = (EditText) view.findViewById(R.id.qrCodeContent);
            textView.setText(qrCode);

            final Button searchButton = (Button) view.findViewById(R.id.searchUsingThisApp);

            // Searching inside the app needs a callback; without one the button is removed from
            // the layout, leaving web search and OK.
            if(callback != null) {
                searchButton.setText(new StringBuilder(activity.getString(R.string.searchUsingThisApp))
                        .append(" ").append(activity.getString(R.string.app_name)).toString());
                searchButton.setOnClickListener(new SearchClickListener(callback, textView));
            } else {
                searchButton.setVisibility(View.GONE);
            }

            final Button webSearch = (Button) view.findViewById(R.id.searchUsingPlatform);
            webSearch.setOnClickListener(new WebSearchClickListener(textView, activity));
            alertbox.setView(view);
            alertbox.setNeutralButton(R.string.ok,
                    new ActivityDismissClickListener(activity));
            // Back is handled by the key listener instead of plain cancel, so it follows the same
            // finish rule as the OK button.
            alertbox.setOnKeyListener(new BarcodeKeyListener(activity));
            alertbox.create().show();
        }
    }

    /**
     * An empty or null type string leaves the dialog without a message line.
     */
    public static void showManualSearchDialog(Activity activity, final ActivityCallbacks callback, final String code, final String qrCodeType) {
        if(!activity.isFinishing()) {
            final AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
            alertbox.setIcon(android.R.drawable.ic_dialog_info);
            alertbox.setTitle(R.string.searchProduct);
            if (qrCodeType != null && !qrCodeType.equals("")) {
                alertbox.setMessage(qrCodeType);
            }
            final LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = li.inflate(R.layout.manual_code_search, null);
            final EditText textView = (EditText) view.findViewById(R.id.qrCodeContent);
            textView.setHint(activity.getString(R.string.manualSearchCodeTitle));
            textView.setSelection(textView.getText().length(), textView.getText().length());
            // Both lookups use R.id.qrCodeContent, so textView and manualQrCode are the same view;
            // the hint, the code text and the listeners all land on one field.
            final EditText manualQrCode = (EditText) view.findViewById(R.id.qrCodeContent);
            manualQrCode.setText(code);
            if (callback != null) {
                alertbox.setPositiveButton(R.string.ok, new ManualSearchConfirmListener(callback, manualQrCode));
            }
            alertbox.setView(view);
            alertbox.setNegativeButton(R.string.cancel, new FinishOnNegativeListener(activity));
            alertbox.setOnKeyListener(new BackKeyDismissListener(activity));
            final AlertDialog ad = alertbox.create();
            textView.setOnFocusChangeListener(new SoftInputFocusListener(ad));
            // getButton returns a button only after show(), so the positive button can be disabled
            // only here; this happens only when the field is empty and a positive button exists.
            textView.addTextChangedListener(new ButtonEnableWatcher(ad));

            ad.show();
            if (textView.length() == 0) {
                ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    /**
     * Only the OK button is set, and its listener receives the activity.
     */
    public static void showCameraBugDialog(Activity activity) {
        if(!activity.isFinishing()) {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
            alertbox.setTitle(activity.getString(R.string.gac_msg_camera_framework_bug_title));
            alertbox.setMessage(activity.getString(R.string.gac_msg_camera_framework_bug));
            alertbox.setPositiveButton(R.string.gac_button_ok, new FinishOnClickListener(activity));
            alertbox.show();
        }
    }

    /**
     * Like runDialogOnUiThread, this tolerates a null activity.
     */
    public static void postDialogFlags(final Activity activity, final boolean showImage, final boolean finishOnClick)
    {
        if(activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new NetworkErrorRunnable(activity, showImage, finishOnClick));
        }
    }

    /**
     * The resource id is passed through unchanged to OrderErrorRunnable.
     */
    public static void postDialogResource(final Activity activity, final int resourceId) {
        if(!activity.isFinishing()) {
            activity.runOnUiThread(new OrderErrorRunnable(activity, resourceId));
        }
    }

    /**
     * Unlike showClipboardError, this passes a finishOnClick flag to a separate runnable.
     */
    public static void postDialogFlag(final Activity activity, final boolean finishOnClick) {
        if(!activity.isFinishing()) {
            activity.runOnUiThread(new ClipboardErrorRunnable(activity, finishOnClick));
        }
    }

}
