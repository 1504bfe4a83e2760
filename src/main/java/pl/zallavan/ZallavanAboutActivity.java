/*
 * Builds the about screen. A single spannable text holds the service text, a clickable link and a
 * clickable share line, and a contest block stays hidden until the presenter reports a running
 * event. The activity owns the UI-thread Handler that the presenter and its runnables post
 * through. It creates the presenter before wiring the send button and asks it to load the event
 * last. The sliding menu is attached on each resume and is driven by the menu key, back and the
 * sidebar action item.
 */
package pl.zallavan;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.Promotion;

import tr.ucuzu.R;

/**
 * About screen: the service text with a link to open and a link to share the app, and, while a
 * marketing event runs, a field to send its code.
 */
public class ZallavanAboutActivity extends SherlockFragmentActivity {

	/**
	 * Static and reassigned on every onCreate, so it holds the link of the most recently created
	 * about screen.
	 */
	static AppLink link;

	/**
	 * Created in onCreate on the UI thread, so posts from the worker runnables run on that thread.
	 */
	Handler handler;

	private ZallavanSlidingMenu slidingMenu;
	private AboutPresenter presenter;

	private View contestLayout;
	private TextView contestDescription;
	EditText contestCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		handler = new Handler();
		link = new AppLink(getString(R.string.aboutLink));

		ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.about));

		SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.aboutText));
		text.append("\n\n");
		// Each span covers exactly the text appended after its start was taken. For example, if
		// the text is 40 characters long after the newlines, the link span runs from 40 to 40 plus
		// the URL length.
		int start = text.length();
		text.append(link.getUrl());
		text.setSpan(new OpenUrlSpan(this), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append("\n\n");
		start = text.length();
		text.append(getString(R.string.aboutShare));
		text.setSpan(new ShareSpan(this), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView aboutText = (TextView) findViewById(R.id.aboutText);
		aboutText.setText(text);
		// Without LinkMovementMethod the spans would render but would not react to taps.
		aboutText.setMovementMethod(LinkMovementMethod.getInstance());

		contestLayout = findViewById(R.id.contestLayout);
		contestDescription = (TextView) findViewById(R.id.contestDescription);
		contestCode = (EditText) findViewById(R.id.contestCode);
		// Stays hidden until showEvent runs, so no code field appears when no event has loaded.
		contestLayout.setVisibility(View.GONE);

		presenter = new AboutPresenter(this, handler);
		Button contestSend = (Button) findViewById(R.id.contestSend);
		contestSend.setOnClickListener(new SendCodeClickListener(presenter));

		ProductUtils.applyFontToViews((ViewGroup) findViewById(android.R.id.content), this);

		// Called last so that the views and the send listener the presenter's callbacks rely on
		// already exist.
		presenter.loadEvent();
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance().setCustomDimension(this, "/Android_About");
	}

	@Override
	public void onResume() {
		super.onResume();
		// getInstance is given the previous instance, and its result replaces it on each resume.
		slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);
	}

	/**
	 * Shows the running event with its description and the code field.
	 */
	final void showEvent(Promotion event) {
		contestDescription.setText(event.getDescription());
		contestLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			slidingMenu.toggle();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
		} else {
			finish();
			ZallavanSlidingMenu.overrideTransitionIfApplicable(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_categories, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for home and for item id 0, so this method leaves them unhandled.
		if (item.getItemId() == android.R.id.home || item.getItemId() == 0) {
			return false;
		}
		if (item.getItemId() == R.id.sidebar_menu_item) {
			slidingMenu.toggle();
		}
		return true;
	}
}
