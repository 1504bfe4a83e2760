package pl.zallavan.products;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import pl.zallavan.categories.Category;
import pl.zallavan.filter.CategoryFiltersFragment;
import pl.zallavan.product.SortFragment;
import pl.zallavan.search.SortOrder;
import pl.zallavan.utils.ButtonBarListener;
import pl.zallavan.utils.FunctionListener;

import tr.ucuzu.R;

/**
 * The listing's three pages: 0 is the category filters, 1 the product list, 2 the sort. The list
 * reports its filters to the filters page.
 */
public final class ProductPagerAdapter extends FragmentPagerAdapter {
	private CategoryFiltersFragment categoryFragment;
	private ProductListFragment productsFragment;
	private SortFragment sortFragment;
	private final FunctionListener functionListener;
	private final FragmentManager fragmentManager;

	/**
	 * A null category searches everywhere.
	 */
	public ProductPagerAdapter(FragmentManager fm, Handler handler, String searchQuery, Category category,
			boolean includeRestricted, boolean queryMapping, Activity activity, FunctionListener functionListener,
			ButtonBarListener buttonBarListener) {
		super(fm);
		this.functionListener = functionListener;
		fragmentManager = fm;
		ArrayList<SortOrder> sortTypes = new ArrayList<SortOrder>();
		sortTypes.add(SortOrder.NAME);
		sortTypes.add(SortOrder.PRICE);
		sortTypes.add(SortOrder.RATING);
		sortTypes.add(SortOrder.POPULARITY);
		categoryFragment = new CategoryFiltersFragment(handler, category, searchQuery);
		productsFragment = ProductListFragment.newInstance(searchQuery, category, includeRestricted, false,
				queryMapping);
		sortFragment = SortFragment.newInstance(sortTypes, SortOrder.getDefault(),
				SortOrder.getDefault().getDirection(), buttonBarListener, activity.getString(R.string.sortProductsBy));
		connectFragments();
	}

	private void connectFragments() {
		productsFragment.filterCallback = categoryFragment;
		productsFragment.functionListener = functionListener;
	}

	@Override
	public final Fragment getItem(int position) {
		switch (position) {
		case 0:
			return categoryFragment;
		case 2:
			return sortFragment;
		default:
			return productsFragment;
		}
	}

	@Override
	public final int getCount() {
		return 3;
	}

	/**
	 * The pager tags its pages by position only, so a page left by the adapter of an earlier intent
	 * is removed first; otherwise it would be shown instead of this adapter's page.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		Fragment previous = fragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
		if (previous != null && previous != getItem(position)) {
			fragmentManager.beginTransaction().remove(previous).commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		return super.instantiateItem(container, position);
	}

	public final ProductListFragment getProductsFragment() {
		return productsFragment;
	}

	public final CategoryFiltersFragment getCategoryFragment() {
		return categoryFragment;
	}

	public final void setCategoryFragment(CategoryFiltersFragment fragment) {
		categoryFragment = fragment;
		connectFragments();
	}

	public final void setProductsFragment(ProductListFragment fragment) {
		productsFragment = fragment;
		connectFragments();
	}

	public final void setSortFragment(SortFragment fragment, ButtonBarListener listener) {
		sortFragment = fragment;
		sortFragment.setSortListener(listener);
	}

	/**
	 * Reloads the list in the chosen order and makes it the sort page's baseline.
	 */
	public final void applySort(SortOrder sortType, String sortDir) {
		productsFragment.applySort(sortType, sortDir);
		sortFragment.setSort(sortType, sortDir);
	}
}
