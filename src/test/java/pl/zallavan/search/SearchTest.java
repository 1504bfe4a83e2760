/*
 * Checks the search screen opened from the main menu's search button: suggestions that arrive
 * after typing, putting a suggestion into the box, clearing the box, starting a search, the
 * history of past searches, blank queries, and history when the suggestion server cannot be
 * reached. rows reads every suggestion by asking the adapter to build a fresh row for each
 * position, so the ListView does not need to be laid out. type sets the text and waits for a given
 * row, because the suggestions come after a pause.
 */
package pl.zallavan.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.products.Listing;
import pl.zallavan.products.ProductListingFragmentActivity;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static SearchActivity open(MainMenuActivity menu) throws Exception {
		menu.findViewById(R.id.searchButton).performClick();
		return AppHost.next(menu, SearchActivity.class);
	}

	static EditText edit(SearchActivity search) {
		return (EditText) search.findViewById(R.id.searchEdit);
	}

	static List<String> rows(SearchActivity search) {
		ListView list = (ListView) search.findViewById(R.id.searchList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) row(search, i).findViewById(R.id.title)).getText().toString());
		}
		return rows;
	}

	static View row(SearchActivity search, int position) {
		ListView list = (ListView) search.findViewById(R.id.searchList);
		// Passing null as convertView makes the adapter build a new row, so rows off screen are
		// read as well.
		return list.getAdapter().getView(position, null, list);
	}

	/** Types the text and waits for the suggestions that come after the pause. */
	static List<String> type(SearchActivity search, String text, String first) throws Exception {
		edit(search).setText(text);
		// Right after setText the list can still hold older rows, so the wait is for a row the new
		// text should bring.
		AppHost.waitFor(() -> rows(search).contains(first));
		return rows(search);
	}

	@Test
	public void suggestionsInsertClearAndSearch() throws Exception {
		MainMenuActivity menu = AppHost.start();
		SearchActivity search = open(menu);
		// Before any search, the empty box has no history rows.
		assertTrue(rows(search).isEmpty());
		// The first row is the completed query "nova", followed by the product names that match.
		assertEquals(Arrays.asList("nova", "Nova X5 Akıllı Telefon 64 GB", "Nova X5 Pro Akıllı Telefon 128 GB",
				"Nova Book 14 Dizüstü Bilgisayar", "Silikon Telefon Kılıfı Nova X5"), type(search, "nov", "nova"));

		// insertSuggestion copies the row text into the box; the clear button shows only while the
		// box has text.
		row(search, 0).findViewById(R.id.insertSuggestion).performClick();
		assertEquals("nova", edit(search).getText().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.clearEditButton).getVisibility());
		search.findViewById(R.id.clearEditButton).performClick();
		assertEquals("", edit(search).getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.clearEditButton).getVisibility());

		edit(search).setText("orion s2");
		search.findViewById(R.id.searchButton).performClick();
		assertTrue(search.isFinishing());
		ProductListingFragmentActivity listing = AppHost.next(search, ProductListingFragmentActivity.class);
		// Spaces in the query are encoded as "+" in the listing URI, which ends with "&".
		assertEquals("pl.zallavan://search?q=orion+s2&", listing.getIntent().getDataString());
		assertEquals(Arrays.asList("Orion S2 Akıllı Telefon 32 GB"), Listing.names(Listing.list(listing)));

		// The search is in the history: the next search screen offers it first, for "" and for a part of it.
		search = open(menu);
		// Right after the search, an empty box shows only that query from history, and a partial
		// text puts it ahead of the server's suggestions.
		assertEquals(Arrays.asList("orion s2"), rows(search));
		assertEquals("orion s2", type(search, "ori", "Orion S2 Akıllı Telefon 32 GB").get(0));
	}

	@Test
	public void suggestionRowSearchesAndBlankQueryDoesNothing() throws Exception {
		MainMenuActivity menu = AppHost.start();
		SearchActivity search = open(menu);
		// A query of only spaces starts nothing and leaves the search screen open.
		edit(search).setText("   ");
		search.findViewById(R.id.searchButton).performClick();
		assertFalse(search.isFinishing());
		assertNull(shadowOf(search).getNextStartedActivity());

		type(search, "pix", "Pixa Tab 10 Tablet 64 GB");
		// Tapping the suggestion row, and not its insert button, searches for the row text at once
		// and sets queryMapping to true.
		row(search, rows(search).indexOf("Pixa Tab 10 Tablet 64 GB")).findViewById(R.id.searchSuggestionRL).performClick();
		// peek reads the started intent without taking it off the queue.
		Intent intent = shadowOf(search).peekNextStartedActivity();
		assertEquals("pl.zallavan://search?q=Pixa+Tab+10+Tablet+64+GB&", intent.getDataString());
		assertTrue(intent.getBooleanExtra("queryMapping", false));
	}

	@Test
	public void historyStaysWhenSuggestionServerFails() throws Exception {
		MainMenuActivity menu = AppHost.start();
		SearchActivity search = open(menu);
		edit(search).setText("sonic");
		// This search, made while the server is reachable, puts "sonic" into history.
		search.findViewById(R.id.searchButton).performClick();

		String api = ServerSettings.apiUrl;
		ServerSettings.apiUrl = AppHost.unreachableUrl();
		try {
			search = open(menu);
			// With the URL unreachable, typing "so" still offers the history entry and nothing
			// else.
			assertEquals(Arrays.asList("sonic"), type(search, "so", "sonic"));
		} finally {
			ServerSettings.apiUrl = api;
		}
	}
}
