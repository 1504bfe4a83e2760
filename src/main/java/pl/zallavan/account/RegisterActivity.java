/*
 * Hosts RegisterFragment in the one-pane layout under the account title. The fragment is either
 * new with the intent's extras or restored under the FRAGMENT key. In both cases it is given the
 * LoginProvider from the loggedBy extra before being attached. When that extra is absent,
 * getSerializableExtra yields null and null is passed on.
 */
package pl.zallavan.account;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class RegisterActivity extends SherlockFragmentActivity {

    private RegisterFragment registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.myAccount));

        if (savedInstanceState != null) {
            registerFragment = (RegisterFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            registerFragment = new RegisterFragment();
            registerFragment.setArguments(getIntent().getExtras());
        }
        // Set before the fragment creates its view, which builds its form for this provider.
        registerFragment.setAccountType((LoginProvider) getIntent().getSerializableExtra("loggedBy"));
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, registerFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", registerFragment);
        super.onSaveInstanceState(outState);
    }
}
