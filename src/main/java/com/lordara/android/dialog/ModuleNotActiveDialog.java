/*
 * Tells the user the module is not active. The dialog cannot be closed with Back, and OK finishes
 * the host activity, so the context must be an Activity.
 */
package com.lordara.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lordara.android.R;

public class ModuleNotActiveDialog implements DialogInterface.OnClickListener {

    private Context mContext;

    public ModuleNotActiveDialog(Context context) {
        mContext = context;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.module_not_active_title));
        alertDialog.setMessage(context.getString(R.string.module_not_active_message));
        alertDialog.setPositiveButton(context.getString(android.R.string.ok), this);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Any button click ends the activity, not just the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) mContext).finish();
    }
}
