/*
 * Shows the installed apps in a list fed by a cursor loader. Tapping a row switches the app
 * between states 0 and 1, and a long press opens a detail dialog. onActivityCreated wires up the
 * list, restores any saved scroll position and restarts loader 0. onCreateLoader swaps in a
 * loading view, and onLoadFinished builds the sectioned adapter, restores the scroll position and
 * shows the list again. Every state or color change is sent to RecentsContentProvider and then
 * shown through the adapter's changeState. The options menu opens settings, reloads by restarting
 * MainActivity, clears all entries, or shows the help and about dialogs.
 */
package com.lordara.android.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordara.android.AppInfoLoader;
import com.lordara.android.MainActivity;
import com.lordara.android.R;
import com.lordara.android.RecentsContentProvider;
import com.lordara.android.LordaRaAppListAdapter;
import com.lordara.android.container.AppInfoObject;
import com.lordara.android.dialog.AboutDialog;
import com.lordara.android.dialog.AppDetailConfigurationDialog;
import com.lordara.android.dialog.UnhideAllRecentsDialog;
import com.lordara.android.dialog.WelcomeDialog;
import com.lordara.android.helper.DatabaseHelper;
import com.lordara.android.helper.PreferencesHelper;

import java.util.ArrayList;

public class LordaRaFragment extends Fragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "lordara";

    /**
     * Created on the first onCreateLoader call and returned again on later restarts.
     */
    private AppInfoLoader mAppInfoLoader;
    private LordaRaAppListAdapter mAdapter;
    private PreferencesHelper mPrefsHelper;
    private View mLoadingContainer;
    private Cursor mCursor;
    private ListView mAppsList;

    /**
     * ListView.INVALID_POSITION means there is no scroll position waiting to be restored.
     */
    private int mSavedFirstVisiblePosition = ListView.INVALID_POSITION;
    private int mSavedFirstItemOffset;

    private static final String LAST_LIST_POS = "last_list_pos";
    private static final String LAST_LIST_OFFSET = "last_list_offset";

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recents_privacy_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPrefsHelper = new PreferencesHelper(getActivity());

        // The welcome dialog appears on every creation for as long as
        // pref_key_has_seen_welcome_dialog stays false.
        if (!mPrefsHelper.prefGetBoolean(PreferencesHelper.PREFS_HAS_SEEN_WELCOME_DIALOG, false)) {
            // show welcome dialog
            new WelcomeDialog(getActivity());
        }

        // Views are found through the activity rather than the fragment's own view; by
        // onActivityCreated that view is already part of the activity's hierarchy.
        mAppsList = (ListView) getActivity().findViewById(R.id.apps_list);
        mAppsList.setOnItemClickListener(this);
        mAppsList.setOnItemLongClickListener(this);
        mLoadingContainer = getActivity().findViewById(R.id.loading_container);

        if (savedInstanceState != null) {
            mSavedFirstVisiblePosition = savedInstanceState.getInt(LAST_LIST_POS, ListView.INVALID_POSITION);
            mSavedFirstItemOffset = savedInstanceState.getInt(LAST_LIST_OFFSET, 0);
        } else {
            mSavedFirstVisiblePosition = ListView.INVALID_POSITION;
            mSavedFirstItemOffset = 0;
        }

        // restartLoader is used rather than initLoader, so every creation starts a fresh load.
        scheduleAppsLoad();

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the position captured in onPause, or the restored position that is still pending
        // if the load has not finished yet.
        savedInstanceState.putInt(LAST_LIST_POS, mSavedFirstVisiblePosition);
        savedInstanceState.putInt(LAST_LIST_OFFSET, mSavedFirstItemOffset);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the first visible row and the pixel top of its view, which is negative when the
        // row is partly scrolled off; for example row 12 at top -30 is later restored with
        // setSelectionFromTop(12, -30).
        mSavedFirstVisiblePosition = mAppsList.getFirstVisiblePosition();
        View firstChild = mAppsList.getChildAt(0);
        mSavedFirstItemOffset = (firstChild != null) ? firstChild.getTop() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The list fades out and the loading container fades in while the load runs.
        mLoadingContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        mAppsList.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        mAppsList.setVisibility(View.INVISIBLE);
        mLoadingContainer.setVisibility(View.VISIBLE);

        if (mAppInfoLoader == null)
            mAppInfoLoader = new AppInfoLoader(getActivity());

        return mAppInfoLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mCursor = cursor;
        // A null cursor leaves the list and adapter as they were, but the views are still swapped
        // back below.
        if (mCursor != null) {
            prepareAppAdapter();
        }
        mLoadingContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        mAppsList.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

        // The saved position is applied once and then cleared, so later loads do not jump back to
        // it.
        if (mSavedFirstVisiblePosition != ListView.INVALID_POSITION) {
            mAppsList.setSelectionFromTop(mSavedFirstVisiblePosition, mSavedFirstItemOffset);
            mSavedFirstVisiblePosition = ListView.INVALID_POSITION;
        }
        mLoadingContainer.setVisibility(View.INVISIBLE);
        mAppsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * Schedule the loading of installed applications list. If the loader was
     * already running this method will restart it.
     */
    private void scheduleAppsLoad() {
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Called when app info loading is finished.
     */
    private void prepareAppAdapter() {

        mAppsList.setVisibility(View.VISIBLE);
        // The adapter is built again from every non-null cursor, so a reload shows its rows.
        mAdapter = createAdapter();

        mAppsList.setAdapter(mAdapter);
        mAppsList.setFastScrollEnabled(true);
    }

    /**
     * Builds the list adapter, with section indexes taken from the first
     * letters of the app titles.
     */
    private LordaRaAppListAdapter createAdapter() {
        // Walks every row and starts a new section whenever the uppercased first letter of the
        // title differs from the previous row's, recording the row where it starts; titles
        // "Alpha", "apple", "Beta" give sections "A" at 0 and "B" at 2. This assumes the rows come
        // sorted by title, and a null or empty title gets the section "".
        String previousSectionIndex = null;
        ArrayList<String> sectionList = new ArrayList<>();
        ArrayList<Integer> sectionPositions = new ArrayList<>();
        int pos = 0;

        if (mCursor.moveToFirst()) {
            do {
                String name = mCursor.getString(mCursor.getColumnIndex(DatabaseHelper.KEY_APP_TITLE));
                String sectionIndex = ((name == null || name.isEmpty()) ? "" : name.substring(0, 1).toUpperCase());

                if (previousSectionIndex == null
                        || !TextUtils.equals(sectionIndex, previousSectionIndex)) {
                    sectionList.add(sectionIndex);
                    sectionPositions.add(pos);
                    previousSectionIndex = sectionIndex;
                }
                pos++;
            } while (mCursor.moveToNext());
        }
        return new LordaRaAppListAdapter(getActivity(), mCursor, sectionList, sectionPositions);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only states 0 and 1 toggle; any other state, such as the excluded state 2, ignores the
        // tap so it cannot undo an exclusion.
        AppInfoObject app = (AppInfoObject) mAdapter.getItem(position);
        int newState;
        if (app.state == 0) {
            newState = PreferencesHelper.STATE_HIDDEN;
        } else if (app.state == PreferencesHelper.STATE_HIDDEN) {
            newState = 0;
        } else {
            return;
        }
        app.state = newState;
        // The provider is updated before the adapter, so the row is redrawn from the state that
        // was just stored.
        RecentsContentProvider.setBlockingOrHiding(app.pkg, newState);
        mAdapter.changeState(position, app);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfoObject app = (AppInfoObject) mAdapter.getItem(position);
        // The dialog's updateApp callback stores the edited state and color through the provider
        // and refreshes this row; returning true consumes the long press so no click is also
        // delivered.
        new AppDetailConfigurationDialog(getActivity(), app) {
            @Override
            public void updateApp(AppInfoObject appInfoObject) {
                RecentsContentProvider.setBlockingOrHiding(appInfoObject.pkg, appInfoObject.state);
                RecentsContentProvider.setCardColor(appInfoObject.pkg, appInfoObject.color, false);
                mAdapter.changeState(position, appInfoObject);
            }
        };
        return true;
    }

    public void reload() {
        // The flag is set before MainActivity is started again, and the current activity is
        // finished so only the new one remains.
        mPrefsHelper.prefPutBoolean(PreferencesHelper.PREFS_APPS_CHANGED, true);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    public void openSettings() {
        // Create new fragment and transaction
        Fragment newFragment = new SettingsFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newFragment);
        // Adding the transaction to the back stack lets Back return from settings to this list.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recents_privacy_manager, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.settings:
                openSettings();
                return true;
            case R.id.reload:
                reload();
                return true;
            case R.id.reset:
                new UnhideAllRecentsDialog(getActivity()) {
                    @Override
                    public void handleReset(int which) {
                        // Clears all stored states or all colours, as chosen, then reloads so the
                        // list shows the reset states.
                        RecentsContentProvider.clearAll(which);
                        reload();
                    }
                };
                return true;
            case R.id.help:
                new WelcomeDialog(getActivity());
                return true;
            case R.id.about:
                new AboutDialog(getActivity());
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
}
