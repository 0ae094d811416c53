/*
 * Stand-in for the colour picker library's ColorPreference, which no package registry here
 * serves: only the members that this app calls. Its dialog takes the colour as a hex value
 * (#RRGGBB or #AARRGGBB); OK hands it to the change listener as an Integer, and the preference's
 * row shows the colour in a swatch.
 */
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ColorPreference extends DialogPreference {

    private Integer mColor;
    private EditText mHexEdit;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(Integer color) {
        mColor = color;
        notifyChanged();
    }

    @Override
    protected View onCreateDialogView() {
        mHexEdit = new EditText(getContext());
        mHexEdit.setId(android.R.id.edit);
        mHexEdit.setSingleLine();
        if (mColor != null) {
            mHexEdit.setText(String.format("#%08X", mColor));
        }
        return mHexEdit;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        Integer color;
        try {
            color = Color.parseColor(mHexEdit.getText().toString().trim());
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return;
        }
        if (callChangeListener(color)) {
            setColor(color);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        widgetFrame.removeAllViews();
        if (mColor != null) {
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(mColor);
            widgetFrame.addView(swatch, size, size);
            widgetFrame.setVisibility(View.VISIBLE);
        }
    }
}
