/*
 * Finishes the given VoiceRecognitionMissingDialogActivity whenever its dialog is canceled, so
 * dismissing the dialog also closes the activity that hosts it.
 */
package pl.ixdavia.voice;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {

    final VoiceRecognitionMissingDialogActivity activity;

    CancelFinishListener(VoiceRecognitionMissingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
