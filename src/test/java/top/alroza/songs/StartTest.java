/*
 * Checks the launch. A ProgressDialog shows while the first page loads and closes once it has, and
 * list1 then shows its first four titles. Leaving the activity before any request has run also
 * closes that dialog.
 */
package top.alroza.songs;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import top.alroza.songs.Fragments.list1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsFirstPageOfList1AsVideoRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        // No request has run yet, because the executor stays paused until settle().
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());

        settle(activity);

        assertFalse(wait.isShowing());
        assertEquals(Arrays.asList("Morning Light", "River Road", "Paper Boats", "Blue Lanterns"),
                titles(rows(fragment(activity, list1.class))));
    }

    @Test
    public void leavingDuringTheFirstLoadClosesItsDialog() {
        // No settle here, so the activity is destroyed while the first page is still waiting.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
