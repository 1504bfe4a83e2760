package pl.ixdavia.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import tr.ucuzu.R;

/**
 * Shown when no speech recognizer is installed: offers to look for one in the store. Every way
 * of closing the dialog finishes the activity.
 */
public class VoiceRecognitionMissingDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.voiceSearchMissingTitle);
        builder.setMessage(R.string.voiceSearchMissingMessage);
        builder.setPositiveButton(R.string.voiceSearchInstall, new MarketSearchListener(this));
        builder.setNegativeButton(R.string.cancel, new ClickFinishListener(this));
        builder.setOnCancelListener(new CancelFinishListener(this));
        builder.show();
    }
}
