/*
 * Lets the user pick how many recent entries to allow, from disabled (0) up to the stored default,
 * and saves the choice through PreferencesHelper. The constructor builds the picker labels and
 * loads the saved value. onValueChange then tracks the wheel in mMaxRecents, and Set writes that
 * value, storing -1 when the default slot is chosen.
 */
package com.lordara.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.lordara.android.R;
import com.lordara.android.helper.PreferencesHelper;

public class MaxRecentsDialog implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    private Context mContext;
    private PreferencesHelper mPrefsHelper;

    private Button mSetButton, mDefaultButton, mCancelButton;
    private NumberPicker mPicker;
    private Dialog mDialog;

    /**
     * mMaxRecents holds the picker's current slot; it holds -1 only just before it is saved.
     */
    private int mDefaultMaxRecents, mMaxRecents;

    public MaxRecentsDialog(Context context) {
        mContext = context;
        mPrefsHelper = new PreferencesHelper(mContext);
        mDialog = new Dialog(mContext);
        mDialog.setTitle(R.string.recents_privacy_max_recents_title);
        mDialog.setContentView(R.layout.max_recents_dialog);
        mDialog.setCancelable(false);

        mSetButton = (Button) mDialog.findViewById(R.id.set_button);
        mDefaultButton = (Button) mDialog.findViewById(R.id.default_button);
        mCancelButton = (Button) mDialog.findViewById(R.id.cancel_button);
        mSetButton.setOnClickListener(this);
        mDefaultButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        mDefaultMaxRecents = mPrefsHelper.getMaxRecentsDefault();
        
        String maxRecentsDefaultString = mContext.getString(R.string.max_recents_button_default)
                + " (" + String.valueOf(mDefaultMaxRecents) + ")";
        // There is one label per slot from 0 to default. With a default of 5, slot 0 reads
        // disabled, slots 1 to 4 are plain numbers, and slot 5 is the default label followed by
        // (5). A default of 0 leaves one slot, and its disabled label is then replaced by the
        // default label.
        String[] values = new String[mDefaultMaxRecents + 1];
        values[0] = mContext.getString(R.string.recents_picker_disabled);
        for(int i = 1; i < mDefaultMaxRecents; i++){
            values[i] = String.valueOf(i);
        }
        values[mDefaultMaxRecents] = maxRecentsDefaultString;

        mPicker = (NumberPicker) mDialog.findViewById(R.id.maxRecentsPicker);
        mPicker.setDisplayedValues(values);
        mPicker.setMaxValue(mDefaultMaxRecents);
        mPicker.setMinValue(0);
        // A stored -1 (default) is below the picker's 0 minimum; the picker still wraps here, so
        // it turns -1 into its last slot, the default.
        mMaxRecents = mPrefsHelper.prefGetInt(PreferencesHelper.PREFS_MAX_RECENTS,
                mDefaultMaxRecents);
        mPicker.setValue(mMaxRecents);
        mPicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setOnValueChangedListener(this);

        mDialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        mMaxRecents = newVal;
    }

    @Override
    public void onClick(View v) {
        if (v == mSetButton) {
            // store -1 when the default is selected
            if (mMaxRecents == mDefaultMaxRecents) {
                mMaxRecents = -1;
            }
            // This saves 0 for disabled, 1 to default-1 as they are, or -1 for the default, and
            // the summary hook gets the same value.
            mPrefsHelper.putMaxRecents(mMaxRecents);
            setSummary(mMaxRecents);
            mDialog.dismiss();
        } else if (v == mDefaultButton) {
            // Default moves the wheel to its last slot without saving. A programmatic setValue
            // does not fire onValueChange, so mMaxRecents is set directly.
            mMaxRecents = mPicker.getMaxValue();
            mPicker.setValue(mMaxRecents);
        } else if (v == mCancelButton) {
            // Cancel closes without saving. The dialog is not cancelable, so Set and Cancel are
            // the only ways to close it.
            mDialog.dismiss();
        }
    }

    /**
     * Empty here; it is called once after Set with the value just stored.
     */
    public void setSummary(int maxRecents) {
    }
}
