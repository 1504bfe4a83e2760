/*
 * Search screen with a text field, live suggestions, a search button, a clear button and a barcode
 * scan button. Each edit records the time, cancels the pending suggestion job and either reuses a
 * cached cursor or queues a SuggestionTask on a small executor; the task later posts its cursor
 * back through the handler. Submitting non-blank text, by IME action, Enter, the button or a
 * tapped suggestion, closes this screen and starts a product search in the chosen category.
 */
package pl.zallavan.search;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.Settings;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.categories.Category;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class SearchActivity
        extends SherlockFragmentActivity
        implements TextWatcher, View.OnClickListener, View.OnKeyListener, TextView.OnEditorActionListener, ActivityCallbacks, SuggestionListener {
        static final String TAG = SearchActivity.class.getSimpleName();
        private ImageButton clearButton;
        private Button barcodeButton;
        private TextView orLabel;
        private EditText searchEdit;
        private ImageButton searchButton;
        ListView suggestionList;
        SuggestionAdapter suggestionAdapter;
        private ThreadPoolExecutor executor;
        private SuggestionTask pendingTask;
        SuggestionProvider suggestionProvider;
        /**
         * Maps typed text to its suggestion cursor; SuggestionTask writes it on the executor
         * thread, so every access is synchronized on the map itself.
         */
        HashMap<String, Cursor> suggestionCache;
        /**
         * Time of the last edit in milliseconds; SuggestionTask waits until 250 ms have passed
         * since this value.
         */
        long lastInputTime;
        private Category searchCategory;
        Handler handler;

    @Override
    public void afterTextChanged(Editable editable) {
            String text=editable.toString();
            ImageButton clearEditButton = this.clearButton;
            if(text.length()>0)
            clearEditButton.setVisibility(View.VISIBLE);
            else
                clearEditButton.setVisibility(View.GONE);
            // The timestamp is set before the old task is cancelled and the new one queued, so the
            // new task's 250 ms wait counts from this keystroke.
            this.lastInputTime = System.currentTimeMillis();
            // Cancelling makes a still-waiting task skip its lookup and keeps a finished one from
            // pushing its cursor to the list, so results for older text don't replace newer ones.
            if (this.pendingTask != null) {
                this.pendingTask.cancel();
            }
            synchronized (this.suggestionCache) {
                // A cache hit swaps the cursor in at once with no delay; a miss starts a new
                // delayed task, e.g. typing "ab" after "a" queues a task for "ab" unless "ab" was
                // looked up before.
                if (this.suggestionCache.containsKey(text)) {
                    this.suggestionAdapter.changeCursor((Cursor)this.suggestionCache.get(text));
                    this.suggestionAdapter.notifyDataSetChanged();
                } else {
                    this.pendingTask = new SuggestionTask(this, text);
                    this.executor.execute(this.pendingTask);
                }
            }
        }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyevent) {
        // Only the search action triggers a search, but true is returned for every action, so the
        // field's default handling never runs.
        if (i == EditorInfo.IME_ACTION_SEARCH)
            search(textView.getText().toString());
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.searchButton:
                search(this.searchEdit.getEditableText().toString());
                return;
            case R.id.clearEditButton:
                // Clearing goes through afterTextChanged like any edit, which hides this button
                // and reloads suggestions for empty text.
                this.searchEdit.setText("");
                return;
            case R.id.scanBarcodeButton:
                ProductUtils.scanBarcode(this);
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_search);
        this.handler = new Handler();

        ProductUtils.setActionBarTitle(this.getSupportActionBar(), this, this.getString(R.string.searchProduct));

        this.searchEdit = ((EditText)findViewById(R.id.searchEdit));
        this.orLabel = ((TextView)findViewById(R.id.orSearch));
        this.clearButton = ((ImageButton)findViewById(R.id.clearEditButton));
        this.searchButton = ((ImageButton)findViewById(R.id.searchButton));
        this.clearButton.setVisibility(View.GONE);
        this.barcodeButton = ((Button)findViewById(R.id.scanBarcodeButton));
        this.suggestionList = ((ListView)findViewById(R.id.searchList));

        this.searchEdit.addTextChangedListener((TextWatcher)this);
        this.searchEdit.setOnEditorActionListener(this);
        this.clearButton.setOnClickListener(this);

        this.searchButton.setOnClickListener(this);

        this.barcodeButton.setOnClickListener(this);

        // The shared country config is created here if nothing set it earlier, since the
        // suggestion provider below reads its suggest URL.
        if (MainMenuActivity.config == null) {
            MainMenuActivity.config = CountryConfig.createForCountry(this);
        }
        this.suggestionCache = new HashMap();
        Intent intent = getIntent();
        this.searchCategory = ((Category)intent.getSerializableExtra("categoryToSearch"));
        new StringBuilder("onCreate(): intent.getAction()=").append(intent.getAction());
        // The action "SearchClick" opens the search UI; a system search intent is handed to
        // ProductUtils and the screen is finished, though the rest of onCreate still runs.
        if ((intent != null) && (intent.getAction() != null)) {
            if (intent.getAction().equals("SearchClick"))
                onSearchRequested();
            else if (intent.getAction().equals("android.intent.action.SEARCH")) {
                ProductUtils.searchFromIntent(this, intent);
                finish();
            }
        }

        // The config's suggest URL is passed as the provider's session argument; an empty value
        // turns off remote suggestions.
        this.suggestionProvider = new SuggestionProvider(this, MainMenuActivity.config.getSuggestUrl());

        // For empty text the initial cursor lists all indexed history, newest first, fetched here
        // on the main thread.
        Cursor initialCursor = this.suggestionProvider.getSuggestions("");
        this.suggestionAdapter = new SuggestionAdapter(this, initialCursor, this);
        this.suggestionList.setAdapter(this.suggestionAdapter);

        this.suggestionList.setOnKeyListener(new SearchListKeyListener(this));

        // One core thread, at most eight, idle extras end after 30 s; with a queue of 500, extra
        // threads start only once 500 tasks are waiting, so lookups normally run one at a time.
        this.executor = new ThreadPoolExecutor(1, 8, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(500));
        ProductUtils.applyFontToViews((ViewGroup)findViewById(android.R.id.content), this);
        SpannableString orText = new SpannableString(getString(R.string.or));
        StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
        orText.setSpan(styleSpan, 0, orText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.orLabel.setText(orText);
        this.searchEdit.requestFocus();
        this.searchEdit.setOnKeyListener(this);
        super.onCreate(bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1010 is handled: RESULT_OK with data goes to
        // ProductUtils.handleScanResult with this activity as callbacks, result code 13 runs the
        // fallback from getBarcodeFallback, and other results are ignored.
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null)
                ProductUtils.handleScanResult(this, data, this);
            } else if (resultCode == 13) {
                ProductUtils.getBarcodeFallback(this).run();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if (MainMenuActivity.config == null) {
            MainMenuActivity.config = CountryConfig.createForCountry(this);
        }
        // A fresh config is created for this check instead of reusing MainMenuActivity.config; the
        // install event is published only for PolandConfig.
        if(CountryConfig.createForCountry(this) instanceof PolandConfig
                )
        Settings.publishInstallAsync(this, getString(R.string.facebookAppId));
        ProductUtils.showRateMeDialog(this);
    }

    @Override
    public final void onStatusMessage(String barcode) {
        ProductUtils.searchQuery(this, barcode);
    }

    @Override
    protected void onDestroy(){
        // Shutting down stops new tasks from being accepted; already queued ones are not dropped.
        if (this.executor != null) {
            this.executor.shutdown();
        }
        suggestionProvider.close();
        super.onDestroy();
    }

    private void search(String query) {
        // Blank or whitespace-only text is ignored; otherwise the keyboard is hidden, the screen
        // finished and the untrimmed query searched.
        if (query.trim().length() > 0) {
            ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
            finish();
            ProductUtils.searchAndListProducts(this, query, this.searchCategory, true);
        }
    }

    @Override
    public final void onSuggestionSelected(String query, boolean insert){
        // Insert copies the suggestion into the field with the caret at its end, which fires
        // afterTextChanged and so fresh suggestions; otherwise the suggestion is searched at once.
        if (insert) {
            this.searchEdit.setText(query);
            this.searchEdit.setSelection(query.length(), query.length());
        } else {
            search(query);
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event){
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: {
                // Only the key-up of Enter while the field has focus starts a search and consumes
                // the event; the key-down and other keys return false for default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && v.isFocused()) {
                    search(this.searchEdit.getEditableText().toString());
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {

    }
}
