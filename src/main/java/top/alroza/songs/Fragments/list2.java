/*
 * Shows a paged list of videos from the JSON service at Configuration_Constant.dataURL2, and
 * starts PlayVideo when a row is tapped. The first Get_json task runs only when the class-wide
 * item list is empty. Later tasks are started by the scroll listener while the stored next-page
 * token isn't the string "null". Each task parses a page on a worker thread and, on the main
 * thread, appends it and refreshes the adapter, or reveals the error text. Its static list and
 * token belong to list2 alone, apart from list1's, and survive recreation of the fragment.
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
 * Fragment for a second paged video list. Per-instance fields hold views and dialog state, and
 * static fields hold the loaded rows and the paging position.
 */
public class list2 extends Fragment
{
    /**
     * Full-screen spinner, made only while dialogshow is 0. Every finished load, every
     * more-request and onDestroy dismiss it.
     */
    ProgressDialog progressDoalog;
    JSONArray items;
    Videolist_Adapter adapterf;
    private RecyclerView recyclerview;
    /**
     * The adapter's rows, static across list2 instances, so pages already loaded come back when
     * the view is rebuilt. onPostExecute is the only writer, on the main thread.
     */
    private static List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * The string "null" stands for no token. It causes a tokenless first request and stops further
     * paging.
     */
    private static String responseToken ="null";
    private String responseString = "";
    /**
     * limit_check becomes 1 when a reply parses and has no "error" key; any other result leaves it
     * 0.
     */
    int postion,limit_check;
    String dataURL;
    TextView Error_msg;
    /**
     * Spinner shown while a later page is loading.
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
        // Requests the first page only when no rows are held. The adapter is assigned further
        // down, but that still comes before onPostExecute, which the main thread runs only after
        // this method returns.
        if (mRecyclerViewItems.isEmpty())
        {
                new Get_json().execute();
                progressBar_more.setVisibility(View.GONE);
        }

        // Hidden on both paths; onLoadMore reveals it for later pages.
        progressBar_more.setVisibility(View.GONE);

        adapterf = new Videolist_Adapter(getContext(),mRecyclerViewItems);
        recyclerview.setAdapter(adapterf);
        // Later pages are requested through this listener.
        recyclerview.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page)
            {
                // More is fetched only while a token remains and a connection is reported; without
                // a token, both spinners are hidden. dialogshow is set to 1 so the task skips the
                // dialog.
                if (!responseToken.equalsIgnoreCase("null"))
                {
                    dialogshow =1;
                    if (progressDoalog != null)
                    {
                        progressDoalog.dismiss();
                    }
                    if (isNetworkAvailable()) {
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
            public void onClick(View view, final int position)
            {



                // Positions 4, 8, 12 and so on are ignored; every other tap, including at 0, plays
                // a video.
                if (position % 4 == 0 && position > 0)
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
     * True only for a connected active network. Any exception, for example from a null Context
     * after detach, yields false.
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
        // Subtracts position/4 to reach the list index: position 9 becomes 9 - 2 = 7, and position
        // 2 stays 2.
        youtube_video_model vmodel = (youtube_video_model) mRecyclerViewItems.get(position - position/4);
        Intent intent = new Intent(getContext(), PlayVideo.class);
       intent.putExtra("video_id", vmodel.getVideoId());
        // PlayVideo receives the adapter position, not the index used above.
        intent.putExtra("Position", position);
        intent.putExtra("video_name",vmodel.getTxtVideoTitle());

        startActivity(intent);
    }

    /**
     * Fetches one page. The dialog may be shown first, the request and parsing run off the main
     * thread into page, and the result is applied on the main thread. Each request uses a fresh
     * task.
     */
    class Get_json extends AsyncTask<String, String, String>
    {
        /**
         * Holds this page's rows until they are appended on the main thread.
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
            dataURL = Configuration_Constant.dataURL2;
            // A stored token is added as "&pageToken=", so dataURL must already include a query
            // string.
            if(!responseToken.equalsIgnoreCase("null")) {
                responseString = hh.makeServiceCall(dataURL+"&pageToken="+responseToken);
                Log.d("testcheck", "doInBackground: " + responseString);

            } else {
                responseString = hh.makeServiceCall(dataURL);
            }
            try
            {
                // A null response or a parse error leaves limit_check at 0, so the error message
                // appears.
                limit_check = 0;
                if (responseString != null)
                {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("error")) {
                        limit_check = 0;
                    } else {
                        // The token changes before any item is read. An exception inside the loop
                        // thus still moves the token forward, and it keeps limit_check at 1, so
                        // rows read before it are appended.
                        limit_check = 1;
                        if (jsonObject.has("nextPageToken"))
                            responseToken =jsonObject.getString("nextPageToken");
                        else
                            responseToken ="null";
                        items = jsonObject.getJSONArray("items");
                        // Reads snippet.resourceId.videoId, snippet.title and
                        // snippet.thumbnails.medium.url from each entry; a missing key throws and
                        // stops the loop.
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
                            // Kept apart on the background thread. onPostExecute adds them to the
                            // list on the main thread, where the adapter is notified.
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
            // Set whether or not the load worked, so no later task opens the dialog.
            dialogshow =1;
            // A failed load keeps the shown rows and the token. Scrolling may then ask for the
            // same page again, while a failed first load is retried only by a new view that finds
            // the list empty.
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
      * Stays 0 until a load completes or onLoadMore runs, and is 0 again in a new fragment.
      */
     int dialogshow = 0;
    /**
     * Callbacks for tap and long press, given the row view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
    /**
     * Feeds RecyclerView touches to a GestureDetector and reports taps and long presses to a
     * ClickListener. Being static, it keeps no link to the fragment.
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
                    // Returning true here is what makes the detector report the tap's up event,
                    // which triggers onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses that land between rows get no callback.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
        {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The row under the touch is found before the detector is consulted, so a tap that
            // ends between rows is dropped.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never claims the event, so the RecyclerView still scrolls and flings.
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
