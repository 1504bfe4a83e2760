package pl.ixdavia.common.camera.result2;

import android.app.Activity;

import com.google.a.b.a.q;

/**
 * The base class of all result classes.
 */
public abstract class ScanResultBase {

  private final q result;
  protected final Activity activity;

  ScanResultBase(Activity activity, q result) {
    this.result = result;
    this.activity = activity;
  }

  /** Returns a string representation of the contents of this barcode. */
  public final CharSequence getText() {
    // Drops every carriage return, so CRLF line breaks in the contents come back as plain LF.
    return result.gX().replace("\r", "");
  }

}
