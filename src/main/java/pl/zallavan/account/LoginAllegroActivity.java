/*
 * Hosts AllegroLoginFragment in the one-pane layout under the account title. On a fresh start it
 * is created with the launching intent's extras. After recreation the instance saved by
 * onSaveInstanceState under the FRAGMENT key is fetched back, and the replace transaction then
 * puts whichever instance it has into mainPanel.
 */
package pl.zallavan.account;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class LoginAllegroActivity extends SherlockFragmentActivity {

    private AllegroLoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.myAccount));

        if (savedInstanceState != null) {
            loginFragment = (AllegroLoginFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            loginFragment = new AllegroLoginFragment();
            loginFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, loginFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", loginFragment);
        super.onSaveInstanceState(outState);
    }
}
