/*
 * Tests the address list and its form, both for a logged-in account and when an address is picked
 * for an order. The list starts the form for a result. The test peeks at that intent, builds the
 * form with AppHost.next, and once the form finishes, hands its result code and intent back to the
 * list as the host would. The checks cover required-field and postal-code warnings, adding,
 * editing and deleting rows, the first row saved on the server, and the invoice box and the result
 * of picking.
 */
package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.order.DeliveryAddress;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

	/**
	 * Fills each required field. Only the postal code and city vary between calls, because
	 * validation and the later checks depend on them.
	 */
	private static void fill(Activity form, String postalCode, String city) {
		Screens.type(form, R.id.name, "Ali");
		Screens.type(form, R.id.surname, "Kaya");
		Screens.type(form, R.id.address, "Ana Cadde 5");
		Screens.type(form, R.id.postalCode, postalCode);
		Screens.type(form, R.id.city, city);
		Screens.type(form, R.id.telephone, "555 123 4567");
	}

	/** The address form that {@code list} opened for a result. */
	private static UserDataActivity form(Activity list) throws Exception {
		return AppHost.next(list, UserDataActivity.class);
	}

	/** Once the form has finished, hands its result back to the list, as the host does. */
	private static void returnTo(Activity list, Intent intent, UserDataActivity form) throws Exception {
		// The form's result code and intent are final only once it is finishing. receiveResult
		// then calls the list's onActivityResult with the original request intent.
		AppHost.waitFor(form::isFinishing);
		shadowOf(list).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView);
	}

	/** The account's addresses: add (required fields, the country's postal code rule), edit, delete. */
	@Test
	public void addEditDelete() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		AccountActivity account = Screens.account(menu);
		Screens.tapRow(account, R.id.addressBtn);
		AddressesActivity addresses = AppHost.next(account, AddressesActivity.class);
		// The list starts with one row; accountAddressOnServer edits that first row as the
		// account's own address.
		assertEquals(1, list(addresses).getAdapter().getCount());

		Screens.click(addresses, R.id.newAddress);
		// The request intent is peeked before AppHost.next consumes it, because returnTo must pass
		// the same intent back.
		Intent intent = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		UserDataActivity form = form(addresses);
		// An empty submit must show the warning of each required field.
		Screens.click(form, R.id.applyBtn);
		for (int warning : new int[] {R.id.warningName, R.id.warningSurname, R.id.warningAddress, R.id.warningCity, R.id.warningPhone}) {
			assertEquals(View.VISIBLE, form.findViewById(warning).getVisibility());
		}
		// With the other fields valid, postal code 00-950 raises the postal warning and keeps the
		// form open, while 34000 then passes.
		fill(form, "00-950", "Istanbul");
		Screens.click(form, R.id.applyBtn);
		assertEquals(View.VISIBLE, form.findViewById(R.id.warningPostal).getVisibility());
		assertFalse(form.isFinishing());
		Screens.type(form, R.id.postalCode, "34000");
		Screens.click(form, R.id.applyBtn);
		returnTo(addresses, intent, form);
		// The new address is added as the second row.
		assertEquals(2, list(addresses).getAdapter().getCount());
		assertEquals("Istanbul", ((DeliveryAddress) list(addresses).getAdapter().getItem(1)).getTown());

		// Rows are built through the adapter, and the tap goes to the row's rowRL view, which
		// opens the form prefilled with that address.
		View row = list(addresses).getAdapter().getView(1, null, list(addresses));
		row.findViewById(R.id.rowRL).performClick();
		intent = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		form = form(addresses);
		assertEquals("Ana Cadde 5", ((TextView) form.findViewById(R.id.address)).getText().toString());
		Screens.type(form, R.id.city, "Ankara");
		Screens.click(form, R.id.applyBtn);
		returnTo(addresses, intent, form);
		assertEquals(2, list(addresses).getAdapter().getCount());
		// Editing keeps the count at two and changes the row's town.
		assertEquals("Ankara", ((DeliveryAddress) list(addresses).getAdapter().getItem(1)).getTown());

		list(addresses).getAdapter().getView(1, null, list(addresses)).findViewById(R.id.rowRL).performClick();
		intent = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		form = form(addresses);
		// Remove finishes the form with a result that takes the row out of the list.
		Screens.click(form, R.id.remove);
		returnTo(addresses, intent, form);
		assertEquals(1, list(addresses).getAdapter().getCount());
	}

	/** The account's own address (the first row) is saved on the server. */
	@Test
	public void accountAddressOnServer() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		AccountActivity account = Screens.account(menu);
		Screens.tapRow(account, R.id.addressBtn);
		AddressesActivity addresses = AppHost.next(account, AddressesActivity.class);
		// Row 0 is the account's own address, and tapping it opens it for editing.
		list(addresses).getAdapter().getView(0, null, list(addresses)).findViewById(R.id.rowRL).performClick();
		Intent intent = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		UserDataActivity form = form(addresses);
		fill(form, "07000", "Antalya");
		Screens.click(form, R.id.applyBtn);
		returnTo(addresses, intent, form);
		assertEquals("Antalya", ((DeliveryAddress) list(addresses).getAdapter().getItem(0)).getTown());

		// A second address list is opened and built, and its first row is read again; reading
		// Antalya there shows the saved address was loaded back.
		Screens.tapRow(Screens.account(menu), R.id.addressBtn);
		AddressesActivity reloaded = AppHost.next(account, AddressesActivity.class);
		assertEquals("Antalya", ((DeliveryAddress) list(reloaded).getAdapter().getItem(0)).getTown());
	}

	/** Picking an address for an order (as the order form opens the list), with the invoice box and its form. */
	@Test
	public void pickForOrderWithInvoice() throws Exception {
		MainMenuActivity menu = Screens.start();
		// The list is built directly with the extras the order form passes: selection mode on and
		// the invoice box off.
		Intent open = new Intent(menu, AddressesActivity.class).putExtra("selection", true).putExtra("invoiceChecked", false)
				.putExtra("email", "");
		AddressesActivity addresses = Robolectric.buildActivity(AddressesActivity.class, open).setup().get();

		// Tapping the invoice row opens the form for invoice data; once its result is handed back,
		// the invoice box must be checked.
		Screens.click(addresses, R.id.invoiceRL);
		Intent intent = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		UserDataActivity invoice = form(addresses);
		fill(invoice, "34000", "Izmir");
		Screens.click(invoice, R.id.applyBtn);
		returnTo(addresses, intent, invoice);
		assertTrue(((CheckBox) addresses.findViewById(R.id.invoiceCheck)).isChecked());

		Screens.click(addresses, R.id.newAddress);
		intent = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		UserDataActivity form = form(addresses);
		fill(form, "34000", "Bursa");
		// Here the form is filled with an email and its repeat as well.
		Screens.type(form, R.id.email, "misafir@ucuzu.example");
		Screens.type(form, R.id.repeatEmail, "misafir@ucuzu.example");
		Screens.click(form, R.id.applyBtn);
		returnTo(addresses, intent, form);
		// Picking a new address in selection mode finishes the list itself with RESULT_OK. The
		// address is carried as the serializable userAddress extra, together with the invoice
		// flag.
		AppHost.waitFor(addresses::isFinishing);
		Intent result = shadowOf(addresses).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
		assertEquals("Bursa", ((DeliveryAddress) result.getSerializableExtra("userAddress")).getTown());
		assertTrue(result.getBooleanExtra("invoiceChecked", false));
	}
}
