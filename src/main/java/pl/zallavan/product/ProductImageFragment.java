/*
 * Shows one product image inside a ViewAnimator layout and turns clicks on it into item clicks.
 * newInstance puts a layout id, a position and an image URL into the arguments. onCreate reads
 * them and prepares the loader options, onCreateView inflates the layout and attaches the click
 * forwarder, and onResume creates the handler and starts the load. Load results come back through
 * ProductImageLoadListener, which posts error or cleanup work on mHandler, so the handler must
 * exist before loadImage runs.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.MalformedURLException;
import java.net.URL;

import pl.zallavan.utils.ProductUtils;
import pl.zallavan.view.TouchImageView;

import tr.ucuzu.R;

public class ProductImageFragment extends Fragment {
    private static final String TAG = ProductImageFragment.class.getSimpleName();

    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    private int layoutResId;

    private URL imageUrl;

    private Activity mActivity;
    
    /**
     * Created in onResume. The load listener and showLoadError post to it, so it is null until the
     * fragment first resumes.
     */
    Handler mHandler;

    int mPosition;

    /**
     * ImageClickForwarder reads this when the click happens, not when the forwarder is created.
     */
    AdapterView.OnItemClickListener mOnItemClickListener;
    
    View rootView;

    /**
     * Posts the error runnable for the given animator on the fragment's handler.
     */
    static void showLoadError(ProductImageFragment fragment, ViewAnimator animator) {
        fragment.mHandler.post(new ShowErrorRunnable(fragment, animator));
    }

    static ProductImageFragment newInstance(Activity activity, int layoutResId, int position, String uri) {
        ProductImageFragment f = new ProductImageFragment();
        f.mActivity = activity;
        Bundle args = new Bundle();
        args.putInt("resId", layoutResId);
        args.putInt("position", position);
        args.putString("imageUrl", uri);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler = new Handler();
        loadImage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to layout id -1 and position 0.
        layoutResId = getArguments() != null ? getArguments().getInt("resId") : -1;
        mPosition = getArguments() != null ? getArguments().getInt("position") : 0;
        // If parsing throws, the stack trace is printed and imageUrl keeps its previous value.
        try {
            imageUrl = getArguments() != null ? new URL(getArguments().getString("imageUrl")) : new URL("");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        displayOptions = new DisplayImageOptions.Builder().considerExifParams(false).cacheInMemory().cacheOnDisc().resetViewBeforeLoading().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).handler(new Handler()).build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutResId, container, false);
        // Reapplies a listener that was set before the view existed, because
        // setOnItemClickListener only wires the view once rootView is non-null.
        setOnItemClickListener(mOnItemClickListener);
        return rootView;
    }

    /**
     * Forwards clicks on the root view to the given listener as item clicks.
     *
     * @param listener The callback that will run
     */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mOnItemClickListener == null) {
            if (rootView != null) {
                rootView.setOnClickListener(null);
            }
        } else {
            if (rootView != null) {
                rootView.setOnClickListener(new ImageClickForwarder(this));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public final void loadImage() {
        // Assumes the inflated root is a ViewAnimator that contains a view with id product_image.
        final ViewAnimator wrapper = (ViewAnimator) rootView;
        final ImageView imageView = (ImageView) wrapper.findViewById(R.id.product_image);
        long start = System.currentTimeMillis();
        // The listener is given the animator and the image view so that failure handling can act
        // on them.
        ProductUtils.loadImage(mActivity, imageView, wrapper, imageUrl.toString(), displayOptions, imageLoader,
                new ProductImageLoadListener(this, wrapper, imageView));
        long end = System.currentTimeMillis();
    }

    public final TouchImageView getImageView() {
        if (rootView == null) {
            return null;
        }
        View imageView = rootView.findViewById(R.id.product_image);
        // Returns null both before the view exists and when the layout's image view is not a
        // TouchImageView.
        if (imageView instanceof TouchImageView) {
            return (TouchImageView) imageView;
        }
        return null;
    }
}
