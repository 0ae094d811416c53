/*
 * Copies every row of the cursor into AppInfoObjects once, in the constructor, and draws rows from
 * that copy. Later edits reach the copy only through changeState. Section titles and their start
 * positions arrive as parallel lists. They must follow the cursor's row order, with positions
 * ascending, for the fast-scroll lookups to agree.
 */
package com.lordara.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lordara.android.container.AppInfoObject;
import com.lordara.android.helper.PreferencesHelper;

import java.util.ArrayList;

/**
 * Lists the apps of the cursor's rows, with the fast-scroll sections that LordaRaFragment
 * computed from their titles.
 */
public class LordaRaAppListAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private LayoutInflater mInflater;
    private PreferencesHelper mPrefsHelper;
    private ArrayList<AppInfoObject> mApps = new ArrayList<>();
    private String[] mSections;
    private ArrayList<Integer> mSectionPositions;

    public LordaRaAppListAdapter(Context context, Cursor cursor, ArrayList<String> sections,
                                 ArrayList<Integer> sectionPositions) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPrefsHelper = new PreferencesHelper(context);
        mSections = sections.toArray(new String[0]);
        mSectionPositions = sectionPositions;

        // Starts from the first row whatever the cursor's position, and adds nothing when the
        // cursor is empty.
        if (cursor.moveToFirst()) {
            do {
                mApps.add(AppInfoLoader.getApp(cursor));
            } while (cursor.moveToNext());
        }
    }

    /**
     * Puts the edited app in place of the row's and redraws the list.
     */
    public void changeState(int position, AppInfoObject app) {
        // Changes only the in-memory row; storing the edit is left to the caller.
        mApps.set(position, app);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view arrives with the previous row's content. That is why every field
        // below is set on each call, including clearing the mark when the app is neither hidden
        // nor blocked.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.application_list_row, parent, false);
        }
        AppInfoObject app = mApps.get(position);

        ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
        // Falls back to the system default icon when the package is no longer installed.
        try {
            icon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(app.pkg));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(android.R.mipmap.sym_def_app_icon);
        }

        TextView title = (TextView) convertView.findViewById(R.id.app_title);
        title.setText(app.name != null && !app.name.isEmpty() ? app.name : app.pkg);

        ImageView mark = (ImageView) convertView.findViewById(R.id.enabled_icon);
        if (app.state == PreferencesHelper.STATE_HIDDEN) {
            mark.setImageResource(R.drawable.ic_shade);
        } else if (app.state == PreferencesHelper.STATE_BLOCKED) {
            mark.setImageResource(R.drawable.ic_block_symbol);
        } else {
            mark.setImageDrawable(null);
        }

        convertView.findViewById(R.id.thumbnail).setBackgroundColor(mPrefsHelper.getCardColor(app));

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Throws IndexOutOfBoundsException for an index outside the list of starts.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the last section whose start is at or before the position. With starts 0, 1, 2,
        // position 1 stops at section 1. A position before the second start, or an empty list of
        // starts, gives 0.
        int section = 0;
        while (section + 1 < mSectionPositions.size()
                && mSectionPositions.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
