package pl.ixdavia.common.camera.result;

import android.content.Intent;

/**
 * Reads the code and its format from the Intent that CaptureActivity returns.
 */
public final class ScanIntentParser {

    private ScanIntentParser() {
    }

    public static BarcodeResult parse(Intent intent) {
        return new BarcodeResult(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"));
    }
}
