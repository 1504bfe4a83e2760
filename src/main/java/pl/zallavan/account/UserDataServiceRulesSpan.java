/*
 * Link span for UserDataFragment that opens the service rules link through ACTION_VIEW. The link
 * is read through the fragment, so the fragment must be attached when the span is clicked.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import tr.ucuzu.R;

class UserDataServiceRulesSpan extends URLSpan {
    final UserDataFragment fragment;
    final Activity activity;

    UserDataServiceRulesSpan(UserDataFragment f, String s, Activity c) {
        super(s);
        fragment = f;
        activity = c;
    }

    @Override
    public void onClick(View widget) {
        final Uri uri = Uri.parse(fragment.getString(R.string.zallavanServiceRulesLink));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
