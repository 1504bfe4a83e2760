/*
 * Gets search suggestions from "search/suggestions", sending the query as "q" with the bearer
 * token. Each array element becomes a SearchResult in the list that getSuggestions returns.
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

import pl.zallavan.auth.ApiTask;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.search.SearchResult;
import pl.zallavan.utils.errors.CachedGetClient;

public final class SearchSuggestionsTask extends ApiTask {
	private final CachedGetClient client;
	private String query;
	private List<SearchResult> suggestions;

	public SearchSuggestionsTask(Activity activity, CountryConfig config, String query) {
		super(activity, config);
		this.query = query;
		client = createRequestBuilder();
	}

	@Override
	@SneakyThrows
	protected void performRequest() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + getToken());
		params.put("q", query);

		String response = null;
		// The list is created before the request, so after a failure getSuggestions returns an
		// empty or partial list rather than null.
		suggestions = new LinkedList<SearchResult>();
		try {
			response = client.getString(buildVersionedUrl("api/", "search/suggestions"),
					params, headers);

			JSONArray sugArray = new JSONArray(response);
			for (int i = 0; i < sugArray.length(); i++) {
				JSONObject suggestion = sugArray.getJSONObject(i);
				suggestions.add(new SearchResult(suggestion));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	public List<SearchResult> getSuggestions() {
		return suggestions;
	}
}
