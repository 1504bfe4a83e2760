/*
 * Fills the home-screen widget layout with click handlers and pushes it to each placed instance.
 * onUpdate builds one RemoteViews: the entry area opens SearchActivity and the scanner button
 * opens BarcodeScannerActivity. On SDK levels above 6 the voice button starts
 * VoiceRecognitionCheckService; below that, the voice button and its divider are hidden. The other
 * lifecycle overrides only delegate to the base class.
 */
package pl.zallavan.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import pl.ixdavia.voice.SdkVersionHelper;
import pl.zallavan.search.SearchActivity;

import tr.ucuzu.R;

public class ZallavanWidgetProvider extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		bindActivityClick(context, views, R.id.widget_entry, new Intent(context, SearchActivity.class));

		Intent intent = new Intent(context, BarcodeScannerActivity.class);
		// PendingIntent matching compares actions but not extras, so this action makes the intent
		// differ from a bare launch of the activity.
		intent.setAction("BarcodeScannerClick");
		bindActivityClick(context, views, R.id.widget_btn_scaner, intent);

        boolean voiceSearchEnabled = false;
        
        // Only levels 7 and up show the voice button, since the flag starts false and this check
        // is the only place that sets it.
        if (SdkVersionHelper.getSdkInt() > 6) {
            voiceSearchEnabled = true;
        }
        
        if (voiceSearchEnabled) {
            PendingIntent voicePending = PendingIntent.getService(context, 
                    0,  new Intent(context, VoiceRecognitionCheckService.class), 0);
            views.setOnClickPendingIntent(R.id.widget_btn_voice, voicePending);
            views.setViewVisibility(R.id.widget_btn_voice, View.VISIBLE);
            views.setViewVisibility(R.id.widget_divider1, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget_btn_voice, View.GONE);
            views.setViewVisibility(R.id.widget_divider1, View.GONE);
        }

		// The same views object is applied to every id in the array, so all instances of the
		// widget get identical bindings.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
	
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
	
	private static void bindActivityClick(Context context, RemoteViews views, int res, Intent i) {
		// Request code and flags are 0 for every binding, so PendingIntents for equal intents are
		// shared rather than kept separate.
		PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
		views.setOnClickPendingIntent(res, pi);
	}
}
