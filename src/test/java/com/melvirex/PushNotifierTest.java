package com.melvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zallavan.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

	/** A push payload as the push SDK hands it on: its data object travels as a JSON string. */
	private static String payload(String title, String url) throws Exception {
		JSONObject data = new JSONObject().put("tickerText", "Yeni fırsat").put("contentTitle", title)
				.put("contentText", "Nova X5 bugün indirimde").put("url", url);
		return new JSONObject().put("data", data.toString()).toString();
	}

	/** A push as the push service sends it to the app: its receive broadcast with the payload. */
	private static void push(String payload) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.setPackage("tr.ucuzu").putExtra("payload", payload));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** From the app's start, a push shows a notification with its texts that opens its URL; a later push replaces it. */
	@Test
	public void payloadShowsNotificationThatOpensItsUrl() throws Exception {
		AppHost.start();
		push(payload("Fırsat", "https://ucuzu.example/p/1001"));
		push(payload("İndirim", "https://ucuzu.example/p/1002"));

		assertEquals(1, shadowOf(notifications()).size());
		Notification shown = shadowOf(notifications()).getNotification(1);
		assertEquals("Yeni fırsat", shown.tickerText.toString());
		assertEquals("İndirim", shadowOf(shown).getContentTitle().toString());
		assertEquals("Nova X5 bugün indirimde", shadowOf(shown).getContentText().toString());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://ucuzu.example/p/1002", open.getDataString());
	}

	/** A payload without its url, or not JSON at all, shows nothing. */
	@Test
	public void brokenPayloadShowsNothing() throws Exception {
		push(new JSONObject(payload("Fırsat", "x")).put("data", "{\"tickerText\":\"t\"}").toString());
		push("not a push payload");
		assertNull(shadowOf(notifications()).getNotification(1));
	}
}
