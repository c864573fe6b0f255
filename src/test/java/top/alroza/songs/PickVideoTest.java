/*
 * Checks the path from a list row to the player. A tap on ad row 4 starts nothing. A tap on video
 * row 5 starts PlayVideo with the video's id, name and position. PlayVideo loads the embed URL for
 * a given id and shows the name as its title.
 */
package top.alroza.songs;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import top.alroza.songs.Fragments.list1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PickVideoTest extends AppTestBase {
    /**
     * Sends a real down-up pair at the row's centre through the RecyclerView, so whatever touch
     * handling the list uses is exercised, rather than calling a click listener directly.
     */
    private static void tap(RecyclerView rows, int position) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, at the same spot, so the pair reads as a tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnVideoRowStartsPlayVideoAndTapOnAdRowNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        RecyclerView rows = rows(fragment(activity, list1.class));
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so row 5 is
        // brought on screen and settled first.
        rows.scrollToPosition(5);
        settle(activity);

        tap(rows, 4);
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(rows, 5);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), started.getComponent().getClassName());
        assertEquals("list1vid005", started.getStringExtra("video_id"));
        assertEquals("Summer Rain", started.getStringExtra("video_name"));
        // Position is the adapter position, 5, which counts the ad row at 4.
        assertEquals(5, started.getIntExtra("Position", -1));
    }

    @Test
    public void playVideoLoadsTheEmbedPlayerAndShowsTheName() {
        Intent intent = new Intent().putExtra("video_id", "list1vid005").putExtra("video_name", "Summer Rain");
        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();

        // The WebView was set as the content view, so it is the content frame's only child.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/list1vid005", shadowOf(web).getLastLoadedUrl());
        assertEquals("Summer Rain", player.getTitle().toString());
    }
}
