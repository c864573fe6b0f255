/*
 * Binds a list of custom_ads_model to rows inflated from exit_ads. Each row shows the app name and
 * loads the icon with Glide from a fixed host, with the model's icon path added to the end.
 */
package top.alroza.songs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;

import top.alroza.songs.Model.custom_ads_model;
import top.alroza.songs.R;

public class myads_Adapter extends RecyclerView.Adapter<myads_Adapter.ViewHolder> {

    private Context context;
    private int width;
    private JSONArray json;
    private List<custom_ads_model> adsList;

    public myads_Adapter(Context context, List<custom_ads_model> adsList, int width) {
        this.context= context;
        this.width=width;
        this.adsList=adsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exit_ads, parent, false);

        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        custom_ads_model model = adsList.get(position);

        // Sets the icon view to 120 by 120 through its LayoutParams, which take pixels, before the
        // image loads.
        holder.icon.getLayoutParams().width = 120;
        holder.icon.getLayoutParams().height = 120;

        holder.title.setText(model.getAppname());
        // The icon field is appended to the base URL as it stands, so it has to be a path relative
        // to that host.
        Glide.with(context).load("http://www.appstore.example/"+model.getIcon()).into(holder.icon);

    }
    @Override
    public int getItemCount() {
        // One row per entry, with no ad rows placed between them.
        return adsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView title;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.image_ads);
            title=itemView.findViewById(R.id.text_ads);

        }

    }

}
