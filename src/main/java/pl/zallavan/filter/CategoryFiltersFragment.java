/*
 * Lets the user browse categories and edit search filters, then apply or cancel the result for the
 * host activity. filterSet holds the selections being edited. committedFilterSet is copied when
 * filters load and when they are applied. pendingFilterSet is the snapshot that a cancel restores.
 * The host (FilterResultListener) supplies the applied category and receives applied filters
 * through onFilterChanged. Category and product loads run on their own threads, and UI work is
 * posted through runOnUi to the activity. The one ListView switches between the filter adapter and
 * the category adapter, and categoryBrowsing records which one is showing.
 */
package pl.zallavan.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.api.SearchTask;
import pl.zallavan.categories.Category;
import pl.zallavan.categories.CategoriesActivity;
import pl.zallavan.categories.CategoryAdapter;
import pl.zallavan.categories.CategoryLoadCallback;
import pl.zallavan.utils.ButtonBar;
import pl.zallavan.utils.ButtonBarListener;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * The lint check is silenced because of the constructor with arguments. Android recreates
 * fragments through the no-argument constructor, so the category is also stored in the arguments
 * bundle.
 */
@SuppressLint("ValidFragment")
public class CategoryFiltersFragment extends SherlockListFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		CategoryLoadCallback, FilterChangeListener, ButtonBarListener, FilterLoadCallback {

	private static final String TAG = CategoryFiltersFragment.class
			.getSimpleName();

	/**
	 * The attaching activity, cast in onAttach. It is asked for the applied category and receives
	 * applied filters.
	 */
	private FilterResultListener host;
	private TextView categoryNameView;
	SearchTask searchParams;
	FiltersHeader filterPanel;
	FilterListAdapter filterAdapter;
	private ViewAnimator filterDetailsAnimator;
	/**
	 * Panel for the single filter opened from the list. While it is visible, both buttons act on
	 * that panel instead of the whole filter set.
	 */
	private AnimatedPanel filterDetail;
	/**
	 * Selections being edited. It is handed to every FilterListAdapter built here and is read for
	 * price range and option.
	 */
	FilterStateMap filterSet;
	/**
	 * Copied when filters load and on apply. While a detail panel is open, updateApplyState
	 * compares filterSet against it.
	 */
	private FilterStateMap committedFilterSet;
	/**
	 * Snapshot that a cancel copies back into filterSet. Outside a detail panel, updateApplyState
	 * compares against it.
	 */
	private FilterStateMap pendingFilterSet;
	/**
	 * Clone of the filter group taken on load and apply. A cancel restores it as filterState.
	 */
	private FilterGroup savedFilterState;
	private FilterGroup filterState;
	private LinearLayout categoriesSelector;
	private TextView categoryLabel;
	CategoryAdapter categoryAdapter;
	/**
	 * Category levels and path while browsing. The saved copies below are cloned from these when
	 * the browser opens, and navigateUpCategory pops the saved ones.
	 */
	Stack<Category[]> categoryLevels;
	Stack<Category> categoryPath;
	Stack<Category[]> savedCategoryLevels;
	Stack<Category> savedCategoryPath;
	/**
	 * Clone of CategoriesActivity.categoryStack, plus the selected category. navigateUpCategory
	 * uses it to find a parent when no saved level is left.
	 */
	private Stack<Category> categoryHistory;
	/**
	 * Action bar text from before the browser set its own title. closeCategoryBrowser puts it
	 * back.
	 */
	private String savedTitle;

	/**
	 * Only its size is read, when instance state is saved.
	 */
	private ArrayList<Category> allCategories = new ArrayList<Category>();
	/**
	 * True while the list shows categories instead of filters.
	 */
	boolean categoryBrowsing;
	/**
	 * Set when the browser is opened from the category name or onOpenCategories.
	 * finishCategoryChange then routes through onBackPressed.
	 */
	boolean backPressed;
	boolean filtersChanged;
	/**
	 * Set by onOpenCategories. An apply inside the browser then goes on to apply filters too, and
	 * a cancel does not close the browser first.
	 */
	boolean restoreFilters;

	ViewAnimator emptyStateAnimator;
	ButtonBar applyButton;
	private ListView listView;
	/**
	 * Kept so that starting a new load interrupts the previous thread.
	 */
	private Thread categoryLoadThread;
	private Thread productLoadThread;
	protected FragmentActivity mActivity;
	protected RelativeLayout rootLayout;
	protected Handler mHandler;

