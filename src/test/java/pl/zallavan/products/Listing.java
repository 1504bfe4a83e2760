package pl.zallavan.products;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.filter.CategoryFiltersFragment;
import pl.zallavan.product.Product;
import pl.zallavan.search.SearchActivity;
import tr.ucuzu.R;

/** The listing screens as a user reaches them: from the main menu, through the search screen. */
public final class Listing {

	private Listing() {
	}

	/** Types the query on the search screen that the menu's search button opens, and searches. */
	public static ProductListingFragmentActivity search(MainMenuActivity menu, String query) throws Exception {
		menu.findViewById(R.id.searchButton).performClick();
		SearchActivity search = AppHost.next(menu, SearchActivity.class);
		((EditText) search.findViewById(R.id.searchEdit)).setText(query);
		search.findViewById(R.id.searchButton).performClick();
		ProductListingFragmentActivity listing = AppHost.next(search, ProductListingFragmentActivity.class);
		AppHost.waitFor(() -> listing.listingLoaded);
		return listing;
	}

	public static ListView list(ProductListingFragmentActivity listing) {
		return listing.pagerAdapter.getProductsFragment().listView;
	}

	public static CategoryFiltersFragment filters(ProductListingFragmentActivity listing) {
		return listing.pagerAdapter.getCategoryFragment();
	}

	public static int page(ProductListingFragmentActivity listing) {
		return listing.viewPager.getCurrentItem();
	}

	/** Scrolls through the whole list: lays it out tall until a page comes back empty; gives the product names. */
	public static List<String> names(ListView list) throws Exception {
		int[] last = {-1};
		AppHost.waitFor(() -> {
			ChunkProductListAdapter adapter = (ChunkProductListAdapter) list.getAdapter();
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 8000);
			boolean shown = list.getChildCount() == adapter.getCount();
			for (int i = 0; i < list.getChildCount(); i++) {
				shown &= ((ViewAnimator) list.getChildAt(i)).getDisplayedChild() == 1;
			}
			boolean settled = shown && last[0] == adapter.getCount() && !adapter.getApiMethod().isAuthorized();
			last[0] = adapter.getCount();
			return settled;
		});
		ChunkProductListAdapter adapter = (ChunkProductListAdapter) list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Product) adapter.getItem(i)).getName());
		}
		return names;
	}
}
