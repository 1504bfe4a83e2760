/*
 * Turns filter definitions from JSON into filter model objects: price option groups, a location
 * question with cities and regions, and attribute filters. parseFilters walks an array and passes
 * only Range and MultiChoice entries to parseAttribute, which builds a MatrixQuestion from Options
 * and Ranges. Required keys are read with get methods, so a missing key throws JSONException and
 * aborts the whole parse.
 */
package pl.zallavan.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.filter.Filter;
import pl.zallavan.filter.FilterChoice;
import pl.zallavan.filter.FilterList;
import pl.zallavan.filter.IdNameFilter;
import pl.zallavan.filter.MatrixQuestion;
import pl.zallavan.filter.PriceRangeFilter;
import pl.zallavan.filter.PriceRange;
import pl.zallavan.filter.RangeFilterValue;
import pl.zallavan.filter.SingleChoiceQuestion;

/**
 * This class contains static methods to parse filters from json objects. 
 *
 */
public final class FilterJsonParser {
	/**
	 * Each Options entry becomes a PriceRange with its Value label and two bounds. A bound that is
	 * absent or equal to -1 becomes null, so an entry with MinPrice 100 and no MaxPrice gives
	 * bounds 100.0 and null.
	 */
	public static PriceRangeFilter parseOptionGroup(JSONObject filter) throws JSONException {
		JSONArray filterValues = filter.getJSONArray("Options");
		String filterName = filter.getString("Name");
		ArrayList<PriceRange> filterRanges = new ArrayList<PriceRange>(filter.length());
		for (int i = 0; i < filterValues.length(); i++) {
			JSONObject range = filterValues.getJSONObject(i);
			filterRanges.add(new PriceRange(
					range.getString("Value"), 
					// If MinPrice or MaxPrice are missing or -1, treat those values as undefined
					range.optDouble("MinPrice", -1) == -1 ? null : range.getDouble("MinPrice"),
					range.optDouble("MaxPrice", -1) == -1 ? null : range.getDouble("MaxPrice")
					));
		}
		return new PriceRangeFilter(filterRanges, filterName);
	}
	
	/**
	 * Reads Cities.Promoted, Cities.All and Regions into three lists of IdNameFilter, tagging
	 * cities with type city and regions with type region. Numeric Id values are turned into
	 * strings, so Id 34 becomes "34".
	 */
	public static SingleChoiceQuestion parseLocationFilter(JSONObject locationFilters) throws JSONException {
		String filterName = locationFilters.getString("Name");
		JSONObject cityObject = locationFilters.getJSONObject("Cities");
		JSONArray citiesPromoted = cityObject.getJSONArray("Promoted");
		JSONArray citiesAll = cityObject.getJSONArray("All");
		JSONArray regions = locationFilters.getJSONArray("Regions");
		List<IdNameFilter> citiesPromotedList = 
				new ArrayList<IdNameFilter>(citiesPromoted.length());
		List<IdNameFilter> citiesAllList = 
				new ArrayList<IdNameFilter>(citiesAll.length());
		List<IdNameFilter> regionsList = 
				new ArrayList<IdNameFilter>(regions.length());
		
		String type = "city";
		for (int i = 0; i < citiesPromoted.length(); i++) {
			JSONObject city = citiesPromoted.getJSONObject(i);
			citiesPromotedList.add(
					new IdNameFilter(
							type,
							String.valueOf(city.getInt("Id")),
							city.getString("Name")
							));
		}
		for (int i = 0; i < citiesAll.length(); i++) {
			JSONObject city = citiesAll.getJSONObject(i);
			citiesAllList.add(
					new IdNameFilter(
							type,
							String.valueOf(city.getInt("Id")),					
							city.getString("Name")
							));
		}
		// type is reassigned only after both city loops, so those loops must stay before this
		// line.
		type = "region";
		for (int i = 0; i < regions.length(); i++) {
			JSONObject region = regions.getJSONObject(i);
			regionsList.add(
					new IdNameFilter(
							type,
							String.valueOf(region.getInt("Id")),					
							region.getString("Name")
							));
		}
		SingleChoiceQuestion locationFilter = 
				new SingleChoiceQuestion(
						citiesPromotedList, 
						citiesAllList, 
						regionsList, 
						filterName);
		return locationFilter;
	}
	
	/**
	 * Entries with any other Type are skipped silently, but every entry needs a Type key or
	 * getString throws. An empty array gives an empty FilterList.
	 */
	public static FilterList parseFilters(JSONArray jsonFilters) throws JSONException {
		ArrayList<Filter> filters = new ArrayList<Filter>();
		for (int i = 0; i < jsonFilters.length(); i++) {
			String type = jsonFilters.getJSONObject(i).getString("Type");
			if ("Range".equals(type) || "MultiChoice".equals(type)) {
				filters.add(parseAttribute(jsonFilters.getJSONObject(i)));
			}
		}
		return new FilterList(filters);
	}
	
	/**
	 * Both arrays stay null when their JSON key is absent, and MatrixQuestion receives them that
	 * way.
	 */
	private static MatrixQuestion parseAttribute(JSONObject attr) throws JSONException {
		int id = attr.getInt("Id");
		String type = attr.getString("Type");
		String name = attr.getString("Name");
		JSONArray options = attr.optJSONArray("Options");
		JSONArray ranges = attr.optJSONArray("Ranges");
		
		FilterChoice[] filterChoices = null;
		// A Range filter gets one extra slot at the front for the placeholder choice. With three
		// Range options the array has four entries, and the parsed options sit at indexes 1 to 3.
		if (options != null)
			filterChoices = 
				new FilterChoice[options.length() + (type.equalsIgnoreCase("Range") ? 1 : 0)];
		RangeFilterValue[] filterRanges = null;
		if (ranges != null)
			filterRanges = new RangeFilterValue[ranges.length()];
		if (options != null) {
			// There is always an option "starting at value" 
			// on range-filters
			if (type.equalsIgnoreCase("Range"))
				filterChoices[0] = new FilterChoice(-1, "-", -1);
			for (int i = 0; i < options.length(); i++) {
				JSONObject option = options.getJSONObject(i);
				filterChoices[type.equalsIgnoreCase("Range") ? i + 1 : i] =
						new FilterChoice(
							option.getInt("Id"),
							option.getString("Value"),
							option.getInt("ProductsCount")
							);
			}
		}
		if (ranges != null) {
			for (int i = 0; i < ranges.length(); i++) {
				JSONObject range = ranges.getJSONObject(i);
				String rangeName = range.getString("Value"); 
				int productsCount = range.getInt("ProductsCount");
				// Ids is copied in order into a plain int array; an empty Ids array gives an empty
				// int array.
				JSONArray minIds = range.getJSONArray("Ids");
				int[] minIdsArray = new int[minIds.length()];
				for (int j = 0; j < minIds.length(); j++) {				
					int minId = minIds.getInt(j);
					minIdsArray[j] = minId;
				}
				filterRanges[i] = new RangeFilterValue(minIdsArray, rangeName, productsCount);
			}
		}
		// The numeric Id is passed on as a string.
		return new MatrixQuestion(type, name, String.valueOf(id), filterChoices, filterRanges);
	}
	
}
