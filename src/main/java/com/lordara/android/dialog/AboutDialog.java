/*
 * Shows an about dialog whose body is inflated from a layout and whose title is a view taken from
 * the host activity. The forum link and the donate button each open a web address and then close
 * the dialog.
 */
package com.lordara.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordara.android.R;

public class AboutDialog implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * The context is cast to Activity because the constructor needs its layout inflater and its
     * own title view.
     */
    private Activity mActivity;

    private TextView mLinkTextView;
    private Button mDonateButton;

    private AlertDialog mDialog;

    public AboutDialog(Context context) {
        mActivity = (Activity) context;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.about_dialog_layout, null);
        mDonateButton = (Button) dialogView.findViewById(R.id.donate_button);
        mLinkTextView = (TextView) dialogView.findViewById(R.id.forum_link_textview);
        mDonateButton.setOnClickListener(this);
        mLinkTextView.setOnClickListener(this);
        alertDialog.setView(dialogView);
        TextView title = (TextView) mActivity.findViewById(R.id.appTitle);
        // The title is the activity's existing appTitle view, not a newly built one.
        alertDialog.setCustomTitle(title);
        alertDialog.setPositiveButton(mActivity.getString(android.R.string.ok), this);
        mDialog = alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        String url;
        // Any view other than the forum link opens the donation address.
        if (v == mLinkTextView) {
            url = mActivity.getString(R.string.xda_forum_link);
        } else {
            url = mActivity.getString(R.string.paypal_donation_link);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Only the donation address goes through a chooser titled with browser_chooser_title; the
        // forum link goes straight to the default handler.
        if (v == mDonateButton)
            intent = Intent.createChooser(intent, mActivity.getString(R.string.browser_chooser_title));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        // This listener gets no dialog reference, so mDialog, kept from show(), is what closes the
        // dialog after the launch.
        mDialog.dismiss();
    }
}
