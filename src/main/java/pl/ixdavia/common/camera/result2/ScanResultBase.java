package pl.ixdavia.common.camera.result2;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * The base class of all result classes.
 */
public abstract class ScanResultBase {

  private final ParsedResult result;
  protected final Activity activity;

  ScanResultBase(Activity activity, ParsedResult result) {
    this.result = result;
    this.activity = activity;
  }

  /** Returns a string representation of the contents of this barcode. */
  public final CharSequence getText() {
    // Drops every carriage return, so CRLF line breaks in the contents come back as plain LF.
    return result.getDisplayResult().replace("\r", "");
  }

}
