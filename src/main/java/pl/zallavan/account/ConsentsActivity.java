/*
 * Places ConsentsFragment in the single pane under the consents title. When there is no saved
 * state, the fragment is new and receives the intent's extras. Otherwise the instance stored under
 * the FRAGMENT key by onSaveInstanceState is fetched back and shown again by the replace
 * transaction.
 */
package pl.zallavan.account;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class ConsentsActivity extends SherlockFragmentActivity {

    private ConsentsFragment consentsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.consents));

        if (savedInstanceState != null) {
            consentsFragment = (ConsentsFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            consentsFragment = new ConsentsFragment();
            consentsFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, consentsFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", consentsFragment);
        super.onSaveInstanceState(outState);
    }
}
