/*
 * Shows ChangePasswordFragment in the one-pane layout under the password title. A first launch
 * creates it with the intent's extras as arguments. A recreated activity recovers it from the
 * saved state under FRAGMENT, the key that onSaveInstanceState writes with putFragment before
 * calling the superclass.
 */
package pl.zallavan.account;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class ChangePasswordActivity extends SherlockFragmentActivity {

    private ChangePasswordFragment passwordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.zallavanPassword));

        if (savedInstanceState != null) {
            passwordFragment = (ChangePasswordFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            passwordFragment = new ChangePasswordFragment();
            passwordFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, passwordFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", passwordFragment);
        super.onSaveInstanceState(outState);
    }
}
