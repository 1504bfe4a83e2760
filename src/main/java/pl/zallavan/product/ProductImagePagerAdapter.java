/*
 * Pager adapter that creates one ProductImageFragment per image URL and tracks the current page,
 * so getTouchImageView can return that page's zoomable image view. When no URLs are given, it
 * falls back to the product's single image URL. As a page-change listener, it updates the current
 * index and fragment on each selection. In a clickable pager, each fragment opens the product
 * gallery at its position.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.net.MalformedURLException;
import java.net.URL;

import pl.zallavan.utils.TouchImageViewProvider;
import pl.zallavan.view.TouchImageView;

public class ProductImagePagerAdapter extends FragmentStatePagerAdapter
implements
ViewPager.OnPageChangeListener, TouchImageViewProvider {
	private static final String TAG = ProductImagePagerAdapter.class
			.getSimpleName();
	private URL[] urls;

	Activity mActivity;
	private boolean clickable;
	private int currentIndex = 0;
	private int previousIndex = -1;
	private int pendingIndex = -1;
	Product product;
	private ViewPager mViewPager;
	private int imageGroupId;
	private ProductImageFragment currentView;
	private FragmentManager fragmentManager;

	public ProductImagePagerAdapter(FragmentManager childFragmentManager,
			Activity activity, URL[] bigUrls, boolean clickable, Product prod, int imageGroupId, ViewPager mViewPager) {
		super(childFragmentManager);
		this.fragmentManager = childFragmentManager;
		this.mActivity = activity;
		// A null or empty array yields a one-element array holding the product's image URL, so
		// getCount is at least 1.
		if (bigUrls != null && bigUrls.length != 0) {
			urls = bigUrls;
		} else {
			urls = new URL[] { prod.getImageUrl() };
		}
		product = prod;
		this.imageGroupId = imageGroupId;
		this.clickable = clickable;
		this.mViewPager = mViewPager;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int i) {
		// Exceptions from the superclass are printed, and null is returned to the pager.
		Object fragment = null;
		try {
			fragment = super.instantiateItem(container, i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Fragments at positions still within range stay in the fragment manager; only those
		// beyond the current count are removed, each in its own transaction.
		if(position >= getCount()) {
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.remove((Fragment)object);
			trans.commit();
		}
	}


	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Fragment getItem(int i) {
		// A null URL is replaced in the array by a fixed error-image URL, so later calls for that
		// page reuse it.
		if (urls[i] == null) {
			try {
				urls[i] = new URL(
						"http://images.catalog.example/data/products/1/errorimage.png");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		ProductImageFragment fragment = ProductImageFragment.newInstance(
				mActivity, imageGroupId, i, urls[i].toString());
		if (clickable) {
			fragment.setOnItemClickListener(new ImageItemClickListener(this));
		}
		// Remembers the fragment for the current page when it is created.
		if(currentIndex==i) {
			currentView = fragment;
		}
		return fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (currentIndex != position) {
			currentIndex = position;
			// instantiateItem returns the fragment the pager already holds for that position, or
			// creates it through getItem.
			currentView = (ProductImageFragment)instantiateItem(mViewPager, position);
		}
	}

	@Override
	public final TouchImageView getTouchImageView() {
		// Without a remembered fragment, a new one is built for the current index and its image
		// view returned.
		return (currentView != null ? currentView.getImageView() : ((ProductImageFragment)getItem(currentIndex)).getImageView());
	}

}
