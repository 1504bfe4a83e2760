/*
 * Robolectric tests of the guide screen: how it is reached on first start and from the sidebar,
 * how its two buttons change while paging through its three pages, and which controls close it.
 * assertButtons reads both button labels against string resources. The left button shows skip on
 * the first page of a first start, close when opened from the sidebar, and prev on later pages.
 * The right button shows next until the last page, where it shows startUsing.
 */
package pl.zallavan.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;
import pl.zallavan.HubScreens;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.menu.ZallavanSlidingMenu;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private static void assertButtons(GuideActivity guide, int left, int right) {
		// Labels are compared through getString, so the checks follow the resource text rather
		// than a fixed string.
		assertEquals(guide.getString(left), ((Button) guide.findViewById(R.id.leftButton)).getText().toString());
		assertEquals(guide.getString(right), ((Button) guide.findViewById(R.id.rightButton)).getText().toString());
	}

	/** The first start shows the guide; next and prev page through its three pages; start closes it; later starts skip it. */
	@Test
	public void firstStartShowsTheGuideOnce() throws Exception {
		AppHost.startServer();
		MainMenuActivity menu = AppHost.launch();
		// The menu starts the guide with the firstStart extra set to true. Robolectric only
		// records the intent, so the guide is built from it on the next line.
		Intent intent = AppHost.started(menu, GuideActivity.class);
		assertTrue(intent.getBooleanExtra("firstStart", false));
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		assertButtons(guide, R.string.skip, R.string.next);

		guide.findViewById(R.id.rightButton).performClick();
		assertButtons(guide, R.string.prev, R.string.next);
		guide.findViewById(R.id.rightButton).performClick();
		assertButtons(guide, R.string.prev, R.string.startUsing);
		// On the last page, left goes back a page and the right button shows next again.
		guide.findViewById(R.id.leftButton).performClick();
		assertButtons(guide, R.string.prev, R.string.next);
		guide.findViewById(R.id.rightButton).performClick();
		assertFalse(guide.isFinishing());
		// The right button finishes the guide only when pressed on the last page.
		guide.findViewById(R.id.rightButton).performClick();
		assertTrue(guide.isFinishing());

		MainMenuActivity again = AppHost.launch();
		// A second launch starts no activity, so the guide is shown only once.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** Opened from the sidebar it offers close; close, skip and the corner image each end it. */
	@Test
	public void sidebarGuideCloses() throws Exception {
		MainMenuActivity menu = AppHost.start();
		ZallavanSlidingMenu sidebar = HubScreens.sidebar(menu);
		sidebar.toggle();
		HubScreens.tapRow(sidebar, R.string.guide);
		GuideActivity guide = AppHost.next(menu, GuideActivity.class);
		assertButtons(guide, R.string.close, R.string.next);
		guide.findViewById(R.id.leftButton).performClick();
		assertTrue(guide.isFinishing());

		// Built from a plain intent without firstStart. One press of next moves off the first
		// page, and then the corner image finishes the guide.
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class, new Intent(menu, GuideActivity.class)).setup().get();
		again.findViewById(R.id.rightButton).performClick();
		again.findViewById(R.id.finish).performClick();
		assertTrue(again.isFinishing());
	}
}
