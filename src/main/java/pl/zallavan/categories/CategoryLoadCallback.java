/*
 * Receives each category fetch's caught exception, or null when none was caught.
 */
package pl.zallavan.categories;

public abstract interface CategoryLoadCallback
{
  public abstract void onError(Exception error);
}
