/*
 * Clickable text span that opens the static ZallavanAboutActivity.link URL with an ACTION_VIEW
 * intent, started from the activity it holds.
 */
package pl.zallavan;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

final class OpenUrlSpan extends ClickableSpan {
   final ZallavanAboutActivity activity;

   OpenUrlSpan(ZallavanAboutActivity activity1) {
      this.activity = activity1;
   }

   @Override
   public final void onClick(View widget) {
      Intent in = new Intent("android.intent.action.VIEW", Uri.parse(ZallavanAboutActivity.link.getUrl()));
      this.activity.startActivity(in);
   }
}
