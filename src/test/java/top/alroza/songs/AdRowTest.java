/*
 * Checks that after launch and settling, row 4 of the first list is a native ad row. Its title,
 * body and call to action match a NativeAd built with the same placement id, an AdChoicesView sits
 * first in its container, and the title and button take clicks.
 */
package top.alroza.songs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import top.alroza.songs.Fragments.list1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdRowTest extends AppTestBase {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowFourShowsTheLoadedNativeAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        RecyclerView rows = rows(fragment(activity, list1.class));
        View row = rows.findViewHolderForAdapterPosition(4).itemView;
        // A second ad with the same placement gives the same texts, because the test NativeAd
        // builds them only from the placement id.
        NativeAd ad = new NativeAd(activity, Configuration_Constant.Native_facebook);

        assertEquals(ad.getAdTitle(), text(row, R.id.native_ad_title));
        assertEquals(ad.getAdBody(), text(row, R.id.native_ad_body));
        assertEquals(ad.getAdCallToAction(), text(row, R.id.native_ad_call_to_action));
        ViewGroup adChoices = row.findViewById(R.id.ad_choices_container);
        assertTrue(adChoices.getChildAt(0) instanceof AdChoicesView);
        assertTrue(row.findViewById(R.id.native_ad_title).hasOnClickListeners());
        assertTrue(row.findViewById(R.id.native_ad_call_to_action).hasOnClickListeners());
    }
}
