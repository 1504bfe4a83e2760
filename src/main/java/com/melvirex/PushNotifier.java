/*
 * Builds a status-bar notification from a JSON push payload and posts it, and keeps a shared
 * two-thread executor for callers. showNotification reads the ticker, title, text and link from a
 * nested data object. Custom values set in PushConfig can override the first three, and tapping
 * the notification opens the link in a viewer. Any parse or lookup failure drops the notification
 * silently, printing the trace only when PushConfig.debug is set.
 */
package com.melvirex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** Handles pushNotification **/
public final class PushNotifier {
   
   /** static initialization **/
   private static ExecutorService executor = Executors.newFixedThreadPool(2);

   /**
    * @return executor service
    */
   protected static synchronized ExecutorService getExecutor() {
      // Recreates the pool if the field was cleared, so callers always get a non-null executor.
      // Being synchronized keeps two threads from each creating one.
      if(executor == null)
         executor = Executors.newFixedThreadPool(2);
      return executor;
   }

   /**
    * @param cntx - context
    * @param pushNote - push notification response
    */
   @SuppressWarnings("deprecation")
   protected static void showNotification(Context cntx, String pushNote) {
      // Null payloads and payloads of five characters or fewer are ignored without any work.
      if (pushNote != null && pushNote.length() > 5) {
         try {
            NotificationManager nm = (NotificationManager) cntx.getSystemService(Context.NOTIFICATION_SERVICE);

            JSONObject jNote = new JSONObject(pushNote);
            // The data member is read with getString and then parsed as a JSON object of its own.
            JSONObject jData = new JSONObject(jNote.getString("data"));
            
            String tickerText = jData.getString("tickerText");
            // An override needs at least two characters, so an empty or one-character custom value
            // leaves the payload's text in place.
            if(PushConfig.customTickerText != null && PushConfig.customTickerText.length() > 1) tickerText = PushConfig.customTickerText;
            
            long when = System.currentTimeMillis();
               
            // load default icon
            int ico = cntx.getResources().getIdentifier("ic_launcher", "drawable", cntx.getPackageName());
            // If neither drawable exists, ico stays 0.
            if(ico == 0) {
               ico = cntx.getResources().getIdentifier("icon", "drawable", cntx.getPackageName());
            }

            Notification notification = new Notification(ico, tickerText, when);

            PendingIntent contentIntent;

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            
            String title = jData.getString("contentTitle");
            if(PushConfig.customTitle != null && PushConfig.customTitle.length() > 1) title = PushConfig.customTitle;         
            
            String message = jData.getString("contentText");
            if(PushConfig.customMessage != null && PushConfig.customMessage.length() > 1) message = PushConfig.customMessage;
               
            // A missing url throws and lands in the catch below, so no notification is shown.
            String lnk = jData.getString("url");

            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lnk));

            // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier pending intent of this
            // kind, so only the newest link stays live.
            contentIntent = PendingIntent.getActivity(cntx, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            notification.setLatestEventInfo(cntx, title, message, contentIntent);

            // The fixed id 1 makes each new push replace the notification already shown rather
            // than add another.
            nm.notify(1, notification);
         }
         catch(Exception ex) {
            if(PushConfig.debug) ex.printStackTrace();
         }
      }
   }
}
