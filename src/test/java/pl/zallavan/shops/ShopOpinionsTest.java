/*
 * A Robolectric test of the shop's opinions tab: paging the list, the details view opened by a row
 * tap, and how Back closes it. It opens shop 1, switches to tab 2 and lays out the list so rows
 * get created. It then polls until three rows with text exist. One details view is reused for
 * every opinion and, while it shows, the list is disabled. A first Back closes the details without
 * finishing the screen, and a second Back finishes it.
 */
package pl.zallavan.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ShopOpinionsTest {

	/** The opinions tab pages in the shop's opinions, newest first; a tap opens the details, a tap or Back closes them. */
	@Test
	public void opinionsTabWithDetails() throws Exception {
		ShopView view = ShopScreens.loaded(ShopScreens.open(1));
		ShopScreens.tab(view, 2);
		OpinionsFragment opinions = view.mPagerAdapter.opinionsFragment;
		ListView list = opinions.getListView();
		// Gives the list a size, so that populateItems creates rows for it.
		AppHost.laidOut(list);
		// the rows near the end ask for the next page; an empty page ends the paging
		AppHost.waitFor(() -> {
			// Called on each poll, because opinion pages arrive asynchronously and add rows.
			shadowOf(list).populateItems();
			return !opinions.reviewAdapter.getApiMethod().isAuthorized() && list.getChildCount() == 3
					&& ShopScreens.text(list.getChildAt(0), R.id.opinionText).length() > 0;
		});
		// The newest opinion comes first and the oldest is third.
		assertEquals("Hızlı teslimat\nSipariş ertesi gün elimdeydi, paketleme özenliydi.", ShopScreens.text(list.getChildAt(0), R.id.opinionText));
		assertEquals("Fena değil\nKargo bir gün gecikti.", ShopScreens.text(list.getChildAt(2), R.id.opinionText));

		View details = opinions.getView().findViewById(R.id.reviewDetails);
		// Opens the details for the middle opinion; the list is disabled while they cover it.
		shadowOf(list).performItemClick(1);
		assertEquals(View.VISIBLE, details.getVisibility());
		assertFalse(list.isEnabled());
		assertTrue(ShopScreens.text(details, R.id.author).contains("Nil"));
		assertEquals("Ürün sorunsuz, iade süreci biraz uzun.", ShopScreens.text(details, R.id.sreviewText));
		// A tap on the details closes them and enables the list again.
		details.performClick();
		assertEquals(View.GONE, details.getVisibility());
		assertTrue(list.isEnabled());

		// an opinion without sub-scores or a recommendation hides their rows
		shadowOf(list).performItemClick(2);
		assertEquals("Fena değil\nKargo bir gün gecikti.", ShopScreens.text(details, R.id.sreviewText));
		assertEquals(View.GONE, details.findViewById(R.id.ratingBarDelivery).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.sreviewRecommend).getVisibility());
		details.performClick();

		// The first opinion has sub-scores and a recommendation, so both rows show.
		shadowOf(list).performItemClick(0);
		assertEquals("Hızlı teslimat\nSipariş ertesi gün elimdeydi, paketleme özenliydi.", ShopScreens.text(details, R.id.sreviewText));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ratingBarDelivery).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.sreviewRecommend).getVisibility());
		// The first Back only closes the open details; the screen keeps running.
		view.onBackPressed();
		assertEquals(View.GONE, details.getVisibility());
		assertFalse(view.isFinishing());
		view.onBackPressed();
		assertTrue(view.isFinishing());
	}
}
