/*
 * Runs the Screen test through JUnit from a main method, so the app can be started and inspected
 * without a test report. Screen reuses AppTestBase's server and settle(). It then walks the
 * window's view tree to print the visible views, and draws the decor into a bitmap saved as PNG.
 */
package top.alroza.songs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (mvn -q test-compile exec:java): starts the server stand-in with the data in
 * stubs/, launches MainActivity in Robolectric, lets the first list load, prints the visible views
 * with their texts and saves target/screen.png.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        // Each failure's stack trace goes to standard error, and exit code 1 tells the caller the
        // run failed.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Robolectric leaves a thread running that would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes draw() paint real pixels into the bitmap.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen extends AppTestBase {
        @Test
        public void start() throws IOException {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle(activity);
            View decor = activity.getWindow().getDecorView();
            print(decor, "");
            // The decor has its size only because setup() laid it out. A width or height of zero
            // would make createBitmap throw.
            Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                // The quality of 100 is ignored for PNG, which is lossless.
                screen.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Saved target/screen.png");
        }

        private static void print(View view, String indent) {
            // Skips a view that is hidden, by itself or by a parent, or has no area on screen,
            // together with all of its children.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            // Views without an id print none. getResourceEntryName gives the name used after R.id.
            String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
