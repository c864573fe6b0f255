/*
 * Checks the paging of the five lists against ServerStandIn. Each pager page shows its own
 * playlist's first rows. Scrolling to the end appends pages until the server sends no next token.
 * A list re-created by the pager keeps paging. An error answer, or no server at all, shows the
 * error text. With no network, a scroll sends no request.
 */
package top.alroza.songs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.ServerStandIn;
import top.alroza.songs.Fragments.list1;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VideoListsTest extends AppTestBase {
    private MainActivity activity;

    private RecyclerView launchList1() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        return rows(fragment(activity, list1.class));
    }

    /**
     * Returns how many requests the scroll caused, so a test can assert one or none.
     */
    private int scrollToEnd(RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return settle(activity);
    }

    @Test
    public void eachListShowsPageOneOfItsOwnPlaylist() {
        String[][] firstRows = {
                {"Morning Light", "River Road", "Paper Boats", "Blue Lanterns"},
                {"Desert Wind", "Hidden Valley", "Northern Star", "Ocean Drive"},
                {"First Snow", "City Lights", "Long Way Home", "Wild Roses"},
                {"Evening Bells", "Green Hills", "Lullaby for Two", "Sunrise Waltz"},
                {"Harvest Moon", "Little Birds", "Far Away", "Red Kite"}};
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int page = 0; page < 5; page++) {
            // Selecting the page makes the pager create its fragment, and the settle then runs
            // that list's first request before its titles are read.
            pager.setCurrentItem(page, false);
            settle(activity);
            assertEquals(Arrays.asList(firstRows[page]), titles(rows(fragment(activity, LISTS[page]))));
        }
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilTheLast() {
        RecyclerView rows = launchList1();
        assertEquals(12, rows.getAdapter().getItemCount()); // 10 videos, ads at 4 and 8

        rows.scrollToPosition(11);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, background.runAll()); // the next page is read off the main thread,
        assertEquals(12, rows.getAdapter().getItemCount()); // but the rows change only on it
        settle(activity);
        assertEquals(16, rows.getAdapter().getItemCount()); // all 13 videos, ads at 4, 8 and 12

        // The last page came without a nextPageToken, and scrolling to the end after it must
        // request nothing.
        assertEquals(0, scrollToEnd(rows));
        // Only attached rows are read, so these are the three videos visible at the bottom.
        assertEquals(Arrays.asList("Old Friends", "Falling Leaves", "Last Dance"), titles(rows));
    }

    @Test
    public void aRecreatedListGoesOnPaging() {
        launchList1();
        ViewPager pager = activity.findViewById(R.id.pager);
        // With the pager's default offscreen limit of one page, selecting page 2 keeps pages 1 to
        // 3 and drops page 0.
        pager.setCurrentItem(2, false); // list1 is destroyed two tabs away
        settle(activity);
        pager.setCurrentItem(0, false);
        settle(activity);
        RecyclerView rows = rows(fragment(activity, list1.class));

        // The static rows and token survive the re-creation, so the end scroll fetches page two,
        // for 16 rows, not page one again.
        assertEquals(1, scrollToEnd(rows));
        assertEquals(16, rows.getAdapter().getItemCount());
    }

    @Test
    public void errorAnswerShowsTheErrorText() throws Exception {
        RecyclerView rows = launchList1();
        Fragment list = fragment(activity, list1.class);
        Field token = list1.class.getDeclaredField("responseToken");
        token.setAccessible(true);
        // T99 points past list1's 13 videos, so the server answers 400. HttpHandler passes that
        // error body on, and the list shows error_msg.
        token.set(list, "T99"); // past the playlist's end: the server answers an "error"

        assertEquals(1, scrollToEnd(rows));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.error_msg).getVisibility());
    }

    @Test
    public void noAnswerShowsTheErrorText() throws Exception {
        // The port is kept so the server can come back at the same address, which
        // Configuration_Constant has already fixed.
        InetSocketAddress address = server.getAddress();
        // Once stopped, connections are refused, so every makeServiceCall returns null.
        server.stop(0);
        try {
            launchList1();
            View error = fragment(activity, list1.class).getView().findViewById(R.id.error_msg);
            assertEquals(View.VISIBLE, error.getVisibility());
        } finally {
            // Restarted in finally, because the later tests share this static server.
            server = ServerStandIn.start(address.getPort(), Paths.get("stubs/data"));
        }
    }

    @Test
    public void offlineScrollRequestsNothing() {
        RecyclerView rows = launchList1();
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means offline. The scroll to the end must then send nothing and keep
        // the 12 rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertEquals(0, scrollToEnd(rows));
        assertEquals(12, rows.getAdapter().getItemCount());
    }
}
