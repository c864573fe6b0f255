/*
 * Watches a linear list and asks the subclass for the next page, numbered from 2, once the last
 * row is visible. loading stays true from one request until the item count rises past
 * previousTotal, so the many scroll events at the end cause one request per growth.
 */
package top.alroza.songs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number once the last row comes into view, and again only
 * after the list has grown.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLinearLayoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int current_page = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // Example: 12 rows, previousTotal 0, so loading clears and previousTotal becomes 12. A
        // page that adds no rows leaves loading true, and no later request follows.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && mLinearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            loading = true;
            onLoadMore(++current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
