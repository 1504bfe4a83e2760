/*
 * Link span used with UserDataFragment that, when tapped, opens the price hunters rules link from
 * string resources through an ACTION_VIEW intent started on the given activity.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import tr.ucuzu.R;

class UserDataHuntersRulesSpan extends URLSpan {
    final UserDataFragment fragment;
    final Activity activity;

    UserDataHuntersRulesSpan(UserDataFragment f, String s, Activity c) {
        super(s);
        fragment = f;
        activity = c;
    }

    @Override
    public void onClick(View widget) {
        Uri uri = Uri.parse(activity.getString(R.string.priceHuntersRulesLink));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
