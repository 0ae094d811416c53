/*
 * Drives the app list of MainActivity. Taps toggle an app between shown and hidden. Long presses
 * open an editing dialog whose changes reach RecentsContentProvider and the row only on OK. Menu
 * items reload, reset, and open help and about. Each test checks both the stored values, through
 * the provider's static methods, and what the row's views show.
 */
package com.lordara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AppListTest extends AppHarness {

    @Test
    public void tapTogglesHidingAndIgnoresAnExcludedApp() throws Exception {
        MainActivity activity = start();
        ListView list = list(activity);
        int alpha = position(activity, "org.example.alpha");
        // A tap stores state 1 and marks the row with the shade icon; a second tap goes back to 0
        // and clears the mark.
        list.performItemClick(list.getChildAt(alpha), alpha, alpha);
        idle();
        assertEquals(1, RecentsContentProvider.getBlockingOrHiding("org.example.alpha"));
        assertEquals(R.drawable.ic_shade, shadowOf(mark(list, alpha).getDrawable()).getCreatedFromResId());
        list.performItemClick(list.getChildAt(alpha), alpha, alpha);
        idle();
        assertEquals(0, RecentsContentProvider.getBlockingOrHiding("org.example.alpha"));
        assertNull(mark(list, alpha).getDrawable());

        // Both the adapter's copy and the stored row are set to 2, so the tap sees an excluded app
        // and must leave it excluded.
        app(activity, alpha).state = 2;
        RecentsContentProvider.setBlockingOrHiding("org.example.alpha", 2);
        list.performItemClick(list.getChildAt(alpha), alpha, alpha);
        assertEquals(2, RecentsContentProvider.getBlockingOrHiding("org.example.alpha"));
    }

    @Test
    public void longPressEditsColourAndExclusionAndOkStoresThem() throws Exception {
        MainActivity activity = start();
        int beta = position(activity, "org.example.beta");
        AlertDialog dialog = longPress(activity, beta);
        // The dialog's title is a custom view showing the app's label.
        assertEquals("Beta", ((TextView) shadowOf(dialog).getCustomTitleView()
                .findViewById(R.id.app_title)).getText().toString());

        enterColour(prefs(dialog), "pref_key_app_card_color", "#FF336699");
        click(prefs(dialog), "pref_key_app_exclude_from_recents");
        // Edits in the dialog are not stored before OK: the exclusion checkbox has been ticked,
        // but the stored state is still 0.
        assertEquals(0, RecentsContentProvider.getBlockingOrHiding("org.example.beta"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After OK, the exclusion is stored as 2 and the typed colour as the card colour, and the
        // row is redrawn with both.
        assertEquals(2, RecentsContentProvider.getBlockingOrHiding("org.example.beta"));
        assertEquals(Integer.valueOf(0xff336699), RecentsContentProvider.getCardColor("org.example.beta"));
        ListView list = list(activity);
        assertEquals(0xff336699, ((ColorDrawable) list.getChildAt(beta).findViewById(R.id.thumbnail).getBackground()).getColor());
        assertEquals(R.drawable.ic_block_symbol, shadowOf(mark(list, beta).getDrawable()).getCreatedFromResId());
        // The dialog opens again.
        assertTrue(longPress(activity, beta).isShowing());
    }

    @Test
    public void cancelAndBackLeaveTheAppAsItWas() throws Exception {
        MainActivity activity = start();
        int alpha = position(activity, "org.example.alpha");
        AlertDialog dialog = longPress(activity, alpha);
        // Ticked, then discarded by the negative button.
        click(prefs(dialog), "pref_key_app_exclude_from_recents");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        dialog = longPress(activity, alpha);
        // The reopened dialog starts from the stored state, not from the cancelled edit.
        assertFalse(((CheckBoxPreference) preference(prefs(dialog), "pref_key_app_exclude_from_recents")).isChecked());
        pickThumbnailColour(dialog, 0);
        // Back after picking a colour also discards: neither the row's copy nor the stored row
        // changes.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, app(activity, alpha).state);
        assertNull(app(activity, alpha).color);
        assertEquals(0, RecentsContentProvider.getBlockingOrHiding("org.example.alpha"));
        assertNull(RecentsContentProvider.getCardColor("org.example.alpha"));
    }

    @Test
    public void thumbnailColourListOffersTheIconColourOnlyWhereThereIsOne() throws Exception {
        // A distinct card colour makes the fallback for an app with no icon colour visible below.
        new com.lordara.android.helper.PreferencesHelper(context).prefPutInt(
                "pref_key_recents_card_color", 0xff123456);
        // A fully transparent icon, so getIconColor finds no opaque pixel.
        install("org.example.clear", "Clear", 0);
        MainActivity activity = start();
        AlertDialog dialog = longPress(activity, position(activity, "org.example.alpha"));
        // Alpha has an icon colour, so the list offers two rows. Row 0 takes the icon colour,
        // stored as ALPHA_COLOR once OK is pressed.
        assertEquals(2, pickThumbnailColour(dialog, 0).size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Integer.valueOf(ALPHA_COLOR), RecentsContentProvider.getCardColor("org.example.alpha"));

        // An icon with no opaque pixel gives no default colour.
        dialog = longPress(activity, position(activity, "org.example.clear"));
        assertEquals(List.of(context.getString(R.string.settings_app_get_thumbnail_color_from_default)),
                pickThumbnailColour(dialog, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The only row takes the card colour set above.
        assertEquals(Integer.valueOf(0xff123456), RecentsContentProvider.getCardColor("org.example.clear"));
    }

    @Test
    public void reloadReadsNewAppsAndKeepsStatesAndColours() throws Exception {
        MainActivity activity = start();
        // These changes come after the first load, so only the reload shows whether states and
        // colours survive re-reading the installed apps.
        RecentsContentProvider.setBlockingOrHiding("org.example.alpha", 1);
        RecentsContentProvider.setCardColor("org.example.beta", 0xff00ff00, false);
        install("org.example.gamma", "Gamma", 0xff43a047);
        shadowOf(activity).clickMenuItem(R.id.reload);
        // Reload starts a fresh MainActivity and finishes this one; the test starts that intent
        // itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity reloaded = start(next);
        assertTrue(position(reloaded, "org.example.gamma") >= 0);
        // Position 0 holds alpha, whose hiding state 1 survived the reload.
        assertEquals(0, position(reloaded, "org.example.alpha"));
        assertEquals(1, app(reloaded, 0).state);
        assertEquals(Integer.valueOf(0xff00ff00), app(reloaded, position(reloaded, "org.example.beta")).color);
    }

    @Test
    public void resetClearsStatesOrColoursAfterConfirmation() throws Exception {
        MainActivity activity = start();
        RecentsContentProvider.setBlockingOrHiding("org.example.alpha", 2);
        RecentsContentProvider.setCardColor("org.example.alpha", 0xff00ff00, false);

        shadowOf(activity).clickMenuItem(R.id.reset);
        // The negative button of the choice dialog changes nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, RecentsContentProvider.getBlockingOrHiding("org.example.alpha"));

        // Choice 1 clears only the card colours, keeping state 2, and starts MainActivity again.
        reset(activity, 1);
        assertEquals(2, RecentsContentProvider.getBlockingOrHiding("org.example.alpha"));
        assertNull(RecentsContentProvider.getCardColor("org.example.alpha"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Choice 0 clears the states.
        reset(activity, 0);
        assertEquals(0, RecentsContentProvider.getBlockingOrHiding("org.example.alpha"));
    }

    @Test
    public void helpShowsWelcomeAndAboutLinksOpenABrowser() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.help);
        assertTrue(shadowOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).innerText()
                .contains(context.getString(R.string.welcome_dialog_selected_apps_description)));

        shadowOf(activity).clickMenuItem(R.id.about);
        // Each about link starts an ACTION_VIEW intent for the link held in the app's strings.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.forum_link_textview).performClick();
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals(context.getString(R.string.xda_forum_link), forum.getDataString());

        shadowOf(activity).clickMenuItem(R.id.about);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.donate_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The donate button wraps its view intent in a chooser, carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent donate = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.paypal_donation_link), donate.getDataString());
    }

    private void reset(MainActivity activity, int choice) {
        shadowOf(activity).clickMenuItem(R.id.reset);
        // Reset asks twice. First comes a single-choice list, whose checked row the positive
        // button takes, then a confirmation whose positive button carries it out.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        choices.getListView().setItemChecked(choice, true);
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static AlertDialog longPress(MainActivity activity, int position) {
        ListView list = list(activity);
        // Calls the listener directly instead of making a long-click gesture; the editing dialog
        // is then the latest shown.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the "get thumbnail colour" list, picks a row and returns the rows it had. */
    private static List<Object> pickThumbnailColour(AlertDialog dialog, int row) {
        click(prefs(dialog), "pref_key_get_thumbnail_color");
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < choices.getListView().getAdapter().getCount(); i++) {
            rows.add(choices.getListView().getAdapter().getItem(i));
        }
        shadowOf(choices).clickOnItem(row);
        idle();
        return rows;
    }

    private static ListView prefs(AlertDialog dialog) {
        // The preference list inside the editing dialog.
        return dialog.findViewById(android.R.id.list);
    }

    private static ImageView mark(ListView list, int position) {
        // The row's mark view, holding the hiding or exclusion icon or nothing.
        return (ImageView) list.getChildAt(position).findViewById(R.id.enabled_icon);
    }
}
