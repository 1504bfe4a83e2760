/*
 * Starts voice search from a widget tap and then stops itself. When the helper reports voice input
 * as available, it builds a voice intent whose results reach the app's SearchActivity through a
 * PendingIntent carrying the search action. Otherwise it launches the helper's fallback intent.
 * Both start callbacks lead to the same method.
 */
package pl.zallavan.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognizerIntent;

import pl.ixdavia.voice.VoiceSearchHelper;

import tr.ucuzu.R;

public class VoiceRecognitionCheckService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        startVoiceSearch();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startVoiceSearch();
        // Not sticky, because all the work happens in one call, so the system need not recreate
        // the service after killing it.
        return Service.START_NOT_STICKY;
    }

    private void startVoiceSearch() {
        
        VoiceSearchHelper helper = new VoiceSearchHelper(this, getString(R.string.countryLetters));
        Intent voiceIntent = null;
        if (helper.isAvailable()) {
            // The target is named by a string, so renaming or moving SearchActivity breaks voice
            // results without any compile error.
            ComponentName cn = new ComponentName(getApplicationContext().getPackageName(),
                    "pl.zallavan.search.SearchActivity");
            
            Intent intent = new Intent("android.intent.action.SEARCH");
            intent.setComponent(cn);
            PendingIntent pending = PendingIntent.getActivity(this, 0, intent, 0);       
            voiceIntent = helper.createVoiceIntent(pending);
                                   
            voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
            voiceIntent.putExtra( "calling_package", cn.toShortString() );
            Bundle b = new Bundle();
            voiceIntent.putExtra( RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE, b );
            
        } else {
            voiceIntent = helper.createFallbackIntent();
        }
        
        // setFlags replaces the flags added above with NEW_TASK alone. Both branches need it
        // because a Service has no task of its own to start an activity in.
        voiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(voiceIntent);
        
        stopSelf();
    }
}
