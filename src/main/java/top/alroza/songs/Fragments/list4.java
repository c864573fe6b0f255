/*
 * Lists videos loaded page by page as JSON from Configuration_Constant.dataURL4 and opens
 * PlayVideo when a row is tapped. A Get_json task runs from onCreateView only while the static
 * mRecyclerViewItems list is empty. After that, the endless-scroll listener starts one task per
 * further page for as long as responseToken holds a token. Each task fetches and parses off the
 * main thread, then appends its rows to the shared list, notifies the adapter and hides the dialog
 * or the bottom bar. Since the rows and the token are static, a new list4 instance keeps showing
 * what was loaded and continues from the stored token.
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

public class list4 extends Fragment {
    TextView Error_msg;
    ProgressBar progressBar_more;
    private RecyclerView recyclerview;
    /**
     * Only onPostExecute adds to this list, on the main thread and always at the end. It is never
     * cleared here, so every later page follows the earlier ones.
     */
    private static List<Object> mRecyclerViewItems = new ArrayList<>();
    Videolist_Adapter adapterf;
    ProgressDialog progressDoalog;
    JSONArray items;
    /**
     * Carries the outcome from doInBackground to onPostExecute: 1 when a response without an
     * "error" key was read, otherwise 0. The task's own return value is always null.
     */
    int limit_check;
    int postion;
    String dataURL;
    /**
     * Shared by all list4 instances. "null", ignoring case, stands for no token: the next fetch
     * requests the first page, and onLoadMore loads nothing. Every parsed response overwrites it
     * with nextPageToken, or with "null" when that key is absent.
     */
    private static String responseToken = "null";
    private String responseString = "";
    /**
     * While it is 0, onPreExecute opens the blocking dialog. It becomes 1 after the first finish
     * or the first scroll load, so only the initial load of a fresh fragment uses the dialog.
     */
    int dialogshow=0;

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment,container,false);
        progressBar_more = v.findViewById(R.id.progressBar_more);
        progressBar_more.setIndeterminate(true);
        Error_msg = v.findViewById(R.id.error_msg);
        recyclerview = v.findViewById(R.id.recyclerview_videolist);
        final LinearLayoutManager mLayoutManager;

        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(mLayoutManager);
        // The static list keeps rows from earlier instances, so a fetch starts only when it is
        // empty. execute() calls onPreExecute at once on this thread, so the dialog is up before
        // the adapter is attached.
        if(mRecyclerViewItems.isEmpty()){
            new Get_json().execute();
            progressBar_more.setVisibility(View.GONE);
        }
        progressBar_more.setVisibility(View.GONE);
        // The adapter holds the same list object that onPostExecute fills, so notifyDataSetChanged
        // shows the new rows. onPostExecute is queued on the main thread behind onCreateView, so
        // adapterf is set before it runs.
        adapterf = new Videolist_Adapter(getContext(), mRecyclerViewItems);
        recyclerview.setAdapter(adapterf);
        // A further page is fetched only with a token in hand and a connected network. Without a
        // token every page is loaded, so the dialog and the bottom bar are hidden and nothing
        // starts.
        recyclerview.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (!responseToken.equalsIgnoreCase("null")) {
                    // Makes onPreExecute skip the dialog from now on, so scroll loads show only
                    // progressBar_more.
                    dialogshow = 1;
                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    // With no connection nothing is fetched, but the token stays, so a later
                    // onLoadMore call retries the same page.
                    if(isNetworkAvailable()) {
                        new Get_json().execute();
                        progressBar_more.setVisibility(View.VISIBLE);

                    }
                } else {
                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    progressBar_more.setVisibility(View.GONE);
                }
            }
        });
        recyclerview.addOnItemTouchListener(new RecyclerTouchListener(getContext(),
                recyclerview, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Every fourth position after the first does not start a video
                if(position>0 && position%4==0){

                }
                else {
                    // Position 0 and every row not caught above start playback, and playVideo
                    // converts the row position into an item index.
                    playVideo(position);
                }
            }


            // RecyclerTouchListener reports long presses here, but they are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return v;
    }
    /**
     * Gives true only for an active network that reports itself connected. Any exception, for
     * example getContext() being null once the fragment is detached, yields false, so onLoadMore
     * fetches nothing.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            return netInfo != null && netInfo.isConnected();

        } catch (Exception e) {

        }
        return false;
    }
    /**
     * Lets RecyclerTouchListener report a tap or a long press on a row, with the position
     * RecyclerView gives for that row.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Watches touches on the RecyclerView through a GestureDetector and reports row taps and long
     * presses, while never consuming the events, so scrolling goes on as normal.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private list4.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final list4.ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true, so gestureDetector.onTouchEvent returns true on the up
            // event of a single tap, and onInterceptTouchEvent takes that as a click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The detector raises a long press from its own timer rather than from
                    // onInterceptTouchEvent, so the row under the press point is found again here.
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
            // Conditions are evaluated left to right, so only touches over a row, with a listener
            // set, are passed to the detector.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false leaves the gesture to the RecyclerView, so it still scrolls and the
            // onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    /**
     * Fetches and parses a single page. An AsyncTask can run only once, so every load makes a new
     * instance; page holds the parsed rows until onPostExecute adds them to the shared list.
     */
    class Get_json extends AsyncTask<String,String,String> {
        List<Object> page = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the thread that called execute(). progressDoalog keeps the dialog so that
            // onPostExecute, onLoadMore and onDestroy can close it.
            if(dialogshow==0){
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
        protected String doInBackground(String... strings) {
            HttpHandler httpHandler = new HttpHandler();
            // With a token, "&pageToken=" and the token are appended, so dataURL4 must already
            // contain a query string for the "&" to fit.
            dataURL = Configuration_Constant.dataURL4;
            if (!responseToken.equalsIgnoreCase("null")) {
                // Get Videos of next page using nextPageToken.
                responseString = httpHandler.makeServiceCall(dataURL + "&pageToken=" + responseToken);
                Log.d("testcheck", "doInBackground: " + responseString);
            } else {
                // Get first page of a playlist.
                responseString = httpHandler.makeServiceCall(dataURL);
            }try {
                limit_check=0;
                if (responseString != null) {
                    JSONObject jsonfileobj = new JSONObject(responseString);
                    // An "error" key sets limit_check to 0 and adds no items, as do a null response
                    // and a body that doesn't parse.
                    if(jsonfileobj.has("error")){
                        limit_check=0;
                    }
                    else{
                        // Set before the items are parsed, so a JSONException partway through
                        // still leaves 1, and the rows read before it are appended.
                        limit_check=1;
                        if (jsonfileobj.has("nextPageToken")) {
                            // The token is saved before the items are parsed, so the next request
                            // advances even if parsing fails below.
                            responseToken = jsonfileobj.getString("nextPageToken");
                        } else {
                            responseToken="null";
                        }
                        items = jsonfileobj.getJSONArray("items");
                        String videoTitle;
                        String thumbUrl;

                        // Every item must have snippet.resourceId.videoId, snippet.title and
                        // snippet.thumbnails.medium.url. A missing key throws JSONException and
                        // stops the loop.
                        for (int j = 0; j < items.length(); j++) {

                            JSONObject videoSnippet = items.getJSONObject(j).getJSONObject("snippet");
                            JSONObject videoResourceId = videoSnippet.getJSONObject("resourceId");
                            String videoId = videoResourceId.getString("videoId");
                            videoTitle = videoSnippet.getString("title");

                            JSONObject thumbnailDetail = videoSnippet.getJSONObject("thumbnails");
                            JSONObject thumbnail = thumbnailDetail.getJSONObject("medium");
                            thumbUrl = thumbnail.getString("url");
                            youtube_video_model vmodel = new youtube_video_model(thumbUrl, videoTitle, videoId);
                            page.add(vmodel);

                        }
                    }

                }
            }
            catch (JSONException e) {
                // The exception is only printed; what onPostExecute shows depends on limit_check
                // alone.
                e.printStackTrace();
            }return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Set on every finish, whether it succeeded or not, so this fragment never opens the
            // dialog again.
            dialogshow=1;
            // With limit_check 0 the error text is shown and the dialog and bottom bar hidden.
            if(limit_check==0){
                if(Error_msg.getVisibility()==View.GONE){
                    Error_msg.setVisibility(View.VISIBLE);
                }
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
                progressBar_more.setVisibility(View.GONE);
            }
            else {
                if(Error_msg.getVisibility()==View.VISIBLE){
                    Error_msg.setVisibility(View.GONE);
                }
                // This runs on the UI thread after the background parse, so the page is added and
                // the adapter learns of it in one call.
                mRecyclerViewItems.addAll(page);
                adapterf.notifyDataSetChanged();
                dialogshow=1;
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
                progressBar_more.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Starts PlayVideo for a tapped row. Row 9 gives index 9 - 9/4 = 7, and row 2 gives 2. The
     * unmapped row position is also passed as "Position". The cast holds because Get_json adds
     * only youtube_video_model objects.
     */
    public void playVideo(int position) {

        postion = position;
        // Map the clicked list position to an item index, leaving out every fourth row
        int pos = postion - (postion / 4);
        youtube_video_model vmodel = (youtube_video_model) mRecyclerViewItems.get(pos);
        Intent player = new Intent(getContext(), PlayVideo.class);
        player.putExtra("video_id", vmodel.getVideoId());
        player.putExtra("Position", position);
        player.putExtra("video_name", vmodel.getTxtVideoTitle());
        startActivity(player);
    }
    }
