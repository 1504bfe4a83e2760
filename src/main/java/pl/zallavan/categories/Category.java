/*
 * Holds one category: its id, name, product count, subcategory flag, search query and restricted
 * flag. A category is built either from an API JSON object or from a bare id and name; in the
 * second case the subcategory flag stays null and reads as false. A null id marks the root, so
 * isRoot holds for the shared root and for any category made from id null or "0".
 */
package pl.zallavan.categories;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Category
  implements Serializable
{
  /**
   * Shared root instance with a null id and an empty name, so its isRoot is true.
   */
  public static Category root = new Category((String)null, "");
  private String id;
  private String mName;
  private Boolean hasSubcategories;
  private int productsCount;
  private String searchQuery;
  private boolean restricted;
  
  private Category(String categoryId, String name, byte unused)
  {
    // an id of "0" is treated as no id, i.e. the root category
    if (!"0".equals(categoryId)) {
      this.id = categoryId;
    }
    this.mName = name;
    this.hasSubcategories = null;
  }
  
  public final void setRestricted(boolean isRestricted)
  {
    this.restricted = isRestricted;
  }
  
  public Category(String categoryId, String name)
  {
    this(categoryId, name, (byte)0);
  }
  
  /**
   * Id and Name are required, and getString throws JSONException when either is missing; a missing
   * ProductsCount, HasSubcategories or IsRestricted falls back to 0 or false.
   */
  public Category(JSONObject json, String query)
    throws JSONException
  {
    this.id = json.getString("Id");
    this.mName = json.getString("Name");
    this.productsCount = json.optInt("ProductsCount");
    this.hasSubcategories = Boolean.valueOf(json.optBoolean("HasSubcategories"));
    this.restricted = json.optBoolean("IsRestricted");
    this.searchQuery = query;
  }
  
  public final String getId()
  {
    return this.id;
  }
  
  public final String getName()
  {
    return this.mName;
  }
  
  public final boolean hasSubcategories()
  {
    return this.hasSubcategories != null ? this.hasSubcategories.booleanValue() : false;
  }
  
  public final int getProductsCount()
  {
    return this.productsCount;
  }
  
  public final String toString()
  {
    return this.mName;
  }
  
  public final void setSearchQuery(String query)
  {
    this.searchQuery = query;
  }
  
  public final String getSearchQuery()
  {
    return this.searchQuery;
  }
  
  public final Boolean getRestricted()
  {
    return Boolean.valueOf(this.restricted);
  }
  
  public final boolean isRoot()
  {
    return this.id == null;
  }
}
