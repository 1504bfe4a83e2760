/*
 * Pager adapter that builds one ImageView per drawable id and decodes each image downsampled to
 * about the screen size. The screen dimensions are read once in the constructor and reused for
 * every page. instantiateItem adds the view to the container and returns that same view as the
 * page key, which isViewFromObject relies on. destroyItem removes it from the pager stored at
 * construction.
 */
package pl.zallavan.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import pl.zallavan.view.TouchViewPager;

public final class GuidePagerAdapter extends PagerAdapter {

    private int[] imageIds;
    private int screenWidth;
    private int screenHeight;

    private Context context;
    private TouchViewPager viewPager;

    public GuidePagerAdapter(Context context, int[] imageIds, TouchViewPager viewPager) {
        this.context = context;
        this.imageIds = imageIds;
        this.viewPager = viewPager;

        // Size of the default display at construction time; later rotation does not update these
        // fields.
        Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenWidth = disp.getWidth();
        screenHeight = disp.getHeight();
    }

    @Override
    public final int getCount() {
        return imageIds.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The key object of each page is its ImageView itself, so an identity comparison matches a
        // view to its page.
        return view == (ImageView) object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (viewPager != null) {
            viewPager.removeView(((ImageView) object));
        }
        System.gc();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imgView = new ImageView(context);
        try {
            Resources res = context.getResources();
            int drawableId = imageIds[position];

            final int reqWidth = screenWidth;
            final int reqHeight = screenHeight;

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeResource(res, drawableId, options);

            // Calculate inSampleSize
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // Only images larger than the screen in some dimension are downsampled. Example: a
            // 1600x2400 image on an 800x1280 screen gives a height ratio of round(1.875)=2 and a
            // width ratio of 2, so inSampleSize 2 decodes it at 800x1200.
            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and
                // width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            // Decode bitmap with inSampleSize set
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap scaledImage = BitmapFactory.decodeResource(res, drawableId, options);

            imgView.setImageBitmap(scaledImage);

            container.addView(imgView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return imgView;
    }
}
