/*
 * Button handler that starts a generic android.intent.action.SEARCH with the field's current text
 * as the "query" extra, leaving the choice of handler to the system.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

final class WebSearchClickListener implements View.OnClickListener {


    final EditText text;
    final Activity activity;

    WebSearchClickListener(EditText text, Activity activity) {
        this.text = text;
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEARCH");
        intent.putExtra("query", text.getText().toString());
        activity.startActivity(intent);
    }
}
