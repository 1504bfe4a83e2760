package pl.zallavan.account;

import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import tr.ucuzu.R;

/**
 * Link span on the login rules text; it opens the service rules link in a viewer.
 */
final class LoginRulesSpan extends URLSpan {
    final LoginFragment fragment;

    LoginRulesSpan(LoginFragment f, String s) {
        super(s);
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse(fragment.getString(R.string.zallavanServiceRulesLink));
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
