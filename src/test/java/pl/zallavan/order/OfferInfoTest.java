/*
 * Robolectric test of the offer info screen opened from an order. It waits for the offer name,
 * full description, availability text, offer image and shop logo. It then checks that the
 * thumbnail opens a full-size image frame, that Back closes the frame before anything else, and
 * that a message typed for the shop comes back to the order and sets the model's delivery note.
 */
package pl.zallavan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class OfferInfoTest {

	/** Offer info shows the offer, its full description, image and shop logo; the message typed for the shop comes back to the order. */
	@Test
	public void offerInfoAndMessageForShop() throws Exception {
		OrderActivity order = OrderScreens.order(OrderScreens.start(false), 1005);
		OrderScreens.tapRow(order, R.id.offerInfo);
		OfferInfoActivity info = OrderScreens.forResult(order, OfferInfoActivity.class);
		AppHost.waitFor(() -> OrderScreens.text(info, R.id.offerInfo).equals("Hızlı Şarj Adaptörü 20W"));
		assertEquals("USB-C çıkışlı 20W hızlı şarj adaptörü.", OrderScreens.text(info, R.id.description));
		assertEquals(order.getString(R.string.availableLowcase), OrderScreens.text(info, R.id.availab));
		// Both images load asynchronously, so the test waits until the shop thumb and the offer
		// image each have a drawable.
		AppHost.waitFor(() -> ((ImageView) info.findViewById(R.id.shopThumb)).getDrawable() != null
				&& ((ImageView) info.findViewById(R.id.image)).getDrawable() != null);

		assertEquals(View.GONE, info.findViewById(R.id.imageFrame).getVisibility());
		info.findViewById(R.id.thumbnail).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.imageFrame).getVisibility());
		// With the image frame open, Back only hides the frame and does not finish the screen.
		info.onBackPressed();
		assertEquals(View.GONE, info.findViewById(R.id.imageFrame).getVisibility());
		assertFalse(info.isFinishing());

		// The message field gets focus before the text is typed into it.
		info.findViewById(R.id.infoForShop).requestFocus();
		OrderScreens.type(info, R.id.infoForShop, "Lütfen hediye paketi yapın");
		// The first Back after typing shows a confirmation view instead of leaving the screen. The
		// second Back goes past it, and OrderScreens.back returns to the order.
		info.onBackPressed();
		assertEquals(View.VISIBLE, info.findViewById(R.id.messageConfirm).getVisibility());
		info.onBackPressed();
		OrderScreens.back(order, info);
		// The returned message is shown in the order's message row.
		assertEquals(View.VISIBLE, order.findViewById(R.id.messageLL).getVisibility());
		assertEquals("Lütfen hediye paketi yapın", OrderScreens.text(order, R.id.message));
		assertNotNull(OrderScreens.fragment(order).model.deliveryNote);
	}
}
