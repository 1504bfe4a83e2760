/*
 * Hosts LoginFragment in the one-pane layout and pairs it with a GooglePlusLogin helper. The
 * fragment is either new with the intent's extras or restored under the FRAGMENT key. Every
 * activity result is handed, together with that helper, to ProductUtils.handleActivityResult.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.account.login.GooglePlusLogin;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class LoginActivity extends SherlockFragmentActivity {

    private LoginFragment loginFragment;
    private GooglePlusLogin googleLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.myAccount));

        if (savedInstanceState != null) {
            loginFragment = (LoginFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            loginFragment = new LoginFragment();
            loginFragment.setArguments(getIntent().getExtras());
        }
        // A new GooglePlusLogin is made on every onCreate, recreation included, and is set on the
        // fragment before the fragment is attached.
        googleLogin = new GooglePlusLogin(this, true);
        loginFragment.setGoogleLogin(googleLogin);
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, loginFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", loginFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProductUtils.handleActivityResult(this, googleLogin, requestCode, resultCode, data);
    }
}
