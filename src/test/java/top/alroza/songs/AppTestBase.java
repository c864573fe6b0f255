/*
 * Gives every app test one running ServerStandIn, clears the list fragments' static rows and
 * tokens before each test, and swaps Robolectric's AsyncTask executor for a paused one, so
 * background work runs only inside settle(). The static server starts when this class loads and
 * sets songs.server. That must happen before Configuration_Constant first loads, since it reads
 * the property only once. Tests reach a fragment by class with fragment(), its RecyclerView with
 * rows() and the visible titles with titles().
 */
package top.alroza.songs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.ServerStandIn;
import top.alroza.songs.Fragments.list1;
import top.alroza.songs.Fragments.list2;
import top.alroza.songs.Fragments.list3;
import top.alroza.songs.Fragments.list4;
import top.alroza.songs.Fragments.list5;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against one server stand-in for the whole run (Configuration_Constant reads its
 * address once), with fresh video lists and page tokens, and requests run only when settle() says
 * so.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Port 0 picks a free port, and the base URL carries whichever port that is.
     */
    static HttpServer server = startServer();
    static final Class<?>[] LISTS = {list1.class, list2.class, list3.class, list4.class, list5.class};
    PausedExecutorService background;

    static HttpServer startServer() {
        try {
            // The data folder is resolved against the working directory.
            HttpServer started = ServerStandIn.start(0, Paths.get("stubs/data"));
            System.setProperty("songs.server", ServerStandIn.baseUrl(started));
            return started;
        } catch (IOException e) {
            // Wrapped because a static initializer cannot throw a checked exception.
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void freshLists() throws Exception {
        for (Class<?> list : LISTS) {
            // mRecyclerViewItems and responseToken are static. Without this reset, a test would
            // see the rows and tokens left by the test before it.
            Field items = list.getDeclaredField("mRecyclerViewItems");
            items.setAccessible(true);
            ((List<?>) items.get(null)).clear();
            Field token = list.getDeclaredField("responseToken");
            token.setAccessible(true);
            // Sets the text "null", not a null reference.
            token.set(null, "null");
        }
        // As on a phone's touch screen, where no row takes focus and scrolls the list.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A new executor for each test, so tasks queued in one test never run in another.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the waiting requests and what they post to the screen; returns how many requests ran. */
    int settle(FragmentActivity activity) {
        int requests = 0;
        while (true) {
            // The main looper runs first. It posts new tasks and delivers the results of tasks
            // already run, and the paused executor holds the new tasks.
            shadowOf(getMainLooper()).idle();
            // Repeats until a round runs nothing, because a result handled on the main thread can
            // queue a further request. Example: 1 request whose result queues another gives runs
            // of 1, 1, then 0, so settle returns 2.
            int run = background.runAll();
            if (run == 0) {
                return requests;
            }
            requests += run;
        }
    }

    static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of that class, or null when the pager has not created one.
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    static RecyclerView rows(Fragment list) {
        return list.getView().findViewById(R.id.recyclerview_videolist);
    }

    /** The titles of the video rows on screen, top to bottom. */
    static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title_text);
            // Ad rows have no title_text and are skipped. Only attached children are read, so rows
            // scrolled off screen are missing.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
