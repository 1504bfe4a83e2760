/*
 * Static helpers for strings, resources, streams and URLs. selectPluralString picks a string from
 * resource arrays by count, and getVersionName reads the installed package's version. urlHash and
 * urlsEqual compare URLs through their URI forms, and CachedImage's hashCode and equals rely on
 * them.
 */
package pl.ixdavia.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import tr.ucuzu.R;

public final class CommonUtils
{
  private static final String TAG = CommonUtils.class.getName();
  private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("#.##");
  private static final DecimalFormat INTEGER_PRICE_FORMAT;
  private static final StringBuilder SHARED_BUILDER;
  private static final Pattern PRICE_PATTERN;
  
  static
  {
    DecimalFormat priceFormat = PRICE_FORMAT;
    priceFormat.setMinimumFractionDigits(2);
    DecimalFormat integerPriceFormat = new DecimalFormat("#.##");
    INTEGER_PRICE_FORMAT = integerPriceFormat;
    integerPriceFormat.setMinimumFractionDigits(0);
    SHARED_BUILDER = new StringBuilder();
    PRICE_PATTERN = Pattern.compile("[0-9].[0-9]");
  }
  
  /**
   * Empties the builder in place so it can be refilled without allocating a new one.
   */
  public static void clearBuilder(StringBuilder builder)
  {
    builder.delete(0, builder.length());
  }
  
  /**
   * Ignores a null stream and swallows any IOException thrown by close.
   */
  public static final void closeQuietly(InputStream stream)
  {
    if (stream != null) {
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
      }
    }
  }
  
  /**
   * A count below the threshold being examined throws. The bucket is the last threshold not above
   * count: thresholds {1, 5} with count 3 give index 0. The ranges array is then checked against
   * the last digit: with ranges {2, 3} and count 23, digit 3 lies in 2 to 4, so rangeStrings[0]
   * replaces defaultStrings[index]. An empty string array yields the empty string.
   */
  public static String selectPluralString(Context context, int count, int thresholdsArrayId, int rangesArrayId, int rangeStringsArrayId, int defaultStringsArrayId)
  {
    Resources resources = context.getResources();
    int[] thresholds = resources.getIntArray(thresholdsArrayId);
    // index of the threshold bucket that count falls into, -1 when there are no thresholds
    int index = -1;
    for (int k = 0; k < thresholds.length; k++)
    {
      if (count < thresholds[k]) {
        throw new RuntimeException("Improper format of the offers int array: offers=" + count + " intArr[" + k + "]=" + thresholds[k]);
      }
      if ((k == thresholds.length - 1) || (count < thresholds[(k + 1)]))
      {
        index = k;
        break;
      }
    }
    // ranges are pairs of (start, length) matched against the last digit of count
    int[] ranges = resources.getIntArray(rangesArrayId);
    int rangeIndex = -1;
    for (int k = 0; k < ranges.length; k += 2)
    {
      // Scanning stops at the first pair whose start exceeds count, so pairs are checked in array
      // order.
      if (count < ranges[k]) {
        break;
      }
      // Only the last digit is compared, so start 12 with length 3 matches 12 to 14 and also 22 to
      // 24, 32 to 34 and so on.
      int lastDigit = count % 10;
      int rangeStart = ranges[k] % 10;
      if ((lastDigit >= rangeStart) && (lastDigit < rangeStart + ranges[(k + 1)]))
      {
        rangeIndex = k / 2;
        break;
      }
    }
    String[] strings;
    if (rangeIndex != -1)
    {
      strings = resources.getStringArray(rangeStringsArrayId);
      index = rangeIndex;
    }
    else
    {
      strings = resources.getStringArray(defaultStringsArrayId);
    }
    return strings.length > 0 ? strings[index] : "";
  }
  
  /**
   * The text that goes before the app link when the app is shared.
   */
  public static String getShareText(Context context)
  {
    return context.getString(R.string.shareAppText);
  }
  
  /**
   * A failed package lookup is rethrown as an unchecked RuntimeException.
   */
  @Deprecated
  public static String getVersionName(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    String str = context.getPackageName();
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(str, 0);
      str = packageInfo.versionName;
      return str;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Returns 0 for null and for a URL that cannot be converted to a URI, so all such URLs share one
   * hash.
   */
  public static final int urlHash(URL url)
  {
    int hash = 0;
    if (url != null) {
      try
      {
        hash = url.toURI().hashCode();
      }
      catch (URISyntaxException e)
      {
      }
    }
    return hash;
  }
  
  /**
   * The same reference, including both null, is equal, and exactly one null is not. Otherwise the
   * URLs match when their URIs are equal or when neither converts, which agrees with urlHash
   * giving both 0.
   */
  public static boolean urlsEqual(URL url1, URL url2)
  {
    URI uri2 = null;
    if (url1 != url2) {
      if (url1 != null)
      {
        if (url2 == null) {
          return false;
        }
        URI uri1;
        try
        {
          uri1 = url1.toURI();
        }
        catch (URISyntaxException e1)
        {
          uri1 = null;
        }
        try
        {
          uri2 = url2.toURI();
        }
        catch (URISyntaxException e2)
        {
        }
        if (uri1 != null)
        {
          if (uri2 == null) {
            return false;
          }
          return uri1.equals(uri2);
        }
        return uri2 == null;
      }
      else
      {
        if (url2 != null) {
          return false;
        }
      }
    }
    return true;
  }
}
