/*
 * Serializable holder of an image URL, a decoded bitmap and two flags. A static slot passes a
 * bitmap from one instance to another: cacheBitmap stores this instance's bitmap there, and the
 * next getBitmap call on any instance adopts it and empties the slot. Equality and hashing use
 * ready, hasBitmap and the URL's URI form, never the bitmap itself.
 */
package pl.ixdavia.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;
import java.net.URL;

public class CachedImage
  implements Serializable
{
  protected static transient Bitmap sharedBitmap;
  private static final BitmapFactory.Options OPTIONS;
  protected transient Bitmap bitmap;
  protected boolean ready;
  protected URL url;
  protected boolean hasBitmap;
  
  static
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    OPTIONS = options;
    options.inPreferredConfig= Bitmap.Config.ARGB_8888;
  }
  
  public final boolean hasUrl()
  {
    return this.url != null;
  }
  
  public final void setUrl(URL url)
  {
    this.url = url;
  }
  
  public final URL getImageUrl()
  {
    return this.url;
  }
  
  /**
   * A pending shared bitmap is taken first, so it replaces this instance's bitmap even when one
   * was already set.
   */
  public final Bitmap getBitmap()
  {
    if (sharedBitmap != null)
    {
      setBitmap(sharedBitmap);
      sharedBitmap = null;
    }
    return this.bitmap;
  }
  
  public final void setBitmap(Bitmap bitmap)
  {
    this.bitmap = bitmap;
    this.hasBitmap = (bitmap != null);
  }
  
  public final boolean isReady()
  {
    return this.ready;
  }
  
  public final void cacheBitmap()
  {
    sharedBitmap = this.bitmap;
  }
  
  public int hashCode()
  {
    int i = 1;
    // Uses the 1231/1237 values that Boolean.hashCode uses. For ready true, hasBitmap false and a
    // null URL, this gives (1262*31 + 1237)*31 + 0 = 1251129.
    int j = 31 + (this.ready ? 1231 : 1237);
    if (this.hasBitmap) {
      i = 1231;
    } else {
      i = 1237;
    }
    return (j * 31 + i) * 31 + CommonUtils.urlHash(this.url);
  }
  
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (getClass() != other.getClass()) {
      return false;
    }
    CachedImage otherImage = (CachedImage)other;
    if (this.ready != otherImage.ready) {
      return false;
    }
    if (this.hasBitmap != otherImage.hasBitmap) {
      return false;
    }
    return CommonUtils.urlsEqual(this.url, otherImage.url);
  }
}
