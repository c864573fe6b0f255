/*
 * Hosts a five-page ViewPager of video lists and, at start, downloads the maker's app list in the
 * background into adsList. Back does not leave at once. It builds a dialog listing whatever
 * adsList holds at that moment, and only the dialog's positive button finishes the activity.
 * Get_apps adds to adsList in onPostExecute, on the main thread, where onBackPressed also reads
 * it.
 */
package top.alroza.songs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import top.alroza.songs.Model.custom_ads_model;
import top.alroza.songs.adapter.PagerAdapter;
import top.alroza.songs.adapter.myads_Adapter;

/**
 * The launcher: the five video lists as pages, and on Back an exit dialog that lists the maker's
 * other apps.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Empty until Get_apps has finished, so a Back press before then shows the dialog with no
     * apps.
     */
    private final List<custom_ads_model> adsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), 5));
        // Runs on every onCreate, so a re-created activity downloads the list again into its own
        // new adsList.
        new Get_apps().execute();
    }

    @Override
    public void onBackPressed() {
        // A new list view on each press, so the dialog always reflects the current adsList. The
        // screen width in pixels goes to the adapter.
        RecyclerView apps = new RecyclerView(this);
        apps.setLayoutManager(new LinearLayoutManager(this));
        apps.setAdapter(new myads_Adapter(this, adsList, getResources().getDisplayMetrics().widthPixels));
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit_title)
                .setView(apps)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Fetches the maker's app list once. When it fails, the list stays empty. */
    class Get_apps extends AsyncTask<String, String, List<custom_ads_model>> {
        @Override
        protected List<custom_ads_model> doInBackground(String... strings) {
            // Returned even when the fetch or the parse fails, so onPostExecute never receives
            // null.
            List<custom_ads_model> apps = new ArrayList<>();
            String response = new HttpHandler().makeServiceCall(Configuration_Constant.appsURL);
            try {
                // A null response (no answer at all) leaves the list empty.
                if (response != null) {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject app = array.getJSONObject(i);
                        // A missing key throws JSONException and ends the loop. Apps parsed before
                        // it stay in the list.
                        apps.add(new custom_ads_model(app.getString("pk_name"), app.getString("icon"),
                                app.getString("app_name")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return apps;
        }

        @Override
        protected void onPostExecute(List<custom_ads_model> apps) {
            // Runs on the main thread, so adsList is never touched from the background.
            adsList.addAll(apps);
        }
    }
}
