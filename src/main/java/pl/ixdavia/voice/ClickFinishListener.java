/*
 * Finishes the given VoiceRecognitionMissingDialogActivity on any dialog button click; the which
 * argument is ignored, so every button it is attached to behaves the same.
 */
package pl.ixdavia.voice;

import android.content.DialogInterface;

final class ClickFinishListener implements DialogInterface.OnClickListener {

    final VoiceRecognitionMissingDialogActivity activity;

    ClickFinishListener(VoiceRecognitionMissingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
