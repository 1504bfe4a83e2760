/*
 * Clickable text span that starts a share through ProductUtils.share, passing the activity, its
 * handler, the common share text and the static ZallavanAboutActivity.link URL.
 */
package pl.zallavan;

import android.text.style.ClickableSpan;
import android.view.View;

import pl.ixdavia.common.CommonUtils;
import pl.zallavan.utils.ProductUtils;

final class ShareSpan extends ClickableSpan {
   final ZallavanAboutActivity activity;

   ShareSpan(ZallavanAboutActivity activity1) {
      this.activity = activity1;
   }

   @Override
   public final void onClick(View widget) {
      ProductUtils.share(this.activity, this.activity.handler, CommonUtils.getShareText(this.activity), ZallavanAboutActivity.link.getUrl(), true);
   }
}
