/*
 * Checks MainActivity from start-up: the order, sections and drawing of the app list, and the
 * first-run welcome dialog. It also checks the dialog shown when the module is not active, and the
 * provider's table as another app queries it through the content resolver. Each test starts from
 * the harness's two installed apps plus the app's own package.
 */
package com.lordara.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lordara.android.helper.PreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppHarness {

    @Test
    public void startListsInstalledAppsHiddenAndExcludedFirstThenByTitle() throws Exception {
        MainActivity first = start();
        int beta = position(first, "org.example.beta");
        // Set in the first activity and stored, so the second start, a fresh load, must read them
        // back.
        app(first, beta).state = 2;
        RecentsContentProvider.setBlockingOrHiding("org.example.beta", 2);
        RecentsContentProvider.setCardColor("org.example.alpha", 0xff00ff00, false);
        first.finish();

        MainActivity activity = start();
        ListView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(app(activity, i).name);
        }
        // Beta, excluded, comes first. Alpha comes before LordaRa, so titles compare without
        // regard to case; a case-sensitive order would put the capital L first.
        assertEquals(List.of("Beta", "alpha", "LordaRa"), titles);
        SectionIndexer sections = (SectionIndexer) list.getAdapter();
        // One section per title, its first letter upper-cased: alpha gives A.
        assertArrayEquals(new Object[] {"B", "A", "L"}, sections.getSections());
        // Section 2, L, starts at position 2, and position 1 lies in section 1.
        assertEquals(2, sections.getPositionForSection(2));
        assertEquals(1, sections.getSectionForPosition(1));

        View betaRow = list.getChildAt(0), alphaRow = list.getChildAt(1);
        assertEquals("Beta", ((TextView) betaRow.findViewById(R.id.app_title)).getText().toString());
        // The row icon is the drawable installed for beta.
        assertEquals(BETA_COLOR, ((ColorDrawable) ((ImageView) betaRow.findViewById(R.id.app_icon)).getDrawable()).getColor());
        assertEquals(R.drawable.ic_block_symbol, shadowOf(((ImageView) betaRow.findViewById(R.id.enabled_icon)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) alphaRow.findViewById(R.id.enabled_icon)).getDrawable());
        // Beta shows its icon's colour, alpha the colour set for it.
        assertEquals(BETA_COLOR, ((ColorDrawable) betaRow.findViewById(R.id.thumbnail).getBackground()).getColor());
        assertEquals(0xff00ff00, ((ColorDrawable) alphaRow.findViewById(R.id.thumbnail).getBackground()).getColor());
    }

    @Test
    public void welcomeDialogShowsUntilItsOkIsPressed() throws Exception {
        start();
        // The welcome dialog is the latest one shown, so it comes after the module dialog.
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(welcome.isShowing());
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK stores that the welcome dialog has been seen.
        assertTrue(prefs().prefGetBoolean(PreferencesHelper.PREFS_HAS_SEEN_WELCOME_DIALOG, false));

        int shown = ShadowDialog.getShownDialogs().size();
        start();
        // Only the module dialog shows this time.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(context.getString(R.string.module_not_active_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void moduleNotActiveDialogOkFinishesTheActivity() throws Exception {
        MainActivity activity = start();
        // The module dialog is the first dialog shown. It cannot be cancelled, and its OK finishes
        // the activity.
        AlertDialog module = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(context.getString(R.string.module_not_active_title), shadowOf(module).getTitle());
        assertFalse(shadowOf(module).isCancelable());
        module.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherAppQueriesTheApplicationsTable() throws Exception {
        start();
        RecentsContentProvider.setBlockingOrHiding("org.example.alpha", RecentsContentProvider.HIDING);
        // Selection arguments are bound as text. The provider's HIDING value matches "1" here, so
        // exactly alpha's row is returned.
        Cursor cursor = context.getContentResolver().query(RecentsContentProvider.CONTENT_URI,
                null, "state = ?", new String[] {"1"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("org.example.alpha", cursor.getString(cursor.getColumnIndex("packageName")));
        // The default card colour column holds alpha's icon colour from the first load.
        assertEquals(ALPHA_COLOR, cursor.getInt(cursor.getColumnIndex("defaultCardColor")));
        cursor.close();
    }
}
