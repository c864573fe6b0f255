/*
 * Launches the app, lets the app-list request finish and presses Back. It then checks that the
 * exit dialog lists the three app names from apps.json in order, and that the dialog's positive
 * button finishes the activity.
 */
package top.alroza.songs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExitDialogTest extends AppTestBase {
    @Test
    public void backListsTheMakersAppsAndExitFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, Get_apps would not have run, adsList would be empty and the dialog would
        // list no names.
        settle(activity);

        activity.onBackPressed();
        // Runs the posted layout work, so the dialog's list has created its rows.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<String> names = new ArrayList<>();
        appNames(dialog.getWindow().getDecorView(), names);
        assertEquals(Arrays.asList("Daily Quotes", "Easy Recipes", "HD Wallpapers"), names);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Walks the view tree depth first and collects every text_ads view's text, so the names come
     * in row order.
     */
    private static void appNames(View view, List<String> names) {
        if (view.getId() == R.id.text_ads) {
            names.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            appNames(((ViewGroup) view).getChildAt(i), names);
        }
    }
}
