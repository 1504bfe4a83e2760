/*
 * Link span that, when tapped, opens the service rules link from string resources through an
 * ACTION_VIEW intent; the click reads the resource instead of the URL passed to the constructor.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import tr.ucuzu.R;

final class RegisterServiceRulesSpan extends URLSpan {
    final Activity activity;

    RegisterServiceRulesSpan(String s, Activity c) {
        super(s);
        activity = c;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse(activity.getString(R.string.zallavanServiceRulesLink));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
