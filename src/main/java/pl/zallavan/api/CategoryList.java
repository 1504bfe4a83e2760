/*
 * Loads the child categories of one category, or the top level. performRequest requests categories
 * or categories/{id}. It accepts either a JSON object carrying ParentId and a SubCategories array,
 * or a bare JSON array. Each element becomes a Category tagged with the requested id, and
 * getCategories yields the list, or null until a reply has been parsed.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.categories.Category;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.errors.CachedGetClient;

public final class CategoryList extends ApiTask {
    private final CachedGetClient client;
    private List<Category> categories;
    private final String categoryId;
    private String parentId;

    public CategoryList(Activity activity, CountryConfig config, String categoryId) {
        super(activity, config);
        this.categoryId = categoryId;
        this.client = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;
        JSONObject rootEntity = null;
        JSONArray categoryArray;

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("Authorization", "Bearer " + getToken());

        try {
            // A null, empty or "0" id selects the top level: "12" requests categories/12, while
            // "0" requests plain categories.
            responseString = client.getString(buildVersionedUrl("api/", "categories" + 
                    ((categoryId == null || categoryId.length() == 0 || categoryId.equals("0")) ? "" : "/" + categoryId)), params, headers);

            // The reply is first tried as an object, and ParentId and rootEntity are set only if
            // that succeeds, so rootEntity also records which of the two shapes arrived.
            try {
                JSONObject parsed = new JSONObject(responseString);
                parentId = ProductUtils.optStringOrNull(parsed, "ParentId");
                rootEntity = parsed;
            } catch (JSONException e) {
                // not an object: the response is read as a plain array below
            }

            if (rootEntity != null) {
                categoryArray = rootEntity.getJSONArray("SubCategories");
            } else {
                categoryArray = new JSONArray(responseString);
            }

            categories = new LinkedList<Category>();
            for (int i = 0; i < categoryArray.length(); i++) {
                // Every child receives the requested categoryId exactly as given, including null
                // or "0" for the top level.
                categories.add(new Category(categoryArray.getJSONObject(i), categoryId));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final List<Category> getCategories() {
        return categories;
    }
}
