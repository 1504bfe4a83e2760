// Stand-in for the Facebook Android SDK 3 (sign-in): "/me" answers at once with the stand-in user's email.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		callback.onCompleted(session.isOpened() ? new GraphUser(Session.USER_EMAIL) : null, new Response());
	}
}
