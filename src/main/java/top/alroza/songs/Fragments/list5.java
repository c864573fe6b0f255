/*
 * Shows a paged list of videos from a JSON feed in a RecyclerView, where the adapter puts ad rows
 * between the videos. onCreateView starts the first fetch when the shared static list is empty.
 * After that, the endless scroll listener starts another Get_json task while the static
 * responseToken holds a real page token. Each task reads one page on a background thread and
 * stores the next token, then on the main thread either appends its videos and refreshes the
 * adapter or shows the error message. Tapping a content row maps the adapter position back to a
 * list index and opens PlayVideo.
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

public class list5 extends Fragment {

    /**
     * Static, so every list5 instance shares it and it outlives the view. A recreated fragment
     * reuses the items already loaded and skips the first fetch. Videolist_Adapter is given this
     * same list object.
     */
    private static List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * While 0, onPreExecute opens the blocking ProgressDialog. It becomes 1 when a task finishes
     * or a load-more starts, and later pages show progressBar_more instead.
     */
    int dialogshow=0;
    /**
     * Set by the last response: 0 when it had an "error" key, was null or didn't parse, 1
     * otherwise. It starts at 0.
     */
    int limit_check;
    String dataURL;
    JSONArray items;
    private RecyclerView recyclerview;
    ProgressDialog progressDoalog;
    Videolist_Adapter adapterf;
    ProgressBar progressBar_more;
    /**
     * Token for the next page from the last good response, where the literal string "null" means
     * there is no next page. Being static, it is shared by all instances and kept across
     * recreation, together with the list.
     */
    private static String responseToken = "null";
    private String responseString = "";
    /**
     * Adapter position of the last tapped row, set by playVideo.
     */
    int postion;
    TextView Error_msg;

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

        View view = inflater.inflate(R.layout.fragment,container,false);

        progressBar_more = view.findViewById(R.id.progressBar_more);
        progressBar_more.setIndeterminate(true);

        Error_msg = view.findViewById(R.id.error_msg);
        recyclerview = view.findViewById(R.id.recyclerview_videolist);

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(lm);

        // Fetches only when the shared list is empty; otherwise the adapter just shows the items
        // kept from before.
        if(mRecyclerViewItems.isEmpty()){
            new Get_json().execute();
            progressBar_more.setVisibility(View.GONE);
        }

        progressBar_more.setVisibility(View.GONE);
        // The adapter is set after execute() is called. This works because onPostExecute runs on
        // the main thread only after onCreateView returns, and it then refreshes adapterf.
        adapterf = new Videolist_Adapter(getContext(),mRecyclerViewItems);
        recyclerview.setAdapter(adapterf);

        recyclerview.setOnScrollListener(new EndlessRecyclerOnScrollListener(lm) {
            @Override
            public void onLoadMore(int i) {

                // Loads more only while a next-page token is stored. "null" means the last good
                // response had no nextPageToken, or no page has loaded yet.
                if (!responseToken.equalsIgnoreCase("null")){
                        // From here on, tasks use the small progress bar and not the modal dialog.
                        dialogshow = 1;
                        if (progressDoalog != null)
                            progressDoalog.dismiss();
                        // With no connection, nothing is fetched and the bar stays as it was.
                        if (isNetworkAvailable()) {
                            new Get_json().execute();
                            progressBar_more.setVisibility(View.VISIBLE);
                        }
                    }else{
                    if (progressDoalog != null)
                        progressDoalog.dismiss();
                    progressBar_more.setVisibility(View.GONE);
                }
            }
        });

        recyclerview.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerview, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // every fourth position after the first is an ad slot
                if (position % 4 != 0 || position <= 0) {

                    // Content rows only; playVideo turns the adapter position into a list index.
                    playVideo(position);

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * True only when there is an active network that is connected. Any exception, such as
     * getContext() returning null after the fragment detaches, gives false.
     */
    private boolean isNetworkAvailable() {


        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Fetches one page and collects its videos on the background thread. onPostExecute appends them
     * to mRecyclerViewItems, and makes every view change, on the main thread.
     */
    class Get_json extends AsyncTask<String, String, String> {
        /**
         * Holds this page's videos apart from the shared list, so that the shared list is changed
         * only in onPostExecute on the main thread.
         */
        List<Object> page = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only loads started while dialogshow is still 0 open the modal dialog.
            if (dialogshow == 0) {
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
        protected String doInBackground(String... string) {

            HttpHandler handler = new HttpHandler();
            dataURL = Configuration_Constant.dataURL5;

            // After the first page, the stored token is sent as pageToken to ask for the following
            // page.
            if (!responseToken.equalsIgnoreCase("null")) {
                responseString = handler.makeServiceCall(dataURL + "&pageToken=" + responseToken);

                Log.d("testcheck", "doInBackground: " + responseString);
            } else {
                responseString = handler.makeServiceCall(dataURL);
            }
            // A null response, or one that doesn't parse, leaves limit_check at 0 and the list
            // unchanged, so onPostExecute shows the error message.
            limit_check = 0;
            if (responseString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("error")) {
                        limit_check = 0;
                    } else {
                        limit_check = 1;
                        // Without nextPageToken the token goes back to "null", and onLoadMore then
                        // stops starting fetches.
                        if (jsonObject.has("nextPageToken")) {
                            responseToken = jsonObject.getString("nextPageToken");
                        } else {
                            responseToken = "null";
                        }

                        // Every item needs snippet.resourceId.videoId, snippet.title and
                        // snippet.thumbnails.medium.url. The first item missing a key throws and
                        // ends the loop, but earlier items are still added and responseToken has
                        // already moved on.
                        items = jsonObject.getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);

                            JSONObject snippet = item.getJSONObject("snippet");
                            JSONObject resourceId = snippet.getJSONObject("resourceId");
                            String videoId = resourceId.getString("videoId");
                            String title = snippet.getString("title");
                            JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                            JSONObject medium = thumbnails.getJSONObject("medium");
                            String url = medium.getString("url");
                            youtube_video_model vmodel = new youtube_video_model(url, title, videoId);
                            page.add(vmodel);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            // The result is not used; onPostExecute reads limit_check and page instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Later tasks skip the modal dialog even if this one failed.
            dialogshow = 1;

            // On error, the message is shown and the spinners hidden.
            if (limit_check == 0) {
                if (Error_msg.getVisibility() == View.GONE) {
                    Error_msg.setVisibility(View.VISIBLE);
                }
                if (progressDoalog != null)
                    progressDoalog.dismiss();
                progressBar_more.setVisibility(View.GONE);
            } else {
                if (Error_msg.getVisibility() == View.VISIBLE) {
                    Error_msg.setVisibility(View.GONE);
                }
                // Appends after the items already shown, and the shared adapter picks them up
                // through notifyDataSetChanged.
                mRecyclerViewItems.addAll(page);
                adapterf.notifyDataSetChanged();
                dialogshow = 1;
                if (progressDoalog != null)
                    progressDoalog.dismiss();
                progressBar_more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Position is an adapter position, which counts ad rows. Ad rows before it are subtracted to
     * find the video, and the Position extra carries the adapter position, not the list index.
     */
    public void playVideo(int Position) {
        postion = Position;
        // For position 5 this reads index 5 - 1 = 4; for position 9 it reads 9 - 2 = 7. Ad
        // positions such as 4 never reach here because of the click filter.
        youtube_video_model vmodel = (youtube_video_model) mRecyclerViewItems.get(postion - postion/4);
        Intent intent = new Intent(getContext(), PlayVideo.class);
        intent.putExtra("video_id", vmodel.getVideoId());
        intent.putExtra("Position", postion);
        intent.putExtra("video_name", vmodel.getTxtVideoTitle());
        startActivity(intent);
    }

    /**
     * Turns touches on the RecyclerView into click and long-click callbacks for the child view
     * under the finger.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private list5.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final list5.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true makes gestureDetector.onTouchEvent report true on the up event of
                // a single tap, which is when onClick fires.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                // Reports the adapter position of the child under a long press; list5 does nothing
                // with it.
                @Override
                public void onLongPress(MotionEvent e) {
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
            // onClick fires only when a child is under the touch and the detector sees a single
            // tap up.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never takes over the gesture, so the RecyclerView keeps scrolling
            // and its children still get the touches.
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
     * Both callbacks get adapter positions, ad rows included, so the caller has to filter out ad
     * slots itself.
     */
    public interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }
}
