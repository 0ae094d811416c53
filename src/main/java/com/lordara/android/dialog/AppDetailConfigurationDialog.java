package com.lordara.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.android.R;
import com.lordara.android.container.AppInfoObject;
import com.lordara.android.fragment.AppDetailConfigFragment;

public class AppDetailConfigurationDialog implements DialogInterface.OnClickListener {

    private Activity mActivity;
    private AppInfoObject mAppInfo;

    public AppDetailConfigurationDialog(Context context, AppInfoObject app) {
        mActivity = (Activity) context;
        mAppInfo = app;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // The fragment edits a copy, so cancelling leaves the caller's object untouched until OK
        // copies the result back.
        AppDetailConfigFragment.setAppInfoObject(new AppInfoObject(app));

        View v = mActivity.getLayoutInflater().inflate(R.layout.app_detail_configuration_dialog_layout, null);
        builder.setView(v)
                // Add action buttons
                .setPositiveButton(mActivity.getString(android.R.string.ok), this)
                .setNegativeButton(mActivity.getString(android.R.string.cancel), this);
        builder.setCancelable(false);

        // find the header layout inside the inflated view
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.appHeader);

        // detach the header from the main layout so it can be used as the custom title
        ViewGroup vg = (ViewGroup) v;
        // The header must be detached from its parent before setCustomTitle, since a view can have
        // only one parent.
        vg.removeView(ll);

        // show the app name, or the package name if there is none
        TextView title = (TextView) ll.findViewById(R.id.app_title);
        if (app.name != null && !app.name.isEmpty()) {
            title.setText(app.name);
        } else {
            title.setText(app.pkg);
        }
        builder.setCustomTitle(ll);

        ImageView iv = (ImageView) ll.findViewById(R.id.app_icon);
        Drawable icon = null;
        try {
            // An uninstalled package throws here; the exception is swallowed and the default icon
            // is used below.
            icon = mActivity.getPackageManager().getApplicationIcon(mAppInfo.pkg);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (icon == null) {
            // fall back to the default app icon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon = context.getDrawable(android.R.mipmap.sym_def_app_icon);
            } else {
                icon = context.getResources().getDrawable(android.R.mipmap.sym_def_app_icon);
            }
        }
        iv.setImageDrawable(icon);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Back is handled by hand because the dialog is not cancelable; only Back is consumed, and
        // removal happens only on key release.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    cleanUpFragment();
                    dialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            } 
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Copy again so later edits in the static fragment state do not reach mAppInfo.
            mAppInfo = new AppInfoObject(AppDetailConfigFragment.getAppInfoObject());
            updateApp(mAppInfo);
        }
        cleanUpFragment();
        dialog.dismiss();
    }

    /**
     * The fragment is declared in the dialog layout, so it must be removed from the activity
     * manager or the next inflate of the same id fails.
     */
    private void cleanUpFragment() {
        AppDetailConfigFragment f = (AppDetailConfigFragment) mActivity.getFragmentManager()
                .findFragmentById(R.id.app_detail_dialog_fragment);
        if (f != null) {
            mActivity.getFragmentManager().beginTransaction().remove(f).commit();
        }
    }

    public void updateApp(AppInfoObject app) {
        /* stub - does nothing. This is here to let us override it where needed */
    }
}
