/*
 * Runs on the UI thread after LoadShopImageRunnable has downloaded a bitmap. It fades in the
 * target image view and sets the bitmap, using the activity and view that the load task holds.
 */
package pl.zallavan.account;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class SetShopImageRunnable implements Runnable {

    final LoadShopImageRunnable loadTask;

    final Bitmap bitmap;


    SetShopImageRunnable(final LoadShopImageRunnable loadTask, final Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }


    @Override
    public final void run() {
        Animation anim = AnimationUtils.loadAnimation(loadTask.activity, android.R.anim.fade_in);
        loadTask.imageView.startAnimation(anim);
        loadTask.imageView.setImageBitmap(bitmap);
    }

}
