package pl.ixdavia.voice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Builds the speech recognizer Intent for a voice search, or the Intent of the "voice search not
 * installed" dialog when no recognizer is there.
 */
public class VoiceSearchHelper {

    private final Context context;
    private final String language;

    public VoiceSearchHelper(Context context, String language) {
        this.context = context;
        this.language = language;
    }

    public boolean isAvailable() {
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_WEB_SEARCH), 0).isEmpty();
    }

    /**
     * The recognized text goes to the pending intent.
     */
    public Intent createVoiceIntent(PendingIntent pending) {
        Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, pending);
        return intent;
    }

    public Intent createFallbackIntent() {
        return new Intent(context, VoiceRecognitionMissingDialogActivity.class);
    }
}
