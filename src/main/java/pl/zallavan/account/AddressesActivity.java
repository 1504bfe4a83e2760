/*
 * Hosts AddressesFragment in the one-pane layout, under the dispatch address title. The fragment
 * is either new with the intent's extras or restored under the FRAGMENT key that
 * onSaveInstanceState writes. Activity results are forwarded to the fragment, and back returns the
 * fragment's result intent to the caller.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class AddressesActivity extends SherlockFragmentActivity {

    private AddressesFragment addressesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.dispatchAddress));

        if (savedInstanceState != null) {
            addressesFragment = (AddressesFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            addressesFragment = new AddressesFragment();
            addressesFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, addressesFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", addressesFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The invoice form is started from this activity, so its result is handed to the fragment.
        addressesFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK and whatever intent the fragment builds, even when
        // nothing was changed.
        setResult(RESULT_OK, addressesFragment.buildResultIntent());
        finish();
    }
}
