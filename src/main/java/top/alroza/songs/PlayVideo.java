/*
 * Opens a WebView as the whole screen with JavaScript on, loads the YouTube embed page for the
 * intent's video id and titles the window with the video name.
 */
package top.alroza.songs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the video named by the "video_id" extra in the YouTube embed player and shows the
 * "video_name" extra as the title.
 */
public class PlayVideo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView player = new WebView(this);
        // The embed player needs JavaScript to play.
        player.getSettings().setJavaScriptEnabled(true);
        setContentView(player);
        setTitle(getIntent().getStringExtra("video_name"));
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id"));
    }
}
