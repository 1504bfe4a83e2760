package com.melvirex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands a push from the push service's receive broadcast to the notification **/
public final class PushReceiver extends BroadcastReceiver {

   /**
    * @param context - context
    * @param intent - the push service's broadcast, its payload in the extra "payload"
    */
   @Override
   public void onReceive(Context context, Intent intent) {
      PushNotifier.showNotification(context, intent.getStringExtra("payload"));
   }
}
