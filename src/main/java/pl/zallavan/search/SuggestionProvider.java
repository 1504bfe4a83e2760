/*
 * Builds the suggestion cursor for typed text. Each call reloads every saved query from the
 * history database into an in-memory prefix index, finds entries whose keys contain the text,
 * sorts them newest first, and appends remote suggestions fetched synchronously when the session
 * string is non-empty. The result is a MatrixCursor with the column names the adapter reads; close
 * releases both databases.
 */
package pl.zallavan.search;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import pl.ixdavia.db.BarcodeDatabase;
import pl.ixdavia.common.search.HistoryDatabase;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.SearchSuggestionsTask;
import pl.zallavan.utils.errors.RequestException;

import tr.ucuzu.R;

public class SuggestionProvider {
        private final String TAG = SuggestionProvider.class
        .getSimpleName();
        /**
         * Row layout filled by toRow: ID, display text, query, icon resource and a second text.
         */
        private static final String[] COLUMNS = new String[] {
            "_id",
            "suggest_text_1",
            "suggest_intent_query",
            "suggest_icon_1",
            "suggest_text_2"
        };
        /**
         * Lower-cased key to every entry stored under it; rebuilt from scratch on each
         * getSuggestions call.
         */
        private final Map<String, List<Object>> index;
        private HistoryDatabase historyDatabase;
        private BarcodeDatabase searchDatabase;
        private Activity activity;
        private String session;
        /**
         * Each database is opened in its own try, so a failure in one is printed and does not stop
         * the other from opening.
         */
        public SuggestionProvider(Activity activity, String session) {
            this.activity = activity;
            this.session = session;
            this.index = new ConcurrentHashMap();
            try {
                this.historyDatabase = new HistoryDatabase(activity);
                this.historyDatabase.open();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                this.searchDatabase = new BarcodeDatabase(activity);
                this.searchDatabase.open();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    public final Cursor getSuggestions(String text) {
        // Cleared first, so the index reflects only the history read by this call.
        this.index.clear();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Cursor historyCursor = null;
        try {
            Date date = null;
            historyCursor = this.historyDatabase.fetchHistory();
            historyCursor.moveToFirst();

            if (historyCursor.getCount() > 0) {
                int queryColumn = historyCursor.getColumnIndex("query");
                int dateColumn = historyCursor.getColumnIndex("date");
                do {
                    try {
                        // A row whose date fails to parse is dated now, which moves it to the top
                        // of the newest-first order.
                        date = dateFormat.parse(historyCursor.getString(dateColumn));
                    } catch (ParseException e) {
                        new StringBuilder().append("Error while parsing date: ").append(date);
                        date = new Date();
                    }
                    // The trimmed query is both index key and text; history entries use
                    // SearchMode.MODE_ONE.
                    addEntry(historyCursor.getString(queryColumn).trim(), historyCursor.getString(queryColumn).trim(), date,
                            SearchMode.MODE_ONE);
                } while (historyCursor.moveToNext());

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }  catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The history cursor is closed whatever happens; matching then runs on what was
            // indexed before any failure.
            if (historyCursor != null) {
                historyCursor.close();
            }
        }
        return buildSuggestionCursor(text);
    }

    // Indexes the entry under every prefix of the key and under the empty key
    private void addEntry(String key, String text, Date date, int mode) {
        Object entry = new SuggestionItem(this, text, text, date, mode, "");
        for (int i = 0; i < key.length(); i++)
            try {
                // For key "tv" this stores the same entry object under "tv" and then "t"; an
                // OutOfMemoryError stops adding shorter prefixes.
                indexEntry(key.substring(0, key.length() - i).toLowerCase(), entry);
            } catch (OutOfMemoryError e) {
                e.getLocalizedMessage();
                break;
            }

        indexEntry("", entry);
    }

    private void indexEntry(String key, Object entry) {
        List entries = (List)this.index.get(key);
        if (entries == null) {
            entries = new ArrayList();
            this.index.put(key, entries);
        }
        entries.add(entry);
    }

    private List<Object> findMatches(String text) {
        List matches = null;
        Pattern pattern;
        try {
            // The text is quoted so regex characters in it match literally; since both bracket
            // classes may match nothing, find() succeeds for any key containing the text, e.g. "v"
            // matches "tv".
            pattern = Pattern.compile("[.\\s]*" + Pattern.quote(text) + "[.\\s]*");
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        }
        Iterator keys = this.index.keySet().iterator();

        // The list stored under the exact text is the starting point and is extended in place; if
        // there is none, a new list is stored under the text, so later lookups for it find the
        // merged result.
        matches = (List)this.index.get(text.toLowerCase());
        while (true) {
            if (!keys.hasNext())
                break;
            String key = ((String)keys.next()).toLowerCase();
            Matcher matcher = pattern.matcher(key);
            if (matcher.find()) {
                List keyEntries = (List)this.index.get(key);
                if (matches == null) {
                    matches = new ArrayList();
                    this.index.put(text, matches);
                }
                for (int i = 0; i < keyEntries.size(); i++) {
                    Object entry = keyEntries.get(i);
                    // Entries already present are skipped, so one entry found under several
                    // matching keys, like "tv" and "t" for text "t", appears once.
                    if (!matches.contains(entry))
                        matches.add(entry);
                }
            }
        }
        if (matches == null)
            matches = Collections.EMPTY_LIST;
        return matches;
    }

    private Cursor buildSuggestionCursor(String text) {
        List entries = null;
        long row = 0L;

        // Null is treated as empty; other text is lower-cased to match the lower-cased index keys.
        if (text == null) {
            text = "";
        } else {
            text = text.toLowerCase();
        }

        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        entries = findMatches(text);

        // Sorting is in place, so a list held in the index is reordered too; only local entries
        // are sorted.
        Collections.sort(entries, new RecentFirstComparator(this));
        Iterator entryIterator = entries.iterator();
        while (entryIterator.hasNext()) {
            Object entry = entryIterator.next();
            // Row IDs run 0, 1, 2 across local rows and continue into remote rows, so they stay
            // unique within the cursor.
            long nextRow = row + 1L;
            cursor.addRow(toRow(row, entry));
            row = nextRow;
        }


        // Remote suggestions come only when the session string is non-empty; a RuntimeException
        // there is dropped, leaving just the local rows.
        if (this.session.length() > 0) {
            List remoteEntries;
            try {
                remoteEntries = fetchRemoteSuggestions(text);
            } catch (RuntimeException e) {
                remoteEntries = null;
            }
            if (remoteEntries != null) {
                Iterator remoteIterator = remoteEntries.iterator();
                while (remoteIterator.hasNext()) {
                    Object entry = remoteIterator.next();
                    long nextRow = row + 1L;
                    cursor.addRow(toRow(row, entry));
                    row = nextRow;
                }
            }
        }


        return cursor;
    }

    private static Object[] toRow(long id, Object entry) {
        Object icon = null;
        SuggestionItem result = (SuggestionItem)entry;
        Object[] row = new Object[5];
        row[0] = Long.valueOf(id);
        row[1] = result.subtitle;
         row[2] = result.title;
        // The icon depends on ModeSwitchMap.modeOrdinals at index count - 1: a value of 1 gives
        // the history icon, 3 the barcode icon, anything else null.
        switch (ModeSwitchMap.modeOrdinals[(result.count - 1)]) {
            default:
                break;
            case 1:
                icon = Integer.valueOf(R.drawable.icon_historydark);
                break;
            case 3:
                icon = Integer.valueOf(R.drawable.ic_btn_barcode);
        }
        row[3] = icon;
        row[4] = result.description;

        return row;
    }

    private List<Object> fetchRemoteSuggestions(String text) {
        List results = new ArrayList();
        // Null or empty text skips the request and returns an empty list.
        if ((text != null) && (text.length() > 0)) {
            SearchSuggestionsTask task = new SearchSuggestionsTask(this.activity, MainMenuActivity.getConfig(this.activity), text);
            try {
                // The request runs on the calling thread; from onCreate the text is empty and this
                // branch is skipped, so in the shown callers it runs on the executor thread.
                task.execute();
                Iterator iterator = task.getSuggestions().iterator();
                while (iterator.hasNext()) {
                    SearchResult searchResult = (SearchResult)iterator.next();
                    String suggestion = searchResult.searchText;
                    // Each remote result becomes an entry dated now with SearchMode.MODE_THREE,
                    // built from the typed text and the result's SearchText.
                    Object entry = new SuggestionItem(this, text, suggestion, new Date(), SearchMode.MODE_THREE, "");
                    results.add(entry);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (RequestException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // On a checked failure, the results collected up to then are returned.
        return results;
    }

    public final void close() {
        this.searchDatabase.close();
        this.historyDatabase.close();
    }
}
