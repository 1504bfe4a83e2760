package pl.zallavan.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.zallavan.AppHost;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Robolectric tests of the shop screen's About tab: name, address and contact rows, the trusted
 * badge, the opinion summary, the logo, and the address and site links. They also cover rows
 * hidden for missing data, a shop without branches or opinions, and retry after a refused or
 * failed load. Each test opens a shop through ShopScreens as a tap on an offer's shop on product
 * 1001 does, then waits for the shop name to appear. tapLink calls the first RunnableLinkSpan's
 * onClick directly, as a tap on the link in the text would.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopViewTest {

	/** A tap on the screen's own link in the text, as the text view's link movement hands it to the span. */
	static void tapLink(ShopView view, int id) {
		TextView link = (TextView) view.findViewById(id);
		Spanned text = (Spanned) link.getText();
		// Takes the first RunnableLinkSpan over the whole text, so each text view is expected to
		// hold exactly this one link.
		text.getSpans(0, text.length(), RunnableLinkSpan.class)[0].onClick(link);
	}

	/** The shop of an offer on the product screen opens the shop screen with its About tab. */
	@Test
	public void offerShopOpensAboutTab() throws Exception {
		ShopView view = ShopScreens.loaded(ShopScreens.open(1));
		assertEquals("TeknoMarket", ShopScreens.text(view, R.id.bar_title));
		assertEquals("TeknoMarket", ShopScreens.text(view, R.id.shopName));
		assertEquals("Bağdat Caddesi 120\n34710 İstanbul", ShopScreens.text(view, R.id.adres));
		assertEquals("+90 216 555 01 01", ShopScreens.text(view, R.id.phone));
		assertEquals("+90 532 555 01 01", ShopScreens.text(view, R.id.cellphone));
		assertEquals("0850 555 01 01", ShopScreens.text(view, R.id.infoline));
		assertEquals(View.GONE, view.findViewById(R.id.faxRow).getVisibility());
		String site = ServerSettings.apiUrl + "s/1";
		assertEquals(site.substring("http://".length()), ShopScreens.text(view, R.id.www));
		assertEquals(View.VISIBLE, view.findViewById(R.id.trustedBadge).getVisibility());
		assertEquals("3", ShopScreens.text(view, R.id.allOpinions));
		assertEquals("100%", ShopScreens.text(view, R.id.ratingSummaryPercentText));
		ImageView logo = (ImageView) view.findViewById(R.id.thumbnail);
		// the server's logo image is 16 px wide
		AppHost.waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 16);

		tapLink(view, R.id.adres);
		Intent map = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The address becomes a geo query: spaces turn into "+" and the line break into %0A, e.g.
		// "Caddesi 120\n34710" gives "Caddesi+120%0A34710"; ".+" covers the encoded non-ASCII
		// parts.
		assertTrue(map.getDataString(), map.getDataString().matches("geo:0,0\\?q=.+Caddesi\\+120%0A34710\\+.+"));
		tapLink(view, R.id.www);
		assertEquals(site, shadowOf(view).getNextStartedActivity().getDataString());

		view.findViewById(R.id.opinionsSummary).performClick();
		// A tap on the opinions summary switches the pager to item 2, the opinions tab, which then
		// loads its three opinions.
		assertEquals(2, view.getViewPager().getCurrentItem());
		AppHost.waitFor(() -> view.mPagerAdapter.opinionsFragment.reviewAdapter.getCount() == 3);
	}

	/** Rows without data are hidden; an untrusted shop has no badge; no map app gives a notice. */
	@Test
	public void missingRowsHiddenAndNoMapAppNotice() throws Exception {
		ShopView view = ShopScreens.loaded(ShopScreens.open(3));
		assertEquals("Spor Noktası", ShopScreens.text(view, R.id.shopName));
		assertEquals(View.VISIBLE, view.findViewById(R.id.phoneRow).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.cellphoneRow).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.infolineRow).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.opinionsSummary).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.trustedBadge).getVisibility());

		// With checkActivities on, Robolectric throws when no activity resolves an intent, so the
		// geo intent finds no map app and the screen shows its notice.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tapLink(view, R.id.adres);
		assertEquals(view.getString(R.string.noMapApp), ShadowToast.getTextOfLatestToast());
	}

	/** A shop without branches or opinions: no rating summary, a notice on the map, an empty opinions list. */
	@Test
	public void shopWithoutBranchesOrOpinions() throws Exception {
		// Location off and no fix, so the branches tab gets no fix.
		ShopScreens.location(false, null);
		ShopView view = ShopScreens.loaded(ShopScreens.open(4));
		assertEquals(View.GONE, view.findViewById(R.id.opinionsSummary).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.phoneRow).getVisibility());
		ShopScreens.branches(view);
		// The branches tab shows a notice instead of markers.
		AppHost.waitFor(() -> view.getString(R.string.noBranchesFound).equals(ShadowToast.getTextOfLatestToast()));
		ShopScreens.tab(view, 2);
		View opinions = view.mPagerAdapter.opinionsFragment.getView();
		// Child 1 of the empty-view animator is the no-elements view.
		AppHost.waitFor(() -> ((ViewAnimator) opinions.findViewById(R.id.emptyViewAnimator)).getDisplayedChild() == 1);
		assertEquals(view.getString(R.string.noShopReviews), ShopScreens.text(opinions, R.id.noElements));
	}

	/** A shop that the server refuses, and a failed shop load, offer a retry, which loads the shop once the server answers. */
	@Test
	public void failedLoadRetries() throws Exception {
		// Built first, while the server is still reachable, because it goes through the product
		// screen.
		Intent intent = ShopScreens.intent(2);
		// A copy of the intent whose data points at shop 99, which the server refuses.
		ShopView unknown = ShopScreens.start(new Intent(intent).setData(Uri.parse(ProductUtils.buildSearchLink("shop", 99))));
		AlertDialog refused = AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(unknown.getString(R.string.serverIllegalResponse), shadowOf(refused).getMessage().toString());
		// Dismissed, so that the next wait does not stop at this dialog, which would still be
		// showing.
		refused.dismiss();
		String api = ServerSettings.apiUrl;
		// The load fails while the URL is unreachable; finally restores it before the retry.
		ServerSettings.apiUrl = AppHost.unreachableUrl();
		ShopView view;
		try {
			view = ShopScreens.start(intent);
			AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		} finally {
			ServerSettings.apiUrl = api;
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(view.getString(R.string.NIOExc), shadowOf(dialog).getMessage().toString());
		// The retry now reaches the server and loads the shop in the same screen, which does not
		// finish.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShopScreens.loaded(view);
		assertEquals("Ev Dünyası", ShopScreens.text(view, R.id.shopName));
		assertTrue(!view.isFinishing());
	}
}
