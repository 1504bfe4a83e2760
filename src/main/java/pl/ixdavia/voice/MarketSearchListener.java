/*
 * On a dialog button click, opens a market search for the app's configured voice search query and
 * then finishes the hosting dialog activity.
 */
package pl.ixdavia.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import tr.ucuzu.R;

final class MarketSearchListener implements DialogInterface.OnClickListener {

    final VoiceRecognitionMissingDialogActivity activity;

    MarketSearchListener(VoiceRecognitionMissingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri marketUri = Uri
            .parse("market://search?q=" + activity.getString(R.string.voiceSearchMarketQuery));

        Intent marketIntent = new Intent("android.intent.action.VIEW").setData(marketUri);

        activity.startActivity(marketIntent);
        // Finishing after startActivity leaves the market screen in front and takes the dialog
        // activity off the back stack.
        activity.finish();
    }
}
