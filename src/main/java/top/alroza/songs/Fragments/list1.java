/*
 * Shows a scrolling list of videos read page by page from a JSON service at
 * Configuration_Constant.dataURL1, and opens PlayVideo for a tapped row. onCreateView builds the
 * list and starts the first Get_json task only when the shared item list is empty. The scroll
 * listener starts further tasks while a next-page token remains. Each Get_json parses one page on
 * a background thread, then on the main thread either appends it to the static list and refreshes
 * the adapter, or shows the error text. The item list and token are static, so they outlive the
 * fragment's views, and a recreated fragment resumes from the same page.
 */
package top.alroza.songs.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.alroza.songs.Configuration_Constant;
import top.alroza.songs.EndlessRecyclerOnScrollListener;
import top.alroza.songs.HttpHandler;
import top.alroza.songs.Model.youtube_video_model;
import top.alroza.songs.PlayVideo;
import top.alroza.songs.R;
import top.alroza.songs.adapter.Videolist_Adapter;

/**
 * Fragment for one paged video list. Its loading state is split between instance fields, which
 * start fresh with each new fragment, and static fields, which are kept while the class stays
 * loaded.
 */
public class list1 extends Fragment
{
    /**
     * Spinner dialog, created only while dialogshow is 0. It is dismissed when any load ends, when
     * more is requested, and in onDestroy.
     */
    ProgressDialog progressDoalog;
    /**
     * The "items" array of the last parsed page, written on the background thread.
     */
    JSONArray items;
    Videolist_Adapter adapterf;
    private RecyclerView recyclerview;
    /**
     * Rows behind the adapter. Being static, it is shared by every list1 instance and keeps
     * earlier pages when the view is rebuilt. Only onPostExecute appends to it, and it does so on
     * the main thread.
     */
    private static List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Token for the next page. The string "null", compared ignoring case, means no token: the
     * first request is made without one, and onLoadMore requests nothing more.
     */
    private static String responseToken ="null";
    private String responseString = "";
    /**
     * limit_check is 1 after a reply that parsed and had no "error" key, and 0 otherwise;
     * onPostExecute branches on it.
     */
    int postion,limit_check;
    String dataURL;
    TextView Error_msg;
    /**
     * Footer spinner shown while a further page loads.
     */
    ProgressBar progressBar_more;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Closes the first-load dialog with the screen, so its window isn't left behind. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDoalog != null) {
            progressDoalog.dismiss();
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment, container, false);
        progressBar_more = root.findViewById(R.id.progressBar_more);
        progressBar_more.setIndeterminate(true);
        Error_msg = root.findViewById(R.id.error_msg);
        recyclerview = root.findViewById(R.id.recyclerview_videolist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutManager);
        // The first page is fetched only when no rows are held; rows left by an earlier instance
        // are shown without a request. Get_json starts before adapterf is set, but its
        // onPostExecute is posted to the main thread, so it runs after this method has set the
        // adapter.
        if (mRecyclerViewItems.isEmpty())
        {
                new Get_json().execute();
                progressBar_more.setVisibility(View.GONE);
        }
        progressBar_more.setVisibility(View.GONE);

        adapterf = new Videolist_Adapter(getContext(),mRecyclerViewItems);
        recyclerview.setAdapter(adapterf);
        // Later pages are requested through this listener.
        recyclerview.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A page is requested only while a token remains and the network reports a
                // connection; with no token, both spinners are hidden. Setting dialogshow to 1
                // keeps the new task from opening the full-screen dialog.
                if (!responseToken.equalsIgnoreCase("null"))
                {
                    dialogshow =1;
                    if (progressDoalog != null)
                    {
                        progressDoalog.dismiss();
                    }
                    if (isNetworkAvailable())
                    {
                        new Get_json().execute();
                        progressBar_more.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (progressDoalog != null){progressDoalog.dismiss();}
                    progressBar_more.setVisibility(View.GONE);
                }
            }
        });
        recyclerview.addOnItemTouchListener(new RecyclerTouchListener(getContext(),
                recyclerview, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Taps at positions 4, 8, 12 and so on do nothing. Position 0 and every other
                // position go to playVideo.
                if (position % 4 == 0&& position > 0)
                {

                }
                else
                {
                    playVideo(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return root;
    }
    /**
     * Returns true only with a connected active network. Any exception, such as a null Context
     * once the fragment is detached, gives false.
     */
    private boolean isNetworkAvailable() {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        catch (Exception e)
        {
            return false;
        }
    }
    public void playVideo(int position)
    {
        postion = position;
        // Maps the adapter position to a list index by subtracting one for every four positions:
        // position 6 gives 6 - 1 = 5, and position 3 gives 3 - 0 = 3.
        youtube_video_model vmodel = (youtube_video_model) mRecyclerViewItems.get(position - position/4);
        Intent intent = new Intent(getContext(), PlayVideo.class);
       intent.putExtra("video_id", vmodel.getVideoId());
        // The raw adapter position is sent, not the list index computed above.
        intent.putExtra("Position", position);
        intent.putExtra("video_name",vmodel.getTxtVideoTitle());

        startActivity(intent);
    }

    /**
     * One page fetch: onPreExecute may show the dialog, doInBackground requests and parses into
     * page on a worker thread, and onPostExecute applies the result on the main thread. A new
     * instance is made for every request.
     */
    class Get_json extends AsyncTask<String, String, String>
    {
        /**
         * Rows of this page only; they are kept off the shared list until onPostExecute runs.
         */
        List<Object> page = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialogshow == 0)
            {
                progressDoalog = new ProgressDialog(getContext());
                progressDoalog.setMax(100);
                progressDoalog.setMessage("Loding....");
                progressDoalog.setTitle("Please Wait");
                progressDoalog.setIndeterminate(true);
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                progressDoalog.show();
            }

        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpHandler hh = new HttpHandler();
            dataURL = Configuration_Constant.dataURL1;
            // With a saved token, "&pageToken=" is appended to dataURL, so dataURL must already
            // carry a query string.
            if(!responseToken.equalsIgnoreCase("null")) {
                responseString = hh.makeServiceCall(dataURL+"&pageToken="+responseToken);
                Log.d("testcheck", "doInBackground: " + responseString);

            } else {
                responseString = hh.makeServiceCall(dataURL);
            }
            try
            {
                // A null call or a body that doesn't parse leaves limit_check at 0, so the error
                // message is shown.
                limit_check = 0;
                if (responseString != null)
                {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("error")) {
                        limit_check = 0;
                    } else {
                        // The token is replaced before the items are read. A JSONException while
                        // reading the items therefore still advances the token, and it leaves
                        // limit_check at 1, so rows parsed before the exception are still
                        // appended.
                        limit_check = 1;
                        if (jsonObject.has("nextPageToken"))
                            responseToken =jsonObject.getString("nextPageToken");
                        else
                            responseToken ="null";
                        items = jsonObject.getJSONArray("items");
                        // Each entry needs snippet.resourceId.videoId, snippet.title and
                        // snippet.thumbnails.medium.url; a missing key throws and ends the loop.
                        for (int i = 0; i < items.length(); i++)
                        {
                            JSONObject snippet  = items.getJSONObject(i).getJSONObject("snippet");
                            JSONObject resourceId  = snippet.getJSONObject("resourceId");
                            // FOR ID getString
                            String videoid = resourceId.getString("videoId");
                            // FOR Item Title
                            String txtvideotitle = snippet.getString("title");
                            // FOR Image getJSONObject -->thumbnails --> medium --> url
                            JSONObject thumbnails =  snippet.getJSONObject("thumbnails");
                            JSONObject medium   =  thumbnails.getJSONObject("medium");
                            //FOR IMAGE URL
                            String videoimg_url =   medium.getString("url");
                            youtube_video_model vmodel = new  youtube_video_model(videoimg_url,txtvideotitle,videoid);
                            // Collected here on the background thread. onPostExecute adds them
                            // to the list on the main thread and tells the adapter.
                            page.add(vmodel);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Set on both outcomes, so later tasks use only the footer spinner.
            dialogshow =1;
            // On failure the rows already shown stay and the token is left unchanged, so scrolling
            // can request the same page again. A failed first load keeps the token at "null", and
            // is retried only when a new view finds the list empty.
            if (limit_check == 0)
            {
                if (Error_msg.getVisibility() == View.GONE)
                {
                    Error_msg.setVisibility(View.VISIBLE);
                }
                if (progressDoalog != null){progressDoalog.dismiss();}
                progressBar_more.setVisibility(View.GONE);

            }
            else
            {
                if (Error_msg.getVisibility() == View.VISIBLE)
                {
                    Error_msg.setVisibility(View.GONE);
                }
                mRecyclerViewItems.addAll(page);
                adapterf.notifyDataSetChanged();
                dialogshow =1;
                if (progressDoalog != null)
                {
                    progressDoalog.dismiss();
                }
                progressBar_more.setVisibility(View.GONE);
            }
        }
    }
     /**
      * 0 until a load finishes or onLoadMore runs. Each new fragment starts at 0.
      */
     int dialogshow = 0;
    /**
     * Tap and long-press callbacks that receive the row view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
    /**
     * Turns touches on the RecyclerView into ClickListener calls through a GestureDetector. Being
     * static, it holds no reference to the fragment.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
    {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a single tap, which fires onClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; presses between rows are ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // The row is looked up first, so a tap that ends outside any row gets no callback.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false leaves every event to the RecyclerView, so scrolling and flings keep
            // working while taps are only observed here.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
