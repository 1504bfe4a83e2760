/*
 * Runs a paged product search by text or category, ten results per page, with optional price,
 * location, filter and sort parameters. Each performRequest sends the current offset, parses
 * products, categories and the suggestion fields, and then advances page. The first successful
 * response also builds the FilterGroup from its price and filter data and from a locations tree.
 * That tree is fetched once and cached in a static field shared by all instances. isInitialLoad
 * tells whether the last response built the filters. refreshAuthorization restarts paging, and
 * isAuthorized becomes false once a page returns no products.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.ixdavia.common.CachedImage;
import pl.zallavan.auth.PagedApiTask;
import pl.zallavan.categories.Category;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.filter.FilterGroup;
import pl.zallavan.filter.FilterList;
import pl.zallavan.filter.IdNameFilter;
import pl.zallavan.filter.PriceRangeFilter;
import pl.zallavan.filter.SingleChoiceQuestion;
import pl.zallavan.product.Product;
import pl.zallavan.search.SortOrder;
import pl.zallavan.utils.FilterJsonParser;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.errors.CachedGetClient;

public final class SearchTask extends PagedApiTask {
	private final CachedGetClient client;
	private String searchText, categoryId, filterString, sortDirection;
	private SortOrder sortOrder;
	private double[] priceRange;
	private IdNameFilter location;
	private FilterGroup filters;
	/**
	 * This is static, so after one fetch every later SearchTask reuses the same locations tree
	 * without another request.
	 */
	private static JSONObject locations;
	private boolean includeRestricted = false, queryMapping;

	private String suggestedPhrase;
	private boolean suggestionUsed;

	private List<Product> products;
	private List<Category> categories;

	private int page;
	private boolean initialLoad;

	public SearchTask(Activity activity, CountryConfig config, String searchText, SortOrder sortOrder,
			String sortDirection, String filters, double[] priceRange, IdNameFilter location, String categoryId,
			boolean includeRestricted, boolean queryMapping) {
		super(activity, config);
		client = createRequestBuilder();
		this.priceRange = priceRange;
		this.location = location;
		this.queryMapping = queryMapping;
		// At least one of the two must be non-empty: searchText "" with categoryId null throws
		// here.
		if ((searchText == null || searchText.length() == 0) && (categoryId == null || categoryId.length() == 0)) {
			throw new IllegalArgumentException("Either search query or category id must have some value");
		}
		this.searchText = searchText;
		this.sortOrder = sortOrder;
		this.filterString = filters;
		this.categoryId = categoryId;
		this.includeRestricted = includeRestricted;
		this.sortDirection = sortDirection;
	}

	@Override
	public void refreshAuthorization() {
		page = 0;
	}

	@Override
	@SneakyThrows
	protected void performRequest() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + getToken());
		params.put("top", "10");
		params.put("offset", String.valueOf(page * 10));
		params.put("includeRestricted", String.valueOf(includeRestricted));

		if (searchText != null && searchText.length() > 0) {
			params.put("q", searchText);
		}

		if (categoryId != null && categoryId.length() > 0) {
			params.put("categoryId", categoryId);
		}

		// priceRange[0] is the minimum and priceRange[1] the maximum. A minimum of 0 is still
		// sent, but a negative minimum or a maximum of 0 or less is left out. The int cast
		// truncates, so 19.99 is sent as 19.
		if (priceRange != null && priceRange[0] >= 0) {
			params.put("minPrice", String.valueOf((int) priceRange[0]));
		}

		if (priceRange != null && priceRange[1] > 0) {
			params.put("maxPrice", String.valueOf((int) priceRange[1]));
		}

		params.put("queryMapping", String.valueOf(queryMapping));

		// Location types other than region or city add no parameter.
		if (location != null) {
			if (location.getType().equalsIgnoreCase("region")) {
				params.put("regionId", String.valueOf(location.getId()));
			} else if (location.getType().equalsIgnoreCase("city")) {
				params.put("cityId", String.valueOf(location.getId()));
			}
		}

		if (filterString != null && filterString.length() > 0) {
			params.put("filters", filterString);
		}

		// Sorting is sent only when both the order and a non-empty direction are set; with either
		// one missing, both parameters are omitted.
		if (sortOrder != null && sortDirection != null && sortDirection.length() > 0) {
			params.put("sortType", sortOrder.getValue());
			params.put("sortDirection", sortDirection);
		}

		String response = null;
		try {
			response = client.getString(buildVersionedUrl("api/", "search"), params,
					headers);

			JSONObject root = new JSONObject(response);
			JSONArray productsJson = root.getJSONArray("Products");
			JSONArray categoriesJson = root.getJSONArray("Categories");
			// Only SuggestedSearchPhrase is optional. A missing Products, Categories or
			// SuggestionUsed raises JSONException, which goes to throwAsError.
			suggestedPhrase = ProductUtils.optStringOrNull(root, "SuggestedSearchPhrase");
			suggestionUsed = root.getBoolean("SuggestionUsed");

			products = new LinkedList<Product>();
			categories = new LinkedList<Category>();

			for (int i = 0; i < productsJson.length(); i++) {
				products.add(new Product(productsJson.getJSONObject(i), null));
			}
			for (int i = 0; i < categoriesJson.length(); i++) {
				categories.add(new Category(categoriesJson.getJSONObject(i), categoryId));
			}

			// filters are built once, with the first response; the locations tree is shared by all searches
			if (filters == null) {
				if (locations == null) {
					// The locations request sends no query parameters and reuses the search
					// headers.
					locations = new JSONObject(client.getString(buildVersionedUrl("api/",
							"locations"), null, headers));
				}
				JSONObject locationsTree = locations;
				PriceRangeFilter priceFilter = FilterJsonParser.parseOptionGroup(root.optJSONObject("Price"));
				SingleChoiceQuestion locationFilter = FilterJsonParser.parseLocationFilter(locationsTree);
				FilterList filterList = FilterJsonParser.parseFilters(root.getJSONArray("Filters"));
				this.filters = new FilterGroup(filterList, locationFilter, priceFilter);
				initialLoad = true;
			} else {
				initialLoad = false;
			}

			// The page advances only after products, categories and any filters have all parsed.
			page++;
		} catch (JSONException e) {
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	public List<? extends CachedImage> getProducts() {
		return products;
	}

	@Override
	public boolean isAuthorized() {
		return products == null || products.size() != 0;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public FilterGroup getFilters() {
		return filters;
	}

	public String getFilterString() {
		return filterString;
	}

	public boolean isInitialLoad() {
		return initialLoad;
	}

	public String getSearchText() {
		return searchText;
	}

	public SortOrder getSortType() {
		return sortOrder;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public boolean isIncludeRestricted() {
		return includeRestricted;
	}

	public String getSuggestedPhrase() {
		return suggestedPhrase;
	}

	public boolean isSuggestionUsed() {
		return suggestionUsed;
	}
}