	/**
	 * Category the filters belong to and that gets applied. currentCategory is the one shown while
	 * browsing.
	 */
	Category selectedCategory;
	Category currentCategory;
	String query;

	/**
	 * Built only by the constructor with arguments. The no-argument constructor leaves both null.
	 */
	Runnable closeCallback;
	Runnable returnCallback;

	/**
	 * Used when Android recreates the fragment. The category is read back in onCreate from the
	 * saved bundle.
	 */
	public CategoryFiltersFragment() {
		categoryBrowsing = false;
		backPressed = false;
		filtersChanged = false;
		restoreFilters = false;
		mHandler = new Handler();
	}

	public CategoryFiltersFragment(Handler handler, Category category,
			String query) {
		// Stored under "catId" in the arguments as well, so onCreate finds it after recreation.
		selectedCategory = category;
		currentCategory = selectedCategory;
		mHandler = handler;
		this.query = query;
		final Bundle args = new Bundle();
		args.putSerializable("catId", selectedCategory);
		setArguments(args);
		closeCallback = new DeferredRunnable(this);
		returnCallback = new GoBack(this);
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before the listener check, so runOnUi works with any FragmentActivity.
		mActivity = (FragmentActivity) activity;
		try {
			host = (FilterResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFiltersChangedListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved bundle holds "catId"; on first creation the arguments do. A
		// missing category falls back to the root.
		selectedCategory = (Category) (savedInstanceState == null ? getArguments()
				: savedInstanceState).getSerializable("catId");
		if (selectedCategory == null) {
			selectedCategory = Category.root;
		}
		if(CategoriesActivity.categoryStack != null) {
			// Cloned so that pushes here do not change the shared static stack.
			categoryHistory = (Stack<Category>) CategoriesActivity.categoryStack.clone();
		}
		// push the selected category unless it is already on top of the history
		if (categoryHistory == null) {
			// A newly created history starts empty; the selected category is pushed only onto a
			// cloned one.
			categoryHistory = new Stack<Category>();
		} else if ((categoryHistory.size() > 0
				&& selectedCategory != null 
				&& (categoryHistory.peek().getId() == null ? categoryHistory
						.peek().getId() != selectedCategory.getId()
						: !categoryHistory.peek().getId()
								.equals(selectedCategory.getId())))
				|| (categoryHistory.size() == 0 && selectedCategory != null)) {
			// Ids are compared null-safely. For example, history [A, B] with B selected stays the
			// same, while selecting C gives [A, B, C].
			categoryHistory.add(selectedCategory);
		}
		// Fresh stacks on each creation, so nothing from earlier browsing survives.
		categoryLevels = new Stack<Category[]>();
		categoryPath = new Stack<Category>();
		savedCategoryLevels = new Stack<Category[]>();
		savedCategoryPath = new Stack<Category>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false; the fragment manager attaches the returned view.
		rootLayout = (RelativeLayout)inflater
				.inflate(R.layout.category_filters_fragment, container, false);
		// Found by android.R.id.list; getListView is overridden to return this field.
		listView = (ListView)rootLayout.findViewById(android.R.id.list);
		categoriesSelector = (LinearLayout)rootLayout
				.findViewById(R.id.categoriesSelector);
		categoryNameView = (TextView)rootLayout.findViewById(R.id.categoryName);
		categoryNameView.setOnClickListener(this);
		categoryLabel = (TextView) rootLayout.findViewById(R.id.category);
		ProductUtils.applyFontToViews(rootLayout, getActivity());
		categoryLabel.setTypeface(FontLoader.getRobotoRegular(getActivity()));

		filterDetailsAnimator = (ViewAnimator) rootLayout
				.findViewById(R.id.filterDetailsVA);
		emptyStateAnimator = (ViewAnimator)rootLayout
				.findViewById(R.id.emptyViewAnimator);
		applyButton = new ButtonBar(rootLayout);
		// The loading state shows until filters arrive.
		showProgress(0);
		filterPanel = new FiltersHeader(this, rootLayout);
		applyButton.setListener(this);
		updateCategoryName();
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Marks the right button when there is something to apply. With a detail panel open, that
	 * means filterSet differs from committedFilterSet. Otherwise it means the selected category
	 * differs from the host's (by id and name) or filterSet differs from the pending snapshot.
	 * Nothing happens before filters have loaded.
	 */
	public final void updateApplyState() {
		if (filterSet != null) {
			Category gaCategory = host.getCategory();
			boolean matchesSelection = (selectedCategory.getId() == null ? selectedCategory
					.getId() == gaCategory.getId() : selectedCategory.getId()
					.equals(gaCategory.getId()))
					&& (selectedCategory.getName().equals(gaCategory.getName()));
			if (filterDetail != null && filterDetail.isVisible()) {
				applyButton.setRightAltStyle(!filterSet
						.isSameAs(committedFilterSet));
			} else {

				applyButton.setRightAltStyle(!(matchesSelection && filterSet
						.isSameAs(pendingFilterSet)));
			}
		}
	}

	final void updateCategoryChanged() {
		// True when the browsed category differs from the selected one by id or by name.
		filtersChanged = (currentCategory.getId() == null ? currentCategory
				.getId() != selectedCategory.getId() : !currentCategory.getId()
				.equals(selectedCategory.getId()))
				|| !currentCategory.getName().equals(selectedCategory.getName());
		applyButton.setRightAltStyle(filtersChanged);
	}

	/**
	 * A null group is ignored. An existing committed selection becomes the new cancel snapshot,
	 * and the group is cloned for cancel.
	 */
	public final void setFilterState(FilterGroup filters, SearchTask state) {
		if (filters != null) {
			filterState = filters;
			searchParams = state;
			if (!filterState.hasFilters()) {
				// A group without filters switches to the empty state.
				showProgress(1);
			}
			Category gaCategory = host.getCategory();
			// A null selected id matches only a null applied id; a non-null id is compared with
			// equals. Names must match as well.
			boolean matchesSelection = (selectedCategory.getId() == null ? selectedCategory
					.getId() == gaCategory.getId() : selectedCategory.getId() != null
					&& selectedCategory.getId().equals(gaCategory.getId()))
					&& (selectedCategory.getName().equals(gaCategory.getName()));
			if (matchesSelection) {
				runOnUi(new RefreshAdapterList(this));
			}
			filterAdapter = new FilterListAdapter(getActivity(), filterState,
					filterSet, this);
			runOnUi(new AttachListAdapter(this));
			if (committedFilterSet != null && committedFilterSet.hasAnySelection()) {
				pendingFilterSet = committedFilterSet.copy();
			}
			
			savedFilterState = (FilterGroup) filterState.clone();
			runOnUi(new ShowControls(this));
		}
	}

	/**
	 * Handles each load reported through onFiltersLoaded. It rebuilds filterSet from the group, so
	 * edits not kept elsewhere are lost, and takes a committed copy.
	 */
	public final void resetFilterState(FilterGroup group, SearchTask state) {
		filterState = group;
		searchParams = state;
		// Loading is shown first, then switched to the empty state when the group has no filters.
		showProgress(0);
		if (!filterState.hasFilters()) {
			showProgress(1);
		}
		filterSet = new FilterStateMap(group);
		// Browser opened through onOpenCategories: the fresh map becomes the cancel snapshot.
		if (restoreFilters) {
			pendingFilterSet = filterSet.copy();
			savedFilterState = (FilterGroup) group.clone();
		}
		committedFilterSet = filterSet.copy();
		Category gaCategory = host.getCategory();
		boolean matchesSelection = (selectedCategory.getId() == null ? selectedCategory
				.getId() == gaCategory.getId() : selectedCategory.getId() != null
				&& selectedCategory.getId().equals(gaCategory.getId()))
				&& (selectedCategory.getName().equals(gaCategory.getName()));
		if (matchesSelection) {
			// Reloading the category the host already applied keeps the user's edits from the
			// snapshot, instead of the fresh map.
			if(pendingFilterSet != null)
				filterSet = pendingFilterSet.copy();
			runOnUi(new RefreshAdapterListAgain(this));
		}
		filterAdapter = new FilterListAdapter(getActivity(), group, filterSet,
				this);
		runOnUi(new AttachListAdapterAgain(this));
		// committedFilterSet was copied from the fresh map above, so this depends only on the
		// selections the group itself carries.
		if (committedFilterSet != null && committedFilterSet.hasAnySelection()) {
			pendingFilterSet = committedFilterSet.copy();
		}
		
		savedFilterState = (FilterGroup) group.clone();
		runOnUi(new ShowControlsAgain(this));
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	final void loadCategory(final Category category) {
		// interrupt only requests a stop and the old thread is not joined. Only the reference is
		// replaced.
		if (categoryLoadThread != null) {
			categoryLoadThread.interrupt();
		}
		ApplyCategoryTask run = new ApplyCategoryTask(this, category);
		categoryLoadThread = new Thread(run);
		categoryLoadThread.start();
	}

	/**
	 * The loading state shows while CreateCategoryAdapter builds the list on the UI thread.
	 */
	final void showCategories(Category category, String response) {
		showProgress(0);
		runOnUi(new CreateCategoryAdapter(this, category, response));
	}

	static void resetFilters(CategoryFiltersFragment fragment) {
		fragment.updateCategoryChanged();
	}

	/**
	 * The query argument is passed on as the response of showCategories.
	 */
	static void applyCategory(CategoryFiltersFragment fragment, Category category, String query) {
		fragment.showCategories(category, query);
	}

	static void reloadCategory(CategoryFiltersFragment fragment, Category category) {
		fragment.loadProducts(category, true);
	}

	/**
	 * The fragment becomes the item listener, so onItemClick handles both filter rows and category
	 * rows.
	 */
	static void attachCategoryList(CategoryFiltersFragment fragment) {
		fragment.getListView().setOnItemClickListener(fragment);
		fragment.getListView().setClickable(true);
	}

	static void showLoadError(CategoryFiltersFragment fragment) {
		// Index 2 of the empty-state animator is the error view.
		fragment.showProgress(2);
	}

	/**
	 * Leaves the loading state for the empty state; an error state already shown stays.
	 */
	static void hideLoading(CategoryFiltersFragment fragment) {
		if (fragment.emptyStateAnimator.getDisplayedChild() == 0) {
			fragment.showProgress(1);
		}
	}

	/**
	 * The list fragment reports the filters of its first page here. The first filters loaded are
	 * the snapshot a cancel reverts to until something is applied.
	 */
	@Override
	public final void onFiltersLoaded(FilterGroup filterGroup, SearchTask searchTask) {
		resetFilterState(filterGroup, searchTask);
		// resetFilterState may already have set the snapshot; otherwise the fresh map from this
		// load is taken.
		if (pendingFilterSet == null) {
			pendingFilterSet = filterSet.copy();
		}
	}

	@Override
	public void onResume() {
		// filterPanel is made in onCreateView; the fallback of true covers a missing panel.
		setFilterPanelVisible(filterPanel != null ? filterPanel.isVisible()
				: true);
		super.onResume();
	}

	/**
	 * The state is the child index of emptyStateAnimator: 0 loading, 1 empty, 2 error. It is
	 * posted through runOnUi so loader threads can call it.
	 */
	final void showProgress(final int state) {
		runOnUi(new ShowEmptyState(this, state));
	}

	@SuppressWarnings("unchecked")
	private String buildFilterJson() {
		JSONObject json = new JSONObject();

		try {
			Filter underlyingFilter = null;
			if (filterAdapter == null) {
				return null;
			} else {
				FilterGroup fGroup = filterAdapter.getFilterGroup();
				if (filterSet != null && fGroup != null) {
					for (String descriptor : filterSet.getFilterIds()) {
						FilterState state = filterSet.getState(descriptor);
						if (state.isActive()
								&& !(fGroup
										.findFilter(descriptor) instanceof PriceRangeFilter)
								&& !(fGroup
										.findFilter(descriptor) instanceof SingleChoiceQuestion)) {
							underlyingFilter = fGroup.findFilter(descriptor);
							if (underlyingFilter != null
									&& !(state instanceof PriceFilter)) {
								if (state instanceof MultiChoiceFilter) {
									MultiChoiceFilter mcf = (MultiChoiceFilter) state;
									JSONArray arr = new JSONArray();

									// A multi-choice state is written from the first source
									// present: the ids of every chosen range value, then the
									// selected indices, then a from..to index span.
									if (mcf.hasValues()
											&& mcf.getValues() != null) {
										for (RangeFilterValue choice : mcf
												.getValues()) {
											for (int index : choice.getIds()) {
												arr.put(index);
											}
										}
										json.put(
												String.valueOf(underlyingFilter.id),
												arr);
									} else if (mcf.isActive()
											&& mcf.getSelectedIndices() != null
											&& !mcf.getSelectedIndices()
													.isEmpty()) {
										for (Integer index : mcf
												.getSelectedIndices()) {
											arr.put(index);
										}
										json.put(
												String.valueOf(underlyingFilter.id),
												arr);
									} else if (mcf.getToIndex() != 0
											|| mcf.getFromIndex() != 0) {
										// Indices map to rows of the filter read as a
										// MatrixQuestion, and indices past the last row are
										// skipped. For example, from 1 to 3 over three rows writes
										// the ids of rows 1 and 2.
										for (int i = mcf.getFromIndex(); i <= mcf
												.getToIndex(); ++i) {
											if (((MatrixQuestion) underlyingFilter)
													.getRows().length > i) {
												arr.put(((MatrixQuestion) underlyingFilter)
														.getRows()[i].getId());
											}
										}
										json.put(
												String.valueOf(underlyingFilter.id),
												arr);
									}
								} else if (state instanceof SingleChoiceFilter) {
									SingleChoiceFilter scf = (SingleChoiceFilter) state;
									JSONArray arr = new JSONArray();
									// The selected row's id is written. On a NumberFormatException
									// the key is still written, with an empty array.
									try {
										arr.put(Integer
												.valueOf(((MatrixQuestion) underlyingFilter)
														.getRows()[scf
														.getSelectedIndex()]
														.getId()).intValue());
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									json.put(
											String.valueOf(underlyingFilter.id),
											arr);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// On a JSONException, the object built so far is returned.
			e.printStackTrace();
		}
		String rstv = json.toString();
		return rstv;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Category[] saveCats = new Category[allCategories.size()];
		outState.putSerializable("allCatsIds", saveCats);
		// Read back by onCreate after recreation.
		outState.putSerializable("catId", selectedCategory);
	}

	final void setFilterPanelVisible(final boolean visible) {
		filterPanel.setVisible(visible);
		if (visible) {
			// The clear button shows, animated, only when something is selected. ClearAndReload is
			// its action.
			filterPanel.setLabel(getString(R.string.filterBy));
			if (filterSet != null) {
				filterPanel.animateClearButton(filterSet.hasAnySelection());
			}
			filterPanel.setClearButton(getString(R.string.clearFilters),
					new ClearAndReload(this));
		}
	}

	@Override
	public final void onRightClicked() {
		if (categoryBrowsing) {
			selectedCategory = currentCategory;
			getListView().setAdapter(filterAdapter);
			updateCategoryName();
			closeCategoryBrowser(false);
			categoryPath = savedCategoryPath;
			categoryLevels = savedCategoryLevels;
			if (!restoreFilters) {
				return;
			}
		}

		if (filterDetail != null && filterDetail.isVisible()) {
			getListView().setEnabled(true);
			filterDetail.setVisibleAnimated(false);
			categoriesSelector.setVisibility(View.VISIBLE);
			filterDetail.onDeactivate();
			if (filterAdapter != null) {
				filterAdapter.notifyDataSetChanged();
			}
			setFilterPanelVisible(true);
			updateApplyState();
			loadProducts(selectedCategory, true);
		} else {
			if (filterSet != null) {
				committedFilterSet.copyFrom(filterSet);
				filterPanel.animateClearButton(filterSet.hasAnySelection());
			}
			filtersChanged = false;
			if (filterSet != null) {
				pendingFilterSet = filterSet.copy();
				if (filterState != null) {
					savedFilterState = (FilterGroup) filterState.clone();
				} else {
					savedFilterState = null;
				}
			}
			boolean isRestricted = false;
			SharedPreferences pref = mActivity.getSharedPreferences(
					"restrictedCatsPrefs", 0);
			isRestricted = pref.getBoolean("restricted", false);
			// Restricted when the "restricted" preference is set or the browsed category itself is
			// restricted.
			isRestricted = isRestricted || currentCategory.getRestricted();
			if (filterSet != null) {
				// The JSON from buildFilterJson is sent along with the price range and option read
				// from filterSet.
				host.onFilterChanged(buildFilterJson(),
						filterSet.getPriceRange(), filterSet.getSelectedOption(), selectedCategory, isRestricted);
			}
			updateApplyState();
		}
	}

	/**
	 * Cancel. In the browser, when not opened through onOpenCategories, it only closes the
	 * browser. With a detail panel open, it closes the panel without reloading. Otherwise it
	 * reverts everything to the pending snapshot and the host's category, and rebuilds the filter
	 * adapter.
	 */
	@Override
	public final void onLeftClicked() {
		if (categoryBrowsing && !restoreFilters) {
			closeCategoryBrowser(true);
		} else if (filterDetail != null && filterDetail.isVisible()) {
			getListView().setEnabled(true);
			filterDetail.setVisibleAnimated(false);
			categoriesSelector.setVisibility(View.VISIBLE);
			filterDetail.onActivate();
			setFilterPanelVisible(true);
			updateApplyState();
		} else {
			if (filterSet != null) {
				filterSet.copyFrom(pendingFilterSet);
				filterPanel.animateClearButton(filterSet.hasAnySelection());
			}

			// Products reload with the reverted map for the selected category, before that
			// category is reset below.
			loadProducts(selectedCategory, true);
			runOnUi(new NotifyAdapterChanged(this));
			boolean isRestricted = false;
			if (mActivity != null) {
				SharedPreferences pref = mActivity.getSharedPreferences(
						"restrictedCatsPrefs", 0);
				isRestricted = pref.getBoolean("restricted", false)
						|| currentCategory.getRestricted();
			}
			if (filterSet != null) {
				// A null filter JSON is sent on cancel.
				host.onFilterChanged(null, filterSet.getPriceRange(), filterSet.getSelectedOption(), selectedCategory, isRestricted);
			}
			// The host's applied category replaces both the selected and the browsed one, dropping
			// a category that was chosen but not applied.
			selectedCategory = currentCategory = host.getCategory();
			updateApplyState();
			updateCategoryName();

			filterState = savedFilterState;

			if (pendingFilterSet != null) {
				committedFilterSet = pendingFilterSet.copy();
				filterSet = pendingFilterSet.copy();
			}
			filterAdapter = new FilterListAdapter(getActivity(), filterState,
					filterSet, this);
			runOnUi(new AttachAdapter(this));
		}
	}

	public final void onBackPressed() {
		// With the left button enabled, navigateUpCategory runs first. Cancel happens only when no
		// step up was possible. When backPressed is false, cancel happens anyway.
		if ((applyButton.isLeftEnabled() && !navigateUpCategory())
				|| !backPressed) {
			onLeftClicked();
		}
	}

	/**
	 * Actions are dropped without error when no activity is attached.
	 */
	final void runOnUi(Runnable action) {
		if (mActivity != null) {
			mActivity.runOnUiThread(action);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter type decides whether a filter row or a category row was clicked.
		if (getListView().getAdapter() instanceof FilterListAdapter
				&& filterAdapter != null) {
			getListView().setAdapter(filterAdapter);
			final Filter filter = filterAdapter.getFilterGroup().getFilter(
					position);
			final FilterState filterState = filterSet.getState(filter.id);
			// The type is matched ignoring case. MultiChoice and Range both open an
			// AttributeFilterPanel over a MultiChoiceFilter state, and other types open nothing.
			// Each panel hides the category selector and disables the list until a button closes
			// it.
			if (filter.type.equalsIgnoreCase("MultiChoice")) {
				filterDetail = new AttributeFilterPanel(getActivity(),
						filterDetailsAnimator, filter,
						(MultiChoiceFilter) filterState, filterPanel,
						applyButton);
				filterDetail.setVisibleAnimated(true);
				categoriesSelector.setVisibility(View.GONE);
				getListView().setEnabled(false);
			} else if (filter.type.equalsIgnoreCase("Range")) {
				filterDetail = new AttributeFilterPanel(getActivity(),
						filterDetailsAnimator, filter,
						(MultiChoiceFilter) filterState, filterPanel,
						applyButton);
				filterDetail.setVisibleAnimated(true);
				categoriesSelector.setVisibility(View.GONE);
				getListView().setEnabled(false);
			} else if (filter.type.equalsIgnoreCase("SingleChoice")) {
				filterDetail = new SingleChoiceView(getActivity(),
						filterDetailsAnimator, filter,
						(SingleChoiceFilter) filterState, filterPanel,
						applyButton);
				filterDetail.setVisibleAnimated(true);
				categoriesSelector.setVisibility(View.GONE);
				getListView().setEnabled(false);
			} else if (filter.type.equalsIgnoreCase("Price")) {
				filterDetail = new RangeFilterPanel(getActivity(),
						filterDetailsAnimator, filter,
						(PriceFilter) filterState, filterPanel, applyButton);
				filterDetail.setVisibleAnimated(true);
				categoriesSelector.setVisibility(View.GONE);
				getListView().setEnabled(false);
			}
		} else if (getListView().getAdapter() instanceof CategoryAdapter
				&& categoryAdapter != null) {
			getListView().setAdapter(categoryAdapter);
			@SuppressWarnings("unchecked")
			final Category category = ((Category) categoryAdapter
					.getItem(position));
			// Clicking the row for the current category steps up only when a search query is
			// involved, from the category or the fragment's query.
			if (category == currentCategory) {
				if (currentCategory.getSearchQuery() != null
						|| (query != null && query.length() > 0)) {
					navigateUpCategory();
				}
			} else {
				Runnable navigateInto = new NavigateInto(this, category);

				// A restricted category opens directly if the preference is set or the current
				// category is already restricted. Otherwise a dialog is shown, and it gets the
				// navigation to run.
				if (category.getRestricted()) {
					SharedPreferences pref = mActivity.getSharedPreferences(
							"restrictedCatsPrefs", 0);
					boolean proper = pref.getBoolean("restricted", false);
					if ((proper)
							|| (currentCategory.getRestricted())) {
						navigateInto.run();
					} else {
						ProductUtils.showUpdateAppDialog(mActivity,
								navigateInto, category);
					}
				} else {
					navigateInto.run();
				}
			}

		}
	}

	/**
	 * Returns true while browsing at a category with a non-null id. It first pops a saved level
	 * and path. Without one, it searches the history from the top for the current id and loads the
	 * entry below it, or the root if the match is at the bottom. For example, history [Root, A, B]
	 * at B loads A. If there is no match, nothing loads, but it still returns true.
	 */
	private boolean navigateUpCategory() {
		boolean rtvl;
		if (categoryBrowsing && currentCategory != null
				&& currentCategory.getId() != null) {
			if (savedCategoryLevels.size() > 0) {
				Category[] cats = savedCategoryLevels.pop();
				categoryAdapter.setCategories(cats);
				categoryAdapter.notifyDataSetChanged();
				if (getListAdapter() != categoryAdapter) {
					runOnUi(new ShowMainAdapter(this));
				}
				currentCategory = savedCategoryPath.pop();
				categoryAdapter.setParentCategory(currentCategory);
				runOnUi(new RestoreState(this));
			} else {
				ListIterator<Category> iterator = categoryHistory
						.listIterator(categoryHistory.size());
				Category cat = null;
				Category parentCategory = null;
				while (iterator.hasPrevious()) {
					cat = iterator.previous();
					if (cat.getId() == null ? cat.getId() == currentCategory
							.getId() : cat.getId().equals(
							currentCategory.getId())) {
						if (iterator.hasPrevious()) {
							parentCategory = iterator.previous();
						}
						if (parentCategory == null) {
							parentCategory = Category.root;
						}
						break;
					}
				}
				if (parentCategory != null) {
					loadCategory(parentCategory);
					currentCategory = parentCategory;
					runOnUi(new ResetState(this));
				}
			}
			runOnUi(new RefreshView(this));
			rtvl = true;
		} else {
			rtvl = false;
		}
		return rtvl;
	}

	@Override
	public final void onFilterChanged() {
		final boolean hasSelection = filterSet.hasAnySelection();
		filterPanel.animateClearButton(hasSelection);
		this.loadProducts(selectedCategory, true);
		updateApplyState();
	}

	@Override
	public final void onError(final Exception error) {
		runOnUi(new OnLoadFinished(this, error));
	}

	@Override
	public void onClick(View v) {
		// backPressed makes finishCategoryChange treat the end of browsing as a back press.
		backPressed = true;
		openCategoryBrowser();
	}

	public final void onOpenCategories() {
		restoreFilters = true;
		backPressed = true;
		openCategoryBrowser();
	}

	/**
	 * Unlike closeCategoryBrowser, this reloads nothing and does not restore the title.
	 */
	public final void onCloseCategories() {
		restoreFilters = false;
		categoriesSelector.setVisibility(View.VISIBLE);
		filterPanel.setVisible(true);
		getListView().setAdapter(filterAdapter);
		categoryBrowsing = false;
	}

	private void openCategoryBrowser() {

		categoryBrowsing = true;
		categoriesSelector.setVisibility(View.GONE);
		filterPanel.setVisible(false);
		// The list stays empty until categories load.
		listView.setAdapter(null);

		loadCategory(selectedCategory);
		currentCategory = selectedCategory;
		// Snapshots taken here are what a cancel through closeCategoryBrowser(false) restores.
		savedCategoryLevels = (Stack<Category[]>) categoryLevels.clone();
		savedCategoryPath = (Stack<Category>) categoryPath.clone();
		savedTitle = ProductUtils.getActionBarText(this.getSherlockActivity()
				.getSupportActionBar());
		setChooseCategoryTitle();
		applyButton.setRightAltStyle(false);
	}

	/**
	 * With false, filters are cleared, products reload for the selected category and the stacks
	 * are restored from the snapshot. With true, the browsed position is dropped, the current
	 * stacks become the new snapshot and the filter list returns.
	 */
	final void closeCategoryBrowser(final boolean applyCategory) {
		categoryBrowsing = false;
		if (filterPanel == null) {
			filterPanel = new FiltersHeader(this, rootLayout);
		}
		if (categoriesSelector == null) {
			categoriesSelector = (LinearLayout) rootLayout
					.findViewById(R.id.categoriesSelector);
		}
		if (!applyCategory) {
			getListView().setAdapter(null);
			showProgress(0);
			if (filterSet != null) {
				filterSet.clear();
			}
			loadProducts(selectedCategory, false);
			filterPanel.animateClearButton(false);
			// Cloned so that later pops leave the snapshot intact.
			categoryLevels = (Stack<Category[]>) savedCategoryLevels.clone();
			categoryPath = (Stack<Category>) savedCategoryPath.clone();

		} else {
			currentCategory = selectedCategory;
			savedCategoryLevels = (Stack<Category[]>) categoryLevels.clone();
			savedCategoryPath = (Stack<Category>) categoryPath.clone();
			getListView().setAdapter(filterAdapter);
		}
		
		categoriesSelector.setVisibility(View.VISIBLE);
		filterPanel.setVisible(true);
		if (getSherlockActivity() != null) {
			ProductUtils.setActionBarText(this.getSherlockActivity()
					.getSupportActionBar(), savedTitle);
		}
		updateApplyState();
	}

	/**
	 * Does nothing until a load has supplied searchParams. Search text, sort and the restricted
	 * flag carry over from the previous task. The filter string is rebuilt for a filter load and
	 * reused otherwise. Price range and option are read from filterSet.
	 */
	private void loadProducts(final Category category, final boolean isFilter) {
		if (searchParams != null) {
			searchParams = new SearchTask(mActivity,
				MainMenuActivity.config, searchParams
					.getSearchText(), searchParams.getSortType(),
					searchParams.getSortDirection(), isFilter ? buildFilterJson() : searchParams.getFilterString(), filterSet.getPriceRange(), filterSet.getSelectedOption(),
					category.getId(), searchParams.isIncludeRestricted(), false);
			
			ExecuteTask loadProducts = new ExecuteTask(this, isFilter);
			// An earlier load still running is interrupted, so that only this one's result shows.
			if (productLoadThread != null) {
				productLoadThread.interrupt();
			}
			productLoadThread = new Thread(loadProducts);
			
			// Only filter loads empty the list and show loading.
			if (isFilter) {
				listView.setAdapter(null);
				showProgress(0);
			}
			productLoadThread.start();
		}
	}

	final void setChooseCategoryTitle() {
		SherlockFragmentActivity activity = this.getSherlockActivity();
		if (activity != null) {
			ProductUtils.setActionBarText(activity.getSupportActionBar(),
					getString(R.string.chooseCategory));
		}
	}

	final void updateCategoryName() {
		if (categoryNameView != null) {
			// A null or root category shows the choose-category prompt.
			if (selectedCategory != null && !selectedCategory.isRoot()) {
				categoryNameView.setText(selectedCategory.getName());
			} else {
				categoryNameView.setText(getActivity().getString(
						R.string.chooseCategory));
			}
		}
	}

	/**
	 * When browsing was opened from the name or onOpenCategories, it acts as back. Otherwise the
	 * browsed category becomes the selected one, and ReloadOrLoad is told whether the id stayed
	 * the same (compared null-safely). backPressed is cleared in every case.
	 */
	public final void finishCategoryChange() {
		if (categoryBrowsing) {
			if (backPressed) {
				onBackPressed();
			} else {
				boolean isSame = (selectedCategory.getId() == null ? selectedCategory
						.getId() == currentCategory.getId() : selectedCategory
						.getId().equals(currentCategory.getId()));
				selectedCategory = currentCategory;
				runOnUi(new ReloadOrLoad(this, isSame));
			}
		}
		backPressed = false;
	}

}
