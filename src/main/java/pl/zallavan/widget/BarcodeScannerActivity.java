/*
 * Starts a barcode scan as soon as it is created, without showing itself, and forwards the outcome
 * to MainMenuActivity. onCreate sets the shared MainMenuActivity.config and then starts the scan
 * for a result with request code 1010. onActivityResult picks a widget action from the result
 * code, and every branch finishes this activity.
 */
package pl.zallavan.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Settings;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.WidgetAction;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Widget helper activity. Executes the scan intent and hands over control
 * to MainMenuActivity, which handles the scan result.
 */
public class BarcodeScannerActivity extends Activity {

    private static final String TAG = BarcodeScannerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Sets the static config shared with MainMenuActivity before the scan starts, so it is
        // already in place when MainMenuActivity is opened from the result.
        MainMenuActivity.config = CountryConfig.createForCountry(this);

        setVisible(false);
        Intent intent = ProductUtils.createBarcodeScanIntent(this);
        startActivityForResult(intent, 1010);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The Facebook install ping is sent only when the country config resolves to the Poland
        // one, and it runs on every resume, not just once.
        if (CountryConfig.createForCountry(this) instanceof PolandConfig) {
            Settings.publishInstallAsync(this, getString(R.string.facebookAppId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            finish();
            Intent intent = new Intent(this, MainMenuActivity.class);
            intent.putExtra("widgetAction", WidgetAction.HANDLE_BARCODE_SEARCH);
            // The whole scanner result intent is nested as an extra, and MainMenuActivity reads
            // the scanned code from it.
            intent.putExtra("barcodeData", data);
            startActivity(intent);
        } else if (requestCode == 1010 
                && resultCode == 13) {
            // the scanner asked for manual barcode entry
            finish();
            Intent intent = new Intent(this, MainMenuActivity.class);
            intent.putExtra("widgetAction", WidgetAction.ENTER_BARCODE_MANUALLY);
            startActivity(intent);
        } else {
            // Cancellation, any other result code or a different request code closes the activity
            // without opening anything.
            finish();
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
