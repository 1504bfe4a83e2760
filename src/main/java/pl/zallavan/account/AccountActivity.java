/*
 * Hosts AccountFragment as the only pane of the one-pane layout, under the account title. On a
 * fresh start the fragment is built with the launching intent's extras as its arguments. After
 * recreation the instance saved under the FRAGMENT key is taken back from the fragment manager.
 * onSaveInstanceState stores it under that same key before the superclass saves state, so the two
 * keys must match.
 */
package pl.zallavan.account;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class AccountActivity extends SherlockFragmentActivity {

    private AccountFragment accountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.myAccount));

        if (savedInstanceState != null) {
            accountFragment = (AccountFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            accountFragment = new AccountFragment();
            accountFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, accountFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", accountFragment);
        super.onSaveInstanceState(outState);
    }
}
