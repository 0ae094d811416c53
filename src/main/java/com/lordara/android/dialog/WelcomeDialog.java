/*
 * Shows a welcome dialog that reuses the activity's appTitle view as its title; pressing OK
 * records in preferences that it has been seen.
 */
package com.lordara.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lordara.android.R;
import com.lordara.android.helper.PreferencesHelper;

public class WelcomeDialog implements DialogInterface.OnClickListener {

    private Activity mActivity;

    public WelcomeDialog(Context context) {
        mActivity = (Activity) context;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.welcome_dialog_layout,
                null);
        alertDialog.setView(dialogView);
        // This needs an Activity context, since the title view comes from its current layout.
        TextView title = (TextView) mActivity.findViewById(R.id.appTitle);
        alertDialog.setCustomTitle(title);
        alertDialog.setPositiveButton(mActivity.getString(android.R.string.ok), this);
        alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The seen flag is written only here, so closing the dialog with Back leaves it unset.
        new PreferencesHelper(mActivity).prefPutBoolean(
                PreferencesHelper.PREFS_HAS_SEEN_WELCOME_DIALOG, true);
        dialog.dismiss();
    }

}
