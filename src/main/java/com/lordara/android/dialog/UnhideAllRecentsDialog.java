/*
 * Runs a two-step reset. A single-choice list of reset options comes first, then a confirmation
 * whose text depends on the choice, and after that handleReset gets the chosen index. One onClick
 * serves both dialogs and tells them apart by comparing against mChoicesDialog.
 */
package com.lordara.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lordara.android.R;

public class UnhideAllRecentsDialog implements DialogInterface.OnClickListener {

    /**
     * These are indices into reset_application_settings_entries and match the list positions.
     */
    public static final int 
        RESET_APP_STATE = 0,
        RESET_COLOR = 1;

    private Context mContext;
    private AlertDialog mChoicesDialog;

    public UnhideAllRecentsDialog(Context context) {
        mContext = context;
        String[] entries = context.getResources().getStringArray(
                R.array.reset_application_settings_entries);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.recents_privacy_reset_title));
        // There is no item listener; the selection is read from the list view when a button is
        // pressed, with RESET_APP_STATE checked at the start.
        builder.setSingleChoiceItems(entries, RESET_APP_STATE, null);

        builder.setPositiveButton(context.getResources().getString(android.R.string.ok), this);
        builder.setNegativeButton(context.getResources().getString(android.R.string.cancel), this);

        mChoicesDialog = builder.create();
        mChoicesDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is read from the choices list even for clicks on the confirmation, so the
        // confirmation acts on the option chosen in the first step.
        int item = mChoicesDialog.getListView().getCheckedItemPosition();
        if (dialog == mChoicesDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                showConfirmDialog(item);
            } else {
                mChoicesDialog.dismiss();
            }
        } else {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                handleReset(item);
            } else {
                // Cancelling the confirmation also dismisses the choices dialog.
                mChoicesDialog.dismiss();
            }
        }
        // The dialog that was clicked is closed afterwards, so OK on the list closes the list once
        // the confirmation is showing.
        dialog.dismiss();
    }

    private void showConfirmDialog(int which) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(mContext.getString(R.string.recents_privacy_reset_title));
        // Any choice other than RESET_APP_STATE shows the colour reset text.
        alertDialog.setMessage(mContext.getString(which == RESET_APP_STATE ? R.string.recents_privacy_reset_text :
                R.string.recents_privacy_reset_colors_text));

        alertDialog.setPositiveButton(mContext.getString(android.R.string.ok), this);
        alertDialog.setNegativeButton(mContext.getString(android.R.string.cancel), this);
        alertDialog.show();
    }

    /**
     * Empty here; it gets the checked position after confirmation.
     */
    public void handleReset(int which) {
        /* stub - does nothing. This is here to let us override it where needed */
    }
}
